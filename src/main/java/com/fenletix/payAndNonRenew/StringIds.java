/*
 * Maps 187 string names to distinct int resource identifiers between 0x7f070000 and 0x7f0700bb,
 * all compile-time constants that the Java compiler copies into reading classes. Unlike LayoutIds
 * and MenuIds, the fields are listed in name order while their values are not. The common_ entries
 * hold the lowest values, and a long run from app_name to the prompt_ pair continues upward. A
 * second name-ordered run, starting at app_desc_long, carries the highest values. Because of this,
 * no ID can be found by adding an offset to a neighbouring field, and several names repeat in
 * ViewIds with unrelated values.
 */
package com.fenletix.payAndNonRenew;

/**
 * Resource IDs for strings.
 */
public final class StringIds {
	/**
	 * app_desc_long is 0x7f07009f while app_name, two fields below, is 0x7f070020; the two differ
	 * by 0x7f, showing how far apart name neighbours can be.
	 */
	public static final int app_desc_long = 0x7f07009f;
	public static final int app_features = 0x7f0700a0;
	public static final int app_name = 0x7f070020;
	public static final int app_name_two_line = 0x7f0700a1;
	public static final int app_picker_name = 0x7f070021;
	/**
	 * The two auth_ fields sit at 0xa2 and 0xa3, between app_name_two_line and b64pubKey, matching
	 * their name order within the second run.
	 */
	public static final int auth_google_play_services_client_facebook_display_name = 0x7f0700a2;
	public static final int auth_google_play_services_client_google_display_name = 0x7f0700a3;
	/**
	 * Like every field here, b64pubKey is only the int identifier of a string entry, 0x7f0700a4,
	 * so reading the field gives a number, not the string content.
	 */
	public static final int b64pubKey = 0x7f0700a4;
	public static final int bookmark_ContentDescription = 0x7f0700a5;
	public static final int bookmark_DeleteBtnText = 0x7f0700a6;
	public static final int bookmark_lblNotesText = 0x7f0700a7;
	public static final int bookmark_lblTitleText = 0x7f0700a8;
	public static final int bookmark_picker_name = 0x7f070022;
	/**
	 * button_add_calendar at 0x23 opens the button_ block right after bookmark_picker_name at
	 * 0x22.
	 */
	public static final int button_add_calendar = 0x7f070023;
	public static final int button_add_contact = 0x7f070024;
	public static final int button_back = 0x7f070025;
	public static final int button_book_search = 0x7f070026;
	public static final int button_cancel = 0x7f070027;
	public static final int button_custom_product_search = 0x7f070028;
	public static final int button_dial = 0x7f070029;
	public static final int button_done = 0x7f07002a;
	public static final int button_email = 0x7f07002b;
	public static final int button_get_directions = 0x7f07002c;
	public static final int button_google_shopper = 0x7f07002d;
	public static final int button_mms = 0x7f07002e;
	public static final int button_ok = 0x7f07002f;
	public static final int button_open_browser = 0x7f070030;
	public static final int button_product_search = 0x7f070031;
	/**
	 * button_renew_subscription sits at 0x7f0700a9, outside the 0x7f070023 to 0x7f07003c block
	 * that holds every other button_ field, so the button_ names do not form one contiguous range.
	 */
	public static final int button_renew_subscription = 0x7f0700a9;
	public static final int button_search_book_contents = 0x7f070032;
	public static final int button_share_app = 0x7f070033;
	public static final int button_share_bookmark = 0x7f070034;
	public static final int button_share_by_email = 0x7f070035;
	public static final int button_share_by_sms = 0x7f070036;
	public static final int button_share_clipboard = 0x7f070037;
	public static final int button_share_contact = 0x7f070038;
	public static final int button_show_map = 0x7f070039;
	public static final int button_sms = 0x7f07003a;
	public static final int button_web_search = 0x7f07003b;
	public static final int button_wifi = 0x7f07003c;
	/**
	 * The 32 common_ fields take the lowest values, 0x7f070000 through 0x7f07001f, one per field
	 * in listed order, even though they appear in the middle of the list.
	 */
	public static final int common_android_wear_notification_needs_update_text = 0x7f070000;
	public static final int common_android_wear_update_text = 0x7f070001;
	public static final int common_android_wear_update_title = 0x7f070002;
	public static final int common_google_play_services_api_unavailable_text = 0x7f070003;
	public static final int common_google_play_services_enable_button = 0x7f070004;
	public static final int common_google_play_services_enable_text = 0x7f070005;
	public static final int common_google_play_services_enable_title = 0x7f070006;
	public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070007;
	public static final int common_google_play_services_install_button = 0x7f070008;
	public static final int common_google_play_services_install_text_phone = 0x7f070009;
	public static final int common_google_play_services_install_text_tablet = 0x7f07000a;
	public static final int common_google_play_services_install_title = 0x7f07000b;
	public static final int common_google_play_services_invalid_account_text = 0x7f07000c;
	public static final int common_google_play_services_invalid_account_title = 0x7f07000d;
	public static final int common_google_play_services_needs_enabling_title = 0x7f07000e;
	public static final int common_google_play_services_network_error_text = 0x7f07000f;
	public static final int common_google_play_services_network_error_title = 0x7f070010;
	public static final int common_google_play_services_notification_needs_update_title = 0x7f070011;
	public static final int common_google_play_services_notification_ticker = 0x7f070012;
	public static final int common_google_play_services_sign_in_failed_text = 0x7f070013;
	public static final int common_google_play_services_sign_in_failed_title = 0x7f070014;
	public static final int common_google_play_services_unknown_issue = 0x7f070015;
	public static final int common_google_play_services_unsupported_text = 0x7f070016;
	public static final int common_google_play_services_unsupported_title = 0x7f070017;
	public static final int common_google_play_services_update_button = 0x7f070018;
	public static final int common_google_play_services_update_text = 0x7f070019;
	public static final int common_google_play_services_update_title = 0x7f07001a;
	public static final int common_google_play_services_updating_text = 0x7f07001b;
	public static final int common_google_play_services_updating_title = 0x7f07001c;
	public static final int common_open_on_phone = 0x7f07001d;
	public static final int common_signin_button_text = 0x7f07001e;
	public static final int common_signin_button_text_long = 0x7f07001f;
	/**
	 * contents_ continues directly after button_wifi at 0x3c, running 0x3d to 0x42 for its six
	 * fields.
	 */
	public static final int contents_contact = 0x7f07003d;
	public static final int contents_email = 0x7f07003e;
	public static final int contents_location = 0x7f07003f;
	public static final int contents_phone = 0x7f070040;
	public static final int contents_sms = 0x7f070041;
	public static final int contents_text = 0x7f070042;
	/**
	 * deactivate_success at 0xaa and the dialog_remove_content pair at 0xab and 0xac follow
	 * button_renew_subscription in the second run.
	 */
	public static final int deactivate_success = 0x7f0700aa;
	public static final int dialog_remove_content = 0x7f0700ab;
	public static final int dialog_remove_content_title = 0x7f0700ac;
	/**
	 * The four error_ fields run 0xad to 0xb0 in the second, higher run, not alongside the msg_
	 * entries at 0x50 to 0x6b.
	 */
	public static final int error_api_unknown_response = 0x7f0700ad;
	public static final int error_physLicenseNo_invalid = 0x7f0700ae;
	public static final int error_physLicenseNo_none = 0x7f0700af;
	public static final int error_userPassNoMatch = 0x7f0700b0;
	/**
	 * ga_trackingId, gcm_defaultSenderId and google_play_sku are consecutive at 0xb1 to 0xb3; each
	 * holds an identifier, not the text of the entry it names.
	 */
	public static final int ga_trackingId = 0x7f0700b1;
	public static final int gcm_defaultSenderId = 0x7f0700b2;
	public static final int google_play_sku = 0x7f0700b3;
	/**
	 * history_title here is 0x7f070049, while ViewIds.history_title is 2131558477, or 0x7f0d004d.
	 * Both are int, so using the wrong class's constant still compiles.
	 */
	public static final int history_clear_one_history_text = 0x7f070043;
	public static final int history_clear_text = 0x7f070044;
	public static final int history_email_title = 0x7f070045;
	public static final int history_empty = 0x7f070046;
	public static final int history_empty_detail = 0x7f070047;
	public static final int history_send = 0x7f070048;
	public static final int history_title = 0x7f070049;
	public static final int manageBookmarksCaption = 0x7f0700b4;
	/**
	 * The six menu_ fields run 0x4a to 0x4f. Four of these names also appear in ViewIds with
	 * values near 2131558560, which carry a different upper half, 0x7f0d.
	 */
	public static final int menu_encode_mecard = 0x7f07004a;
	public static final int menu_encode_vcard = 0x7f07004b;
	public static final int menu_help = 0x7f07004c;
	public static final int menu_history = 0x7f07004d;
	public static final int menu_settings = 0x7f07004e;
	public static final int menu_share = 0x7f07004f;
	/**
	 * The 28 msg_ fields fill 0x50 through 0x6b in listed order.
	 */
	public static final int msg_bulk_mode_scanned = 0x7f070050;
	public static final int msg_camera_framework_bug = 0x7f070051;
	public static final int msg_default_format = 0x7f070052;
	public static final int msg_default_meta = 0x7f070053;
	public static final int msg_default_mms_subject = 0x7f070054;
	public static final int msg_default_status = 0x7f070055;
	public static final int msg_default_time = 0x7f070056;
	public static final int msg_default_type = 0x7f070057;
	public static final int msg_encode_contents_failed = 0x7f070058;
	public static final int msg_google_books = 0x7f070059;
	public static final int msg_google_product = 0x7f07005a;
	public static final int msg_google_shopper_missing = 0x7f07005b;
	public static final int msg_install_google_shopper = 0x7f07005c;
	public static final int msg_intent_failed = 0x7f07005d;
	public static final int msg_redirect = 0x7f07005e;
	public static final int msg_sbc_book_not_searchable = 0x7f07005f;
	public static final int msg_sbc_failed = 0x7f070060;
	public static final int msg_sbc_no_page_returned = 0x7f070061;
	public static final int msg_sbc_page = 0x7f070062;
	public static final int msg_sbc_results = 0x7f070063;
	public static final int msg_sbc_searching_book = 0x7f070064;
	public static final int msg_sbc_snippet_unavailable = 0x7f070065;
	public static final int msg_sbc_unknown_page = 0x7f070066;
	public static final int msg_share_explanation = 0x7f070067;
	public static final int msg_share_subject_line = 0x7f070068;
	public static final int msg_share_text = 0x7f070069;
	public static final int msg_sure = 0x7f07006a;
	public static final int msg_unmount_usb = 0x7f07006b;
	/**
	 * noActivationsRemaining is 0x7f0700b5. The similarly named PluralIds.activationsRemaining is
	 * 0x7f0f0000, so the two identifiers differ even in their upper half.
	 */
	public static final int noActivationsRemaining = 0x7f0700b5;
	/**
	 * The 34 preferences_ fields fill 0x6c through 0x8d one by one. Inserting a new field
	 * alphabetically would not change these values, because Java does not derive a constant's
	 * value from its position.
	 */
	public static final int preferences_actions_title = 0x7f07006c;
	public static final int preferences_auto_focus_title = 0x7f07006d;
	public static final int preferences_bulk_mode_summary = 0x7f07006e;
	public static final int preferences_bulk_mode_title = 0x7f07006f;
	public static final int preferences_copy_to_clipboard_title = 0x7f070070;
	public static final int preferences_custom_product_search_summary = 0x7f070071;
	public static final int preferences_custom_product_search_title = 0x7f070072;
	public static final int preferences_decode_1D_title = 0x7f070073;
	public static final int preferences_decode_Data_Matrix_title = 0x7f070074;
	public static final int preferences_decode_QR_title = 0x7f070075;
	public static final int preferences_device_bug_workarounds_title = 0x7f070076;
	public static final int preferences_disable_continuous_focus_summary = 0x7f070077;
	public static final int preferences_disable_continuous_focus_title = 0x7f070078;
	public static final int preferences_disable_exposure_title = 0x7f070079;
	public static final int preferences_front_light_auto = 0x7f07007a;
	public static final int preferences_front_light_off = 0x7f07007b;
	public static final int preferences_front_light_on = 0x7f07007c;
	public static final int preferences_front_light_summary = 0x7f07007d;
	public static final int preferences_front_light_title = 0x7f07007e;
	public static final int preferences_general_title = 0x7f07007f;
	public static final int preferences_invert_scan_summary = 0x7f070080;
	public static final int preferences_invert_scan_title = 0x7f070081;
	public static final int preferences_name = 0x7f070082;
	public static final int preferences_play_beep_title = 0x7f070083;
	public static final int preferences_remember_duplicates_summary = 0x7f070084;
	public static final int preferences_remember_duplicates_title = 0x7f070085;
	public static final int preferences_result_title = 0x7f070086;
	public static final int preferences_scanning_title = 0x7f070087;
	public static final int preferences_search_country = 0x7f070088;
	public static final int preferences_supplemental_summary = 0x7f070089;
	public static final int preferences_supplemental_title = 0x7f07008a;
	public static final int preferences_try_bsplus = 0x7f07008b;
	public static final int preferences_try_bsplus_summary = 0x7f07008c;
	public static final int preferences_vibrate_title = 0x7f07008d;
	/**
	 * The prompt_physLicenseNo pair, 0x9d and 0x9e, ends the first run; app_desc_long at 0x9f
	 * starts the second, though it is listed first.
	 */
	public static final int prompt_physLicenseNo = 0x7f07009d;
	public static final int prompt_physLicenseNo2 = 0x7f07009e;
	public static final int remove = 0x7f0700b7;
	/**
	 * The eleven result_ fields fill 0x8e through 0x98.
	 */
	public static final int result_address_book = 0x7f07008e;
	public static final int result_calendar = 0x7f07008f;
	public static final int result_email_address = 0x7f070090;
	public static final int result_geo = 0x7f070091;
	public static final int result_isbn = 0x7f070092;
	public static final int result_product = 0x7f070093;
	public static final int result_sms = 0x7f070094;
	public static final int result_tel = 0x7f070095;
	public static final int result_text = 0x7f070096;
	public static final int result_uri = 0x7f070097;
	public static final int result_wifi = 0x7f070098;
	public static final int sanford_guide = 0x7f0700b8;
	public static final int sanford_guide_caps = 0x7f0700b9;
	/**
	 * sbc_name at 0x99 and the three wifi_ fields at 0x9a to 0x9c sit between result_ and the
	 * prompt_ pair in value.
	 */
	public static final int sbc_name = 0x7f070099;
	/**
	 * search_hint and view_in_gallery carry the two highest values, 0xba and 0xbb.
	 */
	public static final int search_hint = 0x7f0700ba;
	public static final int view_in_gallery = 0x7f0700bb;
	public static final int wifi_changing_network = 0x7f07009a;
	public static final int wifi_ssid_label = 0x7f07009b;
	/**
	 * The last field listed, wifi_type_label at 0x7f07009c, is not the highest value, so the end
	 * of the list is no guide to the next free identifier.
	 */
	public static final int wifi_type_label = 0x7f07009c;
}

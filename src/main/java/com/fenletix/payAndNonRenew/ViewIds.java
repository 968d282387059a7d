/*
 * Maps 168 view names to int identifiers written in decimal, where the other ID classes use hex.
 * The values run from 2131558400, which is 0x7f0d0000, up to 2131558567, or 0x7f0d00a7, and each
 * number in that range is used by exactly one field. Fields are ordered by character code, so
 * capitalised names come before lower-case ones, while the values follow no visible order. All are
 * compile-time constants copied into reading classes, and some names repeat in StringIds with
 * unrelated values.
 */
package com.fenletix.payAndNonRenew;

/*
 * Resource IDs for views.
 */
public final class ViewIds {
	/**
	 * LinearLayout01 comes first because upper-case L sorts before every lower-case letter. Its
	 * value minus 2131558400 is 153, or 0x99, so it is 0x7f0d0099.
	 */
	public static final int LinearLayout01 = 2131558553;
	public static final int actKeyInput = 2131558432;
	public static final int actKeyLabel = 2131558431;
	public static final int actKeyLayout = 2131558430;
	public static final int activationMethod = 2131558429;
	/**
	 * adjust_height and adjust_width hold 2131558407 and 2131558408, adjacent values in name
	 * order. That pairing breaks at the next field, appImage, which jumps to 2131558530.
	 */
	public static final int adjust_height = 2131558407;
	public static final int adjust_width = 2131558408;
	public static final int appImage = 2131558530;
	public static final int appImageView = 2131558420;
	public static final int app_picker_list_item_icon = 2131558438;
	public static final int app_picker_list_item_label = 2131558439;
	public static final int arrow_down = 2131558510;
	public static final int arrow_up = 2131558509;
	public static final int back_button = 2131558475;
	public static final int barcode_image_view = 2131558445;
	public static final int bookmark_title = 2131558440;
	public static final int bookmark_url = 2131558441;
	/**
	 * bookmarksCaption is 2131558527, while bookmarksList, listed after it, is 2131558526, an
	 * example of name order and value order running opposite.
	 */
	public static final int bookmarksCaption = 2131558527;
	public static final int bookmarksList = 2131558526;
	/**
	 * btn1, btn2 and btn3 are consecutive at 2131558492 to 2131558494, and btnCancel follows at
	 * 2131558495 although it is not their name neighbour.
	 */
	public static final int btn1 = 2131558492;
	public static final int btn2 = 2131558493;
	public static final int btn3 = 2131558494;
	public static final int btnActivateKeyCode = 2131558535;
	public static final int btnAppOptions = 2131558468;
	public static final int btnBack = 2131558414;
	public static final int btnCancel = 2131558495;
	public static final int btnClose = 2131558497;
	public static final int btnDeactivate = 2131558537;
	public static final int btnDeleteBookmark = 2131558524;
	public static final int btnDownloadUpdate = 2131558532;
	public static final int btnFinish = 2131558554;
	public static final int btnInfo = 2131558469;
	public static final int btnLogin = 2131558466;
	public static final int btnManageSubscription = 2131558538;
	public static final int btnRefresh = 2131558496;
	public static final int btnRenewSubscription = 2131558534;
	public static final int btnSatellite = 2131558498;
	public static final int btnSave = 2131558470;
	public static final int btnSearch = 2131558416;
	public static final int btnStreet = 2131558499;
	public static final int btnSubscribe = 2131558465;
	public static final int btnViewOtherApps = 2131558539;
	public static final int btn_cancel = 2131558505;
	public static final int btn_ok = 2131558506;
	public static final int contents_supplement_text_view = 2131558452;
	public static final int contents_text_view = 2131558451;
	/**
	 * decode holds the lowest value, 2131558400 or 0x7f0d0000, with decode_failed and
	 * decode_succeeded at the next two numbers.
	 */
	public static final int decode = 2131558400;
	public static final int decode_failed = 2131558401;
	public static final int decode_succeeded = 2131558402;
	public static final int done_button = 2131558476;
	public static final int flipper = 2131558555;
	public static final int footer = 2131558516;
	public static final int format_text_view = 2131558446;
	public static final int globalTitleDarkIncluder = 2131558518;
	public static final int header = 2131558456;
	public static final int header2 = 2131558514;
	public static final int help_contents = 2131558474;
	public static final int history_detail = 2131558478;
	/**
	 * history_title here is 2131558477, or 0x7f0d004d, unlike StringIds.history_title at
	 * 0x7f070049. Both are int, so the wrong one compiles unnoticed.
	 */
	public static final int history_title = 2131558477;
	public static final int homeSearchTxt = 2131558421;
	public static final int image_view = 2131558467;
	public static final int imgChevron = 2131558482;
	public static final int imgChevronHome = 2131558485;
	public static final int imgIcon = 2131558479;
	public static final int imgIconHome = 2131558483;
	public static final int imgLeftBackground = 2131558487;
	public static final int imgRibbon = 2131558464;
	public static final int include1 = 2131558425;
	public static final int ivBookmarkBtn = 2131558525;
	public static final int iv_icon = 2131558427;
	public static final int launch_product_query = 2131558403;
	public static final int layout = 2131558500;
	public static final int layoutActivateCode = 2131558459;
	public static final int layoutDescription = 2131558461;
	public static final int layoutFrame = 2131558460;
	public static final int layoutHeaderContainer = 2131558419;
	public static final int layoutMain = 2131558423;
	public static final int layoutMainOuter = 2131558422;
	public static final int layoutOtherAppItem = 2131558486;
	public static final int layoutOtherApps = 2131558410;
	public static final int lblNotes = 2131558522;
	public static final int lblTitle = 2131558521;
	public static final int linearLayout1 = 2131558490;
	public static final int linearLayout2 = 2131558491;
	public static final int lvOtherApps = 2131558426;
	public static final int manageSubscription = 2131558529;
	public static final int menu = 2131558501;
	/**
	 * The menu_ fields span 2131558560 to 2131558566. menu_help, menu_history, menu_settings and
	 * menu_share share names with StringIds fields whose values start with 0x7f07, so the class
	 * qualifier decides which identifier is used.
	 */
	public static final int menu_encode = 2131558564;
	public static final int menu_help = 2131558563;
	public static final int menu_history = 2131558561;
	public static final int menu_history_clear_text = 2131558566;
	public static final int menu_history_send = 2131558565;
	public static final int menu_settings = 2131558562;
	public static final int menu_share = 2131558560;
	public static final int meta_text_view = 2131558450;
	public static final int meta_text_view_label = 2131558449;
	public static final int myContent = 2131558411;
	public static final int myImageView = 2131558528;
	public static final int myLayout = 2131558541;
	public static final int myList = 2131558412;
	public static final int myListView = 2131558424;
	public static final int mySearchBar = 2131558418;
	public static final int mySearchContainer = 2131558417;
	public static final int myTitle = 2131558415;
	public static final int myWebView = 2131558517;
	/**
	 * Despite its name, none is an ordinary nonzero identifier, 2131558409 or 0x7f0d0009, so it
	 * cannot stand in for zero or an absent value in comparisons.
	 */
	public static final int none = 2131558409;
	public static final int outerLayout = 2131558520;
	public static final int page_number_view = 2131558546;
	public static final int password = 2131558437;
	public static final int passwordLabel = 2131558436;
	public static final int phys_no = 2131558503;
	public static final int preview_view = 2131558442;
	public static final int productList = 2131558513;
	public static final int progressBar = 2131558472;
	public static final int prompt_message = 2131558502;
	public static final int prompt_message2 = 2131558504;
	public static final int query_button = 2131558544;
	public static final int query_text_view = 2131558543;
	public static final int quit = 2131558404;
	public static final int relativeLayout1 = 2131558489;
	public static final int restart_preview = 2131558405;
	public static final int result_button_view = 2131558453;
	public static final int result_list_view = 2131558545;
	public static final int result_view = 2131558444;
	public static final int return_scan_result = 2131558406;
	public static final int scroll = 2131558515;
	public static final int scrollView1 = 2131558519;
	public static final int scroller = 2131558507;
	/**
	 * settings_option_item holds the highest value, 2131558567. That is 167 above the base, so
	 * 0x7f0d00a7, and with the base at index 0 it gives the 168 distinct values.
	 */
	public static final int settings_option_item = 2131558567;
	public static final int share_app_button = 2131558548;
	public static final int share_bookmark_button = 2131558549;
	public static final int share_clipboard_button = 2131558551;
	public static final int share_contact_button = 2131558550;
	public static final int share_text_view = 2131558552;
	public static final int shopper_button = 2131558454;
	public static final int snippet_view = 2131558547;
	public static final int status_view = 2131558455;
	public static final int summary = 2131558512;
	public static final int time_text_view = 2131558448;
	public static final int title = 2131558511;
	public static final int titleLayout = 2131558413;
	public static final int tracks = 2131558508;
	/**
	 * tut1 to tut4 run 2131558556 to 2131558559, right after flipper at 2131558555. They are
	 * distinct from the LayoutIds tut1_view to tut4_view values, which start at 0x7f030041.
	 */
	public static final int tut1 = 2131558556;
	public static final int tut2 = 2131558557;
	public static final int tut3 = 2131558558;
	public static final int tut4 = 2131558559;
	public static final int tvAppBottomLabel = 2131558463;
	public static final int tvAppRightLabel = 2131558462;
	public static final int tvContentStatusLabel = 2131558531;
	public static final int tvHeaderText = 2131558457;
	public static final int tvLogoLabel = 2131558458;
	public static final int tvRemaining = 2131558536;
	public static final int tvSubscriptionStatusLabel = 2131558533;
	public static final int tvUpdateMessage = 2131558473;
	public static final int tvVersionLabel = 2131558540;
	public static final int tv_badge = 2131558488;
	public static final int tv_title = 2131558428;
	public static final int txtDescription = 2131558481;
	public static final int txtNotes = 2131558523;
	public static final int txtTitle = 2131558480;
	public static final int txtTitleHome = 2131558484;
	public static final int type_text_view = 2131558447;
	public static final int updateProgressLayout = 2131558471;
	/**
	 * userPassLayout at 2131558433 precedes usernameLabel and username at 2131558434 and
	 * 2131558435, then the password pair at 2131558436 and 2131558437.
	 */
	public static final int userPassLayout = 2131558433;
	public static final int username = 2131558435;
	public static final int usernameLabel = 2131558434;
	public static final int videoView = 2131558542;
	/**
	 * The last field listed, viewfinder_view at 2131558443, sits near the bottom of the range, so
	 * list position does not point to the next unused number; 2131558568 is the first value above
	 * the current range.
	 */
	public static final int viewfinder_view = 2131558443;
}

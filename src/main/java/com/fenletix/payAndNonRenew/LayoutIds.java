/*
 * Maps seventy layout names to int resource identifiers. Each is a compile-time constant that the
 * Java compiler copies into every class reading it, so a changed value reaches callers only when
 * they are recompiled. Every value shares the upper half 0x7f03 and takes a distinct lower half
 * from 0x0000 to 0x0045. Values are assigned in the same order as the names, which are sorted by
 * character code. The class holds no mutable state and no methods, and because the fields are
 * constant expressions they can also serve as switch case labels.
 */
package com.fenletix.payAndNonRenew;

/**
 * Resource IDs for layout files.
 */
public final class LayoutIds {
	/**
	 * Numbering starts here at entry zero and rises by one per field, so any field's value is
	 * 0x7f030000 plus its zero-based position in this list.
	 */
	public static final int act_global_list = 0x7f030000;
	public static final int act_global_list_index = 0x7f030001;
	public static final int act_global_list_w_home = 0x7f030002;
	public static final int act_global_list_w_search = 0x7f030003;
	public static final int act_home = 0x7f030004;
	public static final int act_other_apps = 0x7f030005;
	public static final int action_item = 0x7f030006;
	public static final int action_item_horizontal = 0x7f030007;
	public static final int action_item_vertical = 0x7f030008;
	public static final int activate_dialog = 0x7f030009;
	public static final int app_picker_list_item = 0x7f03000a;
	public static final int bookmark_picker_list_item = 0x7f03000b;
	/**
	 * capture and encode also exist in MenuIds with values 0x7f100000 and 0x7f100001. All of them
	 * are plain int, so passing the constant from the wrong class compiles without complaint, and
	 * the class prefix is the only thing telling them apart.
	 */
	public static final int capture = 0x7f03000c;
	public static final int download_content = 0x7f03000d;
	public static final int encode = 0x7f03000e;
	public static final int global_title_customhtml = 0x7f03000f;
	public static final int global_title_dark = 0x7f030010;
	public static final int global_title_dark_add_bookmark = 0x7f030011;
	public static final int global_title_dark_home = 0x7f030012;
	public static final int global_title_dark_manage_bookmarks = 0x7f030013;
	public static final int global_title_light = 0x7f030014;
	public static final int global_title_screen_subscription = 0x7f030015;
	public static final int global_title_screen_support = 0x7f030016;
	public static final int global_title_w_search = 0x7f030017;
	public static final int global_title_whatsnew = 0x7f030018;
	public static final int global_update_progress = 0x7f030019;
	public static final int help = 0x7f03001a;
	public static final int history_list_item = 0x7f03001b;
	public static final int horiz_separator = 0x7f03001c;
	public static final int list_history = 0x7f03001d;
	public static final int list_menu_style_1 = 0x7f03001e;
	public static final int list_menu_style_auto_suggest = 0x7f03001f;
	public static final int list_menu_style_bookmark = 0x7f030020;
	public static final int list_menu_style_home = 0x7f030021;
	public static final int list_menu_style_other_app = 0x7f030022;
	public static final int list_menu_style_product = 0x7f030023;
	public static final int list_menu_style_table = 0x7f030024;
	public static final int list_quizscore = 0x7f030025;
	public static final int list_rss_style_1 = 0x7f030026;
	/**
	 * Example of the numbering: main is the fortieth field, position 39, and 39 is 0x27, giving
	 * 0x7f030027.
	 */
	public static final int main = 0x7f030027;
	public static final int menu_blank = 0x7f030028;
	public static final int menu_home = 0x7f030029;
	public static final int menu_locationmap = 0x7f03002a;
	public static final int menu_refresh = 0x7f03002b;
	public static final int phys_license_input = 0x7f03002c;
	public static final int popup_horizontal = 0x7f03002d;
	public static final int popup_vertical = 0x7f03002e;
	public static final int prefs_layout = 0x7f03002f;
	public static final int product_switcher = 0x7f030030;
	public static final int quickaction = 0x7f030031;
	public static final int screen_about = 0x7f030032;
	public static final int screen_add_bookmark = 0x7f030033;
	public static final int screen_customhtml = 0x7f030034;
	public static final int screen_customtext = 0x7f030035;
	public static final int screen_customurl = 0x7f030036;
	public static final int screen_manage_bookmarks = 0x7f030037;
	public static final int screen_singleimage = 0x7f030038;
	public static final int screen_submenu = 0x7f030039;
	public static final int screen_subscription = 0x7f03003a;
	public static final int screen_video = 0x7f03003b;
	public static final int screen_whatsnew = 0x7f03003c;
	public static final int search_book_contents = 0x7f03003d;
	public static final int search_book_contents_header = 0x7f03003e;
	public static final int search_book_contents_list_item = 0x7f03003f;
	public static final int share = 0x7f030040;
	public static final int tut1_view = 0x7f030041;
	public static final int tut2_view = 0x7f030042;
	public static final int tut3_view = 0x7f030043;
	public static final int tut4_view = 0x7f030044;
	/**
	 * Last field, at position 69 or 0x45, closing a run of seventy distinct values; the next value
	 * in this pattern would be 0x7f030046.
	 */
	public static final int tutorial = 0x7f030045;
}

/*
 * Holds color resource identifiers as compile-time int constants, one per named color. Each value
 * is an ID to pass to resource lookups, not a color value, so none of these numbers is an ARGB
 * color. Code elsewhere reads them by name, so renaming a constant breaks those references even
 * though the value stays the same.
 */
package com.fenletix.payAndNonRenew;

/**
 * Resource values R.color.
 */
public final class ColorResources {

    /**
     * The forty values here are all distinct and cover 2131492864 through 2131492903 with none
     * skipped, so each ID maps to exactly one name.
     */
    public static final int almosttransparent = 2131492864;
    public static final int background = 2131492865;
    public static final int black = 2131492866;
    public static final int blue = 2131492867;
    public static final int common_action_bar_splitter = 2131492868;
    public static final int common_signin_btn_dark_text_default = 2131492869;
    public static final int common_signin_btn_dark_text_disabled = 2131492870;
    public static final int common_signin_btn_dark_text_focused = 2131492871;
    public static final int common_signin_btn_dark_text_pressed = 2131492872;
    public static final int common_signin_btn_default_background = 2131492873;
    public static final int common_signin_btn_light_text_default = 2131492874;
    public static final int common_signin_btn_light_text_disabled = 2131492875;
    public static final int common_signin_btn_light_text_focused = 2131492876;
    public static final int common_signin_btn_light_text_pressed = 2131492877;
    /**
     * These two IDs, 2131492902 and 2131492903, are above every other value here, including
     * white's 2131492901. The constants are ordered by name, not by ID, so declaration order says
     * nothing about which ID is larger.
     */
    public static final int common_signin_btn_text_dark = 2131492902;
    public static final int common_signin_btn_text_light = 2131492903;
    public static final int contents_text = 2131492878;
    public static final int darkblue = 2131492879;
    public static final int encode_view = 2131492880;
    public static final int gray = 2131492881;
    public static final int hepBG = 2131492882;
    public static final int lightblue = 2131492883;
    public static final int lightgray = 2131492884;
    public static final int mediumblue = 2131492885;
    public static final int physicianLicenseInputBackground = 2131492886;
    public static final int physicianLicenseInputText = 2131492887;
    public static final int possible_result_points = 2131492888;
    public static final int result_minor_text = 2131492889;
    public static final int result_points = 2131492890;
    public static final int result_text = 2131492891;
    public static final int result_view = 2131492892;
    public static final int status_text = 2131492893;
    public static final int steelblue = 2131492894;
    public static final int subscribeblue = 2131492895;
    public static final int text = 2131492896;
    public static final int transparent = 2131492897;
    public static final int transparentblack = 2131492898;
    public static final int viewfinder_laser = 2131492899;
    public static final int viewfinder_mask = 2131492900;
    public static final int white = 2131492901;
}

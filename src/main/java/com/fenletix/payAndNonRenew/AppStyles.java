/*
 * Compile-time style IDs for the popup-menu animations, one PopDownMenu and one PopUpMenu value
 * per anchor position (Center, Left, Reflect, Right). The values are inlined wherever they are
 * used, so each must equal its pinned resource entry.
 */
package com.fenletix.payAndNonRenew;

/**
 * Resource IDs for styles.
 */
public final class AppStyles {
	/**
	 * Type 0x05 means styles, pinned in res/values/public.xml. These are the popup window
	 * animations ActionPopupWindow sets.
	 */
	public static final int Animations_PopDownMenu_Center = 0x7f050000;
	public static final int Animations_PopDownMenu_Left = 0x7f050001;
	public static final int Animations_PopDownMenu_Reflect = 0x7f050002;
	public static final int Animations_PopDownMenu_Right = 0x7f050003;
	public static final int Animations_PopUpMenu_Center = 0x7f050004;
	public static final int Animations_PopUpMenu_Left = 0x7f050005;
	public static final int Animations_PopUpMenu_Reflect = 0x7f050006;
	public static final int Animations_PopUpMenu_Right = 0x7f050007;
}

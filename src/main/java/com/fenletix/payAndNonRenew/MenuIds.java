/*
 * Four menu resource int constants, 0x7f100000 to 0x7f100003 in name order, inlined where read.
 */
package com.fenletix.payAndNonRenew;

/**
 * Resource IDs for menus.
 */
public final class MenuIds {
	public static final int capture = 0x7f100000;
	public static final int encode = 0x7f100001;
	public static final int history = 0x7f100002;
	public static final int options_menu = 0x7f100003;
}

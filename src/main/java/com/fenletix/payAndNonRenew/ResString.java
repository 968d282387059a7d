/*
 * Pinned IDs of the XML resources; preferences is the one ContentFragment loads into its
 * preference screen.
 */
package com.fenletix.payAndNonRenew;

/**
 * Resource IDs for xml files.
 */
public final class ResString {
	/**
	 * Type 0x04 means xml resources, pinned in res/values/public.xml.
	 */
	public static final int global_tracker = 0x7f040000;
	public static final int preferences = 0x7f040001;
}

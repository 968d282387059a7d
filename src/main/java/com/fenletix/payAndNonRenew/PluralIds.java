package com.fenletix.payAndNonRenew;

/**
 * Resource IDs for plural text items.
 */
public final class PluralIds {
	/**
	 * Type 0x0f means plurals. The platform's getQuantityString picks the wording from a count.
	 */
	public static final int activationsRemaining = 0x7f0f0000;
}

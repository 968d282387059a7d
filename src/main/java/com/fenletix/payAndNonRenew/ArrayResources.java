/*
 * Holds array resource identifiers as compile-time int constants; each value is an ID to pass to
 * resource lookups, not the array contents themselves.
 */
package com.fenletix.payAndNonRenew;

/**
 * Resource values R.array.
 */
public final class ArrayResources {

    public static final int activationMethods = 2131427328;
    public static final int country_codes = 2131427329;
    public static final int preferences_front_light_options = 2131427330;
    public static final int preferences_front_light_values = 2131427331;
    public static final int runLocallyTimeoutEntries = 2131427332;
    public static final int runLocallyTimeoutValues = 2131427333;
}

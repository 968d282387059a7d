/*
 * Holds view and resource ID constants as compile-time ints; each value identifies a resource for
 * lookup, with no layout or behavior of its own.
 */
package com.fenletix.payAndNonRenew;

/**
 * Resource id values.
 */
public final class IdResources {

    public static final int device_large = 2131230720;
    public static final int login_googlePlaySubscription = 2131230721;
    public static final int login_subscriberCode = 2131230722;
    public static final int login_userPassword = 2131230723;
    public static final int subscription_doesNotExpire = 2131230724;
}

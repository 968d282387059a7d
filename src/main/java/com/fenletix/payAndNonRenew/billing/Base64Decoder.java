/*
 * Wraps Android's Base64 decoding so that malformed input surfaces as a checked BillingException.
 */
package com.fenletix.payAndNonRenew.billing;

import android.util.Base64;

public class Base64Decoder {
    /** Throws on bad padding or length. */
    public static byte[] decode(String s) throws BillingException {
        try {
            // DEFAULT accepts line breaks in the input.
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new BillingException("Bad Base64 input: " + e.getMessage());
        }
    }
}

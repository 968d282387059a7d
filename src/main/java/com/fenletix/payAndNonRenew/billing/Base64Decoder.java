package com.fenletix.payAndNonRenew.billing;

import android.util.Base64;

public class Base64Decoder {
    /**
     * Throws on a character outside the Base64 alphabet (android.util.Base64 alone would skip it)
     * and on bad padding or length.
     */
    public static byte[] decode(String s) throws BillingException {
        if (!s.matches("[A-Za-z0-9+/=\\s]*")) throw new BillingException("Bad Base64 input");
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new BillingException("Bad Base64 input: " + e.getMessage());
        }
    }
}

/*
 * Checked error for billing input that cannot be used, such as bad Base64.
 */
package com.fenletix.payAndNonRenew.billing;

public class BillingException extends Exception {
    public BillingException(String message) {
        super(message);
    }
}

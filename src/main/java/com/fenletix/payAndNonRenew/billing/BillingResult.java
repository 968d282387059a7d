/*
 * Outcome of a billing step. The code is 0 for success, -1002 for bad data or an unfinished
 * purchase, -1003 for a refused signature, or a code passed through from the service.
 */
package com.fenletix.payAndNonRenew.billing;

/**
 * A response code (0 is success) and its message.
 */
public class BillingResult {
    final int response;
    final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}

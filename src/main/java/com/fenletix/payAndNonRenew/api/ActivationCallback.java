/*
 * Receives the outcome of an activation request once it finishes.
 */
package com.fenletix.payAndNonRenew.api;

public interface ActivationCallback {
    public void onActivationResult(ActivationResult result);
}

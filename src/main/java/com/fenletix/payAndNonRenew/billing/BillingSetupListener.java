/*
 * Callback that BillingHelper.startSetup posts to the main thread with the setup outcome.
 */
package com.fenletix.payAndNonRenew.billing;

public interface BillingSetupListener {
    void onSetupFinished(BillingResult result);
}

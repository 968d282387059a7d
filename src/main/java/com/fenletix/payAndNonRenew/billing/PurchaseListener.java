/*
 * Receives a purchase outcome; info is null unless the purchase both verified and parsed.
 */
package com.fenletix.payAndNonRenew.billing;

public interface PurchaseListener {
    void onPurchaseFinished(BillingResult result, Purchase info);
}

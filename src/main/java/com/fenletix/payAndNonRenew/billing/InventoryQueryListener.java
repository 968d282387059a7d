/*
 * Receives a query outcome and the inventory it filled when BillingHelper posts them to the main
 * thread.
 */
package com.fenletix.payAndNonRenew.billing;

public interface InventoryQueryListener {
    void onQueryFinished(BillingResult result, Inventory inv);
}

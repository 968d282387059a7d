/*
 * Result of one BillingHelper query: query fills it, then it is read through the lookup methods,
 * which return false or null for an unknown SKU.
 */
package com.fenletix.payAndNonRenew.billing;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Owned purchases, subscriptions first, and product details, both by SKU.
 */
public class Inventory {
    /**
     * Insertion order is kept, so the first entry is the first verified purchase added.
     */
    final Map<String, Purchase> purchases = new LinkedHashMap<>();
    final Map<String, SkuDetails> details = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}

/*
 * Holds one purchase's raw JSON and signature, plus the fields read from that JSON at
 * construction. BillingHelper builds one only after the signature verifies.
 */
package com.fenletix.payAndNonRenew.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from its JSON. The signature is kept as given.
 */
public class Purchase {
    final String itemType;
    final String json;
    final String signature;
    String productId;
    String token;
    int purchaseState;
    long purchaseTime;

    Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        this.signature = signature;
        // Throws JSONException when json is not an object; missing fields become "" or 0 instead
        // of failing.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        token = o.optString("purchaseToken");
        purchaseState = o.optInt("purchaseState");
        purchaseTime = o.optLong("purchaseTime");
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the same value as getProductId, just as getPurchaseToken returns the same value as
     * getToken.
     */
    public String getSubscriptionId() {
        return productId;
    }

    public String getToken() {
        return token;
    }

    public String getPurchaseToken() {
        return token;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "):" + json;
    }
}

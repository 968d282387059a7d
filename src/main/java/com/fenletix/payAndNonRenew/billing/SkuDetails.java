/*
 * Holds one store product's details, parsed once in the constructor from a JSON string that is
 * kept for toString.
 */
package com.fenletix.payAndNonRenew.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String sku;
    String type;
    String productId;
    String price;
    String title;
    String description;
    String json;

    public SkuDetails(String sku, String json) throws JSONException {
        this.sku = sku;
        this.json = json;
        // Malformed JSON makes the constructor throw JSONException. Each absent key leaves its
        // field as the empty string that optString returns.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }


    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}

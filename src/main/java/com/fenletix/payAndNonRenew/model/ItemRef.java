/*
 * Keeps an item id and type read once from JSON; after that, the fields and the JSON change
 * independently.
 */
package com.fenletix.payAndNonRenew.model;

import org.json.JSONObject;

/**
 * Reference to an item by id and type, together with its source JSON.
 */
public class ItemRef {
    private String itemId = "";
    private String itemType = "";
    private JSONObject json;


    /**
     * Starts with an empty JSON object, so both id and type are empty strings.
     */
    public ItemRef() {
        this(new JSONObject());
    }


    public ItemRef(JSONObject json) {
        this.json = json;
        this.itemId = json.optString("itemId", "");
        this.itemType = json.optString("itemType", "");
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Replacing the JSON does not re-read itemId or itemType.
     */
    public void setJson(JSONObject json) {
        this.json = json;
    }

}

/*
 * Holds one app listing read from JSON, with its labels kept as HTML strings.
 */
package com.fenletix.payAndNonRenew.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class AppEntry {
    public String appId;
    public String appUrl;
    public String appImageName;
    public String rightLabelHtml = null;
    public String bottomLabelHtml = null;
    public Bitmap image = null;
    public JSONObject json = null;

    /**
     * Missing keys become empty strings; image stays null because the JSON only names it through
     * appImageName.
     */
    public AppEntry(JSONObject json) {
        this.json = json;
        this.appId = json.optString("appId", "");
        this.appUrl = json.optString("appURL", "");
        this.appImageName = json.optString("appImageName", "");
        this.rightLabelHtml = json.optString("appRightLabelHTML", "");
        this.bottomLabelHtml = json.optString("appBottomLabelHTML", "");
    }
}

package com.fenletix.payAndNonRenew.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedNote {
    public String localFileName = "";
    public String title = "";
    public String notes = "";
    public JSONObject screenData = null;

    public SavedNote() {}

    /**
     * localFileName is read from inside screenData, not from the top level; without a screenData
     * object it stays empty.
     */
    public SavedNote(JSONObject json) {
        screenData = json.optJSONObject("screenData");
        if (screenData != null) localFileName = screenData.optString("localFileName");
        title = json.optString("title");
        notes = json.optString("notes");
    }

    /**
     * localFileName is not written separately. It is carried inside screenData.
     */
    public JSONObject toJson() {

        JSONObject json = new JSONObject();

        try {
            json.put("title", title);
            json.put("notes", notes);
            json.put("screenData", screenData);

        } catch (JSONException e) {}

        return json;

    }
}

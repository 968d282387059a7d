/*
 * Holds one searchable content entry (title, keywords, subject, text and path) and serializes it
 * as JSON text through toString.
 */
package com.fenletix.payAndNonRenew.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchEntry {
    private String title;
    private String keywords;
    private String subject;
    private String searchableText;
    private String path;
    /**
     * Package-visible and left out of toString's JSON.
     */
    Long recordId;

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSearchableText() {
        return searchableText;
    }

    public void setSearchableText(String searchableText) {
        this.searchableText = searchableText;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Null fields are omitted, since org.json's put with a null value removes the key; for
     * example, an entry with only title "A" yields {"title":"A"}.
     */
    public String toString() {
        JSONObject other = new JSONObject();

        try {
            other.put("title", title);
            other.put("subject", subject);
            other.put("keywords", keywords);
            other.put("searchableText", searchableText);
            other.put("path", path);
        } catch (JSONException e) {
            // A put failure is only printed; the fields added before it remain in the output.
            e.printStackTrace();
        }

        return other.toString();
    }
}

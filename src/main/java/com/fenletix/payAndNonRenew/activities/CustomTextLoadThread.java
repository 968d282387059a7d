/*
 * Background text fetch for CustomTextActivity, configured through the setters before start().
 * Only kind "text" does work: the page text goes into the activity's pageText and is saved under
 * fileName, and an empty message is posted to the activity's handler before loading is cleared;
 * other kinds end silently.
 */
package com.fenletix.payAndNonRenew.activities;

import com.fenletix.payAndNonRenew.api.HttpFetcher;

public class CustomTextLoadThread extends Thread {
    final CustomTextActivity activity;
    boolean loading = false;
    String url = "";
    String fileName = "";
    String kind = "";

    public CustomTextLoadThread(CustomTextActivity activity){
        this.activity = activity;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind.equals("text")) {
            //create a new input stream and get the data into a text string
            activity.pageText = HttpFetcher.downloadText(url);
            activity.saveText(fileName, activity.pageText);

            activity.handler.sendMessage(activity.handler.obtainMessage());
            setLoading(false);
        }
    }
}

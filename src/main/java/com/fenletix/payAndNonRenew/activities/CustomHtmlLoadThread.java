/*
 * Background fetch for CustomHTMLActivity: once setUrl, setFileName and setKind("text") have been
 * called before start(), run downloads the text into the activity's pageText, saves it under
 * fileName with saveText, then posts an empty message to the activity's handler. Any other kind
 * does nothing and posts no message.
 */
package com.fenletix.payAndNonRenew.activities;

import com.fenletix.payAndNonRenew.api.HttpFetcher;

public class CustomHtmlLoadThread extends Thread {
    final CustomHTMLActivity activity;
    boolean loading = false;
    String url = "";
    String fileName = "";
    String kind = "";

    public CustomHtmlLoadThread(CustomHTMLActivity activity){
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
            activity.pageText = HttpFetcher.downloadText(url);
            activity.saveText(fileName, activity.pageText);

            activity.handler.sendMessage(activity.handler.obtainMessage());
            setLoading(false);
        }
    }
}

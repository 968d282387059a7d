package com.fenletix.payAndNonRenew.activities;

import com.fenletix.payAndNonRenew.api.HttpFetcher;

/**
 * "text" and "image" run the same steps: both download the URL as text into pageText and save it
 * under fileName.
 */
public class SubMenuLoadThread extends Thread {
    final SubMenuActivity activity;

    boolean loading = false;
    String url = "";
    String fileName = "";
    String kind = "";

    public SubMenuLoadThread(SubMenuActivity activity){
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

            // The handler is notified before loading is cleared.
            activity.handler.sendMessage(activity.handler.obtainMessage());
            setLoading(false);
        }

        // An "image" request is fetched and stored as text, exactly like the branch above.
        if (kind.equals("image")) {
            //create a new input stream and get the data into a text string
            activity.pageText = HttpFetcher.downloadText(url);
            activity.saveText(fileName, activity.pageText);

            activity.handler.sendMessage(activity.handler.obtainMessage());
            setLoading(false);
        }
    }
}

/*
 * Worker that BaseActivity configures with setUrl, setFileName and setKind before start(), which
 * then reports back through the activity's Handlers. Text and image results go into the activity's
 * downloadedText or bitmap fields, and document downloads set downloadSucceeded, before the
 * matching handler is messaged, so the handler's code reads the finished result. Each kind test is
 * separate, and a kind matching none posts nothing.
 */
package com.fenletix.payAndNonRenew.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.fenletix.payAndNonRenew.api.HttpFetcher;

import java.io.FileOutputStream;

public class FileDownloadThread extends Thread {
    final BaseActivity activity;
    String url = "";
    String fileName = "";
    String kind = "";

    public FileDownloadThread(BaseActivity activity){
        this.activity = activity;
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
            activity.downloadedText = HttpFetcher.downloadText(url);
            activity.saveText(fileName, activity.downloadedText);
            activity.textLoadedHandler.sendMessage(activity.textLoadedHandler.obtainMessage());
        }

        if (kind.equals("image")) {
            activity.bitmap = activity.downloadImage(url);
            try {
                // The image is saved as JPEG at quality 100 only when fileName is longer than five
                // characters and decoding worked; the message is sent even when nothing was saved.
                if (fileName.length() > 5 && activity.bitmap != null) {
                    //save the file
                    try (FileOutputStream fos = activity.app.openFileOutput(fileName, Activity.MODE_PRIVATE)) {
                        activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }
                }
            } catch (Exception e) {
                Log.i("ZZ", "AppDelegate:saveBitmap ERROR: " +  e.getMessage());
            }

            activity.imageLoadedHandler.sendMessage(activity.imageLoadedHandler.obtainMessage());
        }

        // "pdf" and "word" both report through pdfLoadedHandler, which opens the file with
        // openPdf.
        if (kind.equals("pdf") || kind.equals("word")) {
            //download the bytes of the file to the specified location
            activity.downloadSucceeded = activity.downloadBinaryFile(url, fileName);

            activity.pdfLoadedHandler.sendMessage(activity.pdfLoadedHandler.obtainMessage());

        }

        if (kind.equals("doc")) {
            //download the bytes of the file to the specified location
            activity.downloadSucceeded = activity.downloadBinaryFile(url, fileName);

            activity.docLoadedHandler.sendMessage(activity.docLoadedHandler.obtainMessage());

        }
    }
}

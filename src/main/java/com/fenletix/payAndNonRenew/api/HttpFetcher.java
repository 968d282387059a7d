/*
 * Fetches URLs over HttpURLConnection, following redirects, and reads text responses into a
 * string.
 */
package com.fenletix.payAndNonRenew.api;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Performs http downloads.
 */
public class HttpFetcher {
    public static InputStream openStream(final String url) throws IOException {
        URL urlObj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
        con.setAllowUserInteraction(false);
        con.setInstanceFollowRedirects(true);
        con.connect();

        int status = con.getResponseCode();

        // Any status other than 200 yields null instead of a stream.
        return (status != HttpURLConnection.HTTP_OK) ? null : con.getInputStream();
    }

    /**
     * Returns the whole body as text, or an empty string on failure: a null stream from a non-200
     * reply makes the reader constructor throw, which the outer catch turns into "".
     */
    public static String downloadText(final String url) {
        String text = "";
        try {
            final InputStream inputStream = openStream(url);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream);
            char[] buf = new char[32768];
            int count = 0;

            // Closes the stream when reading ends; the reader uses the platform default charset.
            try (inputStream) {
                while ((count = inputStreamReader.read(buf)) > 0) {
                    String reading = String.copyValueOf(buf, 0, count);
                    buf = new char[32768];
                    text = text + reading;
                }
            } catch (IOException e) {
                Log.i("Downloader","AppDelegate:downloadText: ERROR - 1: "+e.getMessage());
                return "";
            }
        } catch (Exception e) {
            Log.i("Downloader","AppDelegate:downloadText: ERROR - 2: "+e.getMessage());
        }
        return text;
    }
}

/*
 * Logs whether the recordTransaction request reached the server. ApiClient enqueues one instance
 * for each recorded purchase, and the callback runs on OkHttp's worker thread.
 */
package com.fenletix.payAndNonRenew.api;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Logs the outcome of recording a purchase transaction on the server
 */
final class TransactionCallback implements Callback {

    @Override
    public void onFailure(Request request, IOException e) {
        Log.e("MH API Client", "Failed to record transaction", e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Log.i("MH API Client", "Recorded transaction");
        // The body is never read, so it is closed here to release the response.
        response.body().close();
    }
}

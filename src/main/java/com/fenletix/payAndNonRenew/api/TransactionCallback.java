package com.fenletix.payAndNonRenew.api;

import android.util.Log;

import com.b.a.ad;
import com.b.a.ag;
import com.b.a.i;

import java.io.IOException;

/**
 * Logs the outcome of recording a purchase transaction on the server
 */
final class TransactionCallback implements i {

    @Override
    public void a(ad request, IOException e) {
        Log.e("MH API Client", "Failed to record transaction", e);
    }

    @Override
    public void a(ag response) throws IOException {
        Log.i("MH API Client", "Recorded transaction");
        // Closed here because nothing else reads it.
        response.qQ().close();
    }
}

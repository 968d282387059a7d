package com.fenletix.payAndNonRenew.api;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Logs http interactions with the server
 */
final class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // nanoTime is monotonic, so clock changes don't skew the duration; 2,500,000 ns logs as
        // "2.5ms".
        long t1 = System.nanoTime();
        Request request = chain.request();

        // the query string carries keys and tokens, so only the part before it is logged
        String url = String.valueOf(request.url());
        int queryStart = url.indexOf('?');
        String loggedUrl = queryStart >= 0 ? url.substring(0, queryStart) : url;

        Log.i("MH API Client", String.format("Sending request %s on %s", loggedUrl, chain.connection()));

        // If this throws, the exception propagates and no "Received" line is logged.
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        Log.i("MH API Client", String.format("Received response for %s in %.1fms",
                loggedUrl, (t2 - t1) / 1e6d));

        return response;
    }
}

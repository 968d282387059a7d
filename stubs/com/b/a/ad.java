// Replacement of OkHttp 2's Request (short name ad), handing on to com.squareup.okhttp.
package com.b.a;

import com.squareup.okhttp.Request;

import java.net.URL;

public final class ad {
    final Request request;

    ad(Request request) {
        this.request = request;
    }

    public URL qi() {
        return request.url();
    }
}

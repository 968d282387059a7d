// Replacement of OkHttp 2's ResponseBody (short name ai), handing on to com.squareup.okhttp.
package com.b.a;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public final class ai {
    private final ResponseBody body;

    ai(ResponseBody body) {
        this.body = body;
    }

    public String qW() throws IOException {
        return body.string();
    }

    public void close() throws IOException {
        body.close();
    }
}

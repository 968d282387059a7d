// Replacement of OkHttp 2's Request.Builder (short name ae), handing on to com.squareup.okhttp.
package com.b.a;

import com.squareup.okhttp.Request;

public final class ae {
    private final Request.Builder builder = new Request.Builder();

    public ae dw(String url) {
        builder.url(url);
        return this;
    }

    public ae a(af body) {
        builder.post(body.body);
        return this;
    }

    public ad qK() {
        return new ad(builder.build());
    }
}

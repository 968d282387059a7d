// Replacement of OkHttp 2's RequestBody (short name af), handing on to com.squareup.okhttp.
package com.b.a;

import com.squareup.okhttp.RequestBody;

public final class af {
    final RequestBody body;

    private af(RequestBody body) {
        this.body = body;
    }

    public static af a(aa type, String content) {
        return new af(RequestBody.create(type.type, content));
    }
}

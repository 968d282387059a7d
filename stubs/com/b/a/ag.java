// Replacement of OkHttp 2's Response (short name ag), handing on to com.squareup.okhttp.
package com.b.a;

import com.squareup.okhttp.Response;

public final class ag {
    final Response response;

    ag(Response response) {
        this.response = response;
    }

    public ai qQ() {
        return new ai(response.body());
    }
}

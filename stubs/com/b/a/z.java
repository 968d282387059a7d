// Replacement of OkHttp 2's Interceptor.Chain (short name z), handing on to com.squareup.okhttp.
package com.b.a;

import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Interceptor;

import java.io.IOException;

public final class z {
    private final Interceptor.Chain chain;

    z(Interceptor.Chain chain) {
        this.chain = chain;
    }

    public ad pI() {
        return new ad(chain.request());
    }

    public Connection pH() {
        return chain.connection();
    }

    public ag a(ad request) throws IOException {
        return new ag(chain.proceed(request.request));
    }
}

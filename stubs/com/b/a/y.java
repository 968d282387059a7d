// Replacement of OkHttp 2's Interceptor (short name y); ab hands each one on to com.squareup.okhttp.
package com.b.a;

import java.io.IOException;

public interface y {
    ag a(z chain) throws IOException;
}

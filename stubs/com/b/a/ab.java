// Replacement of OkHttp 2's OkHttpClient (short name ab), handing on to com.squareup.okhttp.
package com.b.a;

import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

public final class ab {
    private final OkHttpClient client = new OkHttpClient();
    private final List<y> interceptors = new ArrayList<>();

    public void a(HostnameVerifier verifier) {
        client.setHostnameVerifier(verifier);
    }

    public List<y> qB() {
        return interceptors;
    }

    public f b(ad request) {
        OkHttpClient copy = client.clone();
        for (y interceptor : interceptors) {
            copy.interceptors().add(chain -> interceptor.a(new z(chain)).response);
        }
        return new f(copy.newCall(request.request));
    }
}

// Replacement of OkHttp 2's Call (short name f), handing on to com.squareup.okhttp.
package com.b.a;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class f {
    private final Call call;

    f(Call call) {
        this.call = call;
    }

    public ag pF() throws IOException {
        return new ag(call.execute());
    }

    public void a(final i callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.a(new ad(request), e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callback.a(new ag(response));
            }
        });
    }
}

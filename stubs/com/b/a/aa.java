// Replacement of OkHttp 2's MediaType (short name aa), handing on to com.squareup.okhttp.
package com.b.a;

import com.squareup.okhttp.MediaType;

public final class aa {
    final MediaType type;

    private aa(MediaType type) {
        this.type = type;
    }

    public static aa dt(String string) {
        return new aa(MediaType.parse(string));
    }
}

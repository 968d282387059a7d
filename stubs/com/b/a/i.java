// Replacement of OkHttp 2's Callback (short name i).
package com.b.a;

import java.io.IOException;

public interface i {
    void a(ad request, IOException e);

    void a(ag response) throws IOException;
}

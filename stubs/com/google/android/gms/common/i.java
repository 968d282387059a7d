// Stand-in for the play-services certificate entry (short name i), not the real library: no
// decoder, aj hands back the text's bytes as given.
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

abstract class i {
    static byte[] aj(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}

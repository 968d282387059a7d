// Stand-in for the play-services byte block base, not the real library: no decoder, toBytes hands
// back the text's bytes as given.
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

abstract class ByteCodec {
    static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}

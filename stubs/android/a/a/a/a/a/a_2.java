// Replacement of commons-codec's Hex (short name a_2), handing on to org.apache.commons.codec.
package android.a.a.a.a.a;

import android.a.a.a.a.b_2;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class a_2 {
    public static byte[] a(char[] hex) throws b_2 {
        try {
            return Hex.decodeHex(hex);
        } catch (DecoderException e) {
            throw new b_2(e);
        }
    }
}

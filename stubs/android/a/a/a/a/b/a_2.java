// Replacement of commons-codec's DigestUtils (short name a_2), MD5, handing on to org.apache.commons.codec.
package android.a.a.a.a.b;

import java.security.MessageDigest;

import org.apache.commons.codec.digest.DigestUtils;

public final class a_2 {
    public static MessageDigest a() {
        return DigestUtils.getMd5Digest();
    }

    public static String d(String data) {
        return DigestUtils.md5Hex(data);
    }
}

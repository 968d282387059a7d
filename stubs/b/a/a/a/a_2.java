// Replacement of commons-io's Charsets (short name a_2); its deprecated UTF_8 is the JDK's own.
package b.a.a.a;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class a_2 {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}

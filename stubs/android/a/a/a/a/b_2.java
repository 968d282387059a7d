// Replacement of commons-codec's DecoderException (short name b_2).
package android.a.a.a.a;

public class b_2 extends Exception {
    public b_2(Throwable cause) {
        super(cause);
    }
}

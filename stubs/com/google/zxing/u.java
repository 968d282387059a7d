// Replacement of zxing's WriterException (short name u).
package com.google.zxing;

public class u extends Exception {
    public u(String message) {
        super(message);
    }
}

// Replacement of zxing's ErrorCorrectionLevel (short name n).
package com.google.zxing.g.a;

public enum n {
    H
}

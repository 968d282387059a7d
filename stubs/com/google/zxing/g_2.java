// Replacement of zxing's EncodeHintType (short name g_2).
package com.google.zxing;

public enum g_2 {
    ERROR_CORRECTION
}

// Replacement of zxing's BarcodeFormat (short name a_2): only the QR code format is written here.
package com.google.zxing;

public enum a_2 {
    QR_CODE
}

// Replacement of zxing's BitMatrix (short name b_2): a QR code from io.nayuki.qrcodegen scaled into
// width x height with a quiet border of at least 4 modules; s(x, y) is true for a dark module.
package com.google.zxing.b;

import io.nayuki.qrcodegen.QrCode;

public final class b_2 {
    private final QrCode code;
    private final int width;
    private final int height;
    private final int scale;
    private final int left;
    private final int top;

    public b_2(QrCode code, int width, int height) {
        int quiet = code.size + 8;
        this.code = code;
        this.width = Math.max(width, quiet);
        this.height = Math.max(height, quiet);
        scale = Math.min(this.width / quiet, this.height / quiet);
        left = (this.width - code.size * scale) / 2;
        top = (this.height - code.size * scale) / 2;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean s(int x, int y) {
        return code.getModule(Math.floorDiv(x - left, scale), Math.floorDiv(y - top, scale));
    }
}

// Replacement of zxing's QRCodeWriter (short name b_2), handing on to io.nayuki.qrcodegen; the
// ERROR_CORRECTION hint picks the level (L when absent, as in zxing).
package com.google.zxing.g;

import com.google.zxing.a_2;
import com.google.zxing.g.a.n;
import com.google.zxing.g_2;
import com.google.zxing.u;

import io.nayuki.qrcodegen.DataTooLongException;
import io.nayuki.qrcodegen.QrCode;
import io.nayuki.qrcodegen.QrSegment;

import java.util.Map;

public final class b_2 {
    public com.google.zxing.b.b_2 a(String contents, a_2 format, int width, int height, Map<g_2, Object> hints) throws u {
        QrCode.Ecc level = hints.get(g_2.ERROR_CORRECTION) == n.H ? QrCode.Ecc.HIGH : QrCode.Ecc.LOW;
        try {
            QrCode code = QrCode.encodeSegments(QrSegment.makeSegments(contents), level,
                    QrCode.MIN_VERSION, QrCode.MAX_VERSION, -1, false);
            return new com.google.zxing.b.b_2(code, width, height);
        } catch (DataTooLongException e) {
            throw new u(e.getMessage());
        }
    }
}

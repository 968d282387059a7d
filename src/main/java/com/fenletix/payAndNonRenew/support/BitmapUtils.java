/*
 * Static bitmap helpers for rounding corners into a new bitmap and scaling to a square, plus
 * parsing of timestamp text.
 */
package com.fenletix.payAndNonRenew.support;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtils {

    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        // The new ARGB_8888 bitmap starts fully transparent, so everything outside the rounded
        // rectangle stays transparent; the source bitmap is left unchanged.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * Scales to size x size pixels. A missing image (null) stays null.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap, int size) {
        // The aspect ratio is not kept: a 200x100 bitmap with size 50 becomes 50x50.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss"; null when the text is null or doesn't parse.
     */
    public static Date parseDate(String text) {
        try {
            // SimpleDateFormat keeps mutable state, so one is made per call instead of shared. It
            // is lenient by default and ignores text after the match.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for zxing's camera scanner Activity, not a scanner: a run or a test plays the camera by
// calling handleDecode with a Result.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.Result;

public class CaptureActivity extends Activity {
    /**
     * The body is empty here, whereas zxing's activity handles the decoded result in this method,
     * beeping and then showing or returning it.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
    }
}

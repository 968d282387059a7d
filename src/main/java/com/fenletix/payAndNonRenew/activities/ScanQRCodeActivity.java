/*
 * Reuses the ZXing capture screen but replaces its decode handling: the decoded text is returned
 * as the SubscriberCode extra with RESULT_OK, and the screen closes.
 */
package com.fenletix.payAndNonRenew.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.Result;

public class ScanQRCodeActivity extends CaptureActivity {
	
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor)
	{
	    Intent returnIntent = new Intent();
	    returnIntent.putExtra( "com.fenletix.payAndNonRenew.SubscriberCode", rawResult.getText() );
	    setResult(Activity.RESULT_OK,returnIntent);
	    finish();
	}

}

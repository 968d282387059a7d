/*
 * Asks for a license number for a subscriber code that needs one and returns both to the caller.
 * Optional prompt extras replace the default texts. OK returns RESULT_OK with the license and the
 * subscriber code that was passed in, and Cancel returns RESULT_CANCELED once an alert has been
 * dismissed.
 */
package com.fenletix.payAndNonRenew.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.StringIds;
import com.fenletix.payAndNonRenew.ViewIds;

public class PhysicianLicenseInputActivity extends BaseActivity
{
	public final String TAG = "Phys License No Input";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		Log.i(TAG, "Starting Phys License Input");
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.phys_license_input);
		
		// Each prompt extra is optional; when it is absent, the layout's own text stays.
		String message = getIntent().getStringExtra( "com.fenletix.payAndNonRenew.physLicenseNoPrompt1" );
		if( message != null )
		{
			Log.i(TAG, "Overriding prompt text with the following message" );
			Log.i(TAG, message );
			TextView promptMsg = (TextView)findViewById(ViewIds.prompt_message);
			promptMsg.setText( message );
		}

		String tailMessage = getIntent().getStringExtra( "com.fenletix.payAndNonRenew.physLicenseNoPrompt2" );
		if( tailMessage != null )
		{
			Log.i(TAG, "Overriding prompt text with the following message" );
			Log.i(TAG, tailMessage );
			TextView promptMsg = (TextView)findViewById(ViewIds.prompt_message2);
			promptMsg.setText( tailMessage );
		}
	}
	
	public void onOK(View v)
	{
		EditText licenseNumber = (EditText)findViewById( ViewIds.phys_no );
		Log.i(TAG, "OK Clicked" );
		
		String licenseNumberStr = licenseNumber.getText().toString();
		// Empty input is ignored: no result is set and the screen stays open.
		if( licenseNumberStr.length() > 0 )
		{
			Intent returnIntent = new Intent();
			returnIntent.putExtra( "com.fenletix.payAndNonRenew.PhysicianLicense", licenseNumberStr );
			// The subscriber code is sent back from the launching intent, so the caller gets the
			// key and the license together in one result.
			returnIntent.putExtra( "com.fenletix.payAndNonRenew.SubscriberCode", getIntent().getStringExtra("com.fenletix.payAndNonRenew.SubscriberCode") );
			setResult( RESULT_OK, returnIntent );
			finish();
		}
	}
	
	public void onCancel(View v)
	{
		Log.i(TAG, "Cancel clicked" );

		new AlertDialog.Builder( this )
		.setTitle( android.R.string.dialog_alert_title )
		.setIconAttribute( android.R.attr.alertDialogIcon )
		.setMessage( StringIds.error_physLicenseNo_none )
		.setOnDismissListener( new DialogInterface.OnDismissListener() {
			// The screen closes once the alert has been seen and dismissed.
			@Override
			public void onDismiss( DialogInterface dialog ) {
				finish();
			}
		})
		.create().show();
		
		// The result is set while the alert is showing, before dismissing it finishes the screen,
		// so the caller receives RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		
	}

	@Override
	public void checkForUpdates() { }
}

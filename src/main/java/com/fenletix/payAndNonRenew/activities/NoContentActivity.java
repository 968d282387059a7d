/*
 * Lets the user gain access to content and then downloads it. On create, Google Play billing is
 * set up to price the subscribe button. Login either finds an existing Play purchase or opens an
 * activation dialog for an access key or a username and password. Play subscriptions are checked
 * with the server to get an expiry date. Access keys are redeemed through ActivationTask, whose
 * result arrives in onActivationResult and may first go through PhysicianLicenseInputActivity
 * (request 2). Every successful path stores session data in sessionStore and calls startDownload,
 * whose DownloadTask reports back through onProgress, onSuccess and onError.
 */
package com.fenletix.payAndNonRenew.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletix.payAndNonRenew.IdResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.StringIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.api.ActivationCallback;
import com.fenletix.payAndNonRenew.api.ActivationResult;
import com.fenletix.payAndNonRenew.api.ActivationTask;
import com.fenletix.payAndNonRenew.api.ApiClient;
import com.fenletix.payAndNonRenew.api.DownloadListener;
import com.fenletix.payAndNonRenew.api.DownloadTask;
import com.fenletix.payAndNonRenew.dialogs.ActivationDialog;
import com.fenletix.payAndNonRenew.dialogs.ActivationListener;
import com.fenletix.payAndNonRenew.billing.BillingHelper;
import com.fenletix.payAndNonRenew.billing.BillingResult;
import com.fenletix.payAndNonRenew.billing.BillingSetupListener;
import com.fenletix.payAndNonRenew.billing.Inventory;
import com.fenletix.payAndNonRenew.billing.InventoryQueryListener;
import com.fenletix.payAndNonRenew.billing.Purchase;
import com.fenletix.payAndNonRenew.billing.PurchaseListener;
import com.fenletix.payAndNonRenew.billing.SkuDetails;
import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.storage.MyriadFont;
import com.fenletix.payAndNonRenew.support.NetworkUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoContentActivity extends BaseActivity implements ActivationListener, ActivationCallback, DownloadListener
{

	/**
	 * Created in onCreate, then disposed and nulled in onDestroy; the click handlers and
	 * onActivityResult use it without a null check, so they rely on the activity still being
	 * alive.
	 */
	BillingHelper billingHelper;
	/**
	 * Both this and progressBar are bound only inside startDownload; onProgress and
	 * hideDownloadProgress use them directly, so startDownload must run first in this activity
	 * instance.
	 */
	TextView updateMessage;
	ProgressBar progressBar;


	/**
	 * Empty override of the BaseActivity hook; nothing runs when it is called.
	 */
	@Override
	public void checkForUpdates()
	{
	}


	// ////////////////////
	//
	// Google Play Billing
	//
	// ///////////////////

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.download_content);

		openQrCodeIfPresent();

		applyFonts();

		final Button btnSubscribe = (Button)findViewById(ViewIds.btnSubscribe);

		// Setup is asynchronous, so the subscribe button's text is filled in only after both setup
		// and the inventory query below succeed.
		billingHelper = new BillingHelper(this, getString(StringIds.b64pubKey));

		billingHelper.startSetup(new BillingSetupListener()
		{
			@Override
			public void onSetupFinished(BillingResult result)
			{
				Log.d("NoContentScreen", "IAB Setup response: " + result);

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				if (result.isSuccess())
				{
					// Only the configured SKU is queried, so the inventory holds details for at
					// most that one product.
					List<String> skuList = new ArrayList<String>(1);
					Log.d("NoContentScreen", "Querying for " + StoreConfig.googlePlaySku);
					skuList.add( StoreConfig.googlePlaySku );
					billingHelper.queryInventoryAsync( true, skuList, new InventoryQueryListener()
					{
						@Override
						public void onQueryFinished(BillingResult result, Inventory inv)
						{
							Log.d("NoContentScreen", "Finished Initial Query. Result: " + result);
							
							if( result.isSuccess() && inv.hasDetails( StoreConfig.googlePlaySku ) )
							{
								Log.d("NoContentScreen", "Inventory has details for " + StoreConfig.googlePlaySku);
								
								SkuDetails sku = inv.getSkuDetails( StoreConfig.googlePlaySku );
								String skuPrice = sku.getPrice();
								String skuType = sku.getType();

								Log.d("NoContentScreen", "Type: " + skuType + " Price: " + skuPrice );

								// A "subs" SKU is labelled per year, e.g. price "$4.99" gives
								// "Subscribe now for $4.99/yr"; any other type gets "Buy now for
								// $4.99".
								if( skuType.equals("subs") )
									btnSubscribe.setText("Subscribe now for " + skuPrice + "/yr" );
								else
									btnSubscribe.setText("Buy now for " + skuPrice );
							}
						}
					});
				}
				else
				{
					// Oh, well, no inventory for you today. Disable purchasing.
					Log.d("NoContentScreen", "Problem setting up In-app Billing: " + result);
					
					btnSubscribe.setVisibility(View.GONE);
				}
			}
		});
		
		// This check does not wait for billing; the flag hides the button at once, and since the
		// billing callbacks only hide it or change its text, it stays hidden.
		if( !getResources().getBoolean(IdResources.login_googlePlaySubscription) )
		{
			btnSubscribe.setVisibility(View.GONE);
		}

		// The flag is set when the user picks "Later" in onError, so a relaunch offers the
		// download again instead of the purchase and login choices.
		if( sessionStore.shouldTryDownloadLater() )
			showDownloadButton();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if( billingHelper != null )
			billingHelper.dispose();
		billingHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// billingHelper sees every result first so that the purchase flow from onClickSubscribe
		// can complete; only results it does not handle reach the branches below.
		if( !billingHelper.handleActivityResult(requestCode, resultCode, data) )
		{
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			if (requestCode == 1 && resultCode == RESULT_OK)
			{
				// Request 1 expects a subscriber code under the same extra key that
				// ScanQRCodeActivity sets; the code is shown as a toast and then redeemed as an
				// access key.
				String subscriberCode = data.getStringExtra("com.fenletix.payAndNonRenew.SubscriberCode");
				Toast.makeText(getApplicationContext(), subscriberCode, Toast.LENGTH_LONG).show();
				submitAccessKey(subscriberCode);
			}
			else if (requestCode == 2 && resultCode == RESULT_OK )
			{
				// Request 2 comes from PhysicianLicenseInputActivity, which returns the subscriber
				// code along with the license; a cancelled screen returns RESULT_CANCELED and is
				// ignored here.
				String subscriberCode = data.getStringExtra("com.fenletix.payAndNonRenew.SubscriberCode");
				String licenseNo = data.getStringExtra( "com.fenletix.payAndNonRenew.PhysicianLicense" );
				redeemWithLicense( subscriberCode, licenseNo );
			}
		}
	}

	public void onClickSubscribe(View v)
	{
		// Request code 0 tags this flow; its outcome reaches the listener once
		// handleActivityResult processes the returned activity result.
		billingHelper.launchPurchaseFlow(this, StoreConfig.googlePlaySku, 0, new PurchaseListener()
		{
			@Override
			public void onPurchaseFinished(BillingResult result, Purchase info)
			{
				if( result.isFailure() )
					Log.d("NoContentScreen", "Error purchasing: " + result );
				else if( info.getProductId().equals( StoreConfig.googlePlaySku ) )
				{
					Log.d("NoContentScreen", "Item purchased: " + info);
					// Recorded before the expiry branch, so every successful purchase of the
					// configured SKU is logged whichever way the code continues.
					ApiClient.recordTransaction(info);

					// When subscription_doesNotExpire is set, no server check is needed and the
					// download starts at once; otherwise the server must supply an expiry first.
					if( getResources().getBoolean(IdResources.subscription_doesNotExpire) )
						startDownload();
					else
						verifySubscriptionPurchase(info);
				}
			}
		});
	}

	public void onClickLogin(View v)
	{
		Log.i("NoContentScreen", "clicked the Log In button");

		// Queries every owned item with no SKU list, so an existing purchase of the configured SKU
		// is found without buying again.
		billingHelper.queryInventoryAsync( true, new InventoryQueryListener()
		{
			@Override
			public void onQueryFinished(BillingResult result, Inventory inv)
			{
				Log.d("NoContentScreen", "Query finished: " + result );
				if( result.isSuccess() && inv.hasPurchase( StoreConfig.googlePlaySku ) )
				{
					Toast.makeText(NoContentActivity.this, "Google Play subscription detected.", Toast.LENGTH_SHORT).show();
					// Type 0 marks Google Play access; onActivationResult sets type 1 for
					// access-key access.
					sessionStore.setSubscriptionType(0);

					SkuDetails sku = inv.getSkuDetails( StoreConfig.googlePlaySku );
					// Only subscriptions have an expiry to fetch from the server; one-off
					// purchases go straight to the download.
					if( sku.getType().equals( "subs" ) )
					{
						Purchase purchase = inv.getPurchase( StoreConfig.googlePlaySku );
						verifySubscriptionPurchase( purchase );
					}
					else
						startDownload();
				}
				else
				{
					// Shown when no Play purchase is found or the query fails; this activity
					// implements ActivationListener to receive the key or username and password
					// that the user enters.
					ActivationDialog dialog = new ActivationDialog();
					dialog.show( getFragmentManager(), "activation" );
				}
			}
		});
	}



	// /////////////////////////
	//
	// User-submitted Access Key
	//
	// /////////////////////////

	@Override
	public void submitAccessKey(final String key)
	{
		// All three redeem paths build the same "redeem" ActivationTask with this activity as
		// callback; they differ only in which of key, username/password and license are non-null,
		// and every result returns through onActivationResult.
		ActivationTask task = new ActivationTask(key, "redeem", null, null, null, this);
		task.execute();
	}

	@Override
	public void submitUsernamePassword(final String username, final String password)
	{
		ActivationTask task = new ActivationTask(null, "redeem", username, password, null, this);
		task.execute();
	}

	private void redeemWithLicense(final String key, final String license )
	{
		ActivationTask task = new ActivationTask(key, "redeem", null, null, license, this);
		task.execute();
	}



	/**
	 * Used when a download was put off, either at startup or after "Later"; INVISIBLE hides the
	 * subscribe button but keeps its space, so the layout does not shift.
	 */
	final void showDownloadButton()
	{
		findViewById(ViewIds.btnSubscribe).setVisibility(View.INVISIBLE);

		Button btnLogin = (Button)findViewById(ViewIds.btnLogin);
		btnLogin.setText("Download Content");
		// Replaces the login button's click listener, so from then on the button starts the
		// download instead of the login flow.
		btnLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startDownload();
			}

		});


	}

	private void applyFonts()
	{
		// NoSuchFieldError is raised when a referenced id or font field is missing at run time; in
		// that case, as with a null view, the views keep their default typeface.
		try
		{
			TextView headerText	= (TextView) findViewById(ViewIds.tvHeaderText);
			TextView logoLabel 	= (TextView) findViewById(ViewIds.tvLogoLabel);

			MyriadFont.semibold.applyTo(this, logoLabel);
			MyriadFont.light.applyTo(this, headerText);
		}
		catch( NullPointerException e )
		{
			// nothing to do if our bindings don't work out.
		}
		catch( NoSuchFieldError e )
		{

		}
	}




    private void openQrCodeIfPresent()
    {
        Intent intent = getIntent();

        // A viewer opens, in a new task, only when the launching intent carries a Uri under this
        // key; onCreate then carries on as usual.
        if( intent.hasExtra("com.fenletix.payAndNonRenew.ViewQRCode") )
        {
            Uri qrCodeUri = getIntent().getParcelableExtra( "com.fenletix.payAndNonRenew.ViewQRCode" );
            Intent qrCodeIntent = new Intent(Intent.ACTION_VIEW, qrCodeUri);
            qrCodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(qrCodeIntent);
        }
    }

	private void verifySubscriptionPurchase(final Purchase info)
	{
		// The purchase token is sent to the server; since the callbacks run off the UI thread,
		// toasts and startDownload are moved back to it with runOnUiThread.
		ApiClient.verifySubscription(info.getToken()).enqueue(new Callback()
		{
			@Override
			public void onFailure(Request request, final IOException exception)
			{
				// the callback does not run on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(NoContentActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onResponse(Response response) throws IOException
			{
				try
				{
                    JSONObject json = new JSONObject( response.body().string() );
					// The body must be JSON holding expiryTimeMillis in epoch milliseconds; a
					// missing key or a malformed body raises JSONException, which is rethrown as
					// an IOException.
					long expiryTimeMillis = json.getLong( "expiryTimeMillis" );

					Date expiration = new Date(expiryTimeMillis);

					// The session is updated before the download starts, so the expiry and type 0
					// are kept even if the download later fails.
					sessionStore.setExpirationDate(expiration);
					sessionStore.setSubscriptionType(0);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startDownload();
						}
					});

				}
				catch( JSONException e )
				{
					throw new IOException("Unknown response from server");
				}
			}

		});
	}


    // ////////////////////////////
    //
    // Activation Callback reciever
    //
    // ///////////////////////////

    @Override
    public void onActivationResult(ActivationResult result)
    {
        // There are three outcomes: a valid key stores the session and downloads, a key that needs
        // a license opens the license screen, and anything else only shows the error as a toast.
        if( result.valid )
        {
            Log.i("NoContentScreen", "Valid Access Key. Expiration Date: " + result.expirationDate);

            sessionStore.setSubscriptionType(1);
            sessionStore.setExpirationDate(result.expirationDate);
            sessionStore.setAccessKey(result.accessKey);
            sessionStore.setVerificationData(result.response);
            sessionStore.setUsername(result.productId);
            sessionStore.setPassword(result.platform);

            startDownload();
        }
        else if( result.requiresValidation )
        {
            Log.i("NoContentScreen", "The access key returned PHYSICIAN LICENSE REQUIRED.");
            Intent intent = new Intent(this, PhysicianLicenseInputActivity.class);
            // The two prompt strings replace the license screen's texts, and the access key
            // travels with the request so that it comes back with the license for
            // redeemWithLicense.
            intent.putExtra("com.fenletix.payAndNonRenew.physLicenseNoPrompt1", result.validationMessage);
            intent.putExtra("com.fenletix.payAndNonRenew.physLicenseNoPrompt2", result.validationTail );
            intent.putExtra("com.fenletix.payAndNonRenew.SubscriberCode", result.accessKey );
            startActivityForResult(intent, 2);
        }
        else
        {
            Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }




	// ///////////////////
	//
	// Begin Download Task
	//
    // ///////////////////



    public void startDownload()
    {
        // Without a connection only an alert appears, and the try-later flag keeps its current
        // value.
        if( NetworkUtils.isConnected(this) )
        {
	        // Cleared as soon as a download begins; choosing "Later" in onError sets it again.
	        sessionStore.setTryDownloadLater(false);

            findViewById(ViewIds.updateProgressLayout).setVisibility(View.VISIBLE);
            updateMessage = (TextView)findViewById(ViewIds.tvUpdateMessage);
            progressBar = (ProgressBar)findViewById(ViewIds.progressBar);

            updateMessage.setText("Downloading...");
            progressBar.setVisibility(View.VISIBLE);
            updateMessage.setVisibility(View.VISIBLE);

            // This activity is the DownloadListener, so the task reports back through onProgress,
            // onSuccess and onError below.
            DownloadTask downloadTask = new DownloadTask(NoContentActivity.this);
            downloadTask.execute();
        }
        else
            showAlert( "Notice", "There is no active internet connection.  Please connect to the internet and try again.");

    }


    // //////////////////
    //
    // Download Callback
    //
    // ////////////////

    @Override
    public void onSuccess()
    {
        hideDownloadProgress();

        Intent intent = new Intent(NoContentActivity.this, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this activity and everything beneath it, so
        // pressing back in HomeActivity does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onError(String message)
    {
        hideDownloadProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(NoContentActivity.this);
        // "Now" retries through startDownload, which checks the connection again; "Later" saves
        // the flag, so the next launch shows the download button.
        builder.setMessage("The content was not successfully downloaded.\nCheck that you have a strong Wi-Fi connection.\nTry again?")
            .setPositiveButton("Now", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                    startDownload();
                }
            })
            .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
		            sessionStore.setTryDownloadLater(true);
		            showDownloadButton();
                }
            });
        builder.show();
    }

    @Override
    public void onProgress( int percent )
    {
	    // Values 0 to 100 move the bar; 101 and 102 mark stages that change only the message and
	    // leave the bar where it was; any other value is ignored.
	    if( percent >= 0 && percent <= 100 )
            progressBar.setProgress(percent);
	    else if( percent == 101 )
		    updateMessage.setText("Unpacking Resources");
	    else if( percent == 102 )
		    updateMessage.setText("Downloading additional resources");
    }

    public void hideDownloadProgress()
    {
        findViewById(ViewIds.updateProgressLayout).setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        updateMessage.setVisibility(View.INVISIBLE);
        updateMessage.setText("");
    }
}

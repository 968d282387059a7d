/*
 * Runs the account screen for a paid subscription. It shows the app version, the app's own header
 * entry, when the subscription expires and whether newer content exists. It also offers actions to
 * renew, redeem, deactivate, manage the subscription in the store and download a content update.
 * Google Play purchases and inventory restores end in verifyReceipt, which stores the
 * server-reported expiry. Code or login redemptions go through ActivationTask and end in
 * onActivationResult. Every path that changes sessionStore finishes by calling
 * refreshSubscriptionStatus on the UI thread, which rebuilds the labels and button visibility from
 * the stored state.
 */
package com.fenletix.payAndNonRenew.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletix.payAndNonRenew.IdResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.PluralIds;
import com.fenletix.payAndNonRenew.StringIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.api.ActivationResult;
import com.fenletix.payAndNonRenew.api.ActivationTask;
import com.fenletix.payAndNonRenew.api.ActivationCallback;
import com.fenletix.payAndNonRenew.api.ApiClient;
import com.fenletix.payAndNonRenew.api.DownloadListener;
import com.fenletix.payAndNonRenew.api.DownloadTask;
import com.fenletix.payAndNonRenew.dialogs.ActivationDialog;
import com.fenletix.payAndNonRenew.billing.BillingHelper;
import com.fenletix.payAndNonRenew.billing.BillingResult;
import com.fenletix.payAndNonRenew.billing.BillingSetupListener;
import com.fenletix.payAndNonRenew.billing.Inventory;
import com.fenletix.payAndNonRenew.billing.InventoryQueryListener;
import com.fenletix.payAndNonRenew.billing.Purchase;
import com.fenletix.payAndNonRenew.billing.PurchaseListener;
import com.fenletix.payAndNonRenew.model.AppEntry;
import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.support.ActivationCodeTask;
import com.fenletix.payAndNonRenew.support.ActivationListener;
import com.fenletix.payAndNonRenew.support.NetworkUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the listener for its own billing, activation, download and content-removal work,
 * so each asynchronous step calls back into this same instance.
 */
public class ManageAccountActivity extends BaseActivity
		implements PurchaseListener,
				com.fenletix.payAndNonRenew.dialogs.ActivationListener,
					ActivationCallback,
					DownloadListener,
		ActivationListener {
	/**
	 * Created in onCreate and used by the purchase, restore and onActivityResult paths, so those
	 * must not run before onCreate.
	 */
	private BillingHelper billingHelper;

	/**
	 * Assigned only in downloadContentUpdate; onProgress and hideUpdateProgress read these two
	 * fields, so they are only usable after a download has started.
	 */
	private TextView updateMessageView;
	private ProgressBar updateProgressBar;
	/**
	 * Assigned in removeContent and dismissed in both removal callbacks, onActivationSuccess and
	 * onActivationFailed.
	 */
	private ProgressDialog removingContentDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.screen_subscription);

		TextView tvVersionLabel = (TextView) findViewById(ViewIds.tvVersionLabel);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			tvVersionLabel.setText("Version " + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			tvVersionLabel.setText("Version Unknown");
		}

		// Back button
		findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Update app info in header
		AppEntry appEntry = menuRepository.getOwnApp();
		// The header keeps its layout defaults when menuRepository has no entry for this app.
		if (appEntry != null) {
			((ImageView) findViewById(ViewIds.appImage)).setImageBitmap(appEntry.image);
			((TextView) findViewById(ViewIds.tvAppRightLabel)).setText(Html.fromHtml(appEntry.rightLabelHtml));
		}

		billingHelper = new BillingHelper(this, getString(StringIds.b64pubKey));
		// Setup runs asynchronously and a failure is only logged, so purchase and inventory calls
		// made later are not blocked by it.
		billingHelper.startSetup(new BillingSetupListener() {
			public void onSetupFinished(BillingResult result) {
				if (result.isFailure()) {
					Log.d("AccountScreen", "Problem setting up In-app Billing: " + result);
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs each time the screen becomes visible. The raw response body is stored as the server
		// content date and later compared to the local version by plain string equality.
		ApiClient.getLatestVersion().enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("AccountScreen", "Failed to get latest content date");
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String date = response.body().string();
				Log.i("AccountScreen", "Got latest content date: " + date);
				sessionStore.setServerContentDate(date);
				// OkHttp delivers this callback off the main thread, so the view refresh is posted
				// to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						refreshSubscriptionStatus();
					}
				});
			}
		});

		// Refreshes at once from cached values so the screen is filled before the network reply
		// arrives.
		refreshSubscriptionStatus();
	}

	/**
	 * Replaces the base hook with nothing, so on this screen an update is fetched only when the
	 * user taps the update button.
	 */
	@Override
	public void checkForUpdates() {
		// NOOP here
	}

	public void onClickRenew(View view) {
		Log.i("AccountScreen", "Trying to request purchase for " + StoreConfig.googlePlaySku);

		// The result returns through onActivityResult, where billingHelper gets the first chance
		// to handle it.
		billingHelper.launchPurchaseFlow(this, StoreConfig.googlePlaySku, 0, this);
	}

	public void onClickUpdate(View view) {
		downloadContentUpdate();
	}

	public void onClickActivate(View view) {
		Log.i("AccountScreen", "clicked the redeem button");

		// Looks for an existing Google Play purchase first and only falls back to manual
		// redemption when none is found.
		billingHelper.queryInventory(new InventoryQueryListener() {
			public void onQueryFinished(BillingResult result, Inventory inventory) {
				Log.d("AccountScreen", "Query finished: " + result);
				if (result.isFailure()) {
					Log.d("AccountScreen", "Error querying Google Play inventory");
				}

				// A failed query takes the else branch, so an inventory error opens the activation
				// dialog instead of stopping the user.
				if (result.isSuccess() && inventory.hasPurchase(StoreConfig.googlePlaySku)) {
					Toast.makeText(ManageAccountActivity.this, "Google Play subscription detected.", Toast.LENGTH_SHORT).show();

					Purchase purchase = inventory.getPurchase(StoreConfig.googlePlaySku);
					// Type 0 marks a Google Play subscription, while onActivationResult sets type
					// 1 for code or login activations.
					sessionStore.setSubscriptionType(0);

					verifyReceipt(purchase.getToken());
				} else {
					new ActivationDialog().show(getFragmentManager(), "activation");
				}
			}
		});
	}

	public void onClickDeactivate(View view) {
		new AlertDialog.Builder(this)
				.setTitle(StringIds.dialog_remove_content_title)
				.setMessage(StringIds.dialog_remove_content)
				.setPositiveButton(StringIds.remove, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						removeContent();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public void onClickManage(View view) {
		Log.i("AccountScreen", "Tapped the subscribe button");
		// The market scheme opens this app's store listing, where the subscription can be managed.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void onClickOtherApps(View view) {
		Intent intent = new Intent(this, ShowOtherAppsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Visibility changes here only go one way. Each branch shows or hides particular views and
	 * never reverses earlier changes, so the layout defaults decide the starting state.
	 */
	public void refreshSubscriptionStatus() {
		String currentVersion = menuRepository.getCurrentVersion();

		TextView tvSubscriptionStatusLabel = (TextView) findViewById(ViewIds.tvSubscriptionStatusLabel);
		TextView tvContentStatusLabel = (TextView) findViewById(ViewIds.tvContentStatusLabel);
		String expDate = DateFormat.getDateTimeInstance().format(sessionStore.getExpirationDate());
		String latestVersion = sessionStore.getServerContentDate();

		tvContentStatusLabel.setText("Last Content Update " + currentVersion);

		if (sessionStore.isSubscriptionActive()) {
			// A resource flag for subscriptions that do not expire hides the expiry label, the
			// content label and the manage button all together.
			if (getResources().getBoolean(IdResources.subscription_doesNotExpire)) {
				tvSubscriptionStatusLabel.setVisibility(View.GONE);
				tvContentStatusLabel.setVisibility(View.GONE);
				findViewById(ViewIds.btnManageSubscription).setVisibility(View.GONE);
			} else {
				tvSubscriptionStatusLabel.setText("Your subscription is valid until " + expDate);
			}

			// An update is offered only when a local version exists and differs from the server
			// date. For example, local "A" with server "B" shows the button. If the server date
			// has not been fetched yet, equals(null) is false, so a non-empty local version also
			// shows it.
			if (!currentVersion.equals(latestVersion) && !currentVersion.isEmpty()) {
				findViewById(ViewIds.btnDownloadUpdate).setVisibility(View.VISIBLE);

				tvContentStatusLabel.setText("A Content Update is Available " + latestVersion);
			}
		} else {
			tvSubscriptionStatusLabel.setText("Your subscription expired on " + expDate);
			findViewById(ViewIds.btnActivateKeyCode).setVisibility(View.VISIBLE);
			findViewById(ViewIds.btnRenewSubscription).setVisibility(View.VISIBLE);
		}

		// Type 1 accounts have no store subscription to manage, so they get the deactivate button
		// instead.
		if (sessionStore.getSubscriptionType() == 1) {
			findViewById(ViewIds.btnManageSubscription).setVisibility(View.GONE);
			findViewById(ViewIds.btnDeactivate).setVisibility(View.VISIBLE);

			if (!sessionStore.isInstitutional()) {
				int remaining = sessionStore.getRemainingInstalls();
				// The count is passed both as the plural quantity and as the format argument, so 3
				// picks the "other" form with 3 filled in. Zero or a negative count uses the fixed
				// no-activations text.
				String remainingText = (remaining > 0)
						? this.getResources().getQuantityString(PluralIds.activationsRemaining, remaining, remaining)
						: getString(StringIds.noActivationsRemaining);

				TextView tvRemaining = (TextView) findViewById(ViewIds.tvRemaining);
				tvRemaining.setVisibility(View.VISIBLE);
				tvRemaining.setText(remainingText);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// handleActivityResult returns true when it consumed a billing result; only other results
		// continue below.
		if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}

		// Request code 1 carries a subscriber code extra, which is shown briefly and then redeemed
		// like a typed access key.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				String subscriberCode = data.getStringExtra("com.fenletix.payAndNonRenew.SubscriberCode");
				Toast.makeText(this, subscriberCode, Toast.LENGTH_LONG).show();

				submitAccessKey(subscriberCode);
			}
		}
	}

	final void removeContent() {
		// The progress dialog is indeterminate and cannot be cancelled, so the screen stays
		// blocked until the removal task reports back.
		removingContentDialog = ProgressDialog.show(this, "Removing Content", null, true, false);

		// Removal is keyed by the stored access key, and its outcome arrives in
		// onActivationSuccess or onActivationFailed.
		new ActivationCodeTask(this, sessionStore.getAccessKey()).execute();

	}

	@Override
	public void onActivationSuccess(Uri uri) {
		removingContentDialog.dismiss();

		Log.i("AccountScreen", "New QR code Uri: " + uri.toString());
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(StringIds.deactivate_success);

		// Without the subscriber-code login flag there is only one way out, to the no-content
		// screen. With the flag, the user can also open that screen with the new QR code Uri
		// attached.
		if (!getResources().getBoolean(IdResources.login_subscriberCode)) {
			builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent noContentScreen = new Intent(ManageAccountActivity.this, NoContentActivity.class);
					noContentScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// NEW_TASK with CLEAR_TASK empties the back stack, so the user cannot return
					// to this screen after deactivating.
					noContentScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(noContentScreen);
				}
			});
		} else {
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent noContentScreen = new Intent(ManageAccountActivity.this, NoContentActivity.class);
					noContentScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					noContentScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(noContentScreen);
				}
			}).setPositiveButton(StringIds.view_in_gallery, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent viewQRCode = new Intent(ManageAccountActivity.this, NoContentActivity.class);
					viewQRCode.putExtra("com.fenletix.payAndNonRenew.ViewQRCode", uri);
					viewQRCode.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					viewQRCode.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(viewQRCode);
				}
			});
		}

		builder.show();
	}

	@Override
	public void onActivationFailed(String message, boolean proceedNoContent) {
		removingContentDialog.dismiss();

		// When proceedNoContent is set, the failure is still treated as a finished deactivation.
		// Otherwise an error dialog shows and the user stays on this screen.
		if (proceedNoContent) {
			new AlertDialog.Builder(this).setMessage(StringIds.deactivate_success).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent noContentScreen = new Intent(ManageAccountActivity.this, NoContentActivity.class);
					noContentScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					noContentScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(noContentScreen);
				}
			}).show();
		} else {
			new AlertDialog.Builder(this).setTitle("Error").setMessage(message).setNegativeButton(android.R.string.ok, null).show();
		}
	}

	@Override
	public void submitAccessKey(String code) {
		// Both redeem paths use the "redeem" action. One passes only the code, and the other below
		// passes only username and password; either result comes back through onActivationResult.
		new ActivationTask(code, "redeem", null, null, null, this).execute();
	}

	@Override
	public void submitUsernamePassword(String username, String password) {
		new ActivationTask(null, "redeem", username, password, null, this).execute();
	}

	// Callback for when a purchase is finished
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		// A failed purchase only shows an alert; nothing is stored and no restore is attempted
		// here.
		if (result.isFailure()) {
			Log.d("AccountScreen", "Subscription purchase failed");
			showAlert("Sanford Guide", "You did not subscribe.  You may already be subscribed.");
			Log.i("AccountScreen", "Called restoreSubscription");
		} else {
			Log.d("AccountScreen", "Item purchased: " + result);
			Log.d("AccountScreen", "Purchase Info: " + purchase);
			// The type is stored before verification, so it stays 0 even if the receipt check
			// later fails.
			sessionStore.setSubscriptionType(0);

			ApiClient.recordTransaction(purchase);
			verifyReceipt(purchase.getToken()) ;
		}
	}

	/**
	 * Asks the server to verify the purchase token and reads expiryTimeMillis as epoch
	 * milliseconds. For example, 86400000 becomes a Date one day after the epoch. Invalid JSON or
	 * a missing key raises JSONException, which is logged, and then nothing is stored or
	 * refreshed.
	 */
	final void verifyReceipt(String token) {
		ApiClient.verifySubscription(token).enqueue(new Callback() {
			public void onFailure(Request request, IOException e) {
				Log.e("AccountScreen", "Failed to verify receipt", e);
				Toast.makeText(ManageAccountActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			}

			public void onResponse(Response response) throws IOException {
				Log.i("AccountScreen", "Received response from Google verification");
				try {
					JSONObject j = new JSONObject(response.body().string());
					long expiryTimeMillis = j.getLong("expiryTimeMillis");
					Date expDate = new Date(expiryTimeMillis);
					sessionStore.setExpirationDate(expDate);

					runOnUiThread(new Runnable() {
						public void run() {
							refreshSubscriptionStatus();
						}
					});
				} catch (JSONException e) {
					Log.e("AccountScreen", "Tried handling google verification but failed. Response was invalid JSON");
				}
			}
		});
	}

	@Override
	public void onActivationResult(ActivationResult result) {
		// A result that is valid and one that still needs validation are both stored as a type 1
		// subscription, and the screen is refreshed from the new values.
		if (result.valid || result.requiresValidation) {
			Log.i("AccountScreen", "Expiration date: " + result.expirationDate);

			sessionStore.setSubscriptionType(1);
			sessionStore.setExpirationDate(result.expirationDate);

			sessionStore.setAccessKey(result.accessKey);
			sessionStore.setVerificationData(result.response);
			sessionStore.setUsername(result.productId);
			sessionStore.setPassword(result.platform);
			refreshSubscriptionStatus();
		} else {
			Toast.makeText(this, result.errorMessage, Toast.LENGTH_LONG).show();
			// A rejected activation shows the server message and records the activation as
			// invalid.
			sessionStore.setActivationInvalid(Boolean.valueOf(true));
		}
	}

	public void downloadContentUpdate() {
		// The content-downloaded flag is cleared before the task starts, so an interrupted
		// download leaves it false.
		if (NetworkUtils.isConnected(this)) {
			sessionStore.setContentDownloaded(false);

			findViewById(ViewIds.updateProgressLayout).setVisibility(View.VISIBLE);
			// The views are looked up here and kept in fields for the progress and completion
			// callbacks.
			updateMessageView = (TextView) findViewById(ViewIds.tvUpdateMessage);
			updateProgressBar = (ProgressBar) findViewById(ViewIds.progressBar);

			updateMessageView.setText("Downloading...");
			updateProgressBar.setVisibility(View.VISIBLE);
			updateMessageView.setVisibility(View.VISIBLE);

			new DownloadTask(this).execute();
		} else {
			showAlert("Notice", "There is no active internet connection.  Please connect to the internet and try again.");
		}
	}

	@Override
	public void onSuccess() {
		hideUpdateProgress();
		refreshSubscriptionStatus();
	}

	@Override
	public void onError(String message) {
		hideUpdateProgress();

		new AlertDialog.Builder(this)
				.setMessage("The content was not successfully downloaded.\nCheck that you have a strong Wi-Fi connection.\nTry again?")
				.setPositiveButton("Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Retrying goes back through downloadContentUpdate, so the connectivity
						// check runs again.
						downloadContentUpdate();
					}
				}).setNegativeButton("Later", null).show();
	}

	@Override
	public void onProgress(int progress) {
		// Values from 0 to 100 are percentages, 101 and 102 switch the message to later phases,
		// and any other value is ignored.
		if (progress >= 0 && progress <= 100) {
			updateProgressBar.setProgress(progress);
		} else if (progress == 101) {
			updateMessageView.setText("Unpacking Resources");
		} else if (progress == 102) {
			updateMessageView.setText("Downloading additional resources");
		}
	}

	private void hideUpdateProgress() {
		// INVISIBLE keeps the layout space in place, and clearing the text stops stale messages
		// from showing on the next download.
		findViewById(ViewIds.updateProgressLayout).setVisibility(View.INVISIBLE);
		updateProgressBar.setVisibility(View.INVISIBLE);
		updateMessageView.setVisibility(View.INVISIBLE);
		updateMessageView.setText("");
	}
}

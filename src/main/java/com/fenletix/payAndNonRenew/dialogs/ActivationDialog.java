/*
 * Builds the account activation dialog, which asks for either an access key or a username and
 * password. Two boolean resources decide which form is shown, and when both are allowed a spinner
 * lets the user choose. The host activity is captured as an ActivationListener in onAttach.
 * submit() sends whichever visible form is filled to that listener, and it runs from either the OK
 * button or the keyboard Done action. When subscriber codes are accepted, a neutral button
 * launches ScanQRCodeActivity through the host activity, so the scan result reaches the activity
 * rather than this fragment.
 */
package com.fenletix.payAndNonRenew.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.ArrayResources;
import com.fenletix.payAndNonRenew.IdResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.activities.ScanQRCodeActivity;

public class ActivationDialog extends DialogFragment implements
		AdapterView.OnItemSelectedListener {
	// general stuff
	private ActivationListener listener;
	private EditText accessKeyInput;
	private EditText usernameField;
	private EditText passwordField;
	/**
	 * Exactly one of these two containers is made VISIBLE by the show methods, and submit() reads
	 * accessKeyLayout's visibility to decide which form to send.
	 */
	private View accessKeyLayout;
	private View userPassLayout;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Get the layout inflater
		View dialogView = getActivity().getLayoutInflater().inflate(
				LayoutIds.activate_dialog, null);

		// get references
		accessKeyInput = (EditText) dialogView.findViewById(ViewIds.actKeyInput);
		usernameField = (EditText) dialogView.findViewById(ViewIds.username);
		passwordField = (EditText) dialogView.findViewById(ViewIds.password);
		accessKeyLayout = dialogView.findViewById(ViewIds.actKeyLayout);
		userPassLayout = dialogView.findViewById(ViewIds.userPassLayout);

		// submit
		passwordField.setOnEditorActionListener(editorActionListener);
		accessKeyInput.setOnEditorActionListener(editorActionListener);

		// setup initial UI
		boolean subActive = getResources()
				.getBoolean(IdResources.login_subscriberCode);
		boolean userActive = getResources().getBoolean(
				IdResources.login_userPassword);
		// When both methods are allowed, the spinner decides which layout shows. When only one is
		// allowed, that layout is shown directly. When neither is allowed, no layout is switched
		// here.
		if (subActive && userActive) {
			setupActivationSpinner(dialogView);
		} else if (subActive) {
			showAccessKeyLayout();
		} else if (userActive) {
			showUserPassLayout();
		}

		// Build the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(),
						android.R.style.Theme_Holo));
		builder.setView(dialogView)
				.setTitle("Activate Account")
				.setPositiveButton(android.R.string.ok, okClickListener)
				.setNegativeButton(android.R.string.cancel, null);

		// add the QR button if subscriber codes are accepted
		if (getResources().getBoolean(IdResources.login_subscriberCode)) {
			builder.setNeutralButton("Scan QR Code",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Intent qrScan = new Intent(getActivity(), ScanQRCodeActivity.class);
							// This is started on the activity, not the fragment, so the result
							// with request code 1 is delivered to the host activity's
							// onActivityResult.
							getActivity().startActivityForResult(qrScan, 1);
						}
					});
		}

		return builder.create();
	}

	/**
	 * Runs before onCreateDialog. A host that does not implement ActivationListener fails here
	 * with a ClassCastException naming the activity, so listener is non-null once the fragment is
	 * attached.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the ActivationListener so we can send events to the host
			listener = (ActivationListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement ActivationDialogListener");
		}
	}

	// event listeners
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView textView, int actionId,
				KeyEvent keyEvent) {
			boolean handled = false;
			// Only the keyboard's Done action submits; returning false for other actions leaves
			// them to default handling. Done bypasses the dialog buttons, so dismiss() has to be
			// called here explicitly.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// clicking actual OK button submits and dismisses dialog
				// (through okClickListener)
				// we force it to occur here as well
				submit();
				dismiss();
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * The positive button closes the AlertDialog on its own, so this only needs to submit. Cancel
	 * has no listener and just closes.
	 */
	private DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			submit();
		}
	};

	/**
	 * Sends the access key when accessKeyLayout is VISIBLE, otherwise the username and password.
	 * Empty input is dropped silently, e.g. a filled username with an empty password sends
	 * nothing. Nothing is sent before onAttach has set listener.
	 */
	final void submit() {
		if (listener == null) {
			return;
		}
		if (accessKeyLayout.getVisibility() == View.VISIBLE) {
			String key = accessKeyInput.getText().toString();
			if (!key.isEmpty()) {
				listener.submitAccessKey(key);
			}
		} else {
			String username = usernameField.getText().toString();
			String password = passwordField.getText().toString();
			if (!username.isEmpty() && !password.isEmpty()) {
				listener.submitUsernamePassword(username, password);
			}
		}
	}

	// activation method spinner selection
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Row order in the activationMethods array matters: row 0 must be the access-key choice,
		// and every later row selects username and password.
		if (position == 0) {
			showAccessKeyLayout(); // first row
		} else {
			showUserPassLayout(); // any other row
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing
	}

	// layout & views
	private void showAccessKeyLayout() {
		// Hiding the other layout first keeps exactly one layout visible, which submit() relies
		// on. Focus then moves to the first field of the shown form.
		userPassLayout.setVisibility(View.GONE);
		accessKeyLayout.setVisibility(View.VISIBLE);
		accessKeyInput.requestFocus();
	}

	private void showUserPassLayout() {
		accessKeyLayout.setVisibility(View.GONE);
		userPassLayout.setVisibility(View.VISIBLE);
		usernameField.requestFocus();
	}

	private void setupActivationSpinner(View dialogView) {
		// get reference to spinner
		Spinner spinner = (Spinner) dialogView
				.findViewById(ViewIds.activationMethod);
		spinner.setVisibility(View.VISIBLE);

		// create adapter with list of choices from resources
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), ArrayResources.activationMethods,
				android.R.layout.simple_spinner_item);
		// specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// apply the adapter to the spinner
		spinner.setAdapter(adapter);

		// setup listener
		spinner.setOnItemSelectedListener(this);
	}
}

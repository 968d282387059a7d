package com.fenletix.payAndNonRenew.dialogs;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.fenletix.payAndNonRenew.ResString;

/**
 * The app's preferences, from the same XML as PreferenceActivity.
 */
public class ContentFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(ResString.preferences);
	}
}

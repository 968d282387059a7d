/*
 * Preference screen fragment. onCreate inflates the preferences XML, and onViewCreated gives the
 * view an opaque themed background and makes it clickable so it can sit over other views.
 */
package com.fenletix.payAndNonRenew.dialogs;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

import com.fenletix.payAndNonRenew.ColorResources;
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

	/**
	 * It is put over the home screen's own views, so it covers them and takes their touches.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(getResources().getColor(ColorResources.background));
		view.setClickable(true);
	}
}

/*
 * Shows the settings screen, loading its preference entries from the ResString.preferences
 * resource in onCreate.
 */
package com.fenletix.payAndNonRenew.activities;

import android.os.Bundle;

import com.fenletix.payAndNonRenew.ResString;

public class PreferenceActivity extends android.preference.PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(ResString.preferences);
	}
}

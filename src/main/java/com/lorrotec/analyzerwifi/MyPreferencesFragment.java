package com.lorrotec.analyzerwifi;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Settings page held by activity_prefs as headlines_fragment. PreferencesActivity reads its
 * preference screen.
 */
public class MyPreferencesFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}

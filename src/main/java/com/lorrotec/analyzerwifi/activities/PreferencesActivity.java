/*
 * Settings screen built on a MyPreferencesFragment found in the layout. On creation it writes each
 * list preference's chosen entry into its summary, descending through categories, wires the pro
 * item to a market listener in the free edition or removes the pro category otherwise, and adds
 * the rate and support items. While resumed it listens for preference changes to refresh the
 * changed summary and recreate the screen when the theme changes.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorrotec.analyzerwifi.App;
import com.lorrotec.analyzerwifi.EditionHolder;
import com.lorrotec.analyzerwifi.MyPreferencesFragment;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.ThemeHelper;
import com.beldetor.resources.store.LicenseType;
import com.beldetor.theme.RatePreferenceController;
import com.beldetor.util.ThemeAttributes;

public class PreferencesActivity extends AppThemedActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private MyPreferencesFragment preferenceFragment;

	/**
	 * Key of the pro preference, as preferences.xml names it; onCreate looks it up.
	 */
	public static String proPreferenceKey = "perf_pro";

	public static void start(Context context) {
		context.startActivity(new Intent(context, PreferencesActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prefs);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayOptions(15);


		preferenceFragment = (MyPreferencesFragment) getFragmentManager().findFragmentById(R.id.headlines_fragment);
		if (preferenceFragment != null) {
			// Only top-level items are walked here; updateSummaries recurses into categories
			// itself.
			for (int i = 0; i < preferenceFragment.getPreferenceScreen().getPreferenceCount(); i++) {
				Preference preference = preferenceFragment.getPreferenceScreen().getPreference(i);
				updateSummaries(preference);
			}
		}

		Preference proCategory = preferenceFragment.findPreference("pref_pro_category");
		Preference perfProPreference = preferenceFragment.findPreference(proPreferenceKey);

		if (EditionHolder.edition == LicenseType.FREE) {
			perfProPreference.setOnPreferenceClickListener(new MarketClickListener(this));
		} else {
			preferenceFragment.getPreferenceScreen().removePreference(proCategory);
		}

		int apLookupIcon = ThemeAttributes.getThemeResourceId(this, R.attr.ic_search);
		int rateAppIcon = ThemeAttributes.getThemeResourceId(this, R.attr.ic_rate);

		// Adds the rate and show-other entries to the support category, then gives them the
		// theme's icons.
		RatePreferenceController ratePreferenceController = new RatePreferenceController(this, App.packageName, App.brand, App.distributor);
		ratePreferenceController.addPreferencesTo("support", preferenceFragment);
		ratePreferenceController.getShowOtherPreference().setIcon(apLookupIcon);
		ratePreferenceController.getRateAppPreference().setIcon(rateAppIcon);

	}

	/**
	 * Categories recurse into their children, so list preferences nested at any depth get their
	 * summaries.
	 */
	private void updateSummaries(Preference preference) {
		if (preference instanceof PreferenceCategory) {
			PreferenceCategory category = (PreferenceCategory) preference;
			for (int i = 0; i < category.getPreferenceCount(); i++) {
				Preference p = category.getPreference(i);
				updateSummaries(p);
			}
		} else {
			updateSummary(preference);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;

		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set up a listener whenever a key changes
		if (preferenceFragment != null) {
			// Paired with onPause, so the listener is active only while this screen is in front.
			preferenceFragment.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (preferenceFragment != null) {
			preferenceFragment.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (preferenceFragment != null) {
			// findPreference returns null for keys not on this screen; updateSummary then does
			// nothing because null is no ListPreference.
			Preference preference = preferenceFragment.findPreference(key);
			updateSummary(preference);
			if (key.equals("theme_name")) {
				recreateIfThemeChanged();
			}
		}
	}

	/**
	 * currentTheme is compared with the theme resolved from the new setting, so picking the
	 * already active theme does not restart the activity.
	 */
	private void recreateIfThemeChanged() {
		if (currentTheme != ThemeHelper.getThemeResource(this)) {
			recreate();
		}
	}

	private void updateSummary(Preference preference) {
		// For a list preference the summary becomes getEntry, the shown label of the stored value;
		// other preference types keep their summary.
		if (preference instanceof ListPreference) {
			ListPreference listPreference = (ListPreference) preference;
			CharSequence entry = listPreference.getEntry();
			listPreference.setSummary(entry);
		}
	}


}

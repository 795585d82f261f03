/*
 * Preference click handler that opens the store product page for App.plusPackageName through
 * App.distributor. When no installed app can handle that store intent, it shows a toast instead.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.ActivityNotFoundException;
import android.preference.Preference;

import com.lorrotec.analyzerwifi.App;
import com.lorrotec.analyzerwifi.R;
import com.beldetor.resources.store.StoreIntents;
import com.beldetor.util.ToastUtils;

class MarketClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesActivity activity;

    MarketClickListener(PreferencesActivity preferencesActivity) {
        this.activity = preferencesActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            StoreIntents.openProductPage(activity, App.plusPackageName, App.distributor);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.makeToast(activity, R.string.market_app_not_found);
        }
        // The click counts as handled in both cases, so the preference takes no further default
        // action.
        return true;
    }
}

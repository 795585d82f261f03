/*
 * Handles clicks on the rate and show-other preferences. It matches the preference key against the
 * controller's static keys, then opens the product or developer page using the controller's
 * context, ids and store. If no app handles the store link, it shows a market_app_not_found toast
 * instead of letting ActivityNotFoundException escape.
 */
package com.beldetor.theme;

import android.content.ActivityNotFoundException;
import android.preference.Preference;

import com.beldetor.resources.StringResourceIds;
import com.beldetor.resources.store.StoreIntents;
import com.beldetor.util.ToastUtils;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    final RatePreferenceController preferences;

    PreferenceClickListener(RatePreferenceController preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        try {
            if(key.equals(RatePreferenceController.rateAppKey)){
                StoreIntents.openProductPage(preferences.context, preferences.productId, preferences.store);
            }
            else if(key.equals(RatePreferenceController.showOtherKey)){
                StoreIntents.openDeveloperPage(preferences.context, preferences.publisherName, preferences.store);
            }
        }catch (ActivityNotFoundException ex) {
            ToastUtils.makeToast(preferences.context, StringResourceIds.market_app_not_found);
        }
        // False leaves the click unconsumed.
        return false;
    }
}

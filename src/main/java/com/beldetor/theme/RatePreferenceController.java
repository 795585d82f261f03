/*
 * Adds rate-this-app and show-my-other-apps entries to a preference category and keeps references
 * to them. addPreferencesTo finds the category by key in a PreferenceFragment, then adds each
 * entry only if its store check passes, so for AppStore.Other both stay null. Both entries share
 * one click listener. It reads this object's context, productId, publisherName and store at click
 * time and routes by the preference key.
 */
package com.beldetor.theme;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.beldetor.resources.StringResourceIds;
import com.beldetor.resources.store.AppStore;
import com.beldetor.resources.store.StoreIntents;

public class RatePreferenceController {

    // Preference keys
    public static String rateAppKey = "pref_rate_app";
    public static String showOtherKey = "pref_show_other";

    /**
     * Created during field initialization, before the constructor assigns context or store; the
     * listener reads those only later, on a click.
     */
    Preference.OnPreferenceClickListener clickListener = new PreferenceClickListener(this);

    protected Context context;
    protected String productId;
    protected String publisherName;
    protected AppStore store;
    protected Preference rateAppPreference;
    protected Preference showOtherPreference;

    public RatePreferenceController(Context context, String productid, String publisherName, AppStore store) {
        this.context = context;
        this.productId = productid;
        this.publisherName = publisherName;
        this.store = store;
    }

    public Preference addRatePreference(PreferenceCategory category) {
        Preference rate = null;
        // When the store check fails, null is returned and the category is left untouched.
        boolean storeAvailable = StoreIntents.isStoreAvailable(context, store);
        if(storeAvailable){
            rate = new Preference(context);
            rate.setKey(rateAppKey);
            rate.setTitle(StringResourceIds.rate_this_app);
            rate.setSummary(StringResourceIds.open_market_and_rate_this_app);
            rate.setOnPreferenceClickListener(clickListener);
            category.addPreference(rate);
        }
        return rate;
    }

    public Preference addShowOtherPreference(PreferenceCategory category) {
        Preference showOther = null;
        boolean storeSupported = StoreIntents.isStoreSupported(context, store);
        if(storeSupported){
            showOther = new Preference(context);
            showOther.setKey(showOtherKey);
            showOther.setTitle(StringResourceIds.show_my_other_apps);
            showOther.setOnPreferenceClickListener(clickListener);
            category.addPreference(showOther);
        }
        return showOther;
    }

    public void addPreferencesTo(String categoryKey, PreferenceFragment fragment) {
        // findPreference returns null for an unknown key, which fails in addPreference only when
        // an entry is actually added.
        PreferenceCategory category = (PreferenceCategory) fragment.findPreference(categoryKey);
        rateAppPreference = addRatePreference(category);
        showOtherPreference = addShowOtherPreference(category);
    }

    public Preference getShowOtherPreference() {
        return showOtherPreference;
    }

    public Preference getRateAppPreference() {
        return rateAppPreference;
    }
}

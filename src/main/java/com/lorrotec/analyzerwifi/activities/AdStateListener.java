/*
 * Shows MainActivity's banner view once an ad loads and hides it when loading fails; MainActivity
 * attaches it only in the free edition.
 */
package com.lorrotec.analyzerwifi.activities;

import com.beldetor.util.ViewUtils;

class AdStateListener extends com.google.android.gms.ads.AdListener {
	final MainActivity activity;

	AdStateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		ViewUtils.show(activity.adView);
	}

	@Override
	public void onAdFailedToLoad(int i) {
		super.onAdFailedToLoad(i);
		ViewUtils.hide(activity.adView);
	}
}

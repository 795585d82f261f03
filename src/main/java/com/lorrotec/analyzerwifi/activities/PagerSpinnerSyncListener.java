/*
 * Keeps the page spinner, used on layouts without a tab strip, pointing at the page the user
 * swiped to.
 */
package com.lorrotec.analyzerwifi.activities;

import android.support.v4.view.ViewPager;

class PagerSpinnerSyncListener extends ViewPager.SimpleOnPageChangeListener {
	final MainActivity activity;

	PagerSpinnerSyncListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.spinner != null) {
			activity.spinner.setSelection(position);
		}
	}
}

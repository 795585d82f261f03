package com.lorrotec.analyzerwifi.activities;

import android.support.v4.view.dv;

/**
 * Mirrors the pager position back into the spinner. It is only attached when the layout has no tab
 * strip.
 */
class PagerSpinnerSyncListener extends dv {
	final MainActivity activity;

	PagerSpinnerSyncListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		if (activity.spinner != null) {
			activity.spinner.setSelection(position);
		}
	}
}

package com.lorrotec.analyzerwifi.activities;

import android.support.v4.view.dv;

/**
 * Reports a page to analytics under the simple class name of its fragment.
 */
class PagerSelectionListener extends dv {
	final MainActivity activity;

	PagerSelectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		super.a(position);
		String pageName = activity.pagerAdapter.getItem(position).getClass().getSimpleName();
		activity.trackScreen(pageName);
	}
}

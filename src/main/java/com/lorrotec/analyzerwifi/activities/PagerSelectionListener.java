/*
 * Reports a screen view to analytics whenever the pager settles on a page, using the simple class
 * name of that page's fragment as the screen name.
 */
package com.lorrotec.analyzerwifi.activities;

import android.support.v4.view.ViewPager;

class PagerSelectionListener extends ViewPager.SimpleOnPageChangeListener {
	final MainActivity activity;

	PagerSelectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		String pageName = activity.pagerAdapter.getItem(position).getClass().getSimpleName();
		activity.trackScreen(pageName);
	}
}

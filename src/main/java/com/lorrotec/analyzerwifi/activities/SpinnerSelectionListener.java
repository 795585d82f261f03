/*
 * Turns a spinner choice into a page change; together with PagerSpinnerSyncListener it keeps
 * spinner and pager showing the same position.
 */
package com.lorrotec.analyzerwifi.activities;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	SpinnerSelectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.viewPager.setCurrentItem(position);
	}

	/**
	 * Leaving the spinner empty keeps the current page.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}

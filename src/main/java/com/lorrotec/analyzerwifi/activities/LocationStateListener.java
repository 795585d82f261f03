/*
 * Carries one flag, whether location is usable, to pager fragments: MainActivity sets it, then the
 * pager adapter hands each BooleanCallback fragment to accept.
 */
package com.lorrotec.analyzerwifi.activities;

import com.lorrotec.analyzerwifi.BooleanCallback;
import com.beldetor.pager.Consumer;

public class LocationStateListener implements Consumer {
	protected boolean granted;


	@Override
	public void accept(Object to) {
		applyTo((BooleanCallback) to);
	}

	public void setGranted(boolean granted) {
		this.granted = granted;
	}

	public void applyTo(BooleanCallback fragment) {
		fragment.onResult(granted);
	}

}

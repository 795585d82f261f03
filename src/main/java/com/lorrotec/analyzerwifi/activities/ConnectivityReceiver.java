/*
 * Handles connectivity broadcasts for MainActivity: it looks up the network named in the broadcast
 * and passes its NetworkInfo to every pager fragment that implements NetworkInfoCallback.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrotec.analyzerwifi.NetworkInfoCallback;
import com.beldetor.util.AbstractActionReceiver;

import java.util.List;

class ConnectivityReceiver extends AbstractActionReceiver {
	final MainActivity activity;

	ConnectivityReceiver(MainActivity activity, String... actions) {
		super(actions);
		this.activity = activity;
	}

	@Override
	public void onAction(Context context, Intent intent) {
		int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
		// The extra defaults to -1 when the broadcast carries no network type, so such broadcasts
		// are ignored and no fragment is called.
		if (networkType > -1) {
			NetworkInfo networkInfo = activity.connectivityManager.getNetworkInfo(networkType);
			List<NetworkInfoCallback> connections = activity.pagerAdapter.getFragmentsOfType(NetworkInfoCallback.class);
			for (NetworkInfoCallback netView : connections) {
				netView.onNetworkInfo(networkInfo);
			}
		}

	}
}

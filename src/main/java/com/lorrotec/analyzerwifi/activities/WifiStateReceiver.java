/*
 * Mirrors the Wi-Fi adapter's state in MainActivity's status view and starts a scan as soon as
 * Wi-Fi is enabled.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.beldetor.util.AbstractActionReceiver;

class WifiStateReceiver extends AbstractActionReceiver {
	final MainActivity activity;

	WifiStateReceiver(MainActivity activity, String... actions) {
		super(actions);
		this.activity = activity;
	}

	@Override
	public void onAction(Context context, Intent intent) {
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		switch (state) {
			case WifiManager.WIFI_STATE_ENABLED: {
				activity.statusView.setWiFiTurnedOn();
				// This scan's result broadcast reaches ScanResultsReceiver, which starts the next
				// one.
				activity.wifiManager.startScan();
				break;
			}
			case WifiManager.WIFI_STATE_DISABLED: {
				activity.statusView.setWiFiTurnedOff();
				break;
			}
			// Disabling falls through to the enabling case, so both show the waiting state;
			// unknown states change nothing.
			case WifiManager.WIFI_STATE_DISABLING: {
			}
			case WifiManager.WIFI_STATE_ENABLING: {
				activity.statusView.setWiFiWaiting();
				break;
			}
		}
	}
}

package com.lorrotec.analyzerwifi.activities;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.lorrotec.analyzerwifi.NetworkStateListener;
import com.beldetor.util.AbstractActionReceiver;

import java.util.List;

/**
 * Receives the main activity's registered broadcasts. Each one requests a new scan, and a Wi-Fi
 * state change is also passed to every pager fragment that implements NetworkStateListener.
 */
class NetworkStateReceiver extends AbstractActionReceiver {
    final MainActivity mainActivity;

    NetworkStateReceiver(MainActivity mainActivity, String... actions) {
        super(actions);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAction(Context context, Intent intent) {
        this.mainActivity.wifiManager.startScan();
        String action = intent.getAction();
        // Only STATE_CHANGE reaches the listeners.
        if (!action.equals("android.net.wifi.supplicant.CONNECTION_CHANGE")
                && action.equals("android.net.wifi.STATE_CHANGE")) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            for (NetworkStateListener listener : (List<NetworkStateListener>) this.mainActivity.pagerAdapter.getFragmentsOfType(NetworkStateListener.class)) {
                listener.onNetworkChanged(networkInfo);
            }
        }
    }
}

/*
 * Handles broadcasts registered through AbstractActionReceiver on behalf of MainActivity. Every
 * received action starts a new Wi-Fi scan. Network state changes are also passed to each pager
 * fragment that implements NetworkStateListener.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lorrotec.analyzerwifi.NetworkStateListener;
import com.beldetor.util.AbstractActionReceiver;

import java.util.List;

class NetworkStateReceiver extends AbstractActionReceiver {
    final MainActivity mainActivity;

    NetworkStateReceiver(MainActivity mainActivity, String... actions) {
        super(actions);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAction(Context context, Intent intent) {
        // A scan is requested for any received action, before the action is checked.
        this.mainActivity.wifiManager.startScan();
        String action = intent.getAction();
        // Only NETWORK_STATE_CHANGED_ACTION reaches the listeners; any other action stops after
        // the scan request.
        if (!action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
                && action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // The NetworkInfo extra is read once, and the same object goes to every listener.
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            for (NetworkStateListener listener : (List<NetworkStateListener>) this.mainActivity.pagerAdapter.getFragmentsOfType(NetworkStateListener.class)) {
                listener.onNetworkChanged(networkInfo);
            }
        }
    }
}

/*
 * Listener notified with the NetworkInfo describing a network change.
 */
package com.lorrotec.analyzerwifi;

import android.net.NetworkInfo;

public interface NetworkStateListener {
    public void onNetworkChanged(NetworkInfo networkInfo);
}

/*
 * Callback interface that hands a single NetworkInfo to its implementer.
 */
package com.lorrotec.analyzerwifi;

import android.net.NetworkInfo;

public interface NetworkInfoCallback {
    public void onNetworkInfo(NetworkInfo info);
}

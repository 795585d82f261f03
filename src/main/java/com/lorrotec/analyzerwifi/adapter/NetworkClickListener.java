/*
 * Receives the ScanResult of a tapped row from NetworkRecyclerAdapter.
 */
package com.lorrotec.analyzerwifi.adapter;

import android.net.wifi.ScanResult;

public interface NetworkClickListener {
    void onNetworkClick(ScanResult result);
}

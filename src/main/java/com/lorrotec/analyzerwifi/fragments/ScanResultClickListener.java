/*
 * Opens a DetailsDialog for the tapped network in NetListFragment's child fragment manager under
 * the tag detailsDialog, the same tag onScanResults uses to find it and push new scans into it.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.net.wifi.ScanResult;

import com.lorrotec.analyzerwifi.adapter.NetworkClickListener;
import com.lorrotec.analyzerwifi.graph.dialogs.DetailsDialog;

class ScanResultClickListener implements NetworkClickListener {
    final NetListFragment netListFragment;

    ScanResultClickListener(NetListFragment netListFragment) {
        this.netListFragment = netListFragment;
    }

    @Override
    public void onNetworkClick(ScanResult result) {
        DetailsDialog.newInstance(result).show(netListFragment.getChildFragmentManager(), "detailsDialog");
    }
}

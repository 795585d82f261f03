/*
 * Handles taps in the network list. Tapping the already selected network clears the selection, and
 * tapping any other selects it; the graph and the list adapter are then updated to match.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorrotec.analyzerwifi.NetworkRecord;

class NetItemClickListener implements AdapterView.OnItemClickListener {
    final GraphFragment fragment;

    NetItemClickListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {

        // Looks up the record by position in the fragment's adapter and takes its BSSID.
        String bssid = ((NetworkRecord) fragment.networkAdapter.getItem(i)).getScanResult().BSSID;


        // TextUtils.equals also copes with a null on either side.
        if (TextUtils.equals(bssid, fragment.selectedBssid)) {
            fragment.selectedBssid = "";
            fragment.graphView.setDeselected();
        } else {
            fragment.selectedBssid = bssid;
            fragment.graphView.setSelectedBssid(fragment.selectedBssid);
        }
        fragment.networkAdapter.setSelectedBssid(fragment.selectedBssid);
        // Makes the list redraw its rows with the new selection.
        fragment.networkAdapter.notifyDataSetInvalidated();
    }
}

/*
 * Forwards spinner choices to NetListFragment.setSortOrder and uses the position directly as the
 * sort mode, so the spinner's order must equal the mode numbers 0 to 4.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.view.View;
import android.widget.AdapterView;

class SortSpinnerListener implements AdapterView.OnItemSelectedListener {
    final NetListFragment netListFragment;

    SortSpinnerListener(NetListFragment netListFragment) {
        this.netListFragment = netListFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        netListFragment.setSortOrder(position);
    }

    /**
     * With nothing selected the current order is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {}
}

/*
 * Switches the channel chart between bands when the spinner selection changes. Position 0 shows
 * the 2.4 GHz view and hides the 5 GHz one, and any other position does the reverse, both through
 * ViewUtils.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.beldetor.util.ViewUtils;

class ChannelsSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ChannelsFragment fragment;

    ChannelsSpinnerListener(ChannelsFragment channelsFragment) {
        this.fragment = channelsFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            ViewUtils.show(fragment.view24ghz);
            ViewUtils.hide(fragment.view5ghz);
        } else {
            ViewUtils.hide(fragment.view24ghz);
            ViewUtils.show(fragment.view5ghz);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

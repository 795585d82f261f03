/*
 * Opens the system location settings screen from the prompt's button; if starting it throws, for
 * example because no activity handles the action, a toast appears instead of a crash.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.Intent;
import android.view.View;

import com.beldetor.util.ToastUtils;

class LocationSettingsClickListener implements View.OnClickListener {
    final LocationPromptFragment fragment;

    LocationSettingsClickListener(LocationPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            ToastUtils.makeToast(fragment.getActivity(), "Settings activity not found");
        }
    }
}

/*
 * Reruns ExternalInfoFragment.refresh when retry is tapped, which re-reads connectivity and
 * fetches again when no result is cached.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ExternalInfoFragment fragment;

    RetryClickListener(ExternalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}

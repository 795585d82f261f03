/*
 * Forwards clicks on the list header button to GraphFragment.toggleNetList, which collapses or
 * expands the list.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.view.View;

class ToggleNetListListener implements View.OnClickListener {
    final GraphFragment fragment;

    ToggleNetListListener(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleNetList();
    }
}

/*
 * Handles OK and Cancel for ShareTabDialog. OK passes the recorded tab index to the hosting
 * activity. Both buttons dismiss the dialog themselves because it is built with autoDismiss off.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class ShareTabCallback extends ButtonCallback {
    final ShareTabDialog dialog;

    ShareTabCallback(ShareTabDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        FragmentActivity activity = dialog.getActivity();
        // An activity that is not a TabSelectionListener receives nothing, but the dialog still
        // closes.
        if (activity instanceof TabSelectionListener) {
            ((TabSelectionListener) activity).onTabSelected(dialog.selectedTabIndex);
        }
        materialDialog.dismiss();
    }
}

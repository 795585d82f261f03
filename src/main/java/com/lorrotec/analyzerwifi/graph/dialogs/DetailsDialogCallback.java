/*
 * Dismisses the details dialog on either button, since the dialog is built with autoDismiss off
 * and would otherwise stay open.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class DetailsDialogCallback extends ButtonCallback {
    final DetailsDialog dialog;

    DetailsDialogCallback(DetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }
}

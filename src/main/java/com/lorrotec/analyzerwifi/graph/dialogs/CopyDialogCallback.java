/*
 * Handles the OK and Cancel buttons of a CopyDialog. Because the dialog is built with autoDismiss
 * off, each button has to dismiss it here; OK first passes the chosen fields on.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

/**
 * onPositive copies the selected fields and then dismisses; onNegative only dismisses.
 */
class CopyDialogCallback extends ButtonCallback {
    final CopyDialog dialog;

    CopyDialogCallback(CopyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        dialog.copySelectedFields();
        materialDialog.dismiss();
    }
}

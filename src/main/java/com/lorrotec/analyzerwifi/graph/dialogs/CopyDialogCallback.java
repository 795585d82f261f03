package com.lorrotec.analyzerwifi.graph.dialogs;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

/**
 * b(h) copies the selected fields and then dismisses; c(h) only dismisses.
 */
class CopyDialogCallback extends n {
    final CopyDialog dialog;

    CopyDialogCallback(CopyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void c(h dialog1) {
        dialog1.dismiss();
    }

    @Override
    public void b(h dialog1) {
        dialog.copySelectedFields();
        dialog1.dismiss();
    }
}

package com.lorrotec.analyzerwifi.graph.dialogs;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

/**
 * Both buttons only close the dialog; there is no other action.
 */
class DetailsDialogCallback extends n {
    final DetailsDialog dialog;

    DetailsDialogCallback(DetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void c(h materialDialog) {
        materialDialog.dismiss();
    }

    @Override
    public void b(h dialog1) {
        dialog1.dismiss();
    }
}

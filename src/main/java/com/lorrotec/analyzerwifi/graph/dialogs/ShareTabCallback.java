package com.lorrotec.analyzerwifi.graph.dialogs;

import android.support.v4.app.v;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class ShareTabCallback extends n {
    final ShareTabDialog dialog;

    ShareTabCallback(ShareTabDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void c(h materialDialog) {
        materialDialog.dismiss();
    }

    @Override
    public void b(h materialDialog) {
        v activity = dialog.i();
        // A host that is not a TabSelectionListener drops the choice silently, and the dialog
        // still closes.
        if (activity instanceof TabSelectionListener) {
            ((TabSelectionListener) activity).onTabSelected(dialog.selectedTabIndex);
        }
        materialDialog.dismiss();
    }
}

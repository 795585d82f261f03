package com.lorrotec.analyzerwifi.graph.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.s;

class ShareTabSelectionCallback implements s {
    final ShareTabDialog dialog;

    ShareTabSelectionCallback(ShareTabDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean a(h materialDialog, View view, int i, CharSequence charSequence) {
        // Only recorded here; it is reported when confirmed through ShareTabCallback.b.
        dialog.selectedTabIndex = i;
        return true;
    }
}

/*
 * Records the tapped tab position in a ShareTabDialog.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice;

class ShareTabSelectionCallback implements ListCallbackSingleChoice {
    final ShareTabDialog dialog;

    ShareTabSelectionCallback(ShareTabDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        // Only recorded here; it is reported when confirmed through ShareTabCallback.onPositive.
        dialog.selectedTabIndex = i;
        // Returning true accepts the tap, so the checked item moves to the new position.
        return true;
    }
}

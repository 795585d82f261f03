/*
 * Records the checked positions of a CopyDialog each time they change.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallbackMultiChoice;

import java.util.Arrays;

class ItemSelectionCallback implements ListCallbackMultiChoice {
    final CopyDialog dialog;

    ItemSelectionCallback(CopyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[] charSequences) {
        // Replaces the list each time, so it holds the full current set; returning true lets the
        // change stand.
        dialog.selectedItems = Arrays.asList(integers);
        return true;
    }
}

package com.lorrotec.analyzerwifi.graph.dialogs;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;

import java.util.Arrays;

class ItemSelectionCallback implements r {
    final CopyDialog dialog;

    ItemSelectionCallback(CopyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean a(h materialDialog, Integer[] integers, CharSequence[] charSequences) {
        // Arrays.asList gives a fixed-size list backed by the array; copySelectedFields later
        // sorts it in place.
        dialog.selectedItems = Arrays.asList(integers);
        return true;
    }
}

/*
 * Lets the user choose fields to copy from a list built from string resource ids. getFieldIds
 * supplies the ids and getFieldNames turns them into labels. ItemSelectionCallback records the
 * checked positions in selectedItems, and CopyDialogCallback calls copySelectedFields when OK is
 * pressed.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrotec.analyzerwifi.R;
import com.beldetor.pager.FragmentLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multi-choice list of field names. On confirm, the sorted positions of the chosen fields go to
 * the CopyFieldsListener found by FragmentLookup.
 */
public class CopyDialog extends DialogFragment {

    /**
     * Replaced as a whole on every selection change. It holds positions into getFieldIds, not
     * resource ids, and stays empty until something is checked.
     */
    protected List selectedItems = new ArrayList();

    public static CopyDialog newInstance() {
        return new CopyDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // autoDismiss false leaves closing to CopyDialogCallback. alwaysCallMultiChoiceCallback
        // reports every check change instead of only on OK, and the null initial selection means
        // nothing starts checked.
        Dialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.which_data_you_want_to_copy)
                .items(getFieldNames())
                .autoDismiss(false)
                .alwaysCallMultiChoiceCallback()
                .callback(new CopyDialogCallback(this))
                .itemsCallbackMultiChoice(null, new ItemSelectionCallback(this))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .build();

        return dialog;
    }

    /**
     * Subclasses override this to offer other fields, and the label order here is the order of the
     * positions reported.
     */
    public int[] getFieldIds() {
        return new int[]{
                R.string.ssid,
                R.string.bssid,
                R.string.mac,
                R.string.ip_address,
                R.string.gateway,
                R.string.netmask
        };
    }

    public CharSequence[] getFieldNames() {
        int[] fieldIds = getFieldIds();
        CharSequence[] fieldNames = new CharSequence[fieldIds.length];
        for (int i = 0; i < fieldIds.length; i++) {
            int fieldId = fieldIds[i];
            fieldNames[i] = getResources().getString(fieldId);
        }
        return fieldNames;
    }

    void copySelectedFields() {
        CopyFieldsListener frag = (CopyFieldsListener) FragmentLookup.findFragmentOfType(this, CopyFieldsListener.class);
        if (frag != null) {
            // Sorting puts the positions in on-screen order, whatever order they were checked in.
            // If no listener is found, nothing is copied.
            Collections.sort(selectedItems);
            frag.copyFieldsToClipboard(selectedItems);
        }
    }

}

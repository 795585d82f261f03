/*
 * Asks which main tab to share, listing the titles from MainPagerAdapter.tabTitleIds. The current
 * tab index arrives in the arguments and is preselected in the list. ShareTabSelectionCallback
 * updates it, onSaveInstanceState keeps it across recreation, and ShareTabCallback reports it when
 * OK is pressed.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.adapter.MainPagerAdapter;

/**
 * Single-choice list of tab titles. The chosen position goes to getActivity() only if it implements
 * TabSelectionListener.
 */
public class ShareTabDialog extends DialogFragment {

    /**
     * An index into tabTitleIds; it stays 0 if neither saved state nor arguments supply one.
     */
    protected int selectedTabIndex;

    public static ShareTabDialog newInstance(int currentItemIndex) {
        ShareTabDialog frag = new ShareTabDialog();

        Bundle args = new Bundle();
        args.putInt("currentItemIndex", currentItemIndex);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the argument, so a choice made before recreation is kept.
        if (savedInstanceState != null) {
            selectedTabIndex = savedInstanceState.getInt("currentItemIndex");
        } else if (getArguments() != null) {
            selectedTabIndex = getArguments().getInt("currentItemIndex");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Titles keep the order of tabTitleIds, so each list position is an index into that array.
        int[] tabIds = MainPagerAdapter.tabTitleIds;
        CharSequence[] tabTitles = new CharSequence[tabIds.length];
        for (int i = 0; i < tabIds.length; i++) {
            tabTitles[i] = getResources().getString(tabIds[i]);
        }

        // The stored index is checked at the start, and alwaysCallSingleChoiceCallback records
        // each tap straight away instead of only on OK.
        Dialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.which_tab_you_want_to_share)
                .autoDismiss(false)
                .items(tabTitles)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .alwaysCallSingleChoiceCallback()
                .callback(new ShareTabCallback(this))
                .itemsCallbackSingleChoice(selectedTabIndex, new ShareTabSelectionCallback(this))
                .build();

        return dialog;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as the argument, so onCreate(Bundle) reads either source the same way.
        outState.putInt("currentItemIndex", selectedTabIndex);
    }
}

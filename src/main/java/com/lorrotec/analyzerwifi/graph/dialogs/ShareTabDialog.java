package com.lorrotec.analyzerwifi.graph.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.r;

import com.afollestad.materialdialogs.m;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.adapter.MainPagerAdapter;

/**
 * Single-choice list of tab titles. The chosen position goes to i() only if it implements
 * TabSelectionListener.
 */
public class ShareTabDialog extends r {

    protected int selectedTabIndex;

    public static ShareTabDialog newInstance(int currentItemIndex) {
        ShareTabDialog frag = new ShareTabDialog();

        Bundle args = new Bundle();
        args.putInt("currentItemIndex", currentItemIndex);
        frag.g(args);

        return frag;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Saved state wins over arguments so a changed choice survives recreation. With neither,
        // the index stays 0.
        if (savedInstanceState != null) {
            selectedTabIndex = savedInstanceState.getInt("currentItemIndex");
        } else if (g() != null) {
            selectedTabIndex = g().getInt("currentItemIndex");
        }
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {

        // Rows follow tabTitleIds order, so selectedTabIndex is a position in that array.
        int[] tabIds = MainPagerAdapter.tabTitleIds;
        CharSequence[] cSequenceItems = new CharSequence[tabIds.length];
        for (int i = 0; i < tabIds.length; i++) {
            int resId = tabIds[i];
            String tabTitle = j().getString(resId);
            cSequenceItems[i] = tabTitle;
        }

        Dialog dialog = new m(i())
                .a(R.string.which_tab_you_want_to_share)
                .a(false)
                .a(cSequenceItems)
                .b(R.string.ok)
                .c(R.string.cancel)
                .b()
                .a(new ShareTabCallback(this))
                .a(selectedTabIndex, new ShareTabSelectionCallback(this))
                .d();

        return dialog;
    }


    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // Same key as the argument, so a(Bundle) reads either source the same way.
        outState.putInt("currentItemIndex", selectedTabIndex);
    }
}

/*
 * Spinner adapter whose collapsed view reads as the sort-order label followed by the chosen
 * option, while the drop-down rows keep the plain option names.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.R;

class SortSpinnerAdapter extends ArrayAdapter {
    final NetListFragment netListFragment;

    public SortSpinnerAdapter(NetListFragment netListFragment, Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.netListFragment = netListFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if(view instanceof TextView) {
            TextView textView = (TextView) view;
            // Only the closed spinner is relabelled, because ArrayAdapter builds drop-down rows
            // through getDropDownView, which does not call this method. An option shows as the
            // label, a colon, two spaces, the option and a trailing space.
            String text = netListFragment.getString(R.string.sort_order) + ":  " + getItem(position) + " ";
            textView.setText(text);
        }
        return view;
    }
}

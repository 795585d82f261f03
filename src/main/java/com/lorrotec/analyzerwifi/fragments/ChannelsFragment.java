/*
 * Shows Wi-Fi networks on a channel chart, one band at a time. Scan results arrive through
 * onScanResultsDetailed and are split by frequency into 2.4 GHz and 5 GHz lists. Each list goes,
 * with the shared detail map, to one of two chart views stacked in a single frame, and
 * ChannelsSpinnerListener shows whichever band the spinner selects. A menu toggle stored in
 * default shared preferences decides whether both views draw network names. The views are built in
 * onActivityCreated, which must run before any scan results are delivered.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.lorrotec.analyzerwifi.ExtendedScanListener;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.views.ChannelsView;
import com.lorrotec.analyzerwifi.views.ChannelsView5ghz;
import com.beldetor.util.ThemeAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChannelsFragment extends LocationPromptFragment
        implements ExtendedScanListener {
    private Spinner spinner;
    private FrameLayout channelsLayout;
    /**
     * Created when the fields are initialized, holding this fragment, so that it can reach both
     * views once onActivityCreated has built them.
     */
    AdapterView.OnItemSelectedListener spinnerListener = new ChannelsSpinnerListener(this);
    
    /**
     * Package-private so that ChannelsSpinnerListener can show and hide this view and the 5 GHz
     * view.
     */
    ChannelsView view24ghz;
    
    ChannelsView5ghz view5ghz;
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        this.channelsLayout = ((FrameLayout) view.findViewById(R.id.channels_layout));
        this.spinner = ((Spinner) view.findViewById(R.id.spinner));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity().getApplicationContext();
        this.view24ghz = new ChannelsView(context);
        this.view5ghz = new ChannelsView5ghz(context);
        // Both charts take their scale color from the theme's mainColorSecondary attribute.
        int color = ThemeAttributes.getThemeColor(getActivity(), R.attr.mainColorSecondary);
        this.view24ghz.setScalePaintColor(color);
        this.view5ghz.setScalePaintColor(color);
        setupSpinner();
        this.spinner.setOnItemSelectedListener(this.spinnerListener);
        // Both views fill the frame in each dimension.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Each view is inserted at index 0, which leaves the 2.4 GHz view first and the 5 GHz view
        // second in the frame, so the 5 GHz view draws on top; the spinner listener decides which
        // one is visible.
        this.channelsLayout.addView(this.view5ghz, 0, layoutParams);
        this.channelsLayout.addView(this.view24ghz, 0, layoutParams);
        // Both views start with the stored name setting, read once here.
        boolean showNetNames = isShowNetNames();
        this.view5ghz.setShowNetNames(showNetNames);
        this.view24ghz.setShowNetNames(showNetNames);
        setHasOptionsMenu(true);
    }

    private void setupSpinner() {
        // Spinner positions follow this array's order, 0 for 2.4 GHz and 1 for 5 GHz, and
        // ChannelsSpinnerListener relies on that.
        String[] bands = {"2.4GHz", "5GHz"};
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, bands);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(adapter);
    }

    @Override
    public void onScanResults(List results) {
    }

    @Override
    public void onScanResultsDetailed(List results, HashMap map) {
        List results24ghz = new ArrayList<>();
        List results5ghz = new ArrayList<>();
        // Each result lands in exactly one list; for example, a result at 2437 MHz goes to the 2.4
        // GHz list and one at 5180 MHz goes to the 5 GHz list.
        for (ScanResult result : (List<ScanResult>) results) {
            // frequencies above 4000 MHz belong to the 5 GHz band
            if (result.frequency > 4000) {
                results5ghz.add(result);
                continue;
            }
            results24ghz.add(result);
        }
        // Each view gets only its own band's results, but both get the whole map.
        this.view5ghz.setResultsList(results5ghz, map);
        this.view24ghz.setResultsList(results24ghz, map);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_channels, menu);
        // The check mark is set again in onPrepareOptionsMenu, so it matches the stored value each
        // time the menu is shown.
        menu.findItem(R.id.action_show_net_names).setChecked(isShowNetNames());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_show_net_names).setChecked(isShowNetNames());
        super.onPrepareOptionsMenu(menu);
    }

    private boolean isShowNetNames() {
        // The key showNetNames defaults to true when it was never saved.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("showNetNames", true);
    }

    private void saveShowNetNames(boolean showNetNames) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean("showNetNames", showNetNames);
        // commit stores the value before returning, so the next isShowNetNames read sees it.
        editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_show_net_names: {
                // The toggle flips the stored value rather than the menu item's checked state; for
                // example, a stored true becomes false, which is saved and pushed to both views.
                boolean showNetNames = !isShowNetNames();
                saveShowNetNames(showNetNames);
                this.view5ghz.setShowNetNames(showNetNames);
                this.view24ghz.setShowNetNames(showNetNames);
                handled = true;
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}

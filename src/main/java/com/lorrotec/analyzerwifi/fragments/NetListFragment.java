/*
 * Lists Wi-Fi scan results in a RecyclerView beneath the location prompt inherited from
 * LocationPromptFragment, sorted by a mode chosen from a spinner or the options menu. The mode is
 * an index from 0 to 4 kept by SortOptionStore and read by the spinner, the menu and
 * NetworkRecyclerAdapter, so setSortOrder stores it, moves the spinner and re-sorts the list.
 * onScanResults pushes each scan into the adapter, the network count and any open DetailsDialog,
 * and tapping a row opens that dialog through ScanResultClickListener.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.ScanListener;
import com.lorrotec.analyzerwifi.adapter.NetworkRecyclerAdapter;
import com.lorrotec.analyzerwifi.graph.dialogs.DetailsDialog;
import com.beldetor.util.FontProvider;
import com.beldetor.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NetListFragment extends LocationPromptFragment implements ScanListener {
    protected Spinner sortSpinner;
    protected RecyclerView netList;
    private TextView netInfoView;
    private TextView networkCountView;
    private NetworkRecyclerAdapter netAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_netlist, container, false);
        netList = (RecyclerView) v.findViewById(R.id.net_list);
        netInfoView = (TextView) v.findViewById(R.id.net_info);
        sortSpinner = (Spinner) v.findViewById(R.id.spinner_sort);
        networkCountView = (TextView) v.findViewById(R.id.text_no_of_networks);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run first: the superclass looks up the location overlay views, so the layout
        // inflated in onCreateView must contain refreshInfoLayout and turn_on_location.
        super.onActivityCreated(savedInstanceState);
        int sortMode = SortOptionStore.getSortOption(getActivity());
        // Starts empty with the stored mode, so rows appear only after the first onScanResults.
        netAdapter = new NetworkRecyclerAdapter(getActivity(), new ArrayList<ScanResult>(), sortMode, new ScanResultClickListener(this));
        Typeface light = FontProvider.getInstance().getLightFont();
        netInfoView.setTypeface(light);
        String[] sortByOptions = getResources().getStringArray(R.array.sort_by_values);
        ArrayAdapter<String> sortAdapter = new SortSpinnerAdapter(this, getActivity(), R.layout.spinner_header_item, sortByOptions);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        // The selection is set before the listener is attached, and the order of sort_by_values
        // must match the sort indices 0 to 4.
        sortSpinner.setSelection(sortMode, true);
        sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(this));
        setHasOptionsMenu(true);
        netList.setLayoutManager(new LinearLayoutManager(getActivity()));
        netList.setAdapter(netAdapter);
    }

    @Override
    public void onScanResults(List scanResults) {
        // Callbacks may arrive while the fragment is detached
        if(isAdded()) {
            int visibleNetworks = scanResults.size();
            // The quantity string picks the plural form for the count and formats the count into
            // it, giving separate texts for one network and for several.
            String netCountText = getResources().getQuantityString(R.plurals.visible_nets, visibleNetworks, visibleNetworks);
            networkCountView.setText(netCountText);
            // netInfoView is shown only when a scan finds nothing.
            if(visibleNetworks == 0) {
                ViewUtils.show(netInfoView);
            } else {
                ViewUtils.hide(netInfoView);
            }

            netAdapter.setResults(scanResults);
            // Uses the same tag ScanResultClickListener shows the dialog under, so an open details
            // dialog receives the new scan; the instanceof check skips a missing or different
            // fragment.
            Fragment dialogFragment = getChildFragmentManager().findFragmentByTag("detailsDialog");
            if(dialogFragment instanceof DetailsDialog) {
                DetailsDialog details = (DetailsDialog) dialogFragment;
                details.updateFromScan(scanResults);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_netlist, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // sortBy indexes both the option names and the five items below, so a stored value outside
        // 0 to 4 throws. For example, 2 puts the third option name in the title and checks the
        // channel item.
        int sortBy = SortOptionStore.getSortOption(getActivity());
        String[] sortByOptions = getResources().getStringArray(R.array.sort_by_values);
        menu.findItem(R.id.action_setsort).setTitle(getString(R.string.sort_order) + ": " + sortByOptions[sortBy]);
        MenuItem[] sortOptions = {menu.findItem(R.id.action_sort_default),
                menu.findItem(R.id.action_sort_name),
                menu.findItem(R.id.action_sort_channel),
                menu.findItem(R.id.action_sort_security),
                menu.findItem(R.id.action_sort_signal)
        };
        sortOptions[sortBy].setChecked(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()){
            case android.R.id.home:
                break;
            case R.id.action_sort_name:
                // These numbers must match the order of sortOptions in onPrepareOptionsMenu and of
                // sort_by_values: default 0, name 1, channel 2, security 3, signal 4.
                setSortOrder(1);
                result = true;
                break;
            case R.id.action_sort_channel:
                setSortOrder(2);
                result = true;
                break;
            case R.id.action_sort_default:
                setSortOrder(0);
                result = true;
                break;
            case R.id.action_sort_security:
                setSortOrder(3);
                result = true;
                break;
            case R.id.action_sort_signal:
                setSortOrder(4);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Stored first, so that later menu preparation and new adapters read the new mode. The
     * spinner is moved to it too, so a choice from the menu shows there.
     */
    public void setSortOrder(int sortBy) {
        SortOptionStore.setSortOption(getActivity(), sortBy);
        // When the spinner itself triggered this call, or its listener calls back after the
        // setSelection below, the positions already match and setSelection is not repeated. For
        // example, picking 3 from the menu with the spinner at 0 sets 3, and the callback with 3
        // stops here.
        if (sortSpinner.getSelectedItemPosition() != sortBy)
            sortSpinner.setSelection(sortBy);
        applySort(sortBy);
    }

    /**
     * Re-sorts the current rows without storing the mode; setSortOrder is the path that also
     * persists it.
     */
    public void applySort(int sortBy) {
        netAdapter.setSortMode(sortBy);
    }
}

/*
 * Shows a channel graph of scanned Wi-Fi networks together with a collapsible network list.
 * onCreateView only looks up the layout views. onActivityCreated then builds the GraphView in
 * code, places it in channelsLayout, wires the list adapter and click listeners, and applies the
 * stored preferences. onResume and onPause start and stop drawing. Each detailed scan replaces the
 * networks in both the adapter and the graph. Two boolean preferences, toggled from the options
 * menu, decide whether the list panel is shown and whether the graph draws only the selected
 * network.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.ExtendedScanListener;
import com.lorrotec.analyzerwifi.NetworkListAdapter;
import com.lorrotec.analyzerwifi.NetworkRecord;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.views.GraphView;
import com.beldetor.util.ThemeAttributes;
import com.beldetor.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * graphView, networkAdapter, selectedBssid and toggleNetList are package-private because
 * NetItemClickListener and ToggleNetListListener reach into them directly.
 */
public final class GraphFragment extends LocationPromptFragment implements ExtendedScanListener {

    /**
     * Created in onActivityCreated, not inflated, so onPause and onResume assume it has run.
     */
    GraphView graphView;
    /**
     * Holds the graph view, which is added to it in code rather than declared in the layout.
     */
    protected FrameLayout channelsLayout;
    /**
     * The whole list panel, including the header button; its visibility follows the "showNetList"
     * preference, separately from the collapsing done by toggleNetList.
     */
    private LinearLayout netsContainer;
    /**
     * The part below the header button that toggleNetList hides and shows.
     */
    private ViewGroup netsContent;
    /**
     * Shown only when a scan produces no networks.
     */
    private TextView netInfoView;
    private Button netsHeaderButton;
    private ListView netsListView;
    NetworkListAdapter networkAdapter;
    /**
     * An empty string means nothing is selected. NetItemClickListener sets and clears it, and each
     * scan passes it on to the adapter.
     */
    String selectedBssid = "";
    /**
     * Starts true so that the toggleNetList call in onActivityCreated flips it and the list content begins
     * collapsed.
     */
    private boolean netListVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_graph, container, false);

        netsListView = (ListView) v.findViewById(R.id.nets_list);
        netsContent = (ViewGroup) v.findViewById(R.id.net_cont);
        netInfoView = (TextView) v.findViewById(R.id.net_info);
        netsContainer = (LinearLayout) v.findViewById(R.id.nets_container);
        netsHeaderButton = (Button) v.findViewById(R.id.nets_headerButton);
        channelsLayout = (FrameLayout) v.findViewById(R.id.channels_layout);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        graphView.stopDrawing();
    }

    @Override
    public void onResume() {
        super.onResume();
        graphView.startDrawing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        graphView = new GraphView(this.getActivity().getApplicationContext());

        // toolbar_color tints the list panel background and mainColorSecondary colours the graph
        // scale.
        int contrastColor = ThemeAttributes.getThemeColor(this.getActivity(), R.attr.toolbar_color);
        int scaleColor = ThemeAttributes.getThemeColor(this.getActivity(), R.attr.mainColorSecondary);
        graphView.setScalePaintColor(scaleColor);
        // MULTIPLY tints the existing background drawable, and an alpha of 180 out of 255 leaves
        // it partly see-through.
        netsContainer.getBackground().setColorFilter(contrastColor, PorterDuff.Mode.MULTIPLY);
        netsContainer.getBackground().setAlpha(180);

        // Must come after the lookups in onCreateView, since it writes to netsContent and
        // netsHeaderButton.
        toggleNetList();
        netsHeaderButton.setOnClickListener(new ToggleNetListListener(this));

        // Starts with an empty list that onScanResultsDetailed fills.
        networkAdapter = new NetworkListAdapter(getActivity(), new ArrayList<NetworkRecord>());
        netsListView.setAdapter(networkAdapter);
        netsListView.setOnItemClickListener(new NetItemClickListener(this));

        // The graph fills the frame, centred horizontally, with a 6 dp margin on each side
        // converted to pixels for the screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL
        );
        int margin = (int) ViewUtils.dpToPx(6.0F, this.getActivity());
        params.setMargins(margin, margin, margin, margin);
        // Index 0 makes the graph the first child of the FrameLayout, so it is drawn beneath any
        // other children.
        channelsLayout.addView(graphView, 0, params);

        // Applies the stored "showOnlySelected" preference before the first scan arrives.
        graphView.setDrawOnlySelected(isOnlySelectedShown());

        // Applies the stored "showNetList" preference, independent of the collapsed state set just
        // above.
        setNetListShown(isNetListShown());

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true); // for options menu
    }

    /**
     * Flips netListVisible and the content visibility together, and sets the arrow to ▼ when
     * collapsed and ▲ when expanded. GONE removes the content from the layout, so the panel
     * shrinks to its header.
     */
    final void toggleNetList() {
        if (netListVisible) {
            netListVisible = false;
            netsContent.setVisibility(View.GONE);
            netsHeaderButton.setText("▼  " + getString(R.string.nets_list));
        } else {
            netsContent.setVisibility(View.VISIBLE);
            netListVisible = true;
            netsHeaderButton.setText("▲  " + getString(R.string.nets_list));
        }
    }

    @Override
    public void onScanResults(List results) {

    }

    @Override
    public void onScanResultsDetailed(List scanResults, HashMap networkMap) {
        // Passed before setNetworks so the adapter already holds the current selection when the
        // new list arrives.
        networkAdapter.setSelectedBssid(selectedBssid);

        // Only the map's values are used, in the HashMap's iteration order. The raw map's values
        // are taken to be NetworkRecord.
        List<NetworkRecord> networks = new ArrayList<>(networkMap.values());

        // INVISIBLE hides the info text but keeps its space in the layout.
        if (networks.size() > 0) {
            netInfoView.setVisibility(View.INVISIBLE);
        } else {
            ViewUtils.show(netInfoView);
        }

        // The adapter and the graph receive the same list object.
        networkAdapter.setNetworks(networks);

        graphView.setResultsList(networks);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_graph, menu);
        // Both checks read preferences through getActivity(), so they are skipped when it is null.
        if (getActivity() != null) {
            menu.findItem(R.id.action_show_net_list).setChecked(isNetListShown());
            menu.findItem(R.id.action_show_only_selected_net).setChecked(isOnlySelectedShown());
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Same sync as above, without the null check on getActivity().
        menu.findItem(R.id.action_show_net_list).setChecked(isNetListShown());
        menu.findItem(R.id.action_show_only_selected_net).setChecked(isOnlySelectedShown());
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Defaults to true, so the panel is shown until the user turns it off.
     */
    private boolean isNetListShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getBoolean("showNetList", true);
    }

    /**
     * INVISIBLE hides the panel but keeps its space in the layout.
     */
    private void setNetListShown(boolean show) {
        if (show)
            ViewUtils.show(netsContainer);
        else
            netsContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * apply writes to disk in the background, but the in-memory value changes at once, so the next
     * isNetListShown call already sees it.
     */
    private void saveNetListShown(boolean show) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("showNetList", show);
        prefsEditor.apply();
    }

    /**
     * Defaults to false, so the graph draws every network until this is turned on.
     */
    private boolean isOnlySelectedShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return prefs.getBoolean("showOnlySelected", false);
    }

    private void saveOnlySelectedShown(boolean show) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("showOnlySelected", show);
        prefsEditor.apply();
    }

    /**
     * Each toggle reads the stored value, inverts it, saves it, then applies it. For example, a
     * stored true becomes false and the panel is hidden. onPrepareOptionsMenu later syncs the
     * check marks from the same preferences.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_show_net_list:
                boolean show = !isNetListShown();
                saveNetListShown(show);
                setNetListShown(show);
                return true;

            case R.id.action_show_only_selected_net:
                boolean onlySelected = !isOnlySelectedShown();
                saveOnlySelectedShown(onlySelected);
                graphView.setDrawOnlySelected(onlySelected);
                return true;

            default:
                // Items not handled here go to the superclass, whose answer is returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}

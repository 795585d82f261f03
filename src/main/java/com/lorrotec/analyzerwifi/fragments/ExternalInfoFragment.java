/*
 * Shows the device's connection type and its public IP address with geolocation, and lets the user
 * copy those fields. refresh runs on every resume and on retry. It checks Wi-Fi before mobile,
 * records which one is active in the connected, wifiActive and mobileActive flags, and then either
 * redraws a cached GeoIpResponse or starts a GeoIpFetcher lookup. GeoLookupCallback receives that
 * lookup's start, result or error and switches the overlay views this class leaves
 * package-visible. onNetworkInfo applies connectivity changes reported from outside and starts a
 * new lookup only when the active network type changes, and the last result survives recreation
 * through the saved-instance bundle.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.NetworkInfoCallback;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.graph.dialogs.ExternalCopyDialog;
import com.lorrotec.analyzerwifi.graph.dialogs.CopyFieldsListener;
import com.lorrotec.analyzerwifi.model.GeoIpResponse;
import com.lorrotec.analyzerwifi.net.GeoIpFetcher;
import com.beldetor.util.ClipboardUtils;
import com.beldetor.util.ImageTinter;
import com.beldetor.util.ThemeAttributes;
import com.beldetor.util.ToastUtils;
import com.beldetor.util.ViewUtils;
import com.beldetor.task.TaskListener;

import java.util.List;

public class ExternalInfoFragment extends Fragment implements CopyFieldsListener, NetworkInfoCallback {
    private TextView connectionTypeView;
    private TextView externalIpView;
    private TextView continentCodeView;
    private TextView countryCodeView;
    private TextView countryView;
    private TextView regionView;
    private TextView cityView;
    private TextView latitudeView;
    private TextView longitudeView;

    /**
     * Package-visible so GeoLookupCallback can switch the overlay between progress,
     * connection-problem and no-connection states; refreshLayout is shown or hidden together with
     * them.
     */
    View retryButton;
    View refreshLayout;
    View connectionProblemView;
    View progressView;
    View noConnectionView;
    protected ConnectivityManager connectivityManager;
    /**
     * Last lookup result. It is null before any lookup, while a lookup is running, after a failure
     * and after refresh finds no connection, and refresh treats null while connected as the signal
     * to fetch.
     */
    protected GeoIpResponse geoData;

    /**
     * Kept by showWifiStatus, showMobileStatus and showDisconnected: connected is true exactly
     * when one of wifiActive and mobileActive is true, and those two are never true at the same
     * time.
     */
    protected boolean connected = false;

    protected boolean wifiActive = false;
    protected boolean mobileActive = false;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Without this the host never calls onCreateOptionsMenu, so the copy-to-clipboard action
        // would not appear.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_external_info, container, false);

        refreshLayout = v.findViewById(R.id.refreshInfoLayout);
        noConnectionView = v.findViewById(R.id.noConnectionMessage);
        connectionProblemView = v.findViewById(R.id.connectionProblemMessage);
        retryButton = v.findViewById(R.id.retry);
        progressView = v.findViewById(R.id.progress_wheel);

        connectionTypeView = (TextView) v.findViewById(R.id.connection_type);
        externalIpView = (TextView) v.findViewById(R.id.external_ip);
        continentCodeView = (TextView) v.findViewById(R.id.geo_continent_code);
        countryCodeView = (TextView) v.findViewById(R.id.geo_country_code);
        countryView = (TextView) v.findViewById(R.id.geo_country);
        regionView = (TextView) v.findViewById(R.id.geo_region_name);
        cityView = (TextView) v.findViewById(R.id.geo_city);
        latitudeView = (TextView) v.findViewById(R.id.geo_latitude);
        longitudeView = (TextView) v.findViewById(R.id.geo_longitude);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        // Passing true resolves references, so an attribute that points at a colour resource
        // arrives as the colour value itself.
        theme.resolveAttribute(R.attr.loadBackground, typedValue, true);

        // Only a colour-typed attribute is applied, with alpha 180 so the overlay is translucent.
        // Any other resolved type leaves the background from the layout.
        if(typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            int color = typedValue.data;
            // Keeps red, green and blue and replaces the alpha; for example, opaque 0xFF202020
            // becomes 0xB4202020, since 180 is 0xB4.
            color = Color.argb(180, Color.red(color), Color.green(color), Color.blue(color));
            refreshLayout.setBackgroundColor(color);
        }

        int themeColor = ThemeAttributes.getThemeColor(getActivity(), R.attr.mainColor);
        ImageView internetImageView = (ImageView) v.findViewById(R.id.geo_icon);
        ImageView addressIconView = (ImageView) v.findViewById(R.id.address_icon);

        ImageTinter.tintImageViews(themeColor, internetImageView, addressIconView);

        // Retry only reruns refresh; after a failed lookup geoData is still null, so refresh
        // starts another fetch if the device is still connected.
        retryButton.setOnClickListener(new RetryClickListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring the saved result lets refresh show it without a new lookup while still
        // connected. The key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            geoData = savedInstanceState.getParcelable("key_data");
        }
        // Fetched here because it needs the activity; refresh depends on it, and onResume, which
        // calls refresh, comes after this callback in the lifecycle.
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Builds the connection line from a base label, plus " - " and the state text when networkInfo
     * is given and ConnectionFragment maps its detailed state to a string; a null mapping leaves
     * only the label.
     */
    void setStatusText(String statusText, NetworkInfo networkInfo) {
        StringBuilder sb = new StringBuilder(statusText);
        if (networkInfo != null) {
            DetailedState detailedState = networkInfo.getDetailedState();
            Integer statusStringRes = ConnectionFragment.getStatusString(detailedState);
            if (statusStringRes != null) {
                sb.append(" - ").append(getString(statusStringRes));
            }
        }

        connectionTypeView.setText(sb);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    final void refresh() {

        // getNetworkInfo returns null for a type the device does not support, and isConnected
        // counts null as not connected.
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi is tested first, so when both types report connected the status shows Wi-Fi and
        // mobileActive stays false.
        if(isConnected(wifi)) {
            showWifiStatus(wifi);
        } else if(isConnected(mobile)) {
            showMobileStatus(mobile);
        } else {
            showDisconnected();
        }

        // Show data if already connected otherwise hide
        if (connected) {
            if (geoData != null) {
                // Cached result, either restored or from an earlier lookup: the whole overlay is
                // hidden and the fields are redrawn without a network call.
                ViewUtils.hideAll(progressView, connectionProblemView, retryButton, refreshLayout);
                showGeoData();
            } else {
                fetchGeoData();
            }
        } else {
            // Dropping the cache means the next connected refresh starts a fresh lookup;
            // showGeoData with null writes a dash into every field.
            geoData = null;
            showGeoData();
            ViewUtils.showAll(noConnectionView, refreshLayout);
            ViewUtils.hideAll(progressView, connectionProblemView, retryButton);
        }
    }

    private void fetchGeoData() {
        // Cleared before the task starts, so a refresh that comes before the result arrives, or
        // after a failure, sees null and fetches again instead of showing the previous result.
        geoData = null;
        GeoIpFetcher task = new GeoIpFetcher(lookupCallback);
        // Given AsyncTask's shared thread pool, so it need not queue behind tasks on the serial
        // default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showWifiStatus(NetworkInfo wifi) {
        setStatusText(getString(R.string.type_wifi), wifi);
        connected = true;
        wifiActive = true;
        mobileActive = false;
    }

    private void showMobileStatus(NetworkInfo mobile) {
        connected = true;
        wifiActive = false;
        mobileActive = true;
        setStatusText(getString(R.string.type_mobile), mobile);
    }

    /**
     * Resets the field texts at once but leaves geoData alone; refresh nulls it, while
     * onNetworkInfo does not.
     */
    private void showDisconnected() {
        connected = false;
        wifiActive = false;
        mobileActive = false;
        clearGeoData();
        setStatusText(getString(R.string.status_disconnected), null);
    }

    /**
     * Fills the eight fields from geoData, or writes dashes when it is null; the numeric latitude
     * and longitude are turned into text with String.valueOf.
     */
    final void showGeoData() {
        if (geoData != null) {
            externalIpView.setText(geoData.getRequest());
            continentCodeView.setText(geoData.getContinentCode());
            countryCodeView.setText(geoData.getCountryCode());
            countryView.setText(geoData.getCountryName());
            latitudeView.setText(String.valueOf(geoData.getLatitude()));
            longitudeView.setText(String.valueOf(geoData.getLongitude()));
            cityView.setText(String.valueOf(geoData.getCity()));
            regionView.setText(String.valueOf(geoData.getRegionName()));
        } else {
            setDash(externalIpView);
            setDash(continentCodeView);
            setDash(countryCodeView);
            setDash(countryView);
            setDash(latitudeView);
            setDash(longitudeView);
            setDash(cityView);
            setDash(regionView);
        }
    }

    public void setDash(TextView textView) {
        textView.setText(R.string.dash);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null geoData is stored as null, so after recreation refresh finds no cache and looks
        // the address up again when connected.
        outState.putParcelable("key_data", geoData);
    }

    @Override
    public void onNetworkInfo(NetworkInfo networkInfo) {
        // A null argument and network types other than Wi-Fi and mobile are ignored.
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                if (isConnected(networkInfo)) {
                    // Tested before showWifiStatus sets the flag, so a lookup starts only when
                    // Wi-Fi becomes the active type. For example, a switch from mobile to Wi-Fi
                    // triggers one fetch and a second Wi-Fi report triggers none.
                    if(!wifiActive) {
                        fetchGeoData();
                    }
                    showWifiStatus(networkInfo);
                } else {
                    showDisconnected();
                }
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                if (isConnected(networkInfo)) {
                    // Same switch test for mobile: it fetches once when mobile takes over from
                    // Wi-Fi or from no connection.
                    if(!mobileActive) {
                        fetchGeoData();
                    }
                    showMobileStatus(networkInfo);
                } else {
                    showDisconnected();
                }
            }
        }
    }

    protected boolean isConnected(NetworkInfo networkInfo) {
        // isConnectedOrConnecting also holds while a network is still connecting, so such a
        // network counts as connected and a lookup can start before it is fully up.
        return networkInfo != null && (networkInfo.isConnected() || networkInfo.isConnectedOrConnecting());
    }

    /**
     * Writes the same dashes as showGeoData does with null, but does not touch geoData.
     */
    protected void clearGeoData() {
        externalIpView.setText(R.string.dash);
        continentCodeView.setText(R.string.dash);
        countryCodeView.setText(R.string.dash);
        countryView.setText(R.string.dash);
        latitudeView.setText(R.string.dash);
        longitudeView.setText(R.string.dash);
        regionView.setText(R.string.dash);
        cityView.setText(R.string.dash);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_connection, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()){
            case R.id.action_copytoclipboard:
                showCopyDialog();
                result = true;
                break;
            // Home is returned unconsumed, as false, so the hosting activity can handle it.
            case android.R.id.home:
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void showCopyDialog() {
        ExternalCopyDialog.newInstance().show(getChildFragmentManager(), "copyDialog");
    }

    @Override
    public void copyFieldsToClipboard(List fieldIndex) {
        // Each entry of fieldIndex must be an Integer from 0 to 4 indexing these parallel arrays
        // (IP, country, city, latitude, longitude); any other value throws.
        final int[] keys = new int[] {R.string.external_ip, R.string.external_country, R.string.external_city, R.string.external_latitude, R.string.external_longitude};
        TextView[] values = new TextView[] {externalIpView, countryView, cityView, latitudeView, longitudeView};

        CharSequence[] fields = new CharSequence[keys.length];
        for (int i = 0; i < keys.length; i++) {
            fields[i] = getResources().getString(keys[i]);
        }

        StringBuilder sb = new StringBuilder();
        // Lines follow list order. For example, [0, 2] gives the IP line and then the city line,
        // each as label, colon, on-screen text and newline; an empty list copies an empty string
        // and still shows the toast.
        for (int i = 0; i < fieldIndex.size(); i++) {
            int x = (Integer) fieldIndex.get(i);
            sb.append(fields[x]);
            sb.append(": " + values[x].getText().toString() + "\n");
        }
        ClipboardUtils.copyToClipboard(getActivity(), sb.toString());
        ToastUtils.makeToast(getActivity(), getString(R.string.copied_to_clipboard));
    }

    public String buildCopyText() {
        // Produces the same five lines as copyFieldsToClipboard with every index selected and
        // returns them instead of copying; it reads the on-screen text, so dashes appear when no
        // data is shown.
        final int[] keys = new int[] {R.string.external_ip, R.string.external_country, R.string.external_city, R.string.external_latitude, R.string.external_longitude};
        TextView[] values = new TextView[] {externalIpView, countryView, cityView, latitudeView, longitudeView};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            sb.append(getString(keys[i]));
            sb.append(": ");
            sb.append(values[i].getText().toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Created along with the fragment instance, so it exists before the first fetch and every
     * lookup reports back to this same fragment.
     */
    TaskListener lookupCallback = new GeoLookupCallback(this);
}

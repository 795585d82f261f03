/*
 * Displays the Wi-Fi connection details and the mobile data status and type. Views are bound in
 * onCreateView and system services are fetched in onActivityCreated, so both must run before
 * onResume fills the fields. Later updates come through onNetworkChanged and onNetworkInfo into
 * updateWifiState, which sets the status text and then either reloads the details through
 * updateConnectionInfo and updateInfo or dashes them through clearInfo. The bssid field carries
 * the current access point from updateInfo to updateVendor, which ConnectionReceiver also calls on
 * vendor broadcasts. The text views are also the data source for the clipboard copy and for
 * getInfoText.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.NetworkInfoCallback;
import com.lorrotec.analyzerwifi.NetworkStateListener;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.VendorLookup;
import com.lorrotec.analyzerwifi.graph.dialogs.CopyDialog;
import com.lorrotec.analyzerwifi.graph.dialogs.CopyFieldsListener;
import com.beldetor.util.AbstractActionReceiver;
import com.beldetor.util.ClipboardUtils;
import com.beldetor.util.ImageTinter;
import com.beldetor.util.ThemeAttributes;
import com.beldetor.util.ToastUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class ConnectionFragment extends Fragment implements CopyFieldsListener, NetworkInfoCallback, NetworkStateListener {
    public static final String TAG = ConnectionFragment.class.getSimpleName();
    protected TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    /**
     * Refreshes the vendor field whenever the "com.beldetor.oui" action arrives. It is
     * registered only between onResume and onPause.
     */
    public AbstractActionReceiver vendorReceiver = new ConnectionReceiver(this, "com.beldetor.oui");
    /**
     * BSSID from the last updateInfo call. It is null until a connection has been shown and again
     * once clearInfo dashes the fields, and updateVendor does nothing while it is null.
     */
    public String bssid;
    /**
     * Each text view is bound once in onCreateView and read back by copyFieldsToClipboard and
     * getInfoText.
     */
    private TextView bssidView;
    private TextView statusView;
    private TextView ssidView;
    private TextView vendorView;
    private TextView speedView;
    private TextView leaseView;
    private TextView gatewayView;
    private TextView ipAddressView;
    private TextView macView;
    private TextView netmaskView;
    private TextView dns1View;
    private TextView dns2View;
    private TextView mobileStatusView;
    private TextView mobileTypeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu inflates the copy-to-clipboard menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection_big, container, false);
        this.statusView = ((TextView) view.findViewById(R.id.info_status));
        this.ssidView = ((TextView) view.findViewById(R.id.info_ssid));
        this.bssidView = ((TextView) view.findViewById(R.id.info_bssid));
        this.vendorView = ((TextView) view.findViewById(R.id.info_vendor));
        this.macView = ((TextView) view.findViewById(R.id.info_mac));
        this.speedView = ((TextView) view.findViewById(R.id.info_speed));
        this.leaseView = ((TextView) view.findViewById(R.id.info_lease));
        this.ipAddressView = ((TextView) view.findViewById(R.id.info_ipaddress));
        this.gatewayView = ((TextView) view.findViewById(R.id.info_gateway));
        this.netmaskView = ((TextView) view.findViewById(R.id.info_netmask));
        this.dns1View = ((TextView) view.findViewById(R.id.info_dns1));
        this.dns2View = ((TextView) view.findViewById(R.id.info_dns2));
        this.mobileStatusView = ((TextView) view.findViewById(R.id.mobile_info_status));
        this.mobileTypeView = ((TextView) view.findViewById(R.id.mobile_type));
        // The four section icons are tinted with the theme's mainColor attribute.
        int color = ThemeAttributes.getThemeColor(getActivity(), R.attr.mainColor);
        ImageView mobileIcon = (ImageView) view.findViewById(R.id.mobile_icon);
        ImageView apInfoIcon = (ImageView) view.findViewById(R.id.ap_info_icon);
        ImageView addressIcon = (ImageView) view.findViewById(R.id.address_icon);
        ImageView dnsIcon = (ImageView) view.findViewById(R.id.dns_icon);
        ImageTinter.tintImageViews(color, mobileIcon, apInfoIcon, addressIcon, dnsIcon);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The managers are fetched here, after the view exists, and are used from onResume on.
        this.telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        this.wifiManager = ((WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE));
        this.connectivityManager = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so vendor broadcasts update the view only
        // while the fragment is resumed.
        this.vendorReceiver.register(getActivity());
        if (this.wifiManager.isWifiEnabled()) {
            // Uses the BSSID kept from the last updateInfo call, before updateWifiState may
            // replace it.
            updateVendor();
            // While Wi-Fi is off, the Wi-Fi fields are dashed instead.
            updateWifiState(this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI), this.wifiManager);
        } else {
            // With Wi-Fi off, the kept bssid is cleared as well, so later vendor broadcasts leave
            // the vendor dash in place.
            clearInfo();
        }
        // getNetworkInfo returns null for an unsupported type, and the mobile fields then keep
        // their text.
        NetworkInfo mobileInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null)
            updateMobileState(mobileInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.vendorReceiver.unregister(getActivity());
    }

    /**
     * networkInfo must be non-null. SCANNING and OBTAINING_IPADDR change at most the status text.
     * CONNECTING, CONNECTED and DISCONNECTING reload the details from the manager, DISCONNECTED
     * and FAILED dash them, and any other state leaves the fields alone.
     */
    public void updateWifiState(NetworkInfo networkInfo, WifiManager manager) {
        NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
        Integer status = getStatusString(detailedState);
        // A null id, as for SCANNING or FAILED, keeps the previous status text.
        if (status != null)
            this.statusView.setText(status.intValue());
        if (detailedState != NetworkInfo.DetailedState.SCANNING) {
            if (detailedState == NetworkInfo.DetailedState.CONNECTING) {
                updateConnectionInfo(manager);
            } else if (detailedState != NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
                    updateConnectionInfo(manager);
                } else if (detailedState == NetworkInfo.DetailedState.DISCONNECTING) {
                    updateConnectionInfo(manager);
                } else if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                    clearInfo();
                } else if (detailedState == NetworkInfo.DetailedState.FAILED) {
                    clearInfo();
                }
            }
        }
    }

    /**
     * Maps a detailed state to a string resource id, or to null for any state without its own
     * text. The Integer return type lets callers tell those two cases apart.
     */
    public static Integer getStatusString(NetworkInfo.DetailedState state) {
        Integer status;
        switch (state) {
            case CONNECTED:
                status = R.string.connected;
                break;
            case CONNECTING:
                status = R.string.connecting;
                break;
            case DISCONNECTED:
                status = R.string.disconnected;
                break;
            case DISCONNECTING:
                status = R.string.disconnecting;
                break;
            case OBTAINING_IPADDR:
                status = R.string.obatining_ip_address;
                break;
            default:
                status = null;
                break;
        }
        return status;
    }

    public void updateConnectionInfo(WifiManager manager) {
        WifiInfo wifiInfo = manager.getConnectionInfo();
        // If getConnectionInfo returns null, nothing changes. The DHCP info is passed on as
        // returned, and updateInfo checks it separately.
        if (wifiInfo != null)
            updateInfo(manager.getDhcpInfo(), wifiInfo);
    }

    /**
     * Only the Wi-Fi detail fields and the kept BSSID are reset. The Wi-Fi status and the mobile
     * fields keep their text.
     */
    private void clearInfo() {
        this.ssidView.setText(R.string.dash);
        this.bssidView.setText(R.string.dash);
        this.vendorView.setText(R.string.dash);
        this.macView.setText(R.string.dash);
        this.speedView.setText(R.string.dash);
        this.leaseView.setText(R.string.dash);
        this.gatewayView.setText(R.string.dash);
        this.ipAddressView.setText(R.string.dash);
        this.netmaskView.setText(R.string.dash);
        this.dns1View.setText(R.string.dash);
        this.dns2View.setText(R.string.dash);
        this.bssid = null;
    }

    public void updateInfo(DhcpInfo dhcpInfo, WifiInfo wifiInfo) {
        // The two halves are applied independently, so a null DhcpInfo keeps the old address
        // fields while the Wi-Fi identity fields refresh.
        if (wifiInfo != null) {
            this.ssidView.setText(wifiInfo.getSSID());
            this.bssidView.setText(wifiInfo.getBSSID());
            // Stored before updateVendor runs, so the vendor lookup uses this access point.
            this.bssid = wifiInfo.getBSSID();
            this.macView.setText(wifiInfo.getMacAddress());
            // For example, a link speed of 72 yields 72Mbps, with no space.
            String speed = wifiInfo.getLinkSpeed() + "Mbps";
            this.speedView.setText(speed);
            updateVendor();
        }
        if (dhcpInfo != null) {
            // The lease count is joined directly to the seconds string, for example 86400 followed
            // by that text.
            String lease = dhcpInfo.leaseDuration + getString(R.string.seconds);
            this.leaseView.setText(lease);
            // DhcpInfo holds IPv4 addresses as ints, and intToIp turns each one into dotted form.
            String ipAddress = intToIp(dhcpInfo.ipAddress);
            this.ipAddressView.setText(ipAddress);
            String gateway = intToIp(dhcpInfo.gateway);
            this.gatewayView.setText(gateway);
            this.netmaskView.setText(intToIp(dhcpInfo.netmask));
            this.dns1View.setText(intToIp(dhcpInfo.dns1));
            this.dns2View.setText(intToIp(dhcpInfo.dns2));
        }
    }

    /**
     * Package-private for ConnectionReceiver. A null bssid leaves the vendor text unchanged.
     * Otherwise an unknown vendor shows a dash, and a known one is capitalized word by word, so
     * foo bar becomes Foo Bar.
     */
    final void updateVendor() {
        if (this.bssid != null) {
            String vendor = VendorLookup.lookupVendor(this.bssid);
            if (vendor != null) {
                this.vendorView.setText(WordUtils.capitalize(vendor));
            } else {
                this.vendorView.setText(R.string.dash);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_connection, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Home is not handled here and returns false without consulting the superclass.
            case android.R.id.home:
                break;
            case R.id.action_copytoclipboard:
                showCopyDialog();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void showCopyDialog() {
        // The dialog is shown in the child fragment manager under the tag copyDialog.
        CopyDialog.newInstance().show(getChildFragmentManager(), "copyDialog");
    }

    private static String intToIp(int address) {
        return intToAddress(address).getHostAddress();
    }

    // the address is stored with the lowest byte first
    private static InetAddress intToAddress(int address) {
        // For example, 0x0101A8C0 gives the bytes 192, 168, 1, 1, which is 192.168.1.1. Masking
        // with 0xFF after each shift keeps the sign-extending >> from affecting the result.
        byte[] bytes = {(byte) (address & 0xFF), (byte) (address >> 8 & 0xFF), (byte) (address >> 16 & 0xFF), (byte) (address >> 24 & 0xFF)};
        InetAddress inetAddress;
        try {
            // getByAddress throws only for an array of illegal length, and this array always holds
            // four bytes.
            inetAddress = InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            inetAddress = null;
        }
        return inetAddress;
    }

    @Override
    public void copyFieldsToClipboard(List fields) {
        // Index i pairs labelIds[i] with views[i], so both arrays must keep the same order.
        int[] labelIds = {R.string.ssid, R.string.bssid, R.string.mac, R.string.ip_address,
                R.string.gateway, R.string.netmask};
        TextView[] views = {this.ssidView, this.bssidView, this.macView, this.ipAddressView,
                this.gatewayView, this.netmaskView};
        // Labels are resolved once, so each chosen field costs only an array lookup.
        CharSequence[] labels = new CharSequence[labelIds.length];
        for (int i = 0; i < labelIds.length; i++)
            labels[i] = getResources().getString(labelIds[i]);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fields.size(); i++) {
            int field = (Integer) fields.get(i);
            builder.append(labels[field]);
            // Values are read from the views, so the copy holds whatever is currently displayed,
            // dashes included.
            builder.append(": " + views[field].getText().toString() + "\n");
        }
        ClipboardUtils.copyToClipboard(getActivity(), builder.toString());
        ToastUtils.makeToast(getActivity(), getString(R.string.copied_to_clipboard));
    }

    /**
     * Returns all nine labelled fields, one per line in the fixed order below, including the
     * vendor and both DNS servers, for which copyFieldsToClipboard has no index.
     */
    public String getInfoText() {
        int[] labelIds = {R.string.ssid, R.string.bssid, R.string.vendor, R.string.mac,
                R.string.ip_address, R.string.gateway, R.string.netmask, R.string.dns1,
                R.string.dns2};
        TextView[] views = {this.ssidView, this.bssidView, this.vendorView, this.macView,
                this.ipAddressView, this.gatewayView, this.netmaskView, this.dns1View,
                this.dns2View};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < labelIds.length; i++) {
            builder.append(getString(labelIds[i]));
            builder.append(": ");
            builder.append(views[i].getText().toString());
            builder.append("\n");
        }
        return builder.toString();
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        // Uses the fragment's own WifiManager for the detail lookups.
        updateWifiState(networkInfo, this.wifiManager);
    }

    @Override
    public void onNetworkInfo(NetworkInfo networkInfo) {
        // A null info is ignored. Wi-Fi and mobile are handled, and other types change nothing.
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                updateWifiState(networkInfo, this.wifiManager);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                updateMobileState(networkInfo);
            }
        }
    }

    /**
     * The status follows getStatusString, so an unmapped state keeps the old text.
     */
    public void updateMobileState(NetworkInfo networkInfo) {
        Integer status = getStatusString(networkInfo.getDetailedState());
        if (status != null)
            this.mobileStatusView.setText(status.intValue());
        String subtypeName = networkInfo.getSubtypeName();
        // With one argument, isNoneBlank is true for non-null text that has a non-whitespace
        // character; for example, LTE is shown, while null or blank text shows a dash.
        if (StringUtils.isNoneBlank(subtypeName)) {
            this.mobileTypeView.setText(subtypeName);
        } else {
            this.mobileTypeView.setText(R.string.dash);
        }
    }
}

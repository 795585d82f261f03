/*
 * Drives the connection page with faked Wi-Fi connection info, DHCP values and ConnectivityManager
 * network states, then reads the page's text views. Broadcasts sent through Phone.send stand in
 * for Wi-Fi state and connectivity changes. The tests check which states reload the Wi-Fi fields,
 * which change only the status, and which replace every field with "-". The first test also runs
 * the copy-to-clipboard dialog and checks both the clipboard text and the toast. The setup comes
 * before the activity starts, so the page's first load sees it.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionPageTest {
    /**
     * Field ids in the same order as the expected texts in the first test; the same order is
     * reused to check that every field shows a dash.
     */
    private static final int[] WIFI_FIELDS = {R.id.info_ssid, R.id.info_bssid, R.id.info_vendor, R.id.info_mac,
            R.id.info_speed, R.id.info_lease, R.id.info_ipaddress, R.id.info_gateway, R.id.info_netmask,
            R.id.info_dns1, R.id.info_dns2};

    @Test
    public void showsTheConnectionCopiesChosenFieldsAndDashesOnDisconnect() throws Exception {
        join("Home", "f4:bd:9e:44:55:66");
        setNetwork(ConnectivityManager.TYPE_WIFI, network(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, null));
        setNetwork(ConnectivityManager.TYPE_MOBILE, network(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, "LTE"));
        MainActivity activity = Phone.startMain();
        View page = page(activity).getView();

        // The vendor table loads in the background; its broadcast refreshes the vendor.
        for (int i = 0; i < 100 && !text(page, R.id.info_vendor).startsWith("Cisco"); i++) {
            // Polls up to 100 times, 50 ms apart (about 5 s), running queued main-looper work each
            // time; it stops early once the vendor shows, and a timeout surfaces as a failed
            // vendor assertion below.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Each entry matches WIFI_FIELDS at the same index: link speed 72 shows as "72Mbps", a
        // lease of 86400 as "86400s", and the DHCP integers as dotted addresses.
        String[] shown = {"\"Home\"", "f4:bd:9e:44:55:66", "Cisco Systems Inc", "02:11:22:33:44:55", "72Mbps",
                "86400s", "192.168.1.200", "192.168.1.1", "255.255.255.0", "208.67.222.222", "8.8.4.4"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], text(page, WIFI_FIELDS[i]));
        }
        assertEquals("Connected", text(page, R.id.info_status));
        // The mobile status and the subtype name come from the TYPE_MOBILE NetworkInfo installed
        // before start.
        assertEquals("Connected", text(page, R.id.mobile_info_status));
        assertEquals("LTE", text(page, R.id.mobile_type));

        shadowOf(activity).clickMenuItem(R.id.action_copytoclipboard);
        Phone.idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Rows 3 and 0 are picked in that order, yet the clipboard lists SSID before IP address,
        // so the copied text follows row order, not click order.
        clickRows(dialog, 3, 0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Phone.idle();
        ClipboardManager clipboard = (ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SSID: \"Home\"\nIP address: 192.168.1.200\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // A DISCONNECTED broadcast on its own must reset the status and dash every Wi-Fi field.
        wifiState(DetailedState.DISCONNECTED);
        assertEquals("Disconnected", text(page, R.id.info_status));
        for (int field : WIFI_FIELDS) {
            assertEquals("-", text(page, field));
        }
    }

    @Test
    public void wifiStatesDecideWhetherTheFieldsReloadStayOrClear() {
        join("Home", "f4:bd:9e:44:55:66");
        setNetwork(ConnectivityManager.TYPE_WIFI, network(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, null));
        setNetwork(ConnectivityManager.TYPE_MOBILE, network(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, "LTE"));
        Phone.grantLocation();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View page = page(controller.get()).getView();
        // The connection info is switched to Cafe after the page has loaded, so the later asserts
        // show whether a state reloads the fields (Cafe) or keeps them (Home).
        join("Cafe", "00:11:22:33:44:55");

        wifiState(DetailedState.OBTAINING_IPADDR);
        assertEquals("Obtaining IP address", text(page, R.id.info_status));
        // OBTAINING_IPADDR updates the status but leaves the loaded fields alone.
        assertEquals("\"Home\"", text(page, R.id.info_ssid));
        wifiState(DetailedState.SCANNING);
        // SCANNING changes neither the status nor the fields.
        assertEquals("Obtaining IP address", text(page, R.id.info_status));
        assertEquals("\"Home\"", text(page, R.id.info_ssid));
        setNetwork(ConnectivityManager.TYPE_WIFI, network(DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, null));
        // A connectivity broadcast for TYPE_WIFI with a CONNECTING network reloads the fields,
        // which picks up Cafe.
        connectivityChange(ConnectivityManager.TYPE_WIFI);
        assertEquals("Connecting", text(page, R.id.info_status));
        assertEquals("\"Cafe\"", text(page, R.id.info_ssid));

        Phone.wifi().setWifiEnabled(false);
        // Pausing and resuming with Wi-Fi off must dash every field; after Wi-Fi is switched back
        // on, the next resume reloads the current connection.
        controller.pause().resume();
        for (int field : WIFI_FIELDS) {
            assertEquals("-", text(page, field));
        }
        Phone.wifi().setWifiEnabled(true);
        controller.pause().resume();
        assertEquals("00:11:22:33:44:55", text(page, R.id.info_bssid));
        // FAILED clears the fields while the status text stays at the last state shown.
        wifiState(DetailedState.FAILED);
        assertEquals("Connecting", text(page, R.id.info_status));
        assertEquals("-", text(page, R.id.info_bssid));

        // A SUSPENDED mobile network with no subtype name still shows "Connected", with "-" as its
        // type.
        setNetwork(ConnectivityManager.TYPE_MOBILE, network(DetailedState.SUSPENDED, ConnectivityManager.TYPE_MOBILE, null));
        connectivityChange(ConnectivityManager.TYPE_MOBILE);
        assertEquals("Connected", text(page, R.id.mobile_info_status));
        assertEquals("-", text(page, R.id.mobile_type));
    }

    /**
     * Broadcasts the Wi-Fi state change the way the system does, with the NetworkInfo in
     * EXTRA_NETWORK_INFO.
     */
    private static void wifiState(DetailedState state) {
        Phone.send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                network(state, ConnectivityManager.TYPE_WIFI, null)));
    }

    private static void connectivityChange(int type) {
        Phone.send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, type));
    }

    /**
     * Replaces both the connection info and the DHCP info on the shadow WifiManager; the MAC
     * address, link speed and DHCP values are the same for every join.
     */
    private static void join(String ssid, String bssid) {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        ShadowWifiInfo info = Shadow.extract(wifiInfo);
        info.setSSID(ssid);
        info.setBSSID(bssid);
        info.setMacAddress("02:11:22:33:44:55");
        info.setLinkSpeed(72);
        shadowOf(Phone.wifi()).setConnectionInfo(wifiInfo);
        // As a phone keeps them, lowest byte first: 0xC801A8C0 is 192.168.1.200.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0xC801A8C0;
        dhcp.gateway = 0x0101A8C0;
        dhcp.netmask = 0x00FFFFFF;
        dhcp.dns1 = 0xDEDE43D0;
        dhcp.dns2 = 0x04040808;
        dhcp.leaseDuration = 86400;
        shadowOf(Phone.wifi()).setDhcpInfo(dhcp);
    }

    private static NetworkInfo network(DetailedState state, int type, String subtypeName) {
        // The connected flag is true only for CONNECTED; the subtype name is what the page shows
        // as the mobile type, and a null name is expected to show as "-".
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true, state == DetailedState.CONNECTED);
        info.setSubtype(0, subtypeName);
        return info;
    }

    /**
     * Installs the NetworkInfo that the ConnectivityManager shadow returns for that type; it stays
     * in place for later lookups until replaced.
     */
    private static void setNetwork(int type, NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(type, info);
    }

    /**
     * Finds the page among the activity's fragments by class rather than by pager position, and
     * fails the test with an AssertionError if none is attached.
     */
    private static ConnectionFragment page(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConnectionFragment) {
                return (ConnectionFragment) fragment;
            }
        }
        throw new AssertionError("no connection page");
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so only rows
     * already present in the dialog's list can be clicked here.
     */
    private static void clickRows(MaterialDialog dialog, int... rows) {
        for (int row : rows) {
            dialog.getRecyclerView().findViewHolderForAdapterPosition(row).itemView.performClick();
        }
    }

    /**
     * Throws if the id is missing from the page or is not a TextView, which fails the test.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}

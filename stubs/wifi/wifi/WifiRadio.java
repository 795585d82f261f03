/*
 * Stand-in for the phone's Wi-Fi radio, which Robolectric does not have. It reads
 * stubs/wifi/access-points.csv (the access points in reach and the one the phone is connected to)
 * and plays the radio's part through Robolectric's shadows: Wi-Fi enabled, scan results answered
 * on each startScan with SCAN_RESULTS_AVAILABLE_ACTION sent a moment later as a phone does, levels
 * moving a few dB from scan to scan, the connection and DHCP info, and the connectivity broadcasts
 * for the connected network. Installed with @Config(shadows = WifiRadio.class).
 */
package wifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Implements(WifiManager.class)
public class WifiRadio extends ShadowWifiManager {
    /** How long a scan takes before its results are announced. */
    public static final long SCAN_MILLIS = 2000;

    private static final List<String[]> accessPoints = new ArrayList<>();
    private static String[] connection;
    private static Context context;
    private final Random random = new Random(7);

    /** Reads the radio's data file; call before the app asks the radio anything. */
    public static void load(Path file) throws IOException {
        accessPoints.clear();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] row = line.split(",");
            if (row[0].equals("ap")) {
                accessPoints.add(row);
            } else if (row[0].equals("connected")) {
                connection = row;
            }
        }
    }

    /** Switches the radio on and joins the connected network, announcing both as a phone does. */
    public static void switchOn(Context appContext) throws IOException {
        context = appContext;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiRadio radio = Shadow.extract(wifiManager);
        radio.setWifiEnabled(true);
        radio.setScanResults(radio.scan());
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        if (connection == null) {
            return;
        }
        String[] ap = find(connection[1]);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        ShadowWifiInfo info = Shadow.extract(wifiInfo);
        info.setSSID(ap[1]);
        info.setBSSID(ap[2]);
        info.setFrequency(Integer.parseInt(ap[4]));
        info.setRssi(Integer.parseInt(ap[5]));
        info.setInetAddress(InetAddress.getByName(connection[2]));
        info.setMacAddress(connection[8]);
        info.setLinkSpeed(Integer.parseInt(connection[9]));
        info.setSupplicantState(SupplicantState.COMPLETED);
        radio.setConnectionInfo(wifiInfo);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = toInt(connection[2]);
        dhcpInfo.gateway = toInt(connection[3]);
        dhcpInfo.netmask = toInt(connection[4]);
        dhcpInfo.dns1 = toInt(connection[5]);
        dhcpInfo.dns2 = toInt(connection[6]);
        dhcpInfo.serverAddress = dhcpInfo.gateway;
        dhcpInfo.leaseDuration = Integer.parseInt(connection[7]);
        radio.setDhcpInfo(dhcpInfo);

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = Shadow.extract(connectivityManager);
        NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork);
        connectivity.setActiveNetworkInfo(wifiNetwork);
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifiNetwork));
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifiNetwork));
    }

    @Implementation
    @Override
    protected boolean startScan() {
        if (!isWifiEnabled()) {
            return false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            setScanResults(scan());
            send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                    .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        }, SCAN_MILLIS);
        return true;
    }

    /** One scan: every access point in reach, its level a few dB off the one in the file. */
    private List<ScanResult> scan() {
        List<ScanResult> results = new ArrayList<>();
        for (String[] ap : accessPoints) {
            int level = Integer.parseInt(ap[5]) + random.nextInt(7) - 3;
            ScanResult result = ShadowScanResult.newInstance(ap[1], ap[2], ap[3], level,
                    Integer.parseInt(ap[4]));
            result.timestamp = SystemClock.elapsedRealtime() * 1000;
            results.add(result);
        }
        return results;
    }

    private static String[] find(String bssid) {
        for (String[] ap : accessPoints) {
            if (ap[2].equals(bssid)) {
                return ap;
            }
        }
        throw new IllegalArgumentException("connected to " + bssid + ", which is not in reach");
    }

    /** An IPv4 address as Android's DhcpInfo keeps it, lowest byte first. */
    private static int toInt(String address) throws IOException {
        byte[] bytes = InetAddress.getByName(address).getAddress();
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    private static void send(Intent intent) {
        context.sendBroadcast(intent);
    }
}

package com.lorrotec.analyzerwifi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.beldetor.pager.CachingPagerAdapter;
import com.lorrotec.analyzerwifi.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Input for the tests, given the way a phone gives it: permissions, location, Wi-Fi state and
 * the system broadcasts.
 */
public final class Phone {
    private Phone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user grants the location permission and location is on. */
    public static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocation(true);
    }

    public static void setLocation(boolean on) {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** The app as the launcher starts it, with the location permission granted. */
    public static MainActivity startMain() {
        grantLocation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The user swipes to the page at index; its fragment. */
    public static Fragment page(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(index);
        idle();
        return ((CachingPagerAdapter) pager.getAdapter()).getCachedFragment(index);
    }

    public static ScanResult ap(String ssid, String bssid, String capabilities, int frequency, int level) {
        return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, frequency);
    }

    public static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * A scan ends with these networks in reach: the radio's results and its broadcast. The app asks
     * for the next scan on each delivery, and Robolectric's own Wi-Fi shadow answers at once, so a
     * test that scans while the main screen is resumed runs with the radio stand-in
     * (@Config(shadows = WifiRadio.class)), which answers later, as a phone does.
     */
    public static void scan(ScanResult... results) {
        shadowOf(wifi()).setScanResults(Arrays.asList(results));
        send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    public static void send(Intent intent) {
        app().sendBroadcast(intent);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

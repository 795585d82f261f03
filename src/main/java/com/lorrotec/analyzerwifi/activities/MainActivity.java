/*
 * Hosts the app's pages in a view pager fed by Wi-Fi broadcasts. onCreate builds the pager with a
 * tab strip, or a spinner when the layout has none, and creates the shared access point map.
 * onResume registers the receivers, starts the 30-second refresh timer and checks location
 * permission; onPause undoes the first two through stopScanning. Scan broadcasts go to
 * ScanResultsReceiver, which updates the map and calls updateScanResults to hand results to every
 * ScanListener fragment. The share menu opens a page dialog that answers through onTabSelected to
 * sharePage.
 */
package com.lorrotec.analyzerwifi.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lorrotec.analyzerwifi.App;
import com.lorrotec.analyzerwifi.BooleanCallback;
import com.lorrotec.analyzerwifi.EditionHolder;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.ScanListener;
import com.lorrotec.analyzerwifi.adapter.MainPagerAdapter;
import com.lorrotec.analyzerwifi.fragments.ConnectionFragment;
import com.lorrotec.analyzerwifi.fragments.ExternalInfoFragment;
import com.lorrotec.analyzerwifi.fragments.NetListFragment;
import com.lorrotec.analyzerwifi.graph.dialogs.ShareTabDialog;
import com.lorrotec.analyzerwifi.graph.dialogs.TabSelectionListener;
import com.lorrotec.analyzerwifi.model.SecurityInfo;
import com.lorrotec.analyzerwifi.util.ColorCycle;
import com.lorrotec.analyzerwifi.util.WifiChannels;
import com.lorrotec.analyzerwifi.views.StatusView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.beldetor.exceptions.AppException;
import com.beldetor.resources.store.LicenseType;
import com.beldetor.util.AbstractActionReceiver;
import com.beldetor.util.BitmapSaver;
import com.beldetor.util.ShareUtils;
import com.beldetor.util.ToastUtils;
import com.beldetor.util.ViewUtils;

import org.apache.commons.lang3.text.WordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

public class MainActivity extends AppThemedActivity implements TabSelectionListener {

    protected Toolbar toolbar;
    protected SmartTabLayout tabLayout;
    protected WifiManager wifiManager;
    protected ConnectivityManager connectivityManager;
    /**
     * Maps BSSID to NetworkRecord in first-seen order; ScanResultsReceiver adds and removes
     * records and the refresh timer prunes their samples.
     */
    LinkedHashMap accessPoints;
    /**
     * Hands each newly seen access point its own color.
     */
    ColorCycle colorGenerator;
    StatusView statusView;
    protected Tracker tracker;
    /**
     * Owns the pages; receivers reach fragments through it by interface type.
     */
    MainPagerAdapter pagerAdapter;
    ViewPager viewPager;
    protected Spinner spinner;
    protected AppSettings settings;
    protected AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_tabs);

        settings = new AppSettings(this);

        initToolbar();
        spinner = (Spinner) findViewById(R.id.spinner);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        statusView = new StatusView(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to four pages on each side of the current one alive, so their fragments are not
        // destroyed when the user swipes away.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new MainPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PagerSelectionListener(this));

        if (tabLayout != null) {
            // Screens wider than 500 dp spread tabs evenly across the strip; narrower ones let
            // each tab take the width of its title.
            if (this.getResources().getConfiguration().screenWidthDp > 500) {
                tabLayout.setDistributeEvenly(true);
            } else {
                tabLayout.setDistributeEvenly(false);
            }
            tabLayout.setViewPager(viewPager);
        } else {
            // Without a tab strip the pages are picked from a spinner; titles are lowercased then
            // capitalized per word, so "NETWORK LIST" becomes "Network List".
            List<String> entries = new ArrayList<String>();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                String title = pagerAdapter.getPageTitle(i).toString().toLowerCase();
                String spinnerEntry = WordUtils.capitalize(title);
                entries.add(spinnerEntry);
            }

            ViewUtils.show(spinner);
            ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, entries);
            spinner.setAdapter(arrayAdapter);
            spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
            // Pager swipes move the spinner and spinner picks move the pager, keeping both on one
            // page.
            viewPager.addOnPageChangeListener(new PagerSpinnerSyncListener(this));
        }

        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);

        accessPoints = new LinkedHashMap();
        colorGenerator = new ColorCycle(0, 35, 60);
        colorGenerator.setSaturationValue(0.99f, 0.9f);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // Turning Wi-Fi on here is mirrored in onDestroy, which turns it off when the matching
        // setting asks.
        if (settings.isWifiTurnOn()) {
            wifiManager.setWifiEnabled(true);
        }
        tracker = ((App) getApplication()).getTracker();
        // Ads load only in the free edition and only if the layout has an ad view; otherwise
        // adView stays null, which the lifecycle methods check.
        if (EditionHolder.edition == LicenseType.FREE) {
            View view = this.findViewById(R.id.adView);
            if (view != null) {
                adView = (AdView) view;
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdStateListener(this));
            }
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayOptions(11);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.drawable.header_icon);
    }

    private void updateWifiStatus() {
        if (wifiManager.isWifiEnabled()) {
            statusView.setWiFiTurnedOn();
        } else {
            statusView.setWiFiTurnedOff();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The status view sits in the toolbar as an always-shown action item, ahead of the menu
        // resource's items.
        MenuItem statusItem = menu.add("status");
        MenuItemCompat.setActionView(statusItem, statusView);
        MenuItemCompat.setShowAsAction(statusItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onPause() {
        stopScanning();
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Sends one analytics screen view under the given name; does nothing when the application
     * provided no tracker.
     */
    void trackScreen(String name) {
        if (tracker != null) {
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        instanceStateSaved = false;
    }

    /**
     * True from onSaveInstanceState until the next restore or resume.
     */
    boolean instanceStateSaved = false;

    /**
     * Both in milliseconds: the refresh task first runs 30 s after onResume, then every 30 s.
     */
    int scanInitialDelay = 30 * 1000;
    int scanPeriod = 30 * 1000;
    Timer timer;

    @Override
    protected void onResume() {
        instanceStateSaved = false;
        trackScreen(MainActivity.class.getSimpleName());
        registerWifiReceivers();
        updateWifiStatus();

        applyFullscreenSetting();

        if (settings.isKeepScreenOn()) {
            viewPager.setKeepScreenOn(true);
        }
        // A cancelled Timer cannot schedule again, so any old one is cancelled and replaced,
        // leaving one refresh task running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new AccessPointRefreshTask(this), scanInitialDelay, scanPeriod);
        // These two and the two registered above are all unregistered in stopScanning on pause.
        wifiStateChangeReceiver.register(this);
        connectivityReceiver.register(this);
        super.onResume();
        // On Android M and later a missing coarse location permission opens the permission screen,
        // whose result arrives in onActivityResult.
        checkLocationPermission();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        // Turns Wi-Fi off on exit only when the matching setting is on.
        if (settings.isWifiTurnOff()) {
            wifiManager.setWifiEnabled(false);
        }

        super.onDestroy();
    }

    /**
     * Called from onPause: stops the refresh timer and unregisters all four receivers, so no scan
     * or state broadcast reaches the activity while it is paused.
     */
    private void stopScanning() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        wifiStateChangeReceiver.unregister(this);
        connectivityReceiver.unregister(this);

        wifiStateReceiver.unregister(this);
        scanResultsReceiver.unregister(this);
    }

    /**
     * Registers the Wi-Fi state and scan result receivers; the state receiver starts scanning once
     * Wi-Fi is enabled.
     */
    private void registerWifiReceivers() {
        wifiStateReceiver.register(this);
        scanResultsReceiver.register(this);
    }

    /**
     * Receivers are created once with the activity and registered and unregistered on each resume
     * and pause.
     */
    public AbstractActionReceiver wifiStateReceiver = new WifiStateReceiver(this, WifiManager.WIFI_STATE_CHANGED_ACTION);

    /**
     * Before Android M location counts as enabled without any check; from M on at least one of the
     * GPS and network providers must be on.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;

            // a failing GPS check skips the network check; a failing check counts as disabled
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            return gps_enabled || network_enabled;
        }
        return true;

    }

    /**
     * Returns the latest scan results only when location is usable, otherwise an empty list. On M
     * and later it first needs the coarse location permission: without it the permission screen
     * opens and the fragments are not told about location. With permission, or below M, every
     * BooleanCallback fragment learns whether location is enabled before results are read.
     */
    final List scanWifi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                boolean locationEnabled = isLocationEnabled(this);
                locationFlag.setGranted(locationEnabled);
                pagerAdapter.forEachOfType(locationFlag, BooleanCallback.class);
                if (locationEnabled) {
                    return wifiManager.getScanResults();
                }
            } else {
                // 15 is the request code onActivityResult checks.
                StartPrivilegeNeedActivity.start(this, 15);
            }
        } else {
            boolean locationEnabled = isLocationEnabled(this);
            locationFlag.setGranted(locationEnabled);
            pagerAdapter.forEachOfType(locationFlag, BooleanCallback.class);
            if (locationEnabled) {
                return wifiManager.getScanResults();
            }
        }
        return new ArrayList();
    }

    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                StartPrivilegeNeedActivity.start(this, 15);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceStateSaved = true;
    }

    public AbstractActionReceiver scanResultsReceiver = new ScanResultsReceiver(this, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    /**
     * One binder reused for every update; setData replaces its contents before it is passed to
     * each ScanListener fragment.
     */
    private ItemBinder scanResultCollector = new ItemBinder();
    private LocationStateListener locationFlag = new LocationStateListener();
    /**
     * Last list returned by scanWifi, read when the network list is shared as text.
     */
    List scanResults;

    void updateScanResults(List scanResults, HashMap accessPoints) {
        if (accessPoints != null) {
            scanResultCollector.setData(scanResults, accessPoints);
            pagerAdapter.forEachOfType(scanResultCollector, ScanListener.class);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_item_settings:
                PreferencesActivity.start(this);
                handled = true;
                break;
            case R.id.action_share_graph:
                shareGraph();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Pages at index 3 and above are shared as an image of their view; earlier pages are shared as
     * text chosen by fragment type, and a page of any other type shares nothing.
     */
    public void sharePage(int currentItem) {
        Fragment fragment = pagerAdapter.getCachedFragment(currentItem);
        if (currentItem > 2) {
            View view = fragment.getView();
            // Image path: render, save to a file, then share that file; a save failure shows a
            // toast instead.
            Bitmap bitmap = captureView(view);
            BitmapSaver bs = new BitmapSaver();
            try {
                bs.saveBitmap(bitmap);
                ShareUtils.shareImage(this, bs.getFilePath());
            } catch (AppException e) {
                ToastUtils.makeToast(this, R.string.error_while_saving_image);
            }

        } else if (fragment instanceof NetListFragment) {
            // Network list text: a header line of column names, then one comma-separated line per
            // access point with SSID, BSSID, channel, frequency, security label and level; with no
            // scan yet only the header is shared.
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.ssid) + ", ").append(getString(R.string.bssid) + ", ")
                    .append(getString(R.string.channel) + ", ").append(getString(R.string.frequency) + ", ")
                    .append(getString(R.string.security) + ", ").append(getString(R.string.level) + "\n");
            if (scanResults != null) {
                for (int i = 0; i < scanResults.size(); i++) {
                    ScanResult scanResult = (ScanResult) scanResults.get(i);
                    // Frequency and level get their unit strings appended directly, with no space
                    // between.
                    sb.append(scanResult.SSID + ", " + scanResult.BSSID + ", " + WifiChannels.channelForFrequency(scanResult.frequency) + ", " + scanResult.frequency + getString(R.string.mhz) + ", ");
                    SecurityInfo securityInfo = new SecurityInfo(scanResult, this);
                    sb.append(securityInfo.getLabel(securityInfo, false) + ", " + String.valueOf(scanResult.level) + getString(R.string.dbm) + "\n");
                }
            }
            ShareUtils.shareText(this, sb.toString());
        } else if (fragment instanceof ConnectionFragment) {
            ShareUtils.shareText(this, ((ConnectionFragment) fragment).getInfoText());
        } else if (fragment instanceof ExternalInfoFragment) {
            ShareUtils.shareText(this, ((ExternalInfoFragment) fragment).buildCopyText());
        }
    }

    /**
     * Draws the themed background gradient first and the view on top, so transparent parts of the
     * view show the gradient in the image. The view must have nonzero width and height, since
     * createBitmap rejects zero sizes.
     */
    public Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        GradientDrawable gd = (GradientDrawable) getResources().getDrawable(R.drawable.background_gradient);
        gd.setBounds(new Rect(0, 0, view.getWidth(), view.getHeight()));
        gd.draw(c);
        view.draw(c);
        return b;
    }

    public AbstractActionReceiver connectivityReceiver = new ConnectivityReceiver(this, ConnectivityManager.CONNECTIVITY_ACTION);

    private void shareGraph() {
        // The page the user picks in the dialog comes back through onTabSelected.
        ShareTabDialog.newInstance(viewPager.getCurrentItem()).show(this.getSupportFragmentManager(), "shareDialog");
    }

    /**
     * The show-status-bar setting being true clears the fullscreen flag; false sets it and hides
     * the status bar.
     */
    private void applyFullscreenSetting() {
        boolean fullscreen = settings.isShowStatusBar();
        setFullscreen(fullscreen);
    }

    /**
     * Changes only FLAG_FULLSCREEN in the window flags, keeping the others, and applies the new
     * attributes.
     */
    private void setFullscreen(boolean enable) {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (enable) {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        window.setAttributes(attrs);
    }

    @Override
    public void onTabSelected(int pageToShare) {
        sharePage(pageToShare);
    }

    /**
     * One receiver for both network state and supplicant connection changes.
     */
    public AbstractActionReceiver wifiStateChangeReceiver = new NetworkStateReceiver(this,
            WifiManager.NETWORK_STATE_CHANGED_ACTION,
            WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the permission screen: cancel closes this activity, any other result
        // re-checks, which opens the screen again while permission is still missing.
        if (requestCode == 15) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                checkLocationPermission();
            }
        }
    }
}

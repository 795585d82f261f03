/*
 * Tests the external-address page against local HTTP servers, whose URL is handed to the app
 * through the geoip.url system property. The lookup runs off the main thread, so each test polls
 * with waitFor until the page text changes, then checks the shown fields, the retry and message
 * views, and the clipboard copy. One test covers failed lookups (a refused connection and a
 * non-JSON body) and recovery through the retry button. Another starts offline and expects a
 * lookup once a connectivity broadcast reports a connection. restore puts the property back and
 * stops any server a test started.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import geoplugin.GeoPluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExternalPageTest {
    /**
     * The external IP comes first, then the geographic fields, aligned by index with ZURICH.
     */
    private static final int[] GEO_FIELDS = {R.id.external_ip, R.id.geo_continent_code, R.id.geo_country_code,
            R.id.geo_country, R.id.geo_region_name, R.id.geo_city, R.id.geo_latitude, R.id.geo_longitude};
    /**
     * What the stub server is expected to answer for a loopback request, given the ranges file it
     * loads.
     */
    private static final String[] ZURICH = {"127.0.0.1", "EU", "CH", "Switzerland", "Zurich", "Zurich", "47.3769", "8.5417"};

    /**
     * Read when JUnit creates the test instance, which happens once per test, so restore brings
     * back the value from before this test.
     */
    private final String oldUrl = System.getProperty("geoip.url");
    private GeoPluginServer geoServer;
    private HttpServer plainServer;

    @After
    public void restore() {
        // Either server can be null, for a test that never needed it or failed before starting it.
        if (geoServer != null) {
            geoServer.stop();
        }
        if (plainServer != null) {
            plainServer.stop(0);
        }
        if (oldUrl == null) {
            System.clearProperty("geoip.url");
        } else {
            System.setProperty("geoip.url", oldUrl);
        }
    }

    @Test
    public void looksUpTheExternalAddressAndCopiesChosenFields() throws Exception {
        useGeoServer();
        setNetwork(ConnectivityManager.TYPE_WIFI, DetailedState.CONNECTED);
        MainActivity activity = Phone.startMain();
        View page = page(activity);

        // The stub sees the request coming from loopback, so the page's external IP is 127.0.0.1.
        waitFor(() -> text(page, R.id.external_ip).equals("127.0.0.1"));
        assertEquals("Wi-Fi - Connected", text(page, R.id.connection_type));
        for (int i = 0; i < GEO_FIELDS.length; i++) {
            assertEquals(ZURICH[i], text(page, GEO_FIELDS[i]));
        }
        // The refresh and error area stays hidden after a successful lookup.
        assertEquals(View.GONE, page.findViewById(R.id.refreshInfoLayout).getVisibility());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // With the pager on item 1, the copy below is expected to take this page's fields.
        Phone.idle();
        shadowOf(activity).clickMenuItem(R.id.action_copytoclipboard);
        Phone.idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Rows 2 then 0 are clicked, and the clipboard lists External IP before City, again
        // following row order.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("External IP: 127.0.0.1\nCity: Zurich\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLookupsShowTheProblemAndRetryRunsItAgain() throws Exception {
        // Nothing is expected to answer on this loopback port, so the first lookup fails to
        // connect.
        System.setProperty("geoip.url", "http://127.0.0.1:9/json.gp");
        setNetwork(ConnectivityManager.TYPE_WIFI, DetailedState.CONNECTED);
        View page = page(Phone.startMain());
        View retry = page.findViewById(R.id.retry);
        // A failure shows retry and the problem message and hides the progress wheel, leaving the
        // IP as "-".
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.connectionProblemMessage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals("-", text(page, R.id.external_ip));

        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        plainServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers 200 with an HTML body, so the request itself succeeds but the body is not the
        // JSON the page parses; the counter records each request.
        plainServer.createContext("/json.gp", exchange -> {
            asked.incrementAndGet();
            byte[] body = "<html>Service busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        plainServer.start();
        System.setProperty("geoip.url", "http://127.0.0.1:" + plainServer.getAddress().getPort() + "/json.gp");
        retry.performClick();
        // Retry hides itself at once, before the new lookup finishes.
        assertEquals(View.GONE, retry.getVisibility());
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // Exactly one request shows that a failed parse is not retried automatically.
        assertEquals(1, asked.get());
        assertEquals(View.VISIBLE, page.findViewById(R.id.connectionProblemMessage).getVisibility());

        // Only the URL changes; the same page retries against the working stub and then clears the
        // error views.
        useGeoServer();
        retry.performClick();
        waitFor(() -> text(page, R.id.external_ip).equals("127.0.0.1"));
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.connectionProblemMessage).getVisibility());
    }

    @Test
    public void withoutConnectionShowsItsMessageAndLooksUpOnceConnected() throws Exception {
        useGeoServer();
        setNetwork(ConnectivityManager.TYPE_WIFI, DetailedState.DISCONNECTED);
        setNetwork(ConnectivityManager.TYPE_MOBILE, DetailedState.DISCONNECTED);
        View page = page(Phone.startMain());
        // With both network types disconnected, the page shows "Not connected" and no progress
        // wheel.
        assertEquals("Not connected", text(page, R.id.connection_type));
        assertEquals(View.VISIBLE, page.findViewById(R.id.noConnectionMessage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals("-", text(page, R.id.external_ip));

        setNetwork(ConnectivityManager.TYPE_MOBILE, DetailedState.CONNECTED);
        // The connectivity broadcast is what makes the page re-read the network state and start
        // the lookup.
        connectivityChange(ConnectivityManager.TYPE_MOBILE);
        waitFor(() -> text(page, R.id.external_ip).equals("127.0.0.1"));
        assertEquals("Mobile - Connected", text(page, R.id.connection_type));
        assertEquals(View.GONE, page.findViewById(R.id.noConnectionMessage).getVisibility());

        setNetwork(ConnectivityManager.TYPE_MOBILE, DetailedState.DISCONNECTED);
        connectivityChange(ConnectivityManager.TYPE_MOBILE);
        // Losing the connection clears the geographic fields at once, without waiting for any
        // lookup.
        assertEquals("Not connected", text(page, R.id.connection_type));
        assertEquals("-", text(page, R.id.geo_city));
    }

    /**
     * Keeps the server in a field so restore stops it; the CSV path is relative to the directory
     * the tests run from.
     */
    private void useGeoServer() throws Exception {
        geoServer = new GeoPluginServer(0, Paths.get("stubs/geoplugin/ranges.csv"));
        System.setProperty("geoip.url", "http://127.0.0.1:" + geoServer.getPort() + "/json.gp");
    }

    /**
     * The connected flag follows CONNECTED alone, as in ConnectionPageTest.
     */
    private static void setNetwork(int type, DetailedState state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true, state == DetailedState.CONNECTED);
        ConnectivityManager manager = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(type, info);
    }

    private static void connectivityChange(int type) {
        Phone.send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, type));
    }

    /** The lookup runs on a pool thread; its result comes back through the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of running main-looper tasks and sleeping 50 ms, about 5 s in all.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // A timeout fails here rather than in a later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the root view of the fragment found by class among the activity's fragments.
     */
    private static View page(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExternalInfoFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no external page");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}

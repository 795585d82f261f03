/*
 * Tests how MainActivity merges Wi-Fi scan results into its accessPoints history of NetworkRecord
 * entries and passes them to the pager pages. It also checks NetworkRecord's staleness and
 * sample-expiry rules and the hue sequence of ColorCycle. Activity tests start the screen through
 * Phone.startMain and feed results with Phone.scan. They then read the history map and the views
 * of pages 2 and 4 through pagerAdapter's cached fragments. Some tests edit the history directly
 * with timestamps 31000 ms in the past, so the next scan takes the stale-entry path.
 */
package com.lorrotec.analyzerwifi.activities;

import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.NetworkRecord;
import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.SignalSample;
import com.lorrotec.analyzerwifi.util.ColorCycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wifi.WifiRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

// The radio stand-in answers the app's scan requests 2 s later, so each test's scans are its own.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class ScanCycleTest {
    /**
     * These BSSIDs are the history map's keys, and the assertions expect the key set in the order
     * the networks were first scanned.
     */
    private static final String HOME = "98:9b:cb:12:34:56";
    private static final String CAFE = "74:83:c2:0f:1e:2d";
    private static final String OLD = "00:23:f8:01:02:03";

    /**
     * Derives the SSID from the BSSID and fixes security and frequency at 2437 MHz, so each test
     * varies only the BSSID and the level.
     */
    private static ScanResult ap(String bssid, int level) {
        return Phone.ap("net " + bssid, bssid, "[WPA2-PSK-CCMP][ESS]", 2437, level);
    }

    /**
     * Returns the level of the sample at this index; the assertions read a level of -1 as a scan
     * in which the network was absent.
     */
    private static int level(NetworkRecord record, int sample) {
        return ((SignalSample) record.getSamples().get(sample)).level;
    }

    /**
     * The fragment must already be cached by the pager, which starting MainActivity does for the
     * pages used here.
     */
    private static View page(MainActivity activity, int position) {
        return activity.pagerAdapter.getCachedFragment(position).getView();
    }

    /**
     * Page 2 holds the line that counts the networks in the latest scan.
     */
    private static String countLine(MainActivity activity) {
        return ((TextView) page(activity, 2).findViewById(R.id.text_no_of_networks)).getText().toString();
    }

    /**
     * Checks key order, one colour per network, and that the page 2 recycler and page 4 list both
     * receive the scan.
     */
    @Test
    public void scansMergeIntoTheHistoryAndReachTheListeningPages() {
        MainActivity activity = Phone.startMain();
        Phone.scan(ap(HOME, -41), ap(CAFE, -73));

        Map<String, NetworkRecord> history = activity.accessPoints;
        assertEquals(Arrays.asList(HOME, CAFE), new ArrayList<>(history.keySet()));
        NetworkRecord home = history.get(HOME);
        NetworkRecord cafe = history.get(CAFE);
        assertNotEquals(home.getColor(), cafe.getColor());
        assertEquals("2 networks visible", countLine(activity));
        assertEquals(2, ((RecyclerView) page(activity, 2).findViewById(R.id.net_list)).getAdapter().getItemCount());
        assertEquals(2, ((ListView) page(activity, 4).findViewById(R.id.nets_list)).getAdapter().getCount());

        // Back-dates the OLD record and one HOME sample by 31000 ms, just past the 30000 ms limit
        // shown in the record test below.
        long now = System.currentTimeMillis();
        history.put(OLD, new NetworkRecord(ap(OLD, -80), 0, now - 31000));
        home.addSample(now - 31000, -40);
        // This scan holds only HOME: OLD is dropped as stale, and HOME's new -45 lands at index 2
        // after -41 and the back-dated -40. CAFE is still fresh and gets a -1 sample for its
        // absence.
        Phone.scan(ap(HOME, -45));
        assertEquals(Arrays.asList(HOME, CAFE), new ArrayList<>(history.keySet()));
        assertEquals(-45, level(home, 2));
        assertEquals(Arrays.asList(-73, -1), Arrays.asList(level(cafe, 0), level(cafe, 1)));
        // The count line counts only this scan, while page 4 still lists both history entries.
        assertEquals("1 network visible", countLine(activity));
        assertEquals(2, ((ListView) page(activity, 4).findViewById(R.id.nets_list)).getAdapter().getCount());

        // A refresh run removes expired samples: the back-dated -40 goes and leaves -41 and -45.
        new AccessPointRefreshTask(activity).run();
        assertEquals(Arrays.asList(-41, -45), Arrays.asList(level(home, 0), level(home, 1)));
        assertEquals(2, home.getSamples().size());
    }

    /**
     * A network dropped as stale and seen again gets a new record whose colour differs from its
     * old one.
     */
    @Test
    public void aStaleNetworkLeavesAndComesBackWithANewColour() {
        MainActivity activity = Phone.startMain();
        Phone.scan(ap(HOME, -41));
        NetworkRecord first = (NetworkRecord) activity.accessPoints.get(HOME);
        // The replacement keeps the colour and differs only in its creation time, 31000 ms ago.
        activity.accessPoints.put(HOME, new NetworkRecord(ap(HOME, -41), first.getColor(), System.currentTimeMillis() - 31000));

        // A scan without HOME removes it, because its only known level is older than the limit.
        Phone.scan(ap(CAFE, -73));
        assertFalse(activity.accessPoints.containsKey(HOME));
        Phone.scan(ap(HOME, -50), ap(CAFE, -73));
        assertNotEquals(first.getColor(), ((NetworkRecord) activity.accessPoints.get(HOME)).getColor());
    }

    /**
     * The controller is built by hand so that pause and resume can be driven between scans.
     */
    @Test
    public void whilePausedAScanChangesNothing() {
        Phone.grantLocation();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Phone.scan(ap(HOME, -41));
        controller.pause();
        // Results that arrive while paused leave the history at one entry with one sample and the
        // count line unchanged.
        Phone.scan(ap(HOME, -45), ap(CAFE, -73));
        assertEquals(1, activity.accessPoints.size());
        assertEquals(1, ((NetworkRecord) activity.accessPoints.get(HOME)).getSamples().size());
        assertEquals("1 network visible", countLine(activity));

        // After resume, the same results are merged and CAFE is added.
        controller.resume();
        Phone.scan(ap(HOME, -45), ap(CAFE, -73));
        assertEquals(2, activity.accessPoints.size());
    }

    @Test
    public void anEmptyScanShowsTheNoNetworksNoteAndKeepsTheHistory() {
        MainActivity activity = Phone.startMain();
        Phone.scan(ap(HOME, -41));
        // The page 2 note is hidden while networks are visible.
        View note = page(activity, 2).findViewById(R.id.net_info);
        assertEquals(View.GONE, note.getVisibility());

        // An empty scan shows the note and a zero count, keeps HOME with a -1 sample at index 1,
        // and leaves page 4's own note INVISIBLE.
        Phone.scan();
        assertEquals("0 networks visible", countLine(activity));
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(-1, level((NetworkRecord) activity.accessPoints.get(HOME), 1));
        assertEquals(View.INVISIBLE, page(activity, 4).findViewById(R.id.net_info).getVisibility());
    }

    /**
     * The constructor records a first sample at the given time: four samples remain after the
     * three added below.
     */
    @Test
    public void recordStaysFreshOnlyThroughKnownLevelsAndDropsExpiredSamples() {
        NetworkRecord record = new NetworkRecord(ap(HOME, -41), 0, 1000);
        // An unknown sample at 20000 does not refresh the record. Staleness still counts from the
        // known level at 1000, so 31000 is not stale and 31001 is, and clearing empties the
        // samples.
        record.addUnknownSample(20000);
        assertFalse(record.clearIfStale(31000));
        assertTrue(record.clearIfStale(31001));
        assertTrue(record.getSamples().isEmpty());

        record = new NetworkRecord(ap(HOME, -41), 0, 1000);
        record.addSample(2000, -42);
        record.addSample(5000, -43);
        record.addUnknownSample(6000);
        // The known level at 5000 keeps the record fresh at 35000.
        assertFalse(record.clearIfStale(35000));
        // At 31000 the sample from 1000 is exactly 30000 ms old and stays. At 32001 the samples
        // from 1000 and 2000 go, leaving -43 and the unknown -1.
        record.removeExpired(31000);
        assertEquals(4, record.getSamples().size());
        record.removeExpired(32001);
        assertEquals(Arrays.asList(-43, -1), Arrays.asList(level(record, 0), level(record, 1)));
    }

    @Test
    public void coloursWalkTheHueAndRestartFromAShiftedBase() {
        // With (0, 10, 120) the expected hues step by 120 below 360, then restart from a base
        // raised by 10: 0, 120, 240, 10, 130, 250, 20, all at saturation and value 0.99.
        ColorCycle cycle = new ColorCycle(0, 10, 120);
        List<Integer> colours = new ArrayList<>();
        List<Integer> expected = new ArrayList<>();
        for (int hue : new int[]{0, 120, 240, 10, 130, 250, 20}) {
            colours.add(cycle.nextColor(255));
            expected.add(Color.HSVToColor(255, new float[]{hue, 0.99f, 0.99f}));
        }
        assertEquals(expected, colours);

        // By the same stepping, (0, 35, 60) gives 0 to 300 in steps of 60 and then 35 to 335, so
        // the first twelve colours are distinct.
        ColorCycle appCycle = new ColorCycle(0, 35, 60);
        Set<Integer> distinct = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            distinct.add(appCycle.nextColor(255));
        }
        assertEquals("the first twelve colours differ", 12, distinct.size());
    }
}

/*
 * Tests the access-point list on pager page 2 (NetListFragment). It checks row texts and icons,
 * the sort order set by spinner and menu, that the chosen sort survives into a new MainActivity,
 * and a details dialog that updates on later scans. It also drives NetworkRecyclerAdapter directly
 * to check each sort mode. rows forces a layout so that every adapter position has a bound view
 * holder, and the other helpers read texts and drawable resource ids from those rows.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.VendorLookup;
import com.lorrotec.analyzerwifi.activities.MainActivity;
import com.lorrotec.analyzerwifi.adapter.NetworkRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;
import wifi.WifiRadio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The radio stand-in answers the app's startScan later (ShadowWifiManager answers at once, without end).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class ApListPageTest {
    /**
     * The three networks arrive as beta, alpha, gamma and differ in band, security and level, so
     * each sort gives a distinct order.
     */
    static ScanResult[] nets() {
        return new ScanResult[]{Phone.ap("beta", "f4:bd:9e:00:00:02", "[WPA2-PSK-CCMP][ESS]", 2437, -70),
                Phone.ap("alpha", "08:4f:a9:00:00:01", "[ESS]", 5180, -40),
                Phone.ap("gamma", "38:94:ed:00:00:03", "[WEP][ESS]", 2412, -55)};
    }

    static NetListFragment page(MainActivity activity) {
        return (NetListFragment) Phone.page(activity, 2);
    }

    static List<View> rows(NetListFragment page) {
        Phone.idle();
        RecyclerView list = page.netList;
        // Measuring and laying out at 320×2000 binds every row; findViewHolderForAdapterPosition
        // would return null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int icon(View view, int id) {
        // This is the drawable resource id the ImageView was loaded from.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static List<String> names(NetListFragment page) {
        List<String> names = new ArrayList<>();
        for (View row : rows(page)) {
            names.add(text(row, R.id.text_name));
        }
        return names;
    }

    @Test
    public void listSortsByTheKeptModeCountsAndOpensDetailsThatFollowScans() throws Exception {
        MainActivity activity = Phone.startMain();
        NetListFragment page = page(activity);
        Phone.scan(nets());
        assertEquals("3 networks visible", text(page.getView(), R.id.text_no_of_networks));
        // The first row is beta, in scan order: 2437 MHz reads as CH 6, WPA2 gets the secure icon,
        // and -70 dBm gets medium quality. alpha's open network gets the unsecure icon.
        View beta = rows(page).get(0);
        assertEquals("f4:bd:9e:00:00:02 2437MHz CH 6 WPA2 -70dBm", text(beta, R.id.text_bssid) + " "
                + text(beta, R.id.frequency) + " " + text(beta, R.id.channel) + " "
                + text(beta, R.id.text_security) + " " + text(beta, R.id.text_signal));
        assertEquals(R.drawable.net_secure, icon(beta, R.id.security_img));
        assertEquals(R.drawable.quality_medium, icon(beta, R.id.signal_img));
        assertEquals(R.drawable.net_unsecure, icon(rows(page).get(1), R.id.security_img));

        // Spinner position 1 sorts by name. The menu items then sort by channel (gamma 1, beta 6,
        // alpha 36), by security from open to WPA2, and by signal from -40 down to -70.
        page.sortSpinner.setSelection(1);
        assertEquals(Arrays.asList("alpha", "beta", "gamma"), names(page));
        int[] items = {R.id.action_sort_channel, R.id.action_sort_security, R.id.action_sort_signal};
        String[][] orders = {{"gamma", "beta", "alpha"}, {"alpha", "gamma", "beta"}, {"alpha", "gamma", "beta"}};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(Arrays.asList(orders[i]), names(page));
        }

        // The new activity opens with the spinner at 4, the last menu choice, so two networks list
        // alpha (-40) before beta (-70).
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        NetListFragment kept = page(again);
        Phone.scan(nets()[0], nets()[1]);
        assertEquals(4, kept.sortSpinner.getSelectedItemPosition());
        assertEquals(Arrays.asList("alpha", "beta"), names(kept));
        assertEquals("2 networks visible", text(kept.getView(), R.id.text_no_of_networks));

        // Polls for up to about 5 seconds until lookupVendor returns a value for beta, because the
        // details dialog shows the vendor.
        for (int i = 0; i < 100 && VendorLookup.lookupVendor("f4:bd:9e:00:00:02") == null; i++) {
            Thread.sleep(50);
        }
        // The second row is beta under the signal sort.
        rows(kept).get(1).performClick();
        Phone.idle();
        View details = ShadowDialog.getLatestDialog().findViewById(R.id.details_ssid).getRootView();
        assertEquals("6 - 2437MHz", text(details, R.id.details_channel));
        assertEquals("Cisco Systems Inc", text(details, R.id.details_vendor));
        assertEquals("WPA2 PSK", text(details, R.id.details_security));
        assertArrayEquals(new String[]{"WPA2-PSK-CCMP", "ESS"}, ((TagGroup) details.findViewById(R.id.tag_group)).getTags());
        // The open dialog follows a later scan of beta: level -60, 2462 MHz reads as channel 11,
        // and WPA plus WPA2 PSK reads as WPA/WPA2 PSK.
        Phone.scan(Phone.ap("beta", "f4:bd:9e:00:00:02", "[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]", 2462, -60));
        assertEquals("-60dBm", text(details, R.id.details_level));
        assertEquals("11 - 2462MHz", text(details, R.id.details_channel));
        assertEquals("WPA/WPA2 PSK", text(details, R.id.details_security));
    }

    @Test
    public void sortModesKeepTiesInScanOrderAndRankSecurityFromOpenToEap() {
        List<ScanResult> scan = Arrays.asList(
                Phone.ap("b", "00:00:00:00:00:01", "[WPA2-EAP-CCMP]", 2412, -50),
                Phone.ap("a", "00:00:00:00:00:02", "[WPA-PSK-TKIP]", 2437, -50),
                Phone.ap("b", "00:00:00:00:00:03", "[WEP]", 2412, -60),
                Phone.ap("a", "00:00:00:00:00:04", "[WPA2-PSK-CCMP]", 2437, -70),
                Phone.ap("B", "00:00:00:00:00:05", "[ESS]", 2412, -60));
        NetworkRecyclerAdapter adapter = new NetworkRecyclerAdapter(Phone.startMain(), new ArrayList<>(scan), 0, null);
        // The digit is the BSSID's last character. Mode 0 keeps scan order, and mode 1 sorts by
        // name with "B" before "a". Mode 2 sorts by channel (2412, then 2437) and mode 3 by
        // security (open, WEP, WPA, WPA2 PSK, WPA2 EAP). Mode 4 sorts by signal (-50, -60, -70).
        // Ties stay in scan order.
        String[] orders = {"12345", "52413", "13524", "53241", "12354"};
        for (int mode = 0; mode < orders.length; mode++) {
            List<ScanResult> results = new ArrayList<>(scan);
            adapter.setSortMode(mode);
            // setResults reorders the list it is given, which is why results is read afterwards.
            adapter.setResults(results);
            StringBuilder order = new StringBuilder();
            for (ScanResult result : results) {
                order.append(result.BSSID.charAt(16));
            }
            assertEquals(orders[mode], order.toString());
        }
    }

    @Test
    public void frequencyWithoutChannelShowsZeroAndIsReportedAndEmptyScanShowsTheNotice() {
        NetListFragment page = page(Phone.startMain());
        // 2400 MHz has no channel, so the row shows CH 0 and a log under tag "Answers" must
        // mention Frequency=2400.
        Phone.scan(Phone.ap("odd", "f4:bd:9e:00:00:09", "[ESS]", 2400, -90));
        View row = rows(page).get(0);
        assertEquals("CH 0 None", text(row, R.id.channel) + " " + text(row, R.id.text_security));
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(log -> log.msg.contains("Frequency=2400")));
        View notice = page.getView().findViewById(R.id.net_info);
        assertEquals(View.GONE, notice.getVisibility());
        // An empty scan shows the notice, counts zero and empties the adapter.
        Phone.scan();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("0 networks visible", text(page.getView(), R.id.text_no_of_networks));
        assertEquals(0, page.netList.getAdapter().getItemCount());
    }
}

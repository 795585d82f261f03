/*
 * Checks through Robolectric that the channels page splits scanned networks between its 2.4 GHz
 * and 5 GHz band views, that its spinner picks which of the two is visible, and that the
 * network-names menu toggle outlives the activity. Each check feeds a scan through Phone, redraws
 * a band view onto a bitmap canvas and reads back the strings that canvas recorded. The assertions
 * are therefore about drawn text: scale labels, channel numbers and network names.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wifi.WifiRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The radio stand-in answers the app's startScan later (ShadowWifiManager answers at once, without end).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class ChannelsPageTest {

    /**
     * Casts whatever Phone.page returns for index 3 to ChannelsFragment, so a different page at
     * that index fails the cast.
     */
    static ChannelsFragment page(MainActivity activity) {
        return (ChannelsFragment) Phone.page(activity, 3);
    }

    /** The texts a band view draws: scale labels, channel numbers and the network names. */
    static List<String> drawn(View view) {
        // Lays the view out in a fixed 320 by 320 box, so drawing does not depend on the window's
        // own layout pass.
        view.layout(0, 0, 320, 320);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // A new canvas on each call means the text history holds only this one draw, in drawing
        // order.
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    static void scan() {
        // One network at 2437 MHz belongs to the 2.4 GHz view, and two at 5745 and 5200 MHz belong
        // to the 5 GHz view.
        Phone.scan(Phone.ap("home", "f4:bd:9e:00:00:01", "[ESS]", 2437, -50),
                Phone.ap("office", "08:4f:a9:00:00:02", "[ESS]", 5745, -60),
                Phone.ap("lab", "38:94:ed:00:00:03", "[ESS]", 5200, -70));
    }

    @Test
    public void bandViewsGetTheirNetworksSpinnerSwitchesAndNamesToggleIsKept() {
        MainActivity activity = Phone.startMain();
        ChannelsFragment page = page(activity);
        scan();
        List<String> texts = drawn(page.view24ghz);
        // "14" is the last 2.4 GHz channel label, so the whole scale is drawn even with a single
        // network.
        assertTrue(texts.contains("home") && texts.contains("14"));
        assertFalse(texts.contains("office") || texts.contains("lab"));
        texts = drawn(page.view5ghz);
        // 36 and 161 are expected as labels at the ends of the 5 GHz scale, and both 5 GHz
        // networks fall inside it.
        assertTrue(texts.containsAll(Arrays.asList("office", "lab", "36", "161")));
        assertFalse(texts.contains("home"));

        Spinner spinner = (Spinner) page.getView().findViewById(R.id.spinner);
        // The 2.4 GHz view shows by default, and spinner position 1 switches to the 5 GHz view
        // once the main looper has run the selection callback.
        assertEquals(View.VISIBLE, page.view24ghz.getVisibility());
        assertEquals(View.GONE, page.view5ghz.getVisibility());
        spinner.setSelection(1);
        Phone.idle();
        assertEquals(View.GONE, page.view24ghz.getVisibility());
        assertEquals(View.VISIBLE, page.view5ghz.getVisibility());

        // Turning names off applies to both band views at once.
        shadowOf(activity).clickMenuItem(R.id.action_show_net_names);
        assertFalse(drawn(page.view24ghz).contains("home"));
        assertFalse(drawn(page.view5ghz).contains("office"));

        // A fresh activity must still hide names and show the menu item unchecked, so the toggle
        // is stored outside the activity; clicking it there turns names back on.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelsFragment kept = page(again);
        scan();
        assertFalse(drawn(kept.view24ghz).contains("home"));
        assertFalse(((Toolbar) again.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_show_net_names).isChecked());
        shadowOf(again).clickMenuItem(R.id.action_show_net_names);
        assertTrue(drawn(kept.view5ghz).contains("office"));
    }

    @Test
    public void unlistedFiveGhzChannelIsLeftOutAndAnEmptyScanClearsTheBands() {
        ChannelsFragment page = page(Phone.startMain());
        // 5825 MHz is off the channel table (WifiChannelsTest expects channel 0 for it), so "far"
        // appears in neither view while lab still draws.
        Phone.scan(Phone.ap("far", "f4:bd:9e:00:00:09", "[ESS]", 5825, -60),
                Phone.ap("lab", "38:94:ed:00:00:03", "[ESS]", 5200, -70));
        List<String> texts = drawn(page.view5ghz);
        assertTrue(texts.contains("lab"));
        assertFalse(texts.contains("far") || drawn(page.view24ghz).contains("far"));
        // A scan with no networks must clear what the earlier scan drew.
        Phone.scan();
        assertFalse(drawn(page.view5ghz).contains("lab"));
    }
}

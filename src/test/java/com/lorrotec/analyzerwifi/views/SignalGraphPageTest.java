/*
 * Checks the signal-graph page: its collapsible network list, the history lines GraphView draws
 * for each scanned network, the extra lines and points drawn for a selected network, and two menu
 * toggles that a new activity keeps. frame draws one frame and flattens what the two canvases
 * recorded into one list. Each expectation therefore reads as history-line colours, a 0 separator,
 * selected-line colours, and then the number of points.
 */
package com.lorrotec.analyzerwifi.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lorrotec.analyzerwifi.NetworkRecord;
import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.SignalSample;
import com.lorrotec.analyzerwifi.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

import wifi.WifiRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The radio stand-in answers the app's startScan later (ShadowWifiManager answers at once, without end).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class SignalGraphPageTest {

    /**
     * Takes the root view of what Phone.page returns for index 4.
     */
    static View page(MainActivity activity) {
        return Phone.page(activity, 4).getView();
    }

    /** Draws a frame; gives the colours of the history lines and of the selected line, and the selected points. */
    static List<Integer> frame(GraphView graph) throws InterruptedException {
        graph.layout(0, 0, 320, 320);
        // mainBmp appears only after the layout has been handled, so this waits up to 100 rounds
        // of 20 ms while running main-looper work.
        for (int i = 0; i < 100 && graph.mainBmp == null; i++) {
            Thread.sleep(20);
            Phone.idle();
        }
        ShadowCanvas history = shadowOf(graph.mainBmpCanvas);
        // Clears earlier draws so that only this frame's history paths are counted.
        history.resetCanvasHistory();
        // Robolectric's bitmap copy overflows on the full-width shift of a wiped frame.
        graph.lastDrawTimestamp = System.currentTimeMillis();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        graph.draw(canvas);
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < history.getPathPaintHistoryCount(); i++) {
            colours.add(history.getDrawnPathPaint(i).getColor());
        }
        // The 0 marks where history-line colours end and selected-line colours begin.
        colours.add(0);
        ShadowCanvas selected = shadowOf(canvas);
        for (int i = 0; i < selected.getPathPaintHistoryCount(); i++) {
            colours.add(selected.getDrawnPathPaint(i).getColor());
        }
        // Circle count, one for each point drawn for the selected network.
        colours.add(selected.getCirclePaintHistoryCount());
        return colours;
    }

    static void scan(int level) {
        // lab is always 20 dB below home and sits on 5200 MHz.
        Phone.scan(Phone.ap("home", "f4:bd:9e:00:00:01", "[ESS]", 2437, level),
                Phone.ap("lab", "38:94:ed:00:00:03", "[ESS]", 5200, level - 20));
    }

    @Test
    public void graphDrawsEachHistoryListFoldsAndSelectsAndTogglesAreKept() throws Exception {
        MainActivity activity = Phone.startMain();
        View page = page(activity);
        GraphView graph = (GraphView) ((ViewGroup) page.findViewById(R.id.channels_layout)).getChildAt(0);
        Button header = (Button) page.findViewById(R.id.nets_headerButton);
        // The list container starts collapsed; the header expands it, and its text then starts
        // with an up arrow.
        assertEquals(View.GONE, page.findViewById(R.id.net_cont).getVisibility());
        header.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.net_cont).getVisibility());
        assertTrue(header.getText().toString().startsWith("▲"));

        scan(-50);
        scan(-55);
        scan(-60);
        ListView list = (ListView) page.findViewById(R.id.nets_list);
        // Three scans of the same two networks still make two records, in the order home, lab.
        assertEquals(2, list.getCount());
        int home = ((NetworkRecord) list.getItemAtPosition(0)).getColor();
        int lab = ((NetworkRecord) list.getItemAtPosition(1)).getColor();
        // With no selection there is one history path per record in its colour, and nothing on the
        // outer canvas.
        assertEquals(List.of(home, lab, 0, 0), frame(graph));

        // Measuring and laying out the list creates its child rows, which performItemClick and
        // getChildAt need.
        list.measure(0, 0);
        list.layout(0, 0, 300, 300);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Selecting lab adds two lab-coloured paths and one point per sample, so 3 points after
        // three scans.
        assertEquals(List.of(home, lab, 0, lab, lab, 3), frame(graph));
        ((SignalSample) ((NetworkRecord) list.getItemAtPosition(1)).getSamples().get(0)).time -= 30_500;
        // Moving lab's first sample 30.5 s into the past drops its point, leaving 2.
        assertEquals(List.of(home, lab, 0, lab, lab, 2), frame(graph));
        list.measure(0, 0);
        list.layout(0, 0, 300, 300);
        // The selected row gets a translucent white background.
        assertEquals(0x25ffffff, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        shadowOf(activity).clickMenuItem(R.id.action_show_only_selected_net);
        // Show-only-selected drops every history line and keeps only the selected network's lines
        // and points; clicking the selected row again clears the selection and restores both
        // history lines.
        assertEquals(List.of(0, lab, lab, 2), frame(graph));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(List.of(home, lab, 0, 0), frame(graph));

        shadowOf(activity).clickMenuItem(R.id.action_show_net_list);
        // Hiding the list makes its container INVISIBLE rather than GONE, and a new activity
        // starts in the same state with both menu checks kept.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.nets_container).getVisibility());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, page(again).findViewById(R.id.nets_container).getVisibility());
        Menu menu = ((Toolbar) again.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_show_net_list).isChecked());
        assertTrue(menu.findItem(R.id.action_show_only_selected_net).isChecked());
    }
}

/*
 * Tests the toolbar action view whose menu title is "status". It shows OFF, WAIT or ON from
 * WIFI_STATE_CHANGED broadcasts, and on resume from the radio's actual state. Tapping either of
 * two views in it toggles wifi. Two TextViews carry the same text, and shown checks that they
 * agree.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WifiStatusTest {

    private static View statusItem(MainActivity activity) {
        // The item is found by its title text and its action view is returned.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if ("status".equals(menu.getItem(i).getTitle())) {
                return menu.getItem(i).getActionView();
            }
        }
        throw new AssertionError("no status item");
    }

    private static String shown(View item) {
        String status = ((TextView) item.findViewById(R.id.gps_settings_status)).getText().toString();
        assertEquals(status, ((TextView) item.findViewById(R.id.gps_status_caption)).getText().toString());
        return status;
    }

    private static void wifiState(int state) {
        // Phone.send delivers the broadcast the way the system announces a wifi state change.
        Phone.send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
    }

    @Test
    public void statusFollowsWifiBroadcastsAndATapSwitchesWifi() {
        View item = statusItem(Phone.startMain());
        wifiState(WifiManager.WIFI_STATE_DISABLED);
        assertEquals("OFF", shown(item));
        wifiState(WifiManager.WIFI_STATE_ENABLING);
        assertEquals("WAIT", shown(item));
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals("ON", shown(item));

        // Tapping android_root_settings toggles wifi, and tapping gps_settings_status toggles it
        // back.
        boolean on = Phone.wifi().isWifiEnabled();
        item.findViewById(R.id.android_root_settings).performClick();
        assertEquals(!on, Phone.wifi().isWifiEnabled());
        item.findViewById(R.id.gps_settings_status).performClick();
        assertEquals(on, Phone.wifi().isWifiEnabled());
    }

    @Test
    public void disablingWaitsUnknownKeepsAndResumeReadsTheRadio() {
        Phone.grantLocation();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View item = statusItem(controller.get());
        // DISABLING shows WAIT just as ENABLING does. UNKNOWN, or a broadcast with no state extra,
        // leaves WAIT in place.
        wifiState(WifiManager.WIFI_STATE_DISABLING);
        assertEquals("WAIT", shown(item));
        wifiState(WifiManager.WIFI_STATE_UNKNOWN);
        Phone.send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals("WAIT", shown(item));

        // While paused the radio is switched without a broadcast; each resume reads the real
        // state.
        controller.pause();
        Phone.wifi().setWifiEnabled(false);
        controller.resume();
        assertEquals("OFF", shown(item));
        controller.pause();
        Phone.wifi().setWifiEnabled(true);
        controller.resume();
        assertEquals("ON", shown(item));
    }
}

/*
 * Covers the location overlay on the pages that implement LocationPromptFragment. The overlay
 * shows while location is off and hides once a scan or a resume finds location on. Its button
 * opens the location settings, or shows a toast when no such screen exists. A scan made while
 * location is off leaves the pages without networks.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.fragments.LocationPromptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import wifi.WifiRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The radio stand-in answers the app's scan requests 2 s later, so each test's scans are its own.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class LocationOverlayTest {

    /**
     * grantLocation turns location on, so the setLocation call that follows sets the state the
     * test actually starts with.
     */
    private static ActivityController<MainActivity> startWithLocation(boolean on) {
        Phone.grantLocation();
        Phone.setLocation(on);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.idle();
        return controller;
    }

    private static void assertOverlays(MainActivity activity, int visibility) {
        // Exactly three pager fragments are expected to carry the overlay, each checked through
        // its refreshInfoLayout.
        List<Fragment> pages = activity.pagerAdapter.getFragmentsOfType(LocationPromptFragment.class);
        assertEquals(3, pages.size());
        for (Fragment page : pages) {
            assertEquals(visibility, page.getView().findViewById(R.id.refreshInfoLayout).getVisibility());
        }
    }

    private static View locationButton(MainActivity activity) {
        return activity.pagerAdapter.getCachedFragment(2).getView().findViewById(R.id.turn_on_location);
    }

    @Test
    public void overlayShowsWhileLocationIsOffWithAWayToTurnItOn() {
        MainActivity activity = startWithLocation(false).get();
        assertOverlays(activity, View.VISIBLE);
        locationButton(activity).performClick();
        // The click's started activity is recorded, so the next one must carry the location
        // settings action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(Phone.app()).getNextStartedActivity().getAction());

        Phone.setLocation(true);
        // A scan broadcast with no results still makes the app check location again, which is what
        // moves the overlays.
        Phone.scan();
        assertOverlays(activity, View.GONE);
        Phone.setLocation(false);
        Phone.scan();
        assertOverlays(activity, View.VISIBLE);
    }

    @Test
    public void withLocationOffAScanGivesThePagesNoNetworks() {
        MainActivity activity = startWithLocation(false).get();
        // With location off, the one network found is dropped, so accessPoints stays empty and the
        // count text reads 0.
        Phone.scan(Phone.ap("Home", "98:9b:cb:12:34:56", "[ESS]", 2437, -41));
        assertTrue(activity.accessPoints.isEmpty());
        TextView count = activity.pagerAdapter.getCachedFragment(2).getView().findViewById(R.id.text_no_of_networks);
        assertEquals("0 networks visible", count.getText().toString());
    }

    @Test
    public void eitherProviderCountsAndResumeChecksAgain() {
        // Starting with location off leaves the network provider disabled, so enabling only GPS
        // shows that a single provider is enough.
        ActivityController<MainActivity> controller = startWithLocation(false);
        ShadowLocationManager location = shadowOf((LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(MainActivity.isLocationEnabled(Phone.app()));
        // pause then resume repeats the check without any scan.
        controller.pause().resume();
        assertOverlays(controller.get(), View.GONE);

        // With both providers off, isLocationEnabled is false even though the location setting
        // itself stays enabled.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(MainActivity.isLocationEnabled(Phone.app()));
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(MainActivity.isLocationEnabled(Phone.app()));
    }

    @Test
    public void withoutALocationSettingsScreenTheButtonToasts() {
        MainActivity activity = startWithLocation(false).get();
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, as
        // happens with the location settings here. The click then yields the toast.
        shadowOf(Phone.app()).checkActivities(true);
        locationButton(activity).performClick();
        assertEquals("Settings activity not found", ShadowToast.getTextOfLatestToast());
    }
}

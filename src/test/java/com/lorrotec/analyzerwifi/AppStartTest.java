/*
 * Checks what the app shows and loads on start. The pager must hold five pages with their titles
 * in order. The vendor table, loaded in the background and announced by a broadcast, must let
 * VendorLookup name vendors.
 */
package com.lorrotec.analyzerwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.lorrotec.analyzerwifi.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTheFivePagesWithTheirTitles() {
        MainActivity activity = Phone.startMain();

        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(5, pages.getCount());
        String[] titles = {"CONNECTION", "EXTERNAL", "ACCESS POINTS", "CHANNELS", "SIGNAL"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pages.getPageTitle(i));
        }
    }

    @Test
    public void vendorTableLoadsInTheBackgroundAndNamesTheVendor() throws Exception {
        // App.onCreate (run from the manifest) started the load; its end is announced by broadcast.
        CountDownLatch loaded = new CountDownLatch(1);
        Phone.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loaded.countDown();
            }
        }, new IntentFilter("com.beldetor.oui"));
        // The loop runs up to 100 rounds of draining the main looper and waiting 50 ms each, about
        // 5 seconds in all. The idle lets the registered receiver run on the main looper.
        for (int i = 0; i < 100 && loaded.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            loaded.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, loaded.getCount());

        // One address is expected to name its vendor and the other to give null.
        assertEquals("Cisco Systems Inc", VendorLookup.lookupVendor("f4:bd:9e:44:55:66"));
        assertNull(VendorLookup.lookupVendor("02:00:00:00:00:01"));
        assertTrue(App.getContext() != null);
    }
}

/*
 * Checks the main screen's page navigation. In portrait, a tab strip sits over five pages, and
 * each selection is logged once under the Analytics tag. The ad view hides after a failed load and
 * shows again after a new load. In landscape, a spinner replaces the strip and stays in step with
 * the pager both ways.
 */
package com.lorrotec.analyzerwifi.activities;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.fragments.ChannelsFragment;
import com.lorrotec.analyzerwifi.fragments.ConnectionFragment;
import com.lorrotec.analyzerwifi.fragments.ExternalInfoFragment;
import com.lorrotec.analyzerwifi.fragments.GraphFragment;
import com.lorrotec.analyzerwifi.fragments.NetListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void fivePagesUnderTheTabStripReportedWhenSelectedWithTheAd() {
        MainActivity activity = Phone.startMain();
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        String[] titles = {"CONNECTION", "EXTERNAL", "ACCESS POINTS", "CHANNELS", "SIGNAL"};
        Class<?>[] pages = {ConnectionFragment.class, ExternalInfoFragment.class, NetListFragment.class,
                ChannelsFragment.class, GraphFragment.class};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
            // Each index maps to a fixed fragment class, so reordering pages changes both the
            // titles and the classes expected here.
            assertEquals(pages[i], activity.pagerAdapter.getCachedFragment(i).getClass());
        }

        // Clearing the log first leaves only the screenview from this tab click, which must appear
        // exactly once.
        ShadowLog.clear();
        tabs.getTabAt(3).performClick();
        Phone.idle();
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
        assertEquals("screen=ChannelsFragment hit={type=screenview}", ShadowLog.getLogsForTag("Analytics").get(0).msg);

        View ad = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Calling the listener directly with error code 3 hides the ad. A later loadAd shows it
        // again.
        new AdStateListener(activity).onAdFailedToLoad(3);
        assertEquals(View.GONE, ad.getVisibility());
        activity.adView.loadAd(new AdRequest.Builder().build());
        Phone.idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheSpinnerSelectsPagesAndFollowsSwipes() {
        MainActivity activity = Phone.startMain();
        // The landscape layout has no tab strip, so the lookup gives null.
        assertNull(activity.findViewById(R.id.viewpagertab));
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(5, spinner.getCount());
        // Spinner items are in mixed case, unlike the upper-case tab titles.
        assertEquals("Access Points", spinner.getItemAtPosition(2));

        ShadowLog.clear();
        spinner.setSelection(2);
        Phone.idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("screen=NetListFragment hit={type=screenview}", ShadowLog.getLogsForTag("Analytics").get(0).msg);

        // Moving the pager directly must move the spinner too, the reverse of the selection above.
        activity.viewPager.setCurrentItem(4);
        Phone.idle();
        assertEquals(4, spinner.getSelectedItemPosition());
    }
}

/*
 * Tests the settings paths. The preference screen changes the theme and recreates activities.
 * MainActivity applies wifi, screen and status-bar preferences when it is created and destroyed.
 * Store-link rows open market pages or show a toast. ThemeHelper maps stored theme values to
 * styles, and StoreIntents builds per-store intents. Preferences are committed to the default
 * SharedPreferences before an activity is built, because they take effect at setup. The helpers
 * find the PreferenceFragment by R.id.headlines_fragment and click a row by matching its
 * preference object.
 */
package com.lorrotec.analyzerwifi.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ListView;

import com.beldetor.resources.store.AppStore;
import com.beldetor.resources.store.StoreIntents;
import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Covers the path from the settings menu, through the theme dialog, back to a recreated main
     * screen.
     */
    @Test
    public void themeChosenInSettingsRecreatesSettingsAndMainScreenInIt() {
        Phone.grantLocation();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = main.get();
        // Robolectric records the started intent but does not launch it, so the settings activity
        // is built from that same intent below.
        shadowOf(first).clickMenuItem(R.id.action_item_settings);
        Intent started = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), started.getComponent().getClassName());
        // Main is paused and stopped as it would be behind the settings screen, so it can be
        // restarted later.
        main.pause().stop();

        ActivityController<PreferencesActivity> prefs = Robolectric.buildActivity(PreferencesActivity.class, started).setup();
        Phone.idle();
        PreferencesActivity shown = prefs.get();
        // This is the main colour of the default theme, before any choice.
        assertEquals(0xFFCDDC39, mainColor(shown));
        click(shown, "theme_name");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking item 1 and idling recreates the settings activity as a new instance carrying the
        // new theme's colour and summary.
        dialog.getListView().performItemClick(null, 1, 1);
        Phone.idle();

        assertNotSame(shown, prefs.get());
        assertEquals(0xFF1976D2, mainColor(prefs.get()));
        assertEquals("Blue light", fragment(prefs.get()).findPreference("theme_name").getSummary());

        // Once settings closes, the restarted main screen is a new instance in the new theme, even
        // though the old one was created before the change.
        prefs.pause().stop().destroy();
        main.restart().start().resume();
        Phone.idle();
        assertNotSame(first, main.get());
        assertEquals(0xFF1976D2, mainColor(main.get()));
    }

    @Test
    public void mainScreenAppliesScreenStatusBarAndWifiSettings() {
        // With wifi off and no preferences stored, wifi stays off, the pager keeps the screen on
        // and FLAG_FULLSCREEN is not set.
        Phone.wifi().setWifiEnabled(false);
        ActivityController<MainActivity> byDefault = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(Phone.wifi().isWifiEnabled());
        assertTrue(byDefault.get().findViewById(R.id.pager).getKeepScreenOn());
        assertEquals(0, byDefault.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        byDefault.pause().stop().destroy();

        // commit writes synchronously, so the activity built next sees all four keys.
        PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit()
                .putBoolean("pref_wifi_turn_on", true).putBoolean("pref_wifi_turn_off", true)
                .putBoolean("pref_keep_screen_on", false).putBoolean("pref_show_status_bar", false).commit();
        // Turn-on enables wifi at setup, and the two false values clear keep-screen-on and set
        // FLAG_FULLSCREEN. Turn-off disables wifi once the activity is destroyed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Phone.wifi().isWifiEnabled());
        assertFalse(main.get().findViewById(R.id.pager).getKeepScreenOn());
        assertTrue((main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        main.pause().stop().destroy();
        assertFalse(Phone.wifi().isWifiEnabled());
    }

    @Test
    public void storeEntriesOpenTheirPagesOrSayThereIsNoStore() {
        // A stored "3" selects the entry whose summary is checked below.
        PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putString("theme_name", "3").commit();
        // With checkActivities on, Robolectric's startActivity throws when no activity resolves
        // the intent, and the app then shows a toast instead of starting anything.
        shadowOf(Phone.app()).checkActivities(true);
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        Phone.idle();
        assertEquals("Blue transparent", fragment(prefs).findPreference("theme_name").getSummary());

        String[] keys = {"perf_pro", "pref_rate_app", "pref_show_other"};
        for (String key : keys) {
            click(prefs, key);
            assertNull(shadowOf(Phone.app()).getNextStartedActivity());
            assertEquals("No store app found", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }

        // pages[i] is the URI for keys[i]; registering a resolver for it lets that row start an
        // ACTION_VIEW intent with exactly that URI.
        String[] pages = {"market://details?id=com.lorrotec.analyzerwifiplus",
                "market://details?id=com.lorrotec.analyzerwifi", "market://search?q=pub:Sample+Studio"};
        for (int i = 0; i < keys.length; i++) {
            shadowOf(Phone.app().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(pages[i])), new ResolveInfo());
            click(prefs, keys[i]);
            Intent intent = shadowOf(Phone.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
        // No toast is shown once every URI resolves.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void themeFollowsTheStoredValueAndDefaultsToGreyLimeInTheFreeEdition() {
        String[] values = {"1", "2", "3", "4"};
        int[] themes = {R.style.Theme_GreyLime, R.style.BlueLight, R.style.BlueTransparent, R.style.Theme_GreyLime};
        // With no stored value the theme is Theme_GreyLime, and "4" maps to it as well.
        assertEquals(R.style.Theme_GreyLime, ThemeHelper.getThemeResource(Phone.app()));
        for (int i = 0; i < values.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putString("theme_name", values[i]).commit();
            assertEquals(themes[i], ThemeHelper.getThemeResource(Phone.app()));
        }
    }

    @Test
    public void storeIntentsPerStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // For SamsungApps the product page uses the samsungapps scheme with a ProductDetail path
        // and the NEW_TASK flag, and the developer page uses the same scheme.
        StoreIntents.openProductPage(activity, "p.q", AppStore.SamsungApps);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("samsungapps://ProductDetail/p.q", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        StoreIntents.openDeveloperPage(activity, "Dev", AppStore.SamsungApps);
        assertEquals("samsungapps", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // For Other neither call starts anything, and the store reports unavailable and
        // unsupported, while SamsungApps reports both as true.
        StoreIntents.openProductPage(activity, "p.q", AppStore.Other);
        StoreIntents.openDeveloperPage(activity, "Dev", AppStore.Other);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(StoreIntents.isStoreAvailable(activity, AppStore.Other));
        assertFalse(StoreIntents.isStoreSupported(activity, AppStore.Other));
        assertTrue(StoreIntents.isStoreAvailable(activity, AppStore.SamsungApps));
        assertTrue(StoreIntents.isStoreSupported(activity, AppStore.SamsungApps));
    }

    /**
     * Settings content lives in the fragment registered under R.id.headlines_fragment.
     */
    private static PreferenceFragment fragment(PreferencesActivity prefs) {
        return (PreferenceFragment) prefs.getFragmentManager().findFragmentById(R.id.headlines_fragment);
    }

    /** Taps the settings row holding the preference with this key. */
    private static void click(PreferencesActivity prefs, String key) {
        // Rows are matched by identity with the fragment's preference objects. Idling after the
        // click lets dialogs and started intents post, and a key with no visible row fails the
        // test.
        ListView list = fragment(prefs).getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment(prefs).findPreference(key)) {
                list.performItemClick(null, i, i);
                Phone.idle();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    private static int mainColor(Activity activity) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so data holds the final colour rather than a reference.
        activity.getTheme().resolveAttribute(R.attr.mainColor, value, true);
        return value.data;
    }
}

/*
 * Drives the location permission screen and its caller. While the permission is missing,
 * MainActivity opens StartPrivilegeNeedActivity for a result with code 15. The screen asks, and a
 * grant or a close ends it with RESULT_OK or RESULT_CANCELED. A denial with no rationale switches
 * it to a blocked state whose button opens the app's settings page. That state carries over to
 * newly opened screens until a grant is found.
 */
package com.lorrotec.analyzerwifi.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {
    /**
     * The screen requests this single permission, so each recorded request must list just it.
     */
    private static final String LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private static StartPrivilegeNeedActivity openScreen() {
        return Robolectric.buildActivity(StartPrivilegeNeedActivity.class).setup().get();
    }

    private static String proceedText(Activity screen) {
        return ((Button) screen.findViewById(R.id.proceed)).getText().toString();
    }

    /** The user answers the system's permission dialog; the screen hears of it. */
    private static void answer(StartPrivilegeNeedActivity screen, boolean grant, boolean askAgainLater) {
        // Robolectric records the request instead of showing a dialog, so the test reads the
        // request and calls the result callback itself.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{LOCATION}, request.requestedPermissions);
        if (grant) {
            shadowOf(Phone.app()).grantPermissions(LOCATION);
        }
        // askAgainLater sets what shouldShowRequestPermissionRationale answers. False after a
        // denial is the case the screen treats as blocked.
        shadowOf(Phone.app().getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, askAgainLater);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void withoutPermissionTheScreenAsksAndGrantOrCloseEndsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a prior grant, setup alone makes MainActivity open the screen.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StartPrivilegeNeedActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(15, opened.requestCode);

        StartPrivilegeNeedActivity screen = Robolectric.buildActivity(StartPrivilegeNeedActivity.class, opened.intent).setup().get();
        assertEquals("Allow", proceedText(screen));
        screen.findViewById(R.id.proceed).performClick();
        answer(screen, true, false);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Clearing first makes the null check below see only activities started after the OK
        // result. With the permission held, there are none.
        shadowOf(Phone.app()).clearNextStartedActivities();
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // After a revocation a new screen asks again. Close is a cancel, and MainActivity finishes
        // on RESULT_CANCELED.
        shadowOf(Phone.app()).denyPermissions(LOCATION);
        screen = openScreen();
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDenialWithoutRationaleBlocksAndOffersTheAppSettings() {
        StartPrivilegeNeedActivity screen = openScreen();
        screen.findViewById(R.id.proceed).performClick();
        // A denial while the rationale may still be shown keeps the Allow button.
        answer(screen, false, true);
        assertEquals("Allow", proceedText(screen));
        screen.findViewById(R.id.proceed).performClick();
        // A second denial with no rationale is the blocked case.
        answer(screen, false, false);

        assertEquals("Open settings", proceedText(screen));
        assertEquals(screen.getString(R.string.privilege_subcaption_blocked),
                ((TextView) screen.findViewById(R.id.subcaption)).getText().toString());
        screen.findViewById(R.id.proceed).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.lorrotec.analyzerwifi"), settings.getData());
        // Opening the settings leaves the screen open rather than finishing it.
        assertFalse(screen.isFinishing());

        // A freshly opened screen starts blocked too, so the state outlives the screen instance.
        assertEquals("Open settings", proceedText(openScreen()));
    }

    @Test
    public void aGrantFoundOnResumeFinishesAndALaterRevocationAsksAgain() {
        StartPrivilegeNeedActivity screen = openScreen();
        screen.findViewById(R.id.proceed).performClick();
        answer(screen, false, false);
        assertEquals("Open settings", proceedText(screen));

        shadowOf(Phone.app()).grantPermissions(LOCATION);
        // The grant is found while the screen is set up, so it finishes with RESULT_OK without any
        // click.
        screen = openScreen();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(Phone.app()).denyPermissions(LOCATION);
        // Once the permission is revoked after that grant, the next screen shows Allow again, so
        // the blocked state does not outlast a grant.
        assertEquals("Allow", proceedText(openScreen()));
    }

    @Test
    public void aResultOtherThanCancelReopensTheScreenWhilePermissionIsMissing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // A result other than cancel while the permission is still missing makes MainActivity
        // start the screen again with code 15 instead of finishing.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
        assertEquals(15, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }
}

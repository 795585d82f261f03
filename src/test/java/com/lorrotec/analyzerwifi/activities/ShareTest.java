/*
 * Tests the share menu item. The share dialog picks a page index, and the app then starts a
 * chooser titled "Share with" that wraps an ACTION_SEND intent. Pages 0 to 2 send plain text:
 * connection info, external IP data and the AP list. Page 3 saves a PNG under WiFiData on external
 * storage and sends its URI, and storage that cannot be written gives an error toast and no
 * intent. chooseInShareDialog drives the MaterialDialog and share unwraps the chooser.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import wifi.WifiRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The radio stand-in answers a scan request later, as a phone does (the plain shadow answers at once, forever).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class ShareTest {

    @Test
    public void sharesTheApListAsTextAndTheChannelsPageAsPng() {
        MainActivity activity = Phone.startMain();
        // Each network gives one line in scan order. The channel comes from the frequency (2437 is
        // 6, 5180 is 36), and capabilities of only "[ESS]" read as None.
        Phone.scan(Phone.ap("Home", "f4:bd:9e:44:55:66", "[WPA2-PSK-CCMP][ESS]", 2437, -50),
                Phone.ap("Cafe", "00:11:22:33:44:55", "[ESS]", 5180, -71));

        Intent text = share(activity, 2);
        assertEquals("text/plain", text.getType());
        assertEquals("SSID, BSSID, Channel, Frequency, Security, Level\n"
                + "Home, f4:bd:9e:44:55:66, 6, 2437MHz, WPA2 PSK, -50dBm\n"
                + "Cafe, 00:11:22:33:44:55, 36, 5180MHz, None, -71dBm\n", text.getStringExtra(Intent.EXTRA_TEXT));

        // Page 3 is saved as net_info.png in a WiFiData folder under external storage, and the
        // file must have content.
        Intent image = share(activity, 3);
        assertEquals("image/png", image.getType());
        File png = new File(((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "WiFiData/net_info.png"), png);
        assertTrue(png.length() > 0);
    }

    @Test
    public void connectionAndExternalPagesShareTheirOwnText() {
        MainActivity activity = Phone.startMain();
        // With no connection and no lookup data, every field is shown as "-".
        assertEquals("SSID: -\nBSSID: -\nVendor: -\nMAC: -\nIP address: -\nGateway: -\nNetmask: -\nDNS 1: -\nDNS 2: -\n",
                share(activity, 0).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("External IP: -\nCountry: -\nCity: -\nLatitude: -\nLongitude: -\n",
                share(activity, 1).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storageThatCannotBeWrittenShowsAnErrorAndSharesNothing() throws Exception {
        // Unmounted: the storage path is no folder the app can create WiFiData in.
        File unmounted = new File(RuntimeEnvironment.getTempDirectory().create("storage").toFile(), "sdcard");
        // A plain file at the storage path means no WiFiData folder can be made under it.
        assertTrue(unmounted.createNewFile());
        // State and directory are set before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(unmounted.toPath());
        MainActivity activity = Phone.startMain();

        // Saving the channels image fails, so nothing is started and the error toast is shown.
        chooseInShareDialog(activity, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Error while saving the image", ShadowToast.getTextOfLatestToast());
    }

    /** The intent the user shares through the chooser after picking the page. */
    private static Intent share(MainActivity activity, int page) {
        // The chooser's EXTRA_INTENT holds the send intent that is returned.
        chooseInShareDialog(activity, page);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent;
    }

    private static void chooseInShareDialog(MainActivity activity, int page) {
        // Idling lets the dialog appear. The page row is clicked by adapter position, the choice
        // is confirmed with the positive button, and idling again lets the share run.
        shadowOf(activity).clickMenuItem(R.id.action_share_graph);
        Phone.idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(page).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Phone.idle();
    }
}

/*
 * The start: Robolectric stands in for the phone. It starts the geo lookup stand-in, lets
 * Robolectric create App and the launcher activity from the manifest with the location permission
 * granted and location on, as the user would, switches the Wi-Fi radio stand-in on, lets a few scan
 * cycles run, then visits the five pages in turn, printing the text each shows and writing a PNG of
 * it under target/screens/. It does the host's part only and checks nothing. The pictures have
 * real pixels where Robolectric's native graphics runtime exists (Linux x86_64: the pom's
 * start-pictures profile picks that mode); elsewhere they are blank.
 *
 * Run:  mvn -q test -Dtest=Start
 */
package start;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import geoplugin.GeoPluginServer;
import wifi.WifiRadio;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiRadio.class)
public class Start {

    @Test
    public void run() throws Exception {
        GeoPluginServer geoServer = new GeoPluginServer(0, Paths.get("stubs/geoplugin/ranges.csv"));
        System.setProperty("geoip.url", "http://127.0.0.1:" + geoServer.getPort() + "/json.gp");
        WifiRadio.load(Paths.get("stubs/wifi/access-points.csv"));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WifiRadio.switchOn(app);
        // A few scan cycles at a phone's pace; the background work (vendor table, geo lookup) ends meanwhile.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(WifiRadio.SCAN_MILLIS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WifiRadio.SCAN_MILLIS));
        }

        ViewPager pager = activity.findViewById(R.id.pager);
        File screens = new File("target/screens");
        screens.mkdirs();
        View decor = activity.getWindow().getDecorView();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WifiRadio.SCAN_MILLIS));
            String title = String.valueOf(pager.getAdapter().getPageTitle(page));
            System.out.println("=== " + (page + 1) + ". " + title);
            StringBuilder text = new StringBuilder();
            collectText(currentPage(pager), text);
            System.out.print(text);

            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            try {
                decor.draw(new Canvas(bitmap));
            } catch (RuntimeException e) {
                // Robolectric's legacy canvas, used without the native runtime, fails on some drawings.
                System.out.println("(picture not drawn: " + e + ")");
                continue;
            }
            File png = new File(screens, (page + 1) + "-" + title.replaceAll("\\W+", "_") + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + png + ")");
        }
        geoServer.stop();
    }

    /** The page view the pager shows now. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        return pager;
    }

    /** Each shown text of the view tree, a line each. */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() > 0) {
                text.append(shown.toString().replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}

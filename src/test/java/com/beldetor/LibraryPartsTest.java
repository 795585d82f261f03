/*
 * Robolectric tests of shared library pieces, driven through the app. They measure bounded layouts
 * under exact specs, run the geo lookup task against a TaskListener that records each callback,
 * check FragmentLookup's search order over parent, activity and target, and check an action
 * receiver's filtering across register and unregister. Phone supplies the started screens, the
 * application and the main-looper draining.
 */
package com.beldetor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.beldetor.pager.FragmentLookup;
import com.beldetor.task.TaskListener;
import com.beldetor.util.AbstractActionReceiver;
import com.lorrotec.analyzerwifi.Phone;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.activities.MainActivity;
import com.lorrotec.analyzerwifi.activities.StartPrivilegeNeedActivity;
import com.lorrotec.analyzerwifi.model.GeoIpResponse;
import com.lorrotec.analyzerwifi.net.GeoIpFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import geoplugin.GeoPluginServer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void boundedLayoutsCapTheGraphListHeightAndThePermissionScreenWidth() {
        MainActivity main = Phone.startMain();
        float dp = main.getResources().getDisplayMetrics().density;
        View netList = main.findViewById(R.id.nets_container);
        // An exact 2000 by 2000 spec asks for more height than the bound allows. The height drops
        // to 260 dp, which is 520 px at density 2, while the width stays as given.
        netList.measure(makeMeasureSpec(2000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        assertEquals(Math.round(260 * dp), netList.getMeasuredHeight());
        assertEquals(2000, netList.getMeasuredWidth());
        // A 100 px exact height is under the bound and passes through unchanged, so the bound only
        // lowers sizes.
        netList.measure(makeMeasureSpec(2000, EXACTLY), makeMeasureSpec(100, EXACTLY));
        assertEquals(100, netList.getMeasuredHeight());

        StartPrivilegeNeedActivity privilege = Robolectric.buildActivity(StartPrivilegeNeedActivity.class).setup().get();
        // The card is the subcaption's parent view. Its width is capped at 480 dp and its height
        // is left alone.
        View card = (View) privilege.findViewById(R.id.subcaption).getParent();
        card.measure(makeMeasureSpec(3000, EXACTLY), makeMeasureSpec(3000, EXACTLY));
        assertEquals(Math.round(480 * dp), card.getMeasuredWidth());
        assertEquals(3000, card.getMeasuredHeight());
        card.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(3000, EXACTLY));
        assertEquals(300, card.getMeasuredWidth());
    }

    @Test
    public void geoLookupTaskReportsStartThenResultOrError() throws Exception {
        Calls calls = new Calls();
        // With no geoip.url property set, the fetch is expected to fail. The listener then sees
        // the start marker, then an IOException through onError, and nothing more.
        run(new GeoIpFetcher(calls));
        assertEquals("start", calls.get(0));
        assertTrue(calls.get(1) instanceof IOException);
        assertEquals(2, calls.size());

        GeoPluginServer server = new GeoPluginServer(0, Paths.get("stubs/geoplugin/ranges.csv"));
        // The URL is built from the server's getPort. The previous property value is put back in
        // finally.
        String old = System.setProperty("geoip.url", "http://127.0.0.1:" + server.getPort() + "/json.gp");
        try {
            calls.clear();
            run(new GeoIpFetcher(calls));
            assertEquals("start", calls.get(0));
            // onSuccess carries the parsed GeoIpResponse, so its city is read back with a cast.
            assertEquals("Zurich", ((GeoIpResponse) calls.get(1)).getCity());
            assertEquals(2, calls.size());
        } finally {
            System.setProperty("geoip.url", old);
            server.stop();
        }
    }

    @Test
    public void fragmentLookupAsksParentThenActivityThenTarget() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Listening parent = new Listening();
        Listening target = new Listening();
        Fragment nested = new Fragment();
        Fragment direct = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(parent, "p").add(target, "t").add(direct, "d").commitNow();
        Listening nestedTarget = new Listening();
        parent.getChildFragmentManager().beginTransaction().add(nested, "n").add(nestedTarget, "nt").commitNow();
        nested.setTargetFragment(nestedTarget, 0);
        direct.setTargetFragment(target, 0);

        // nested sits under parent, which implements Runnable, so the parent is found before
        // nested's Runnable target.
        assertSame(parent, FragmentLookup.findFragmentOfType(nested, Runnable.class));
        // direct has no parent fragment, so the Runnable host activity is found before direct's
        // target.
        assertSame(host, FragmentLookup.findFragmentOfType(direct, Runnable.class));
        // host is not a Listening, so the search goes on to the target.
        assertSame(target, FragmentLookup.findFragmentOfType(direct, Listening.class));
        // No step matches Closeable, so the lookup gives null.
        assertNull(FragmentLookup.findFragmentOfType(nested, Closeable.class));
    }

    @Test
    public void actionReceiverHandlesOnlyItsActionsWhileRegistered() {
        List<String> handled = new ArrayList<>();
        AbstractActionReceiver receiver = new AbstractActionReceiver("test.ONE", "test.TWO") {
            @Override
            public void onAction(Context context, Intent intent) {
                handled.add(intent.getAction());
            }
        };
        // Unregistering a receiver that was never registered must not throw.
        receiver.unregister(Phone.app());
        receiver.register(Phone.app());
        Phone.send(new Intent("test.ONE"));
        Phone.send(new Intent("test.THREE"));
        Phone.send(new Intent("test.TWO"));
        receiver.unregister(Phone.app());
        // After unregister the same action is no longer handled, so the list keeps just the two
        // deliveries.
        Phone.send(new Intent("test.ONE"));
        assertEquals(Arrays.asList("test.ONE", "test.TWO"), handled);
    }

    /**
     * get waits up to 10 seconds for the background work. idle then drains the main looper so that
     * callbacks delivered there have run before the assertions.
     */
    private static void run(GeoIpFetcher task) throws Exception {
        task.execute().get(10, TimeUnit.SECONDS);
        Phone.idle();
    }

    /**
     * Records onStart as the string "start" and each error or result object in call order, so
     * tests assert by position.
     */
    static class Calls extends ArrayList<Object> implements TaskListener<Object, Object> {
        @Override
        public void onStart() {
            add("start");
        }

        @Override
        public void onError(Object error) {
            add(error);
        }

        @Override
        public void onSuccess(Object result) {
            add(result);
        }
    }

    /**
     * Runnable serves only as a type for the lookup to match, and run does nothing.
     */
    public static class Host extends FragmentActivity implements Runnable {
        @Override
        public void run() {
        }
    }

    public static class Listening extends Fragment implements Runnable {
        @Override
        public void run() {
        }
    }
}

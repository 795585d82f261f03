// Stand-in for Fabric, which no registry here serves: with() only keeps the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private static Fabric instance;

    private final Crashlytics[] kits;

    private Fabric(Crashlytics[] kits) {
        this.kits = kits;
    }

    /**
     * The context is not used; a later call replaces the kits kept by an earlier one.
     */
    public static synchronized Fabric with(Context context, Crashlytics... kits) {
        instance = new Fabric(kits);
        return instance;
    }
}

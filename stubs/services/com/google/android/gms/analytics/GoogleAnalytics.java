// Stand-in for Google Analytics, which no registry here serves: hands out trackers that write each
// hit to the log and send nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /**
     * The context is not used; every call returns the same instance.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    /**
     * The configuration resource is not read; a new tracker is returned on every call.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}

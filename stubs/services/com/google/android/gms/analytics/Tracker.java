// Stand-in for Google Analytics, which no registry here serves: the tracker writes each hit to the
// log (android.util.Log) and keeps nothing but the current screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Analytics";

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "screen=" + screenName + " hit=" + hit);
    }
}

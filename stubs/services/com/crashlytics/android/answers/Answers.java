// Stand-in for Answers (Fabric), which no registry here serves: each logged event is written to the
// log (android.util.Log) and nothing is kept.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers instance = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i(TAG, "contentView name=" + event.contentName + " type=" + event.contentType + " attributes=" + event.customAttributes);
    }
}

/*
 * Recreates the owning activity on its thread's looper when sent what 1.
 */
package com.beldetor.theme;

import android.os.Handler;
import android.os.Message;

class RecreateHandler extends Handler {

    final ThemedActivity activity;

    RecreateHandler(ThemedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // ThemedActivity.onResume sends this code.
        if(msg.what == 1){
            activity.recreate();
        }
    }
}

/*
 * Forwards a broadcast to its owner's onAction only when the intent's action is in the owner's
 * actions list; other broadcasts are dropped.
 */
package com.beldetor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionBroadcastReceiver extends BroadcastReceiver {

    final AbstractActionReceiver owner;

    ActionBroadcastReceiver(AbstractActionReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionTag = intent.getAction();
        if (owner.actions.contains(actionTag)) {
            owner.onAction(context, intent);
        }
    }
}

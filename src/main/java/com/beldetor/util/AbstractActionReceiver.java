/*
 * Wraps a BroadcastReceiver so subclasses only implement onAction for the action names passed to
 * the constructor. register builds an IntentFilter from those names. ActionBroadcastReceiver
 * checks each incoming action against the same list before calling onAction. unregister swallows
 * the exception thrown when the receiver was never registered.
 */
package com.beldetor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractActionReceiver {

    protected BroadcastReceiver receiver = new ActionBroadcastReceiver(this);
    protected List actions = new ArrayList();

    public AbstractActionReceiver(String... tags) {
        for (String tag : tags) {
            actions.add(tag);
        }
    }

    public abstract void onAction(Context context, Intent intent);

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String tag : (List<String>) actions) {
            filter.addAction(tag);
        }
        context.registerReceiver(receiver, filter);
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

}

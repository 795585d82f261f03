/*
 * Reads and writes the chosen sort option as an int under "sortOptionNumber" in the default shared
 * preferences.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SortOptionStore {
    public static int getSortOption(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when nothing has been stored yet.
        return prefs.getInt("sortOptionNumber", 0);
    }

    public static void setSortOption(Context context, int number) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("sortOptionNumber", number);
        // apply saves in the background, but a following getSortOption already sees the new
        // number.
        prefsEditor.apply();
    }
}

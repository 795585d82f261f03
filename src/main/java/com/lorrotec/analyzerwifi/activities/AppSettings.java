/*
 * Reads the app's boolean settings from the default shared preferences of the context given at
 * construction. Each getter returns a fixed default when its key was never stored.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings
{
  protected SharedPreferences prefs;
  protected Context context;

  public AppSettings(Context context)
  {
    this.context = context;
    this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
  }

  /**
   * Only this flag and isShowStatusBar default to true when unset; the two Wi-Fi flags default to
   * false.
   */
  public boolean isKeepScreenOn() {
    return this.prefs.getBoolean("pref_keep_screen_on", true);
  }

  public boolean isWifiTurnOn() {
    return this.prefs.getBoolean("pref_wifi_turn_on", false);
  }

  public boolean isWifiTurnOff() {
    return this.prefs.getBoolean("pref_wifi_turn_off", false);
  }

  public boolean isShowStatusBar() {
    return this.prefs.getBoolean("pref_show_status_bar", true);
  }
}

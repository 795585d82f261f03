/*
 * Forwards every broadcast it is registered for to ConnectionFragment.updateVendor, so the vendor
 * field is recomputed from the fragment's kept BSSID.
 */
package com.lorrotec.analyzerwifi.fragments;

import android.content.Context;
import android.content.Intent;

import com.beldetor.util.AbstractActionReceiver;

class ConnectionReceiver extends AbstractActionReceiver
{
  final ConnectionFragment connectionFragment;

  ConnectionReceiver(ConnectionFragment connectionFragment, String... actions)
  {
    super(actions);
    this.connectionFragment = connectionFragment;
  }

  @Override
  public void onAction(Context context, Intent intent)
  {
    // The intent's contents are not read; its arrival alone triggers the refresh.
    this.connectionFragment.updateVendor();
  }
}

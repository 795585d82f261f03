/*
 * Compound view inflated from a layout that shows Wi-Fi state as a colored label with a caption;
 * clicking the label, the caption or the root-settings child toggles Wi-Fi. The three setters only
 * change colors and text, and nothing in this class calls them.
 */
package com.lorrotec.analyzerwifi.views;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.R;

public class StatusView extends LinearLayout implements View.OnClickListener {

    private TextView statusView, statusCaption;

    /**
     * The layout is inflated with this view as its parent, so the lookups run on the inflated
     * children.
     */
    public StatusView(Context context) {
        super(context);
        View v = View.inflate(context, R.layout.view_status, this);

        statusView = v.findViewById(R.id.gps_settings_status);
        statusCaption = v.findViewById(R.id.gps_status_caption);

        v.findViewById(R.id.android_root_settings).setOnClickListener(this);

        statusView.setOnClickListener(this);
        statusCaption.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Each click flips the current adapter state; the label is not updated here and changes
        // only when a setter is called.
        WifiManager wifiMgr = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiMgr.isWifiEnabled()){
            wifiMgr.setWifiEnabled(false);
        } else{
            wifiMgr.setWifiEnabled(true);
        }
    }

    /**
     * Red label; the off string goes into both the label and the caption.
     */
    public void setWiFiTurnedOff() {
        statusView.setBackgroundColor(Color.RED);
        statusView.setText(getResources().getString(R.string.off));
        statusCaption.setText(getResources().getString(R.string.off));
    }

    /**
     * Yellow label with the wait string.
     */
    public void setWiFiWaiting() {
        statusView.setBackgroundColor(Color.YELLOW);
        statusView.setText(getResources().getString(R.string.wait));
        statusCaption.setText(getResources().getString(R.string.wait));
    }

    /**
     * Green label with the on string.
     */
    public void setWiFiTurnedOn() {
        statusView.setBackgroundColor(Color.GREEN);
        statusView.setText(getResources().getString(R.string.on));
        statusCaption.setText(getResources().getString(R.string.on));
    }

}

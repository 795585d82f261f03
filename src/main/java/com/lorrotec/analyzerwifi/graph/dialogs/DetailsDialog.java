/*
 * Shows the details of one Wi-Fi scan result in a dialog with a custom view. newInstance puts the
 * result in the arguments, and onCreate reads it back or takes the saved copy. onCreateDialog
 * inflates the view, caches its text views and fills them through updateDetails. updateFromScan
 * refreshes the open dialog from a new scan by matching BSSID, and onSaveInstanceState keeps the
 * current result across recreation.
 */
package com.lorrotec.analyzerwifi.graph.dialogs;

import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.VendorLookup;
import com.lorrotec.analyzerwifi.model.SecurityInfo;
import com.lorrotec.analyzerwifi.util.WifiChannels;

import org.apache.commons.lang3.text.WordUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gujun.android.taggroup.TagGroup;

public class DetailsDialog extends DialogFragment {

    protected TextView ssidView, bssidView, levelView, securityView, channelView, vendorView, capabilitiesView;
    protected ScanResult scanResult;
    protected TagGroup tagGroup;

    public static DetailsDialog newInstance(ScanResult result) {
        DetailsDialog frag = new DetailsDialog();

        Bundle args = new Bundle();
        args.putParcelable("args_netDetails", result);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a saved state exists, its copy replaces the argument, so values refreshed by
        // updateFromScan survive recreation.
        scanResult = getArguments().getParcelable("args_netDetails");

        if (savedInstanceState != null) {
            scanResult = savedInstanceState.getParcelable("netDetails");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only a Close button is set, and autoDismiss false hands closing to
        // DetailsDialogCallback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.network_details)
                .autoDismiss(false)
                .negativeText(R.string.close)
                .callback(new DetailsDialogCallback(this));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null parent is used because the builder places the view; true asks the builder to wrap
        // it in a scroll view.
        View view = inflater.inflate(R.layout.net_details, null);
        builder.customView(view, true);

        tagGroup = (TagGroup) view.findViewById(R.id.tag_group);
        ssidView = (TextView) view.findViewById(R.id.details_ssid);
        bssidView = (TextView) view.findViewById(R.id.details_bssid);
        levelView = (TextView) view.findViewById(R.id.details_level);
        securityView = (TextView) view.findViewById(R.id.details_security);
        channelView = (TextView) view.findViewById(R.id.details_channel);
        vendorView = (TextView) view.findViewById(R.id.details_vendor);
        capabilitiesView = (TextView) view.findViewById(R.id.details_capabilities);

        // Must follow the lookups above, since updateDetails writes into those view fields.
        updateDetails(scanResult);

        Dialog dialog = builder.build();
        return dialog;
    }

    /**
     * Also called from updateFromScan, so the views created in onCreateDialog must already exist.
     */
    public void updateDetails(ScanResult result) {
        ssidView.setText(result.SSID);
        bssidView.setText(result.BSSID);

        // channel
        int channel = WifiChannels.channelForFrequency(result.frequency);
        // For example, a frequency of 2437 shows the channel returned by WifiChannels, then " -
        // 2437" and the MHz label.
        channelView.setText(String.valueOf(channel) + " - " + result.frequency + getString(R.string.mhz));

        // vendor
        String vendor = VendorLookup.lookupVendor(result.BSSID);
        // A null vendor shows the dash string. Otherwise WordUtils capitalises the first letter of
        // each word, so "acme corp" becomes "Acme Corp".
        if (vendor != null) {
            vendorView.setText(WordUtils.capitalize(vendor));
        } else {
            vendorView.setText(R.string.dash);
        }

        SecurityInfo securityInfo = new SecurityInfo(result, getActivity());

        String readableSecurity = securityInfo.getLabel(securityInfo,false);

        // level
        levelView.setText(String.valueOf(result.level) + getString(R.string.dbm));
        securityView.setText(readableSecurity);
        // Adds a space after every closing bracket so the raw string can wrap between entries:
        // "[WPA2-PSK][ESS]" becomes "[WPA2-PSK] [ESS] ".
        capabilitiesView.setText(result.capabilities.replace("]", "] "));

        // The lazy group captures the text inside each bracket pair, so "[WPA2-PSK][ESS]" yields
        // the tags WPA2-PSK and ESS. Text outside brackets is dropped, and a string with no
        // brackets gives no tags.
        Matcher m = Pattern.compile("\\[(.*?)\\]").matcher(result.capabilities);
        List<String> allMatches = new ArrayList<>();
        while (m.find()) {
            allMatches.add(m.group(1));
        }
        tagGroup.setTags(allMatches.toArray(new String[allMatches.size()]));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses a key other than the argument's; onCreate checks this one last so it takes
        // precedence.
        outState.putParcelable("netDetails", scanResult);
    }

    /**
     * Only the first result with the same BSSID is used; if none matches, nothing changes.
     */
    public void updateFromScan(List<ScanResult> scanResults) {
        for (ScanResult result : scanResults) {
            if (!result.BSSID.equals(scanResult.BSSID)) {
                continue;
            }
            // Updates the held object in place so the copy saved by onSaveInstanceState(Bundle) carries the newest
            // values.
            scanResult.SSID = result.SSID;
            scanResult.BSSID = result.BSSID;
            scanResult.frequency = result.frequency;
            scanResult.capabilities = result.capabilities;
            scanResult.level = result.level;

            updateDetails(scanResult);

            break;
        }
    }
}

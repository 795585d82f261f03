/*
 * Feeds a RecyclerView list of Wi-Fi ScanResult rows. createNetworkViewHolder inflates and styles
 * each row once, and bindNetworkViewHolder fills it with name, BSSID, frequency, channel, security
 * and signal; taps go to a NetworkClickListener. Results arrive through the constructor or
 * setResults, and setResults sorts the list with the comparator chosen by sortMode before
 * refreshing the view. The security comparator and the security icon both build a SecurityInfo
 * from each ScanResult, using the context stored at construction.
 */
package com.lorrotec.analyzerwifi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.util.WifiChannels;
import com.lorrotec.analyzerwifi.model.SecurityInfo;
import com.lorrotec.analyzerwifi.model.SecurityType;
import com.beldetor.util.FontProvider;
import com.beldetor.util.ThemeAttributes;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetworkRecyclerAdapter extends RecyclerView.Adapter<NetworkViewHolder> {
    NetworkClickListener clickListener;
    Context context;
    private List results;
    /**
     * 0 keeps the given order; in setResults 1 sorts by name, 2 by frequency, 3 by security and 4
     * by signal level.
     */
    private int sortMode = 0;
    private Typeface nameTypeface;
    private Typeface channelTypeface;
    protected LayoutInflater inflater;
    /**
     * Theme accent read once in the constructor and applied to the icons and channel text of every
     * new row.
     */
    int accentColor = 0;

    /**
     * One instance of each comparator is kept and reused on every sort.
     */
    Comparator nameComparator = new NameComparator();
    Comparator frequencyComparator = new FrequencyComparator();
    Comparator levelComparator = new SignalComparator();
    Comparator securityComparator = new SecurityComparator();




    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not identify networks.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Counts the current results list, which must be non-null by the time the view asks.
        return results.size();
    }

    public NetworkRecyclerAdapter(Context context, List results, int sortMode, NetworkClickListener clickListener) {
        super();
        inflater = LayoutInflater.from(context);

        this.accentColor = ThemeAttributes.getThemeColor(context,R.attr.mainColorSecondary);
        this.context = context;
        this.results = results;
        FontProvider fontProvider = FontProvider.getInstance();
        nameTypeface = fontProvider.getLightFont();
        channelTypeface = fontProvider.getBoldCondensedFont();
        this.clickListener = clickListener;
        // sortMode is stored but not applied here; the initial list keeps its order until
        // setResults or setSortMode runs.
        this.sortMode = sortMode;

    }
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        // Re-sorts the current list under the new mode and refreshes the view.
        setResults(results);
    }
    public void setResults(List results) {
        this.results = results;
        Comparator comp = null;
            if (sortMode != 0) {
                if (sortMode == 1)
                    comp = nameComparator;
                else if (sortMode == 2)
                    comp = frequencyComparator;
                else if (sortMode == 3)
                    comp = securityComparator;
                else if (sortMode == 4)
                    comp = levelComparator;
                // Sorts the caller's list itself rather than a copy, so the caller sees the new
                // order too. With mode 4, levels -70, -40, -55 become -40, -55, -70.
                Collections.sort(this.results, comp);


        }
        // The refresh also runs in mode 0, so new unsorted data is still shown.
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(NetworkViewHolder holder, int position) {
        bindNetworkViewHolder(holder, position);
    }

    @Override
    public NetworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNetworkViewHolder(parent, viewType);
    }

    public NetworkViewHolder createNetworkViewHolder(ViewGroup parent, int viewType) {
        // Styling set here stays with the recycled holder, so binding only sets per-network
        // content.
        View rowView = inflater.inflate(R.layout.list_item, parent, false);
        NetworkViewHolder viewHolder = new NetworkViewHolder(rowView);
        viewHolder.channelText.setTypeface(channelTypeface);
        viewHolder.nameText.setTypeface(nameTypeface);
        viewHolder.securityImage.setColorFilter(accentColor);
        viewHolder.signalImage.setColorFilter(accentColor);
        viewHolder.channelText.setTextColor(accentColor);
        return viewHolder;
    }

    public void bindNetworkViewHolder(NetworkViewHolder holder, int position) {
        ScanResult scanResult = (ScanResult) results.get(position);
        // A new listener on each bind captures this row's ScanResult, so a recycled row never
        // reports the network it showed before.
        holder.itemView.setOnClickListener(new ItemClickListener(scanResult));
        holder.nameText.setText(scanResult.SSID);
        holder.bssidText.setText(scanResult.BSSID);
        holder.frequencyText.setText(scanResult.frequency + "MHz");

        int channel = WifiChannels.channelForFrequency(scanResult.frequency);

        // The label is set even when the channel is 0, which shows as "CH 0".
        holder.channelText.setText("CH " + channel);
        if(channel == 0) {
            // report a frequency that has no known channel
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("frequencyToChanelNumber").putContentType("value")
                    .putCustomAttribute("Frequency", String.valueOf(scanResult.frequency)));
        }

        // SecurityInfo derives the security type and label from the ScanResult; only SECURITY_NONE
        // gets the unsecure icon, and every other type gets the secure one.
        SecurityInfo securityInfo = new SecurityInfo(scanResult, context);
        String securityString = securityInfo.getLabel(securityInfo, true);
        if(securityInfo.securityType == SecurityType.SECURITY_NONE)
            holder.securityImage.setImageResource(R.drawable.net_unsecure);
        else
            holder.securityImage.setImageResource(R.drawable.net_secure);
        holder.securityText.setText(securityString);
        holder.signalText.setText(scanResult.level + "dBm");
        // The icon is picked by WifiChannels from the raw dBm level.
        holder.signalImage.setImageResource(WifiChannels.getSignalIcon(scanResult.level));
    }

    /**
     * Orders by SSID with String.compareTo, which is case-sensitive: "Zeta" sorts before "alpha"
     * because uppercase letters come first.
     */
    class NameComparator implements Comparator {

        public int compare(Object a, Object b) {
            return compareNetworks((ScanResult) a, (ScanResult) b);
        }

        public int compareNetworks(ScanResult one, ScanResult two) {
            int rv;

            rv = one.SSID.compareTo(two.SSID);
            return rv;
        }
    }

    /**
     * Ascending frequency, so 2412 MHz sorts before 5180 MHz; explicit -1 and 1 results avoid
     * subtraction.
     */
    class FrequencyComparator implements Comparator {
        public int compare(Object a, Object b) {
            return compareNetworks((ScanResult) a, (ScanResult) b);
        }

        public int compareNetworks(ScanResult one, ScanResult two) {
            int rv;
            if (one.frequency == two.frequency)
                rv = 0; // same
            else
                rv = one.frequency < two.frequency ? -1 : 1;
            return rv;
        }
    }

    /**
     * Descending level, so the strongest signal comes first: -40 dBm sorts before -75 dBm.
     */
    class SignalComparator implements Comparator {

        public int compare(Object a, Object b) {
            return compareNetworks((ScanResult) a, (ScanResult) b);
        }

        public int compareNetworks(ScanResult one, ScanResult two) {
            int rv;
            if (one.level == two.level)
                rv = 0; // same
            else
                rv = one.level > two.level ? -1 : 1;
            return rv;
        }
    }

    /**
     * Puts first the network whose type isWeakerThan the other's. Equal types compare as 0 and
     * keep their relative order, since Collections.sort is stable. Each comparison builds two new
     * SecurityInfo objects.
     */
    class SecurityComparator implements Comparator {

        public int compare(Object a, Object b) {
            return compareNetworks((ScanResult) a, (ScanResult) b);
        }

        public int compareNetworks(ScanResult one, ScanResult two) {
            int rv;
            SecurityInfo securityInfo1 = new SecurityInfo(one, context);
            SecurityInfo securityInfo2 = new SecurityInfo(two, context);
            if (securityInfo1.securityType == securityInfo2.securityType)
                rv = 0; // same
            else
                rv = securityInfo1.securityType.isWeakerThan(securityInfo2.securityType) ? -1 : 1;
            return rv;
        }
    }

    /**
     * Holds the ScanResult of one bound row and forwards it on click; clicks are dropped when no
     * NetworkClickListener was given.
     */
    class ItemClickListener implements View.OnClickListener {
        final ScanResult result;

        ItemClickListener(ScanResult result){
            this.result = result;
        }
        @Override
        public void onClick(View v) {
            if(clickListener != null){
                clickListener.onNetworkClick(result);
            }
        }

    }
}

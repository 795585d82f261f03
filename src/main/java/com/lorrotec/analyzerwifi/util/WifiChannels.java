/*
 * Converts Wi-Fi frequencies in MHz to channel numbers, and supplies signal-strength icons and 2.4
 * GHz channel spans for display. The 5 GHz table is a static map that any accessor builds lazily
 * on first use. Its insertion order is ascending, so the frequency list and the channel list line
 * up index by index. 2.4 GHz channels are decoded by direct comparison instead of the map.
 */
package com.lorrotec.analyzerwifi.util;

import com.lorrotec.analyzerwifi.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class WifiChannels
{
    /**
     * LinkedHashMap keeps insertion order, which keeps getFrequencies and getChannelNumbers
     * aligned; a plain HashMap would lose that pairing.
     */
    private static LinkedHashMap channelByFrequency;

    /**
     * Counts only the 5 GHz table, which has 23 channels.
     */
    public static int getChannelCount() {
        if (channelByFrequency == null) {
            initChannelMap();
        }

        return channelByFrequency.size();
    }

    public static List getFrequencies() {
        if (channelByFrequency == null) {
            initChannelMap();
        }

        // Returns a fresh copy, so callers may change the list without touching the table.
        return new ArrayList(channelByFrequency.keySet());
    }

    public static List getChannelNumbers() {
        if (channelByFrequency == null) {
            initChannelMap();
        }

        return new ArrayList(channelByFrequency.values());
    }

    private static void initChannelMap() {
        channelByFrequency = new LinkedHashMap();
        channelByFrequency.put(5180, 36);
        channelByFrequency.put(5200, 40);
        channelByFrequency.put(5220, 44);
        channelByFrequency.put(5240, 48);
        channelByFrequency.put(5260, 52);
        channelByFrequency.put(5280, 56);
        channelByFrequency.put(5300, 60);
        channelByFrequency.put(5320, 64);
        channelByFrequency.put(5500, 100);
        channelByFrequency.put(5520, 104);
        channelByFrequency.put(5540, 108);
        channelByFrequency.put(5560, 112);
        channelByFrequency.put(5580, 116);
        channelByFrequency.put(5600, 120);
        channelByFrequency.put(5620, 124);
        channelByFrequency.put(5640, 128);
        channelByFrequency.put(5660, 132);
        channelByFrequency.put(5680, 136);
        channelByFrequency.put(5700, 140);
        channelByFrequency.put(5745, 149);
        channelByFrequency.put(5765, 153);
        channelByFrequency.put(5785, 157);
        channelByFrequency.put(5805, 161);
    }

    private static int channelFromFrequency(final int freq) {
        if (channelByFrequency == null) {
            initChannelMap();
        }

        // A frequency missing from the table, such as 5825, gives channel 0.
        final Integer integer = (Integer) channelByFrequency.get(freq);
        return integer != null ? integer : 0;
    }

    // Frequencies above 4000 MHz are looked up in the 5 GHz table.
    public static int channelForFrequency(final int frequency) {
        // For example, 5745 gives 149 from the table and 2437 gives 6; an unmatched frequency in
        // either band gives 0.
        return frequency > 4000 ? channelFromFrequency(frequency) : channelFor2GHz(frequency);
    }

    public static int channelFor2GHz(final int freq) {
        // Channels 1 to 13 sit 5 MHz apart from 2412, so the channel equals (freq - 2407) / 5 for
        // those exact values, and channel 14 is the lone 2484; off-grid values such as 2413 give
        // 0.
        return freq == 2412 ? 1 : ((freq == 2417) ? 2 : ((freq == 2422) ? 3 : ((freq == 2427) ? 4 : ((freq == 2432) ? 5 : ((freq == 2437) ? 6 : ((freq == 2442) ? 7 : ((freq == 2447) ? 8 : ((freq == 2452) ? 9 : ((freq == 2457) ? 10 : ((freq == 2462) ? 11 : ((freq == 2467) ? 12 : ((freq == 2472) ? 13 : ((freq == 2484) ? 14 : 0)))))))))))));
    }

    public static int getSignalIcon(final int level) {
        // The thresholds in dBm are strict: -50 gives full, exactly -57 drops to medium, -80 gives
        // low, and -85 or below gives none.
        return (level > -57) ? R.drawable.quality_full : ((level > -75) ? R.drawable.quality_medium : ((level > -85) ? R.drawable.quality_low : R.drawable.quality_none));
    }

    // Lower edge, centre and upper edge frequencies of a 2.4 GHz channel.
    public static int[] getOverlappingChannels(final int channel) {
        int [] retValue;

        // Each span is the centre plus and minus 11 MHz. Channel 1 ends at 2423 and channel 6
        // starts at 2426, so those two do not overlap.
        switch (channel) {
            case 1:
                retValue = new int[] { 2401, 2412, 2423 } ;
                break;
            case 2:
                retValue = new int[] { 2406, 2417, 2428 };
                break;
            case 3:
                retValue = new int[] { 2411, 2422, 2433 };
                break;
            case 4:
                retValue = new int[] { 2416, 2427, 2438 };
                break;
            case 5:
                retValue = new int[] { 2421, 2432, 2443 };
                break;
            case 6:
                retValue = new int[] { 2426, 2437, 2448 };
                break;
            case 7:
                retValue = new int[] { 2431, 2442, 2453 };
                break;
            case 8:
                retValue = new int[] { 2436, 2447, 2458 };
                break;
            case 9:
                retValue = new int[] { 2441, 2452, 2463 };
                break;
            case 10:
                retValue = new int[] { 2446, 2457, 2468 };
                break;
            case 11:
                retValue = new int[] { 2451, 2462, 2473 };
                break;
            case 12:
                retValue = new int[] { 2456, 2467, 2478 };
                break;
            case 13:
                retValue = new int[] { 2461, 2472, 2483 };
                break;
            case 14:
                retValue = new int[] { 2473, 2484, 2495 };
                break;
            // Channels outside 1 to 14, including 5 GHz numbers, get all zeros.
            default :
                retValue = new int[]{ 0, 0, 0 };
        }

        return  retValue;
    }
}

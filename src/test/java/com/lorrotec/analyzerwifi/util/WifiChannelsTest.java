/*
 * Plain JUnit tests of WifiChannels: its frequency-to-channel tables, its ±11 MHz overlap spans
 * for 2.4 GHz channels and its signal-level icon steps. They need no Robolectric, because R ids
 * are only compared as integers.
 */
package com.lorrotec.analyzerwifi.util;

import com.lorrotec.analyzerwifi.R;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class WifiChannelsTest {

    @Test
    public void channelForFrequencyCoversBothBandsAndGivesZeroOffTheTables() {
        int[][] known = {{2412, 1}, {2437, 6}, {2472, 13}, {2484, 14}, {5180, 36}, {5320, 64},
                {5500, 100}, {5700, 140}, {5745, 149}, {5805, 161}};
        for (int[] pair : known) {
            assertEquals(pair[1], WifiChannels.channelForFrequency(pair[0]));
        }
        // Frequencies between channels (2413), beyond the listed channels, or zero all map to 0
        // instead of failing.
        for (int frequency : new int[]{2400, 2413, 2477, 5170, 5825, 5955, 0}) {
            assertEquals(0, WifiChannels.channelForFrequency(frequency));
        }
        assertEquals(23, WifiChannels.getFrequencies().size());
        // The frequency and channel lists share indices: entry 8 is 5500 MHz and channel 100.
        assertEquals(5500, WifiChannels.getFrequencies().get(8));
        assertEquals(100, WifiChannels.getChannelNumbers().get(8));
    }

    @Test
    public void overlappingChannelsSpanTheCentreElevenMegahertzEachWay() {
        for (int channel = 1; channel <= 14; channel++) {
            int[] span = WifiChannels.getOverlappingChannels(channel);
            assertEquals(channel, WifiChannels.channelFor2GHz(span[1]));
            // span[1] is the centre frequency; for example, channel 2 centres on 2417 and spans
            // 2406 to 2428.
            assertArrayEquals(new int[]{span[1] - 11, span[1], span[1] + 11}, span);
        }
        assertArrayEquals(new int[]{2406, 2417, 2428}, WifiChannels.getOverlappingChannels(2));
        assertArrayEquals(new int[]{2446, 2457, 2468}, WifiChannels.getOverlappingChannels(10));
        // Channels outside 1 to 14, including 5 GHz channels and 0, give three zeros.
        assertArrayEquals(new int[]{0, 0, 0}, WifiChannels.getOverlappingChannels(36));
        assertArrayEquals(new int[]{0, 0, 0}, WifiChannels.getOverlappingChannels(0));
    }

    @Test
    public void signalIconsStepDownAtTheirBounds() {
        // Bounds tested: -56 and above is full, -57 to -74 medium, -75 to -84 low, and -85 and
        // below none.
        int[][] icons = {{-30, R.drawable.quality_full}, {-56, R.drawable.quality_full},
                {-57, R.drawable.quality_medium}, {-74, R.drawable.quality_medium},
                {-75, R.drawable.quality_low}, {-84, R.drawable.quality_low},
                {-85, R.drawable.quality_none}, {-100, R.drawable.quality_none}};
        for (int[] pair : icons) {
            assertEquals(pair[1], WifiChannels.getSignalIcon(pair[0]));
        }
    }
}

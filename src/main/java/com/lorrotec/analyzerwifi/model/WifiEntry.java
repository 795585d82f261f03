/*
 * Plain mutable holder for one scanned network's name, BSSID, signal level and frequency, all set
 * by the constructor.
 */
package com.lorrotec.analyzerwifi.model;

public class WifiEntry
{
    public String SSID;
    public String BSSID;
    public int level;
    public int frequency;

    public WifiEntry(String ssid, String bssid, int level, int frequency) {
        this.SSID = ssid;
        this.BSSID = bssid;
        this.level = level;
        this.frequency = frequency;
    }
}

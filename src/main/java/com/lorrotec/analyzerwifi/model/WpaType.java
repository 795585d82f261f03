/*
 * WPA variants a PSK network advertises; UNKNOWN when neither is found.
 */
package com.lorrotec.analyzerwifi.model;

public enum WpaType
{
        UNKNOWN,
        WPA,
        WPA2,
        WPA_WPA2
}

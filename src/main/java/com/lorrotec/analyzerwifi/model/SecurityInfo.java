/*
 * Classifies one Wi-Fi scan result by plain substring matching on its capabilities text. The
 * constructor picks a security type, a WPA variant for PSK networks, and a WPS flag. It then keeps
 * the Context so that getLabel and getLabelFor can turn a type and variant into a short or long
 * localized string.
 */
package com.lorrotec.analyzerwifi.model;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.lorrotec.analyzerwifi.R;

public class SecurityInfo
{
    public SecurityType securityType;
    /**
     * Stays UNKNOWN unless the network is PSK, because only that branch of the constructor sets
     * it.
     */
    public WpaType wpaType = WpaType.UNKNOWN;
    public boolean wps = false;
    public Context context;

    public SecurityInfo(final ScanResult scanResult, final Context context) {
        // The type must be found first, because both the WPS flag and the WPA detection below
        // depend on it.
        this.securityType = detectSecurityType(scanResult);

        // EAP networks are always reported without WPS, even if the capabilities mention it.
        this.wps = ((this.securityType != SecurityType.SECURITY_EAP) && (scanResult.capabilities.contains("WPS")));

        if (this.securityType == SecurityType.SECURITY_PSK) {
            this.wpaType = detectWpaType(scanResult);
        }

        this.context = context;
    }

    /**
     * Checks run WEP, then PSK, then EAP, and the first match wins. For example,
     * "[WPA2-PSK-CCMP][WPS][ESS]" gives SECURITY_PSK, and a string with none of the three gives
     * SECURITY_NONE.
     */
    private static SecurityType detectSecurityType(ScanResult result) {
        return (result.capabilities.contains("WEP")) ? SecurityType.SECURITY_WEP : ((result.capabilities.contains("PSK")) ? SecurityType.SECURITY_PSK : ((result.capabilities.contains("EAP")) ? SecurityType.SECURITY_EAP : SecurityType.SECURITY_NONE));
    }

    /**
     * "WPA2-PSK" does not contain "WPA-PSK" as a substring, so the two flags are independent;
     * "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" sets both and yields WPA_WPA2.
     */
    private static WpaType detectWpaType(ScanResult result) {
        final boolean hasWpa = result.capabilities.contains("WPA-PSK");
        final boolean hasWpa2 = result.capabilities.contains("WPA2-PSK");

        return (hasWpa2 && hasWpa) ? WpaType.WPA_WPA2 : (hasWpa2 ? WpaType.WPA2 : (hasWpa ? WpaType.WPA : WpaType.UNKNOWN));
    }

    /**
     * Type and variant come from the argument, but the strings still come from this instance's
     * Context.
     */
    public String getLabel(SecurityInfo securityInfo, boolean shortLabel) {
        return getLabelFor(securityInfo.securityType, securityInfo.wpaType, shortLabel);
    }

    public String getLabelFor(SecurityType securityType, WpaType wpaType, boolean shortLabel) {
        Context context = this.context;
        switch (securityType) {
            // The default branch covers SECURITY_NONE.
            default: {
                return context.getString(R.string.wifi_security_none);
            }
            case SECURITY_WEP: {
                return (shortLabel) ? context.getString(R.string.wifi_security_short_wep) : context.getString(R.string.wifi_security_wep);
            }
            case SECURITY_PSK: {
                // Every branch of this inner switch returns, so control never falls through into
                // the EAP case below.
                switch (wpaType) {
                    // Reached for UNKNOWN, a PSK network naming neither WPA-PSK nor WPA2-PSK, and
                    // gives a generic PSK label.
                    default: {
                        String label;
                        if (shortLabel) {
                            label = context.getString(R.string.wifi_security_short_psk_generic);
                        }
                        else {
                            label = context.getString(R.string.wifi_security_psk_generic);
                        }
                        return label;
                    }
                    case WPA: {
                        String label;
                        if (shortLabel) {
                            label = context.getString(R.string.wifi_security_short_wpa);
                        }
                        else {
                            label = context.getString(R.string.wifi_security_wpa);
                        }
                        return label;
                    }
                    case WPA2: {
                        String label;
                        if (shortLabel) {
                            label = context.getString(R.string.wifi_security_short_wpa2);
                        }
                        else {
                            label = context.getString(R.string.wifi_security_wpa2);
                        }
                        return label;
                    }
                    case WPA_WPA2: {
                        String label;
                        if (shortLabel) {
                            label = context.getString(R.string.wifi_security_short_wpa_wpa2);
                        }
                        else {
                            label = context.getString(R.string.wifi_security_wpa_wpa2);
                        }
                        return label;
                    }
                }
            }
            case SECURITY_EAP: {
                return (shortLabel) ? context.getString(R.string.wifi_security_short_eap) : context.getString(R.string.wifi_security_eap);
            }
        }
    }
}

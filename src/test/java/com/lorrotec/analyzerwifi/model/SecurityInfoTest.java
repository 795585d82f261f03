/*
 * Checks how SecurityInfo turns a scan result's capabilities string into a security type, a WPA
 * version, a WPS flag and a short and long label, and how the security types rank. Each case
 * builds one access point through Phone with a fixed name, address, frequency and level, so only
 * the capabilities string varies.
 */
package com.lorrotec.analyzerwifi.model;

import com.lorrotec.analyzerwifi.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SecurityInfoTest {

    static SecurityInfo info(String capabilities) {
        return new SecurityInfo(Phone.ap("net", "f4:bd:9e:00:00:01", capabilities, 2437, -50), Phone.app());
    }

    static String describe(String capabilities) {
        SecurityInfo info = info(capabilities);
        // getLabel with true gives the short label and with false the long one, as in "WPA2"
        // versus "WPA2 PSK".
        return info.securityType + " " + info.wpaType + " " + info.wps + " "
                + info.getLabel(info, true) + " / " + info.getLabel(info, false);
    }

    @Test
    public void capabilitiesGiveTheTypeTheWpaVersionAndBothLabels() {
        assertEquals("SECURITY_NONE UNKNOWN false None / None", describe("[ESS]"));
        assertEquals("SECURITY_WEP UNKNOWN false WEP / WEP", describe("[WEP][ESS]"));
        assertEquals("SECURITY_PSK WPA false WPA / WPA PSK", describe("[WPA-PSK-TKIP][ESS]"));
        assertEquals("SECURITY_PSK WPA2 true WPA2 / WPA2 PSK", describe("[WPA2-PSK-CCMP][WPS][ESS]"));
        assertEquals("SECURITY_PSK WPA_WPA2 false WPA/WPA2 / WPA/WPA2 PSK",
                describe("[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]"));
        // An RSN marker gives PSK but leaves the WPA version UNKNOWN, while the labels still read
        // WPA/WPA2.
        assertEquals("SECURITY_PSK UNKNOWN false WPA/WPA2 / WPA/WPA2 PSK", describe("[RSN-PSK-CCMP][ESS]"));
        // WPS is reported false here, although the [WPS] marker is present.
        assertEquals("SECURITY_EAP UNKNOWN false 802.1x / 802.1x EAP", describe("[WPA2-EAP-CCMP][WPS][ESS]"));
    }

    @Test
    public void strongerMarkersGiveWayInTheirOrderAndTypesRankByStrength() {
        // When markers conflict, WEP wins over PSK and PSK wins over EAP.
        assertEquals(SecurityType.SECURITY_WEP, info("[WEP][WPA2-PSK-CCMP]").securityType);
        assertEquals(SecurityType.SECURITY_PSK, info("[WPA2-EAP-CCMP][WPA2-PSK-CCMP]").securityType);
        SecurityType[] order = SecurityType.values();
        // isWeakerThan must match declaration order exactly: true only against a later constant,
        // and false against itself.
        for (int i = 0; i < order.length; i++) {
            for (int j = 0; j < order.length; j++) {
                assertEquals(i < j, order[i].isWeakerThan(order[j]));
            }
        }
    }
}

/*
 * Checks that a geolocation JSON body, with every field or with only two, maps onto GeoIpResponse
 * and back to the same text, and that a Parcel round trip keeps every field. Because the output is
 * compared with the input text, key order, number formats and left-out fields must all come
 * through unchanged.
 */
package com.lorrotec.analyzerwifi.model;

import android.os.Parcel;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GeoIpResponseTest {

    @Test
    public void everyGeopluginFieldIsReadAndSurvivesAParcel() throws Exception {
        String full = "{\"geoplugin_request\":\"192.0.2.7\",\"geoplugin_status\":200,\"geoplugin_credit\":\"credit\","
                + "\"geoplugin_city\":\"Berlin\",\"geoplugin_region\":\"BE\",\"geoplugin_areaCode\":\"0\","
                + "\"geoplugin_dmaCode\":\"1\",\"geoplugin_countryCode\":\"DE\",\"geoplugin_countryName\":\"Germany\","
                + "\"geoplugin_continentCode\":\"EU\",\"geoplugin_latitude\":\"52.5200\",\"geoplugin_longitude\":\"13.4050\","
                + "\"geoplugin_regionCode\":\"BE\",\"geoplugin_regionName\":\"Land Berlin\",\"geoplugin_currencyCode\":\"EUR\","
                + "\"geoplugin_currencySymbol\":\"EUR\",\"geoplugin_currencySymbol_UTF8\":\"\u20ac\","
                + "\"geoplugin_currencyConverter\":0.92}";
        // The sparse body leaves every other field unset; Gson skips null fields by default, so
        // they stay out of the output too.
        String sparse = "{\"geoplugin_request\":\"192.0.2.7\",\"geoplugin_latitude\":\"52.5200\"}";
        Gson gson = new Gson();
        for (String json : new String[]{full, sparse}) {
            // As GeoIpFetcher reads a body: through JSONObject, then Gson.
            GeoIpResponse parsed = gson.fromJson(new JSONObject(json).toString(), GeoIpResponse.class);
            // Equal text means no field is dropped or renamed, and numbers such as 200 and 0.92
            // print exactly as given.
            assertEquals(json, gson.toJson(parsed));

            Parcel parcel = Parcel.obtain();
            parsed.writeToParcel(parcel, 0);
            // Rewinding to position 0 lets CREATOR read from the start of what was written.
            parcel.setDataPosition(0);
            GeoIpResponse copy = (GeoIpResponse) GeoIpResponse.CREATOR.createFromParcel(parcel);
            assertEquals(json, gson.toJson(copy));
            // Nothing is left unread, so reading consumes exactly what writeToParcel wrote,
            // including for the unset fields of the sparse body.
            assertEquals(0, parcel.dataAvail());
            parcel.recycle();
        }
    }
}

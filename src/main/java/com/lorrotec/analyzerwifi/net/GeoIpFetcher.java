/*
 * Fetches geolocation JSON as a ListenerTask, with computeResult delegating to fetchGeoIp.
 * fetchGeoIp requests the URL in the geoip.url system property, or a built-in default, reads the
 * whole body, and maps it onto GeoIpResponse with Gson. A body that JSONObject cannot parse yields
 * null, while network failures propagate as IOException.
 */
package com.lorrotec.analyzerwifi.net;

import com.lorrotec.analyzerwifi.model.GeoIpResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beldetor.task.ListenerTask;
import com.beldetor.task.TaskListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoIpFetcher extends ListenerTask
{
    @Override
    public Object computeResult() throws IOException {
        return fetchGeoIp();
    }


    public GeoIpFetcher(TaskListener listener) {
        super(listener);
    }

    public GeoIpResponse fetchGeoIp() throws IOException {
        StringBuilder sb = new StringBuilder();
        String line = null;

        URL url = new URL(System.getProperty("geoip.url", "http://www.geoplugin.net/json.gp"));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.connect();

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(urlConnection.getInputStream()));

        try {
            // Lines are joined without separators, which does not affect JSON parsing.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            reader.close();
            urlConnection.disconnect();
        }

        GeoIpResponse geoIpResponse = null;
        try {
            // JSONObject checks the text first: a JSONException is caught and leaves the result
            // null, and otherwise Gson reads the re-serialized object.
            JSONObject object = new JSONObject(sb.toString());
            Gson gson = new GsonBuilder().create();
            geoIpResponse = gson.fromJson(object.toString(), GeoIpResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  geoIpResponse;
    }


}

/*
 * Maps the first three bytes of a BSSID to a vendor name, using a table read from the raw vendors
 * resource. Constructing an instance starts VendorLoadTask, which calls fillVendorMap off the UI
 * thread and then broadcasts that the table is ready. Both static methods synchronize on the
 * class, so a lookup that arrives during loading waits for it to finish; before loading starts, a
 * lookup returns null.
 */
package com.lorrotec.analyzerwifi;

import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class VendorLookup {
    /**
     * Null until fillVendorMap runs; lookupVendor queries it with colon-free six-character
     * prefixes.
     */
    private static HashMap vendorMap;

    public VendorLookup() {
        // load the vendor table off the UI thread
        VendorLoadTask vendorLoadTask = new VendorLoadTask();
        vendorLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    synchronized static void fillVendorMap() {
        // A new map replaces any previous one, so calling this again reloads the table rather than
        // merging into it.
        vendorMap = new HashMap<>();
        // Read mac info raw resources
        Resources resources = App.getContext().getResources();
        InputStream inputStream = resources.openRawResource(R.raw.vendors);
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        try {
            while ((line = r.readLine()) != null) {
                String[] split = line.split(",");
                // Only lines with exactly one comma are kept; a later line with the same key
                // overwrites an earlier one.
                if (split.length == 2) {
                    vendorMap.put(split[0], split[1]);
                }
            }
        } catch (IOException e) {
            // A read error leaves the map holding whatever lines were read before the failure.
            e.printStackTrace();
        } finally {
            try {
                r.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static synchronized String lookupVendor(String BSSID) {
        String vendorName = null;
        if (vendorMap != null) {
            // Example: "00:1a:2b:3c:4d:5e" gives substring(0,8) "00:1a:2b" and the key "001a2b".
            // The result is null if the map is not built yet or the prefix is unknown.
            vendorName = (String) vendorMap.get(BSSID.substring(0,8).replace(":",""));
        }
        return vendorName;
    }

}

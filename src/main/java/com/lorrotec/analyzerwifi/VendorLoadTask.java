/*
 * Background task that builds VendorLookup's table on a worker thread. On the main thread it then
 * broadcasts an intent with action com.beldetor.oui, so listeners know lookups can now succeed.
 * Both steps go through App.getContext(), so App's instance must already be set.
 */
package com.lorrotec.analyzerwifi;

import android.content.Intent;
import android.os.AsyncTask;

public class VendorLoadTask extends AsyncTask<Void, Void, Void> {

    protected Void doInBackground(Void... parameter) {
        return loadVendors(parameter);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyVendorsLoaded(result);
    }

    protected Void loadVendors(Void... arg0) {

        VendorLookup.fillVendorMap();
        return null;
    }

    protected void notifyVendorsLoaded(Void result) {
        super.onPostExecute(result);

        //broadcast Intent to let all the listeners know it's ready to be accessed
        Intent intent = new Intent();
        intent.setAction("com.beldetor.oui");
        App.getContext().sendBroadcast(intent);

    }
}

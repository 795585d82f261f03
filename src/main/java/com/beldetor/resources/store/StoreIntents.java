/*
 * Turns an AppStore choice into an Intent that opens a product or publisher page in that store's
 * app, and reports which stores have such pages. Only GooglePlay and SamsungApps are handled. For
 * Other or null the open methods do nothing and both checks return false. Each open call goes
 * straight to Context.startActivity, so it throws ActivityNotFoundException when no installed app
 * handles the URI; PreferenceClickListener catches that.
 */
package com.beldetor.resources.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Suppresses lint's InlinedApi warning for the newer Intent flag used below.
 */
@SuppressLint("InlinedApi")
public final class StoreIntents {

    public static boolean isStoreAvailable(Context context, AppStore store) {
        if(store == AppStore.Other) return false;
        if(store == AppStore.GooglePlay) return true;
        if(store == AppStore.SamsungApps) return true;
        return false;
    }

    public static void openProductPage(Context context, String productId, AppStore store) {
        if (store == AppStore.GooglePlay)
            openGooglePlayApp(context, productId);
        else if (store == AppStore.SamsungApps)
            openSamsungApp(context, productId);
    }

    static void openSamsungApp(Context context, String productId) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + productId));
        // NEW_TASK lets a non-activity Context start the activity; INCLUDE_STOPPED_PACKAGES is
        // added only from Honeycomb on.
        intent.addFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES : Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void openGooglePlayApp(Context context, String productId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + productId));
        context.startActivity(intent);
    }

    public static boolean isStoreSupported(Context context, AppStore store) {
        return (store == AppStore.GooglePlay || store == AppStore.SamsungApps);
    }

    public static void openDeveloperPage(Context context, String publisherName, AppStore store) {
        if (store == AppStore.GooglePlay)
            openGooglePlayDeveloper(context, publisherName);
        else if (store == AppStore.SamsungApps)
            openSamsungDeveloper(context, publisherName);
    }

    public static void openGooglePlayDeveloper(Context context, String publisherName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The pub: prefix asks the store to search by publisher name.
        intent.setData(Uri.parse("market://search?q=pub:" + publisherName));
        context.startActivity(intent);
    }

    public static void openSamsungDeveloper(Context context, String developerId) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://SellerDetail/YOUR_SELLER_ID"));
        // Unlike openSamsungApp, it sets FLAG_INCLUDE_STOPPED_PACKAGES with no SDK check.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startActivity(intent);
    }

}

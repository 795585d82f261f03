/*
 * Application subclass that sets up crash reporting, keeps a static handle to itself for code that
 * has no Context, and starts loading the vendor table at launch. It also holds app-wide constants
 * and builds one analytics tracker the first time it is asked for.
 */
package com.lorrotec.analyzerwifi;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.beldetor.resources.store.AppStore;
import com.beldetor.resources.store.LicenseType;

import io.fabric.sdk.android.Fabric;

public class App extends Application {
	private static App instance = null;
	public static LicenseType edition = EditionHolder.edition;
	public static AppStore distributor = AppStore.GooglePlay;
	public static String brand = "Sample+Studio";
	public static String plusPackageName = "com.lorrotec.analyzerwifiplus";
	public static String packageName = "com.lorrotec.analyzerwifi";
	private Tracker tracker;

	@Override
	public void onCreate()
	{
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		// Must be set before VendorLookup starts, because the vendor task later reaches resources
		// through App.getContext().
		instance = this;
		// starts loading the vendor table in the background
		@SuppressWarnings("unused")
		VendorLookup vendorLookup = new VendorLookup();
	}

	public static Context getContext()
	{
		// Only valid after onCreate has run; before that instance is still null.
		return instance.getApplicationContext();
	}

	/**
	 * Synchronized so concurrent first calls create only one tracker; every later call returns the
	 * same one.
	 */
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(R.xml.global_tracker);
		}
		return tracker;
	}
}

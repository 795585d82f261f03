/*
 * Merges each Wi-Fi scan into MainActivity's BSSID-keyed access point map and pushes the result to
 * the scan fragments. Records seen in the scan get a new sample, unseen BSSIDs get a new record
 * with a fresh color, and records missing from the scan get an unknown sample and are dropped once
 * stale.
 */
package com.lorrotec.analyzerwifi.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import com.lorrotec.analyzerwifi.NetworkRecord;
import com.beldetor.util.AbstractActionReceiver;

import java.util.ArrayList;
import java.util.List;

class ScanResultsReceiver extends AbstractActionReceiver {
	final MainActivity activity;

	ScanResultsReceiver(MainActivity activity, String... actions) {
		super(actions);
		this.activity = activity;
	}

	@Override
	public void onAction(Context context, Intent intent) {
		// Requesting the next scan here keeps scans running back to back while the receiver is
		// registered.
		activity.wifiManager.startScan();
		long now = System.currentTimeMillis();
		// Starts as every known record; each one found in the scan is removed, leaving only the
		// missing ones.
		List<NetworkRecord> expiredRecords = new ArrayList<>(activity.accessPoints.values());
		activity.scanResults = activity.scanWifi();

		if (activity.scanResults != null) {
			for (Object result : activity.scanResults) {
				ScanResult scanResult = (ScanResult) result;
				NetworkRecord existingRecord = (NetworkRecord) activity.accessPoints.get(scanResult.BSSID);
				expiredRecords.remove(existingRecord);
				if (existingRecord == null) {
					int color = activity.colorGenerator.nextColor(255);
					NetworkRecord scannedRecord = new NetworkRecord(scanResult, color, now);
					activity.accessPoints.put(scanResult.BSSID, scannedRecord);
				} else {
					existingRecord.addSample(now, scanResult.level);
				}
			}
		}
		for (NetworkRecord expiredRecord : expiredRecords) {
			expiredRecord.addUnknownSample(now);
			if (expiredRecord.clearIfStale(now)) {
				activity.accessPoints.remove(expiredRecord.getScanResult().BSSID);
			}
		}
		activity.updateScanResults(activity.scanResults, activity.accessPoints);
	}
}

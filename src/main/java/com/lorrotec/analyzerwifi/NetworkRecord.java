package com.lorrotec.analyzerwifi;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Signal history for one access point; each sample holds its time and level.
 */
public class NetworkRecord {
	private ScanResult scanResult;
	private List samples = new ArrayList();
	private long lastSeenTime; // most recent access point time in ms
	private int latestIndex = 0;
	private int color;
	/**
	 * Samples older than this many ms are dropped by removeExpired.
	 */
	private int expiryMillis = 30000; // # of milliseconds to give up on a network sample

	public NetworkRecord(ScanResult scanResult, int color, long time) {
		super();
		this.scanResult = scanResult;
		this.color = color;

		this.addSample(time, scanResult.level);
	}

	public int getColor() {
		return color;
	}

	public ScanResult getScanResult() {
		return scanResult;
	}

	public List getSamples() {
		return samples;
	}

	public void addSample(long sampleTimeMillis, int signalLevel) {
		SignalSample s = new SignalSample(this, sampleTimeMillis, signalLevel);
		samples.add(s);
		this.lastSeenTime = sampleTimeMillis;
		latestIndex = samples.size() - 1;
	}

	/**
	 * Stores level -1 and leaves lastSeenTime unchanged, so these samples never keep the record
	 * fresh.
	 */
	public void addUnknownSample(long sampleTimeMillis) {
		SignalSample s = new SignalSample(this, sampleTimeMillis, -1);
		samples.add(s);

	}

	/**
	 * Clears every sample once more than expiryMillis pass without a known level; returns whether
	 * it did.
	 */
	public boolean clearIfStale(long currentTimeMillis) {
		if (currentTimeMillis - lastSeenTime > expiryMillis) {
			samples.clear();
			return true;
		}
		return false;
	}

	public void removeExpired(long currentTimeMillis) {

		for (int i = 0; i < samples.size(); i++) {
			SignalSample signalSample = (SignalSample) samples.get(i);
			// With expiryMillis 30000, a sample at 1000 is kept at time 31000 and removed at
			// 31001.
			if (currentTimeMillis - signalSample.time > expiryMillis) {
				samples.remove(i);
				// Step back so the element shifted into slot i is checked too.
				i--;
			}
		}
		// Becomes -1 when no samples remain.
		latestIndex = samples.size() - 1;
	}
}

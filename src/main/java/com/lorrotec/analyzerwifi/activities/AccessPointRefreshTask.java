/*
 * Timer job that MainActivity schedules every 30 seconds; it calls removeExpired on each access
 * point record in the shared map, passing the current clock time.
 */
package com.lorrotec.analyzerwifi.activities;

import com.lorrotec.analyzerwifi.NetworkRecord;

import java.util.Collection;
import java.util.TimerTask;

class AccessPointRefreshTask extends TimerTask {
	final MainActivity activity;

	AccessPointRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (NetworkRecord networkRecord : (Collection<NetworkRecord>) activity.accessPoints.values()) {
			networkRecord.removeExpired(System.currentTimeMillis());
		}
	}
}

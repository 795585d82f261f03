package com.lorrotec.analyzerwifi;

/**
 * One timed signal reading; level -1 marks an unknown reading.
 */
public class SignalSample {

	public long time;
	public int level;
	final NetworkRecord owner;

	public SignalSample(NetworkRecord owner, long time, int level) {
		super();
		this.owner = owner; // hold reference to the parent record
		this.time = time;
		this.level = level;

	}

}

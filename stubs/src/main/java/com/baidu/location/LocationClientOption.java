/*
 * Stand-in for the Baidu map SDK class com.baidu.location.LocationClientOption (the real SDK,
 * with its renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.location;

/**
 * What a LocationClient is asked for: GPS or not, the coordinate type, the scan span.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** "bd09ll" asks for Baidu coordinates; other types get the position as the device reads it. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; 0 or less asks for one fix only. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}

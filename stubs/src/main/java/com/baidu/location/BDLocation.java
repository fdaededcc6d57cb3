/*
 * Stand-in for the Baidu map SDK class com.baidu.location.BDLocation (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.location;

/**
 * One position fix: latitude, longitude and its accuracy radius in metres.
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	/** Set by LocationClient for the fixes it delivers. */
	float radius;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** Accuracy radius in metres; 0 for a location made by hand. */
	public float getRadius() {
		return radius;
	}
}

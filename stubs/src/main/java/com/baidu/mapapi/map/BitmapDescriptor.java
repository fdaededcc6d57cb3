/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptor (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.map;

/**
 * A marker image, named by its drawable resource id. No image is decoded: nothing draws markers.
 */
public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Nothing to free: no image is held. */
	public void recycle() {
	}
}

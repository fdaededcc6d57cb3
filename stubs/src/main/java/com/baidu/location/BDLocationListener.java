/*
 * Stand-in for the Baidu map SDK interface com.baidu.location.BDLocationListener (the real SDK,
 * with its renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.location;

/**
 * Receives the fixes of a LocationClient, on the main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

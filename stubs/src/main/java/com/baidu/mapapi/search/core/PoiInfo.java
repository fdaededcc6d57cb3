/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.core.PoiInfo (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * A point of interest: name, address and location (BD-09).
 */
public class PoiInfo {

	public String name;
	public String address;
	public LatLng location;
}

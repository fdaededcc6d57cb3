/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.OverlayOptions (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.map;

/**
 * Describes an overlay for BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {

	OverlayOptions() {
	}

	abstract Overlay newOverlay();
}

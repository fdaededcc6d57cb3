/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.Overlay (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.map;

/**
 * Something added to the map, made from OverlayOptions.
 */
public abstract class Overlay {

	Overlay() {
	}
}

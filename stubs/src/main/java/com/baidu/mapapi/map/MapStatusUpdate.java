/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatusUpdate (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map status: a new centre, a new zoom, or both. Made by MapStatusUpdateFactory.
 */
public class MapStatusUpdate {

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;

	/** Null keeps the centre. */
	private final LatLng target;
	/** NaN keeps the zoom. */
	private final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		LatLng newTarget = target != null ? target : status.target;
		float newZoom = Float.isNaN(zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		return new MapStatus(newTarget, newZoom);
	}
}

/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BaiduMap (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a MapView. It records the overlays added, the map status (centre, zoom) and the
 * my-location layer's state and data, and gives them back through plain getters.
 */
public class BaiduMap {

	private final List<Overlay> overlays = new ArrayList<>();
	/** Until told otherwise the map shows Beijing at zoom 12. */
	private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;

	BaiduMap() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay. */
	public void clear() {
		overlays.clear();
	}

	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<>(overlays));
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	/** No renderer animates here: the map lands on the end status at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}
}

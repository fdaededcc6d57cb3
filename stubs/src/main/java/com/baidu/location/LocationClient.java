/*
 * Stand-in for the Baidu map SDK class com.baidu.location.LocationClient (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers position fixes to its listeners on the main looper: one at start, then one every scan
 * span until stopped. There is no location device here: the position is read, at each fix, from
 * the system property {@value #SETTING} ("lat,lng", WGS-84 as a GPS reads it), by default
 * {@value #DEFAULT_POSITION} (Hefei).
 */
public class LocationClient {

	/** The setting holding the device's position, "lat,lng" in WGS-84. */
	public static final String SETTING = "baidu.location";
	static final String DEFAULT_POSITION = "31.8206,117.2272";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			BDLocation fix = readFix();
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(fix);
			}
			if (started && option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	private BDLocation readFix() {
		String setting = System.getProperty(SETTING, DEFAULT_POSITION);
		String[] parts = setting.split(",");
		LatLng position;
		try {
			position = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		} catch (RuntimeException e) {
			throw new IllegalStateException(SETTING + " must be \"lat,lng\", not \"" + setting + "\"", e);
		}
		if ("bd09ll".equals(option.coorType)) {
			position = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(position).convert();
		}
		BDLocation fix = new BDLocation();
		fix.setLatitude(position.latitude);
		fix.setLongitude(position.longitude);
		// A GPS fix is finer than a network one.
		fix.radius = option.openGps ? 10f : 60f;
		return fix;
	}
}

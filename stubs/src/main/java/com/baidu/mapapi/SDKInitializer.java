/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.SDKInitializer (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps the application context for the SDK and runs its API-key check. The key can only be
 * verified by Baidu's server, which cannot be had here, so the check never passes: each time a
 * MapView is created it broadcasts {@link #SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR}.
 */
public class SDKInitializer {

	public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";

	private static Context appContext;

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context must not be null");
		}
		appContext = context.getApplicationContext();
	}

	/**
	 * The key check, run by MapView when it is created: it always refuses.
	 */
	public static void checkKey() {
		if (appContext == null) {
			throw new IllegalStateException("SDKInitializer.initialize(context) must be called before a MapView is created");
		}
		appContext.sendBroadcast(new Intent(SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR));
	}
}

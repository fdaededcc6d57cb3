/*
 * Stand-in for the Baidu map SDK class com.baidu.platform.core.e.b (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.share.LocationShareURLOption;

/**
 * The request for a location share URL, made from its option.
 */
public class b {

	final LocationShareURLOption option;

	public b(LocationShareURLOption option) {
		this.option = option;
	}
}

/*
 * Stand-in for the Baidu map SDK class com.baidu.platform.core.e.c (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.share.PoiDetailShareURLOption;

/**
 * The request for a POI detail share URL, made from its option.
 */
public class c {

	final PoiDetailShareURLOption option;

	public c(PoiDetailShareURLOption option) {
		this.option = option;
	}
}

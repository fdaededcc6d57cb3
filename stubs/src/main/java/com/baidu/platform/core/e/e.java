/*
 * Stand-in for the Baidu map SDK class com.baidu.platform.core.e.e (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.share.RouteShareURLOption;

/**
 * The request for a route share URL, made from its option.
 */
public class e {

	final RouteShareURLOption option;

	public e(RouteShareURLOption option) {
		this.option = option;
	}
}

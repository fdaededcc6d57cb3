/*
 * Stand-in for the Baidu map SDK interface com.baidu.platform.core.e.a (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.PoiDetailShareURLOption;
import com.baidu.mapapi.search.share.RouteShareURLOption;

/**
 * The share URL search: release, set the listener, and the three share requests.
 */
public interface a {

	void a();

	void a(OnGetShareUrlResultListener listener);

	boolean a(LocationShareURLOption option);

	boolean a(PoiDetailShareURLOption option);

	boolean a(RouteShareURLOption option);
}

/*
 * Stand-in for the Baidu map SDK interface com.baidu.mapapi.search.share.OnGetShareUrlResultListener (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.share;

/**
 * Receives the answers to share URL requests, one method per kind of share.
 */
public interface OnGetShareUrlResultListener {

	void onGetLocationShareUrlResult(ShareUrlResult result);

	void onGetPoiDetailShareUrlResult(ShareUrlResult result);

	void onGetRouteShareUrlResult(ShareUrlResult result);
}

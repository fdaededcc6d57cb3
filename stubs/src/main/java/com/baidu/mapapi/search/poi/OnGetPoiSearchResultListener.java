/*
 * Stand-in for the Baidu map SDK interface com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.poi;

/**
 * Receives the results of a PoiSearch, on the main thread.
 */
public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);

	void onGetPoiIndoorResult(PoiIndoorResult result);
}

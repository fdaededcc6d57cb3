/*
 * Stand-in for the Baidu map SDK class com.baidu.platform.base.a (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.platform.base;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of the searches: a lock for their listener, and the sending of a request.
 */
public abstract class a {

	protected final Lock a = new ReentrantLock();

	/**
	 * Would send the request through the search module to Baidu's servers. They cannot be had
	 * here, so nothing is sent: the listener hears at once, by the module's search type, that the
	 * share is not available (NETWORK_ERROR). False when there is no listener to tell.
	 */
	protected boolean a(Object request, OnGetShareUrlResultListener listener, d searchModule) {
		if (listener == null) {
			return false;
		}
		ShareUrlResult result = new ShareUrlResult();
		result.error = SearchResult.ERRORNO.NETWORK_ERROR;
		switch (searchModule.searchType) {
			case LOCATION_SEARCH_SHARE:
				listener.onGetLocationShareUrlResult(result);
				break;
			case POI_DETAIL_SHARE:
				listener.onGetPoiDetailShareUrlResult(result);
				break;
			case ROUTE_PLAN_SHARE:
				listener.onGetRouteShareUrlResult(result);
				break;
		}
		return true;
	}
}

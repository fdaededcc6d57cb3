/*
 * Stand-in for the Baidu map SDK enum com.baidu.platform.base.SearchType (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.platform.base;

/**
 * The kinds of request a search module makes.
 */
public enum SearchType {
	LOCATION_SEARCH_SHARE,
	POI_DETAIL_SHARE,
	ROUTE_PLAN_SHARE
}

/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.poi.PoiDetailResult (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The result of a POI detail search, which this stand-in never makes.
 */
public class PoiDetailResult extends SearchResult {
}

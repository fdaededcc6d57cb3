/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.poi.PoiIndoorResult (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The result of an indoor POI search, which this stand-in never makes.
 */
public class PoiIndoorResult extends SearchResult {
}

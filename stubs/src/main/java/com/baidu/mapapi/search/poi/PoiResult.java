/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.poi.PoiResult (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * One page of a POI search: its POIs, and the totals over all pages.
 */
public class PoiResult extends SearchResult {

	private final List<PoiInfo> pois;
	private final int totalPoiNum;
	private final int totalPageNum;

	PoiResult(ERRORNO error, List<PoiInfo> pois, int totalPoiNum, int totalPageNum) {
		this.error = error;
		this.pois = pois;
		this.totalPoiNum = totalPoiNum;
		this.totalPageNum = totalPageNum;
	}

	/** The POIs of this page, nearest first. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public int getTotalPoiNum() {
		return totalPoiNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}

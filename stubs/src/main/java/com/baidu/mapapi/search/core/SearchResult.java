/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.core.SearchResult (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.core;

/**
 * A search result and its error code.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		/** Baidu's servers cannot be reached. */
		NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}

/*
 * Stand-in for the Baidu map SDK class com.baidu.platform.base.d (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.platform.base;

/**
 * A search module: knows which kind of request it makes.
 */
public abstract class d {

	SearchType searchType;

	public void a(SearchType searchType) {
		this.searchType = searchType;
	}
}

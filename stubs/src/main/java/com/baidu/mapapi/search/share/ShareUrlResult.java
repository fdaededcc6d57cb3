/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.share.ShareUrlResult (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The answer to a share URL request. Baidu's servers cannot be reached here, so its error is
 * always NETWORK_ERROR and it holds no URL.
 */
public class ShareUrlResult extends SearchResult {
}

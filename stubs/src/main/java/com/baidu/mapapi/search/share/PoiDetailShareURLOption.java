/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.share.PoiDetailShareURLOption (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.share;

/**
 * Asks for a short URL sharing a POI's details. No share is available here, so it carries nothing.
 */
public class PoiDetailShareURLOption {
}

/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.share.LocationShareURLOption (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.share;

/**
 * Asks for a short URL sharing a location. No share is available here, so it carries nothing.
 */
public class LocationShareURLOption {
}

/*
 * Stand-in for the Baidu map SDK class com.baidu.platform.core.e.f (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.platform.core.e;

/**
 * The search module for location and POI detail share requests.
 */
public class f extends com.baidu.platform.base.d {
}

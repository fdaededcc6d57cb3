/*
 * Stand-in for the Baidu map SDK class com.baidu.platform.core.e.d (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.platform.core.e;

/**
 * The search module for route share requests.
 */
public class d extends com.baidu.platform.base.d {
}

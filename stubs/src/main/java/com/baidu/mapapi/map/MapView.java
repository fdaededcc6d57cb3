/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapView (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

/**
 * The map view, from a layout or from code. There is no renderer: it draws a plain background,
 * and its BaiduMap records what the map is given. Creating it runs the SDK's key check, which
 * refuses (see SDKInitializer).
 */
public class MapView extends View {

	private static final int BACKGROUND = 0xFFF2EFE9;

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		SDKInitializer.checkKey();
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing to pause: no renderer runs. */
	public void onPause() {
	}

	/** Nothing to resume: no renderer runs. */
	public void onResume() {
	}

	/** Nothing to release: no renderer runs. */
	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
	}
}

/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.poi.PoiSearch (the real SDK, with its
 * renderer, location device and Baidu's search servers, cannot be had here).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * POI search over a small built-in list of places in Hefei (BD-09), standing in for Baidu's
 * search servers. A nearby search keeps the places whose name or address contains the keyword and
 * that lie within the radius of the centre, nearest first, and hands the listener the asked page
 * on the main looper; RESULT_NOT_FOUND when the page holds nothing.
 */
public class PoiSearch {

	/** Name, address, latitude, longitude. */
	private static final Object[][] PLACES = {
			{"天鹅湖充电站", "合肥市蜀山区天鹅湖路88号", 31.8190, 117.2335},
			{"政务中心充电站", "合肥市蜀山区怀宁路1600号", 31.8285, 117.2460},
			{"三孝口充电站", "合肥市庐阳区长江中路360号", 31.8665, 117.2690},
			{"包河大道充电站", "合肥市包河区包河大道210号", 31.8420, 117.3060},
			{"火车站东广场充电站", "合肥市瑶海区站前路1号", 31.8870, 117.3165},
			{"高新区创新大道充电站", "合肥市高新区创新大道200号", 31.8352, 117.1384},
			{"滨湖会展中心充电站", "合肥市包河区锦绣大道99号", 31.7410, 117.2905},
			{"天鹅湖地下停车场", "合肥市蜀山区天鹅湖路90号", 31.8198, 117.2350},
			{"潜山路加油站", "合肥市蜀山区潜山路500号", 31.8230, 117.2255},
			{"黄山路汽车维修中心", "合肥市蜀山区黄山路610号", 31.8400, 117.2250},
			{"徽州大道停车场", "合肥市包河区徽州大道1000号", 31.8260, 117.2950},
			{"龙川路加油站", "合肥市包河区龙川路66号", 31.7980, 117.2880},
	};

	private static final double EARTH_RADIUS = 6378137.0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns false, and searches nothing, without a keyword or a centre or once destroyed.
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		if (destroyed || option == null || option.keyword == null || option.location == null) {
			return false;
		}
		final PoiResult result = searchNearby(option.keyword, option.location, option.radius,
				option.pageNum, option.pageCapacity);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static PoiResult searchNearby(String keyword, final LatLng centre, int radius, int pageNum,
			int pageCapacity) {
		List<PoiInfo> found = new ArrayList<>();
		for (Object[] place : PLACES) {
			PoiInfo poi = new PoiInfo();
			poi.name = (String) place[0];
			poi.address = (String) place[1];
			poi.location = new LatLng((Double) place[2], (Double) place[3]);
			if ((poi.name.contains(keyword) || poi.address.contains(keyword))
					&& distance(centre, poi.location) <= radius) {
				found.add(poi);
			}
		}
		found.sort(Comparator.comparingDouble(poi -> distance(centre, poi.location)));
		int capacity = Math.max(1, pageCapacity);
		int totalPages = (found.size() + capacity - 1) / capacity;
		int from = Math.max(0, pageNum) * capacity;
		List<PoiInfo> page = from < found.size()
				? new ArrayList<>(found.subList(from, Math.min(found.size(), from + capacity)))
				: new ArrayList<PoiInfo>();
		SearchResult.ERRORNO error = page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
				: SearchResult.ERRORNO.NO_ERROR;
		return new PoiResult(error, page, found.size(), totalPages);
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}

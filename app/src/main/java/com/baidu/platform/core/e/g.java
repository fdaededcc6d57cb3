/*
 * Requests share URLs for a location, a POI detail or a route. Each request method builds a fresh
 * search module tagged with the matching SearchType, wraps the option in a request object and
 * passes both, with the current listener b, to the inherited a(...), whose boolean it returns. The
 * listener is set and cleared while a is locked.
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.PoiDetailShareURLOption;
import com.baidu.mapapi.search.share.RouteShareURLOption;
import com.baidu.platform.base.SearchType;

public class g extends com.baidu.platform.base.a implements a {

	/**
	 * Listener used for results. It is null until a(listener) is called and null again after a().
	 */
	OnGetShareUrlResultListener b = null;

	@Override
	public void a() {
		a.lock();
		b = null;
		a.unlock();
	}

	@Override
	public void a(OnGetShareUrlResultListener listener) {
		a.lock();
		b = listener;
		a.unlock();
	}

	@Override
	public boolean a(LocationShareURLOption option) {
		com.baidu.platform.base.d searchModule = new f();
        searchModule.a(SearchType.LOCATION_SEARCH_SHARE);
        return a(new b(option), b,
                searchModule);
	}

	@Override
	public boolean a(PoiDetailShareURLOption option) {
		com.baidu.platform.base.d searchModule = new f();
        searchModule.a(SearchType.POI_DETAIL_SHARE);
        return a(new c(option), b,
                searchModule);
	}

	@Override
	public boolean a(RouteShareURLOption option) {
		// Route sharing uses module d, whereas the location and POI requests both use module f.
		com.baidu.platform.base.d searchModule = new d();
        searchModule.a(SearchType.ROUTE_PLAN_SHARE);

        return a(new e(option), b,
                searchModule);
	}

}

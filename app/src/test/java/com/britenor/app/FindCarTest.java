/*
 * Drives the find-car tab under Robolectric. Each test reaches it through findCar, which logs in
 * or enters demo mode, presses the main screen's locate button and waits for the map's
 * own-location data. The tests then check the map's overlays, camera target and the
 * charging-station list. Expected map positions come from baidu(), which converts raw GPS pairs,
 * and assertAt compares them to within 1e-9. The locate button switches between two centres, so
 * its label and the target are checked after each press.
 */
package com.britenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.britenor.util.Declare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The find-car tab: vehicle marker, own location, locate button, refresh, charging stations. */
@RunWith(RobolectricTestRunner.class)
public class FindCarTest extends AppTestSupport {

	private MainActivity main;

	/** Reaches the find-car tab as the user does: the locate button of the main screen. */
	private ContactActivity findCar(boolean loggedIn) throws Exception {
		main = loggedIn ? loggedIn("13900000000") : demo();
		// Only a logged-in session waits for Declare's vehicle latitude before the tab opens; demo
		// mode skips the wait and goes straight to the button.
		if (loggedIn) {
			runUntil(() -> Declare.getInstance().getLatitude() != 0);
		}
		locate();
		ContactActivity contact = (ContactActivity) main.getLocalActivityManager().getActivity("tab5");
		// The own-location data reaches the map asynchronously, so the wait keeps every caller
		// from reading the map before the fix is in.
		runUntil(() -> map(contact).getLocationData() != null);
		return contact;
	}

	private void locate() {
		main.findViewById(R.id.main_btn_icon).performClick();
	}

	private String locateText() {
		return ((TextView) main.findViewById(R.id.main_txt_find_auto)).getText().toString();
	}

	private static BaiduMap map(ContactActivity contact) {
		return ((MapView) contact.findViewById(R.id.mapView)).getMap();
	}

	/**
	 * Lets expected values be written as plain GPS latitude and longitude and compared with
	 * positions in the map's coordinate system.
	 */
	private static LatLng baidu(double lat, double lng) {
		return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
	}

	/**
	 * Checks both axes within 1e-9 degrees: small enough to tell positions apart, loose enough for
	 * rounding in the conversion.
	 */
	private static void assertAt(LatLng expected, LatLng actual) {
		assertEquals(expected.latitude, actual.latitude, 1e-9);
		assertEquals(expected.longitude, actual.longitude, 1e-9);
	}

	/**
	 * Runs after every test; main is still null if a test failed before findCar assigned it.
	 */
	@After
	public void leaveTab() {
		// pausing the tab stops its refresh timer, which would run on into the next test
		if (main != null) {
			((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		}
	}

	@Test
	public void findCarShowsVehicleOwnPositionAndNearbyChargingStations() throws Exception {
		ContactActivity contact = findCar(true);
		BaiduMap map = map(contact);
		ListView pois = (ListView) contact.findViewById(R.id.main_search_pois);
		runUntil(() -> pois.getAdapter() != null);
		// The vehicle is given in floats, matching the float latitude this class compares against
		// Declare, and the own position in doubles.
		LatLng vehicle = baidu(31.8234f, 117.2301f);
		LatLng own = baidu(31.8206, 117.2272);

		assertEquals(4, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals("本  机", locateText());
		// The one overlay is the vehicle marker; the stations appear only in the list below the
		// map.
		assertEquals(1, map.getOverlays().size());
		assertAt(vehicle, ((Marker) map.getOverlays().get(0)).getPosition());
		assertAt(vehicle, map.getMapStatus().target);
		assertAt(own, new LatLng(map.getLocationData().latitude, map.getLocationData().longitude));
		// the charging stations within the search's default 1 km of the vehicle
		assertEquals(1, pois.getAdapter().getCount());
		assertEquals("政务中心充电站", ((PoiInfo) pois.getAdapter().getItem(0)).name);
		assertTrue(ShadowToast.showedToast("总共查到1个兴趣点, 分为1页"));

		// The first press centres on the own position and relabels the button; the second press
		// returns to the vehicle and the first label.
		locate();
		assertEquals("寻  车", locateText());
		assertAt(own, map.getMapStatus().target);
		locate();
		assertEquals("本  机", locateText());
		assertAt(vehicle, map.getMapStatus().target);

		// Builds the row through the adapter to read its address and then clicks it; the click
		// hides the list and zooms to 18 on the station.
		View item = pois.getAdapter().getView(0, null, pois);
		assertEquals("合肥市蜀山区怀宁路1600号", ((TextView) item.findViewById(R.id.mpoiAddressT)).getText().toString());
		pois.performItemClick(item, 0, 0);
		assertEquals(View.GONE, pois.getVisibility());
		// The station's position is compared without conversion, unlike the vehicle and own
		// positions above.
		assertAt(new LatLng(31.8285, 117.2460), map.getMapStatus().target);
		assertEquals(18f, map.getMapStatus().zoom, 0f);
	}

	@Test
	public void refreshMovesTheMarkerWithoutMovingTheMap() throws Exception {
		ContactActivity contact = findCar(true);
		BaiduMap map = map(contact);
		// Changes the vehicle's stored report so that the next refresh returns a new position.
		editData("longitude=117.2301\tlatitude=31.8234", "longitude=117.2400\tlatitude=31.8300");

		// the first refresh comes 10 s after the tab shows, then one every 30 s
		Thread.sleep(10000);
		// Declare's latitude reaching the new value shows that the refresh ran. The marker then
		// sits at the new spot while the camera stays on the first position.
		runUntil(() -> Declare.getInstance().getLatitude() == 31.83f);
		assertAt(baidu(31.83f, 117.24f), ((Marker) map.getOverlays().get(0)).getPosition());
		assertAt(baidu(31.8234f, 117.2301f), map.getMapStatus().target);

		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		// After the tab is left, the label shows its other text.
		assertEquals("寻  车", locateText());
	}

	@Test
	public void withoutVehiclePositionOnlyOwnPositionShows() throws Exception {
		// Demo mode has no vehicle position. The tab shows an error toast, adds no marker and
		// starts no station search, so the list keeps a null adapter.
		ContactActivity contact = findCar(false);
		BaiduMap map = map(contact);
		assertTrue(ShadowToast.showedToast("车辆位置异常，无法定位！"));
		assertTrue(map.getOverlays().isEmpty());
		assertNull(((ListView) contact.findViewById(R.id.main_search_pois)).getAdapter());

		// The first press still centres on the own position. The second press, which would go back
		// to the vehicle, shows the error toast again; the toast list is reset first so the latest
		// toast comes from this press.
		locate();
		assertAt(baidu(31.8206, 117.2272), map.getMapStatus().target);
		ShadowToast.reset();
		locate();
		assertEquals("车辆位置异常，无法定位！", ShadowToast.getTextOfLatestToast());
		assertTrue(map.getOverlays().isEmpty());
	}
}

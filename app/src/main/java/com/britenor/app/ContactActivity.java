/*
 * Shows the vehicle position held by Declare on a Baidu map, searches for charging stations near
 * it and lists the results, and zooming the map to a tapped result. onCreate runs initMap before
 * showLocation, because showLocation needs baiduMap and poiSearch. The nearby search answers later
 * in poiSearchListener, which fills poiListView from poiList and vehiclePosition. Device location
 * fixes from a LocationClient feed the map's my-location layer. While the activity is resumed, a
 * timer posts an update message to the parent MainActivity.
 */
package com.britenor.app;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.britenor.util.Declare;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Must run inside MainActivity: onPause, onResume and sendUpdateMessage cast getParent() to
 * MainActivity, so any other host makes those calls fail.
 */
public class ContactActivity extends FragmentActivity {
    private MapView mapView;
    private BaiduMap baiduMap;
    // 百度地图定位相关
    LocationClient locationClient;
    /**
     * Created with the activity so that startLocation can register it.
     */
    public ContactLocationListener locationListener = new ContactLocationListener();
    /**
     * Loaded once at construction and recycled at the end of onDestroy.
     */
    BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.loc);
    boolean firstFix = true;
    /**
     * The list the adapter was built from; item clicks index into it by list position.
     */
    private List<PoiInfo> poiList;
    /**
     * Latest device fix; stays null until the first callback, and updateMyLocation does nothing
     * while it is null.
     */
    private BDLocation lastLocation = null;
    private ListView poiListView;
    /**
     * Uses the raw Declare coordinates without conversion, and is null when either coordinate was
     * zero in onCreate.
     */
    private LatLng vehiclePosition;
    private int totalPages;
    /**
     * Replaced on each onResume, because a Timer cancelled in onPause cannot be scheduled again.
     */
    private Timer refreshTimer = new Timer();
    private PoiSearch poiSearch;

    public OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
        }

        @Override
        public void onGetPoiResult(PoiResult result) {
            // A null or not-found result only shows a toast, and the list keeps the previous
            // results.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(ContactActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
                return;
            }
            // Any other error code is ignored without a message.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                poiList = result.getAllPoi();
                if (poiList != null) {
                    // vehiclePosition stays null when the vehicle was at zero in onCreate, and the
                    // adapter receives it as is.
                    PoiInfoAdapter adapter = new PoiInfoAdapter(ContactActivity.this, poiList, vehiclePosition);
                    poiListView.setAdapter(adapter);
                }
                totalPages = result.getTotalPageNum();
                Toast.makeText(ContactActivity.this, "总共查到" + result.getTotalPoiNum()
                        + "个兴趣点, 分为" + totalPages + "页", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Runs on the timer thread and posts through the parent's handler, so the message is handled
     * on that handler's thread. It sends what 9 with activity=update and action=1.
     */
    private void sendUpdateMessage() {
        MainActivity mainActivity = (MainActivity) this.getParent();
        Message myMessage = new Message();
        myMessage.what = 9;
        Bundle bundle = new Bundle();
        bundle.putString("activity", "update");
        bundle.putString("action", "1");
        myMessage.setData(bundle);
        mainActivity.handler.sendMessage(myMessage);
    }

    /**
     * Must run before showLocation and before any search, since both use baiduMap and poiSearch.
     */
    protected void initMap() {
        mapView = (MapView) findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
    }

    /**
     * Treats loc as GPS coordinates and converts them to the map's system. When moveHere is set,
     * it centres the map and then zooms to level 12 as two separate updates. It clears every
     * overlay so that only one vehicle marker remains, then starts a nearby search around the
     * converted point.
     */
    protected void showLocation(BDLocation loc, boolean moveHere) {
        CoordinateConverter converter = new CoordinateConverter();
        //使用GPS坐标系统
        converter.from(CoordinateConverter.CoordType.GPS);
        //设置需要转换的源坐标
        converter.coord(new LatLng(loc.getLatitude(), loc.getLongitude()));
        //获取转换后的坐标
        LatLng vehicleLatLng = converter.convert();


        if (moveHere) {
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(vehicleLatLng);
            baiduMap.setMapStatus(statusUpdate);
            statusUpdate = MapStatusUpdateFactory.zoomTo(12);
            baiduMap.setMapStatus(statusUpdate);
        }
        // The View argument is unused, so this can be called from code with null or as a click
        // handler.
        clearOverlay(null);

        // 添加图标
        MarkerOptions options = new MarkerOptions().//
                position(vehicleLatLng).//
                icon(locationIcon).//
                zIndex(9).//
                draggable(true);
        Marker marker = (Marker) (baiduMap.addOverlay(options));
        // The result comes back asynchronously in poiSearchListener.onGetPoiResult.
        poiSearch.searchNearby(new PoiNearbySearchOption().keyword("充电站").location(vehicleLatLng));
    }

    /**
     * Pans the map with an animation to the last stored fix.
     */
    protected void updateMyLocation() {
        if (lastLocation == null) {
            return;
        }
        //定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(lastLocation.getRadius())
                .direction(100).latitude(lastLocation.getLatitude())
                .longitude(lastLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        baiduMap.animateMapStatus(mapStatus);
    }

    /**
     * bd09ll makes the fixes come in the map's own coordinate system, so they need no conversion.
     * The 1000 ms scan span asks for about one fix per second.
     */
    protected void startLocation() {
        // 定位初始化
        this.locationClient = new LocationClient(this.getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * The first run is 10 s after the call and then every 30 s. For example, a resume at t=0 sends
     * messages at 10 s, 40 s and 70 s until onPause cancels the timer.
     */
    public void startPeriodicUpdate() {
        refreshTimer = new Timer();
        try {
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendUpdateMessage();
                }
            }, 10000L, 30000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearOverlay(View view) {
        baiduMap.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setContentView(R.layout.main_location);
            poiListView = (ListView) this.findViewById(R.id.main_search_pois);
            poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Hides the list on a tap, then zooms to level 18 on the item's location if it
                    // has one.
                    poiListView.setVisibility(View.GONE);
                    if (poiList != null && poiList.get(position) != null) {
                        LatLng latLng = poiList.get(position).location;
                        if (latLng != null) {
                            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
                            baiduMap.animateMapStatus(statusUpdate);
                        }
                    }
                }
            });
            initMap();
            double centerLatDouble = Declare.getInstance().getLatitude();
            // The scaling and int truncation serve only the zero test. For example, a latitude of
            // 0.0000004 becomes 0.4, truncates to 0, and is treated as no position.
            int centerLat = (int) (centerLatDouble * 1E6);
            double centerLngDouble = Declare.getInstance().getLongitude();
            int centerLng = (int) (centerLngDouble * 1E6);
            // If either the latitude or the longitude is
            // zero, there is no vehicle marker and vehiclePosition stays null.
            if (centerLat != 0 && centerLng != 0) {
                BDLocation location = new BDLocation();
                location.setLongitude(Declare.getInstance().getLongitude());
                location.setLatitude(Declare.getInstance().getLatitude());
                showLocation(location, true);
                // Set after showLocation has already issued the search.
                vehiclePosition = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                Toast.makeText(ContactActivity.this, "车辆位置异常，无法定位！", Toast.LENGTH_LONG).show();
            }
            // Device location starts even when there is no vehicle position.
            startLocation();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // mapView is set to null after it is destroyed so that late location callbacks return
        // early in onReceiveLocation.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
        locationIcon.recycle();
    }

    @Override
    protected void onPause() {
        // Tells the parent to update its locate button and stops the periodic messages while
        // paused.
        MainActivity mainActivity = (MainActivity) getParent();
        mainActivity.updateLocateButton(true);
        mapView.onPause();
        refreshTimer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        MainActivity mainActivity = (MainActivity) getParent();
        // Tells the parent to update its locate button and restarts the timer on every resume.
        mainActivity.updateLocateButton(false);
        mapView.onResume();
        startPeriodicUpdate();
        super.onResume();
    }

    public class ContactLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The mapView check stops fixes that arrive after onDestroy from touching the map.
            if (location == null || mapView == null) {
                return;
            }
            // Stored so that updateMyLocation can re-centre on it later.
            lastLocation = location;
            //定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);

            // 首次定位
            if (firstFix) {
                firstFix = false;
            }
        }
    }
}

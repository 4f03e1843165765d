/*
 * Shows the groups for one category id as markers on an AMap map centred on the user's position.
 * The activity serves as the map's LocationSource: it pushes the last location held by
 * LocationManager into the map's location layer when the map activates it and on each
 * ACTION_LOCATION_UPDATE broadcast. loadData requests groups for the category, the position and
 * the selected city, groups the results by sid and places one marker per sid. Tapping a marker
 * opens MapGroupListActivity with that marker's items. Lifecycle calls are forwarded to MapView,
 * and markerList lets a refresh remove the previous markers.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Models.CityListInfo;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Singleton.LocationManager;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.telratia.groupbuying.Home.Models.GroupListInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapActivity extends BaseActivity implements LocationSource {

    /**
     * Intent extra key for the category id; jumpTo writes it and initInfo reads it.
     */
    public static String CID = "CID";

    private Context context = this;

    //地图相关
    private OnLocationChangedListener mListener = null;
    private MapView mapView = null;
    private AMap aMap = null;

    //地图按钮
    private ImageButton map_return = null;
    private ImageButton map_refresh = null;
    private ImageButton map_location = null;

    private String cid = null;  //分类ID
    /**
     * Markers added by addMarkers, kept so that clearMarkers can remove them from the map before
     * the next load.
     */
    private ArrayList<Marker> markerList = new ArrayList<>();

    /**
     * Returns true only when startActivity returns without throwing; any exception is caught and
     * gives false.
     */
    public static boolean jumpTo(Context context, String cid) {
        boolean ret = false;

        do {
            try {
                Intent intent = new Intent(context, MapActivity.class);
                intent.putExtra(CID, cid);

                context.startActivity(intent);
                ret = true;
            } catch (Exception e) {
                continue;
            }
        } while (false);

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_map);

        // initViews must come before setListener, which attaches handlers to the buttons and to
        // the aMap it sets up; initInfo must come before loadData, which sends cid.
        initBroadcast();    //初始化广播
        initViews(savedInstanceState);
        initInfo();
        setListener();

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deactivate clears mListener before the map is destroyed, so a late location broadcast
        // finds no listener to call.
        deactivate();
        mapView.onDestroy();
        unregisterBroadcast();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this as location source after setMyLocationEnabled(true); the last known
        // location is pushed at once instead of waiting for the next broadcast.
        mListener = onLocationChangedListener;
        onLocationUpdate();
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    private void initBroadcast() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only ACTION_LOCATION_UPDATE triggers a push; the location itself is read from
                // LocationManager, not from the intent.
                if(intent.getAction().equals(LocationManager.ACTION_LOCATION_UPDATE)) {
                    onLocationUpdate();
                }
            }
        };

        // With no broadcastManager, the receiver is never registered and the location dot only
        // updates on activate.
        if(broadcastManager != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(LocationManager.ACTION_LOCATION_UPDATE);

            broadcastManager.registerReceiver(broadcastReceiver, filter);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        //地图控制按钮
        map_return = (ImageButton)findViewById(R.id.map_return);
        map_refresh = (ImageButton)findViewById(R.id.map_refresh);
        map_location = (ImageButton)findViewById(R.id.map_location);

        //地图
        mapView = (MapView)findViewById(R.id.map_view);
        // MapView.onCreate gets the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        // All map setup below is skipped if no map is available.
        if(aMap != null) {
            //定位监听对象
            aMap.setLocationSource(this);

            //显示定位层
            aMap.setMyLocationEnabled(true);

            //不显示原地图带有的放大缩小按钮
            aMap.getUiSettings().setZoomControlsEnabled(false);

            //logo 展示位置
            aMap.getUiSettings().setLogoPosition(1);

            //定位样式
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_dot));
            myLocationStyle.strokeColor(0x7D1F7DDC);
            myLocationStyle.strokeWidth(2);
            myLocationStyle.radiusFillColor(0x501F7DDC);

            //样式绘制
            aMap.setMyLocationStyle(myLocationStyle);

            //缩放级别
            CameraUpdate update = CameraUpdateFactory.zoomTo(15);
            aMap.moveCamera(update);

            //移动到当前位置
            moveToCurrentLocation();
        }
    }

    private void initInfo() {
        //获取cid
        cid = getIntent().getStringExtra(CID);
    }

    private void setListener() {
        //关闭按钮被点击
        map_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapActivity.this.finish();
            }
        });

        //定位按钮被点击
        map_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToCurrentLocation();
            }
        });

        //刷新按钮被点击
        map_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        //地图marker被点击
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                do {
                    try {
                        // The marker's object is the GroupInfo list attached in addMarkers; a
                        // failed cast or bundle error is caught and nothing opens.
                        ArrayList<GroupInfo> list = (ArrayList<GroupInfo>)marker.getObject();

                        //跳转
                        Intent intent = new Intent();
                        intent.setClass(context, MapGroupListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(MapGroupListActivity.GROUP_LIST, list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        continue;
                    }
                } while(false);

                // Returning false leaves the click unconsumed, so the map's default marker
                // handling still runs after the list screen is started.
                return false;
            }
        });
    }

    private void loadData(){
        // The query uses the category id, the last position held by LocationManager and the
        // selected city.
        CityListInfo.CityInfo info = DataManager.shareInstance().selectedCity();
        double lat = LocationManager.shareInstance().lat;
        double lng = LocationManager.shareInstance().lng;

        //发起请求
        HomeServerInteraction.shareInstance().mapGroupList(cid, lat, lng, info.city_id, new ServerResponseCallback() {
            @Override
            public boolean onResult(String content) {
                return false;
            }

            @Override
            public void onResponse(ServerResponse response) {
                if(response.success()) {
                    GroupListInfo listInfo = (GroupListInfo)response.info;

                    //首先清空
                    clearMarkers();

                    //添加markers
                    addMarkers(listInfo);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void addMarkers(GroupListInfo listInfo) {
        do {
            //以sid为key,分组保存信息
            HashMap<String, ArrayList<GroupInfo>> dict = new HashMap<>();

            for(GroupInfo info : listInfo.l) {
                do {

                    if(info.sid == null) {
                        // continue inside the single-pass do-while jumps to its false condition,
                        // so the loop exits and the next item is taken.
                        continue;
                    }

                    if(dict.containsKey(info.sid)) {
                        ArrayList<GroupInfo> list = dict.get(info.sid);
                        list.add(info);
                    } else {
                        ArrayList<GroupInfo> list = new ArrayList<>();
                        list.add(info);

                        dict.put(info.sid, list);
                    }
                } while (false);
            }

            //为每个键建立一个marker
            Iterator<Map.Entry<String, ArrayList<GroupInfo>>> iter = dict.entrySet().iterator();
            while (iter.hasNext()) {
                do {
                    try {
                        Map.Entry<String, ArrayList<GroupInfo>> entry = iter.next();
                        String key = entry.getKey();
                        ArrayList<GroupInfo> infoList = entry.getValue();

                        //第一个信息
                        GroupInfo info = infoList.get(0);
                        // A null or malformed coordinate string throws here and only this group is
                        // skipped.
                        double lat = Double.parseDouble(info.gd_lat);
                        double lng = Double.parseDouble(info.gd_lng);

                        //获取icon
                        int icon = DataManager.shareInstance().mapIcon(info.p_cid);

                        //添加marker
                        MarkerOptions options = new MarkerOptions();
                        options.icon(BitmapDescriptorFactory.fromResource(icon));
                        options.position(new LatLng(lat, lng));

                        Marker marker = aMap.addMarker(options);
                        // The whole list is attached so that a marker click can hand it to
                        // MapGroupListActivity.
                        marker.setObject(infoList);

                        markerList.add(marker);
                    } catch (Exception e) {
                        continue;
                    }
                } while (false);
            }
        } while(false);
    }

    private void clearMarkers() {
        // Each marker is removed from the map before the list is emptied.
        if(markerList != null) {
            for(Marker marker : markerList) {
                marker.remove();
            }

            markerList.clear();
        }
    }

    private void moveToCurrentLocation() {
        double lat = LocationManager.shareInstance().lat;
        double lng = LocationManager.shareInstance().lng;

        // changeLatLng moves only the centre, using whatever coordinates LocationManager holds at
        // that moment.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
    }

    private void onLocationUpdate() {
        do {

            try {
                AMapLocation location = LocationManager.shareInstance().location;

                // Nothing is pushed while the location layer is deactivated or before
                // LocationManager has a location.
                if (mListener != null && location != null) {
                    mListener.onLocationChanged(location);
                }
            } catch (Exception e) {
                continue;
            }
        } while (false);
    }


}

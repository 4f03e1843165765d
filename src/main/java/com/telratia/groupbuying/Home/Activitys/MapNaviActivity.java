/*
 * Shows one group-buy destination on an AMap map together with the user's position. From there the
 * user can plan a drive or walk route to it and hand off to simulated or live navigation screens.
 * The destination arrives as a GroupDetailInfo extra (written by jumpTo) whose lat/lng strings are
 * parsed separately for the marker, the camera and the route end. The current position comes from
 * the LocationManager singleton, both as the route start and for the map's location layer. A
 * location-update broadcast triggers onLocationUpdate, which forwards the fix to the listener the
 * map supplied in activate. Route planning is asynchronous: a dialog choice starts the calculation
 * and a progress dialog, and the navigation callbacks dismiss it and draw or clear the route
 * overlay. The navigation dialog refuses to open until an overlay exists.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Activitys.Navi.NaviCustomActivity;
import com.telratia.groupbuying.Base.Activitys.Navi.NaviEmulatorActivity;
import com.telratia.groupbuying.Base.Singleton.LocationManager;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;

import java.util.ArrayList;

/**
 * 地图模式 导航界面
 * 该界面没有fragment,所有操作全放在这里实现
 */
public class MapNaviActivity extends BaseActivity implements LocationSource {

    //额外信息键
    public static String DETAIL_INFO = "DETAIL_INFO";

    /**
     * Holds the activity itself so the anonymous listeners below can show toasts and dialogs and
     * start activities.
     */
    private Context context = this;

    //地图
    private MapView mapView = null;
    private AMap aMap = null;
    /**
     * Stays null when AMapNavi.getInstance returns null. setListener and showNaviDialog both check
     * for null before using it.
     */
    private AMapNavi mapNavi = null;
    /**
     * Null until the first successful route calculation, then replaced on each later success.
     * showNaviDialog treats null as "no route chosen yet".
     */
    private RouteOverLay mRouteOverLay = null;
    /**
     * Set by the map through activate and cleared by deactivate. onLocationUpdate only pushes
     * locations while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener = null;

    //返回
    private ImageButton map_return = null;

    //list 数据
    private View map_navi_info_view = null;
    private ImageView map_navi_location_icon = null;
    private TextView map_navi_info_name = null;
    private TextView map_navi_info_brief = null;

    //底部按钮
    private LinearLayout map_navi_select_route_layout = null;
    private LinearLayout map_navi_current_location_layout = null;
    private LinearLayout map_navi_start_navi_layout = null;

    //标记
    private Marker end_mark = null;

    //选择路线类型提示框
    private AlertDialog route_type_select_dialog = null;

    //选择导航类型提示框
    private AlertDialog navi_type_select_dialog = null;

    //详细信息
    private GroupDetailEntity.GroupDetailInfo detailInfo = null;

    //跳转
    public static boolean jumpTo(Context context , GroupDetailEntity.GroupDetailInfo detailInfo){
        // Returns true only if startActivity returned without throwing. Any exception is swallowed
        // and reported as false. The extra is read back in initInfo with getSerializableExtra
        // under the same DETAIL_INFO key.
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, MapNaviActivity.class);
            intent.putExtra(DETAIL_INFO , detailInfo);
            context.startActivity(intent);
            ret = true;
        }catch (Exception e){

        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_map_navi);

        // The receiver is registered before the map exists. That is harmless, because
        // onLocationUpdate does nothing until activate has set mListener. initViews must precede
        // initInfo, which writes to the text views and adds a marker to aMap. setListener comes
        // last because it wires views and mapNavi created in initViews.
        initBroadcast();
        initViews(savedInstanceState);
        initInfo();
        setListener();
    }

    @Override
    protected void onResume() {
        // The MapView receives create, resume, pause, save and destroy from the matching activity
        // methods, as the AMap MapView requires.
        super.onResume();

        //地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //地图
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //地图
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The location listener is cleared before the MapView is destroyed. Any location broadcast
        // handled before the receiver is unregistered then finds mListener null and pushes nothing
        // to the destroyed map.
        super.onDestroy();

        //地图
        deactivate();
        mapView.onDestroy();

        //广播
        unregisterBroadcast();
    }

    //激活定位层
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The map calls this once the location layer is enabled in initViews. Pushing the cached
        // location right away puts the dot on the map without waiting for the next broadcast.
        mListener = onLocationChangedListener;
        onLocationUpdate();
    }

    //取消激活定位层
    @Override
    public void deactivate() {
        mListener = null;
    }

    //广播 初始化
    private void initBroadcast(){
        // broadcastReceiver and broadcastManager are inherited from BaseActivity. If
        // broadcastManager is null, nothing is registered, and the location layer only gets the
        // single location pushed from activate.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only location-update broadcasts trigger a refresh. The current fix is always
                // read from the singleton rather than from the intent.
                if (intent.getAction().equals(LocationManager.ACTION_LOCATION_UPDATE)) {
                    onLocationUpdate();
                }
            }
        };
        if ( broadcastManager != null ){
            IntentFilter filter = new IntentFilter();
            filter.addAction(LocationManager.ACTION_LOCATION_UPDATE);
            broadcastManager.registerReceiver(broadcastReceiver, filter);
        }
    }

    //初始化ui
    private void initViews(Bundle savedInstanceState) {

        //顶部
        map_return = (ImageButton)findViewById(R.id.map_return);

        //list 数据
        map_navi_info_view = findViewById(R.id.map_navi_info_view);
        map_navi_location_icon = (ImageView)findViewById(R.id.map_navi_location_icon);
        map_navi_info_name = (TextView)findViewById(R.id.map_navi_info_name);
        map_navi_info_brief = (TextView)findViewById(R.id.map_navi_info_brief);

        //底部按钮
        map_navi_select_route_layout = (LinearLayout)findViewById(R.id.map_navi_select_route_layout);
        map_navi_current_location_layout = (LinearLayout)findViewById(R.id.map_navi_current_location_layout);
        map_navi_start_navi_layout = (LinearLayout)findViewById(R.id.map_navi_start_navi_layout);

        //导航
        mapNavi = AMapNavi.getInstance(this);
        if ( mapNavi != null ){
            mapNavi.startGPS();
        }
        else{
            Toast.makeText(context, "导航功能不可用", Toast.LENGTH_LONG).show();
        }

        //地图
        mapView = (MapView)findViewById(R.id.map_view);
        // The MapView must get onCreate with the saved state before getMap is called.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        if ( aMap != null ){
            //设置定位层
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);

            //设置ui
            aMap.getUiSettings().setZoomControlsEnabled(false);

            //设置logo位置
            aMap.getUiSettings().setLogoPosition(1);

            //设置定位样式
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon( BitmapDescriptorFactory.fromResource(R.drawable.map_location_dot) );
            // Stroke and fill share the same RGB but use different alpha. 0x7D is 125 of 255,
            // about 49% opaque. 0x50 is 80 of 255, about 31%.
            myLocationStyle.strokeColor(0x7D1F7DDC);
            myLocationStyle.strokeWidth(2f);
            myLocationStyle.radiusFillColor(0x501F7DDC);
            aMap.setMyLocationStyle(myLocationStyle);

            //设置视角
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15.0f);
            aMap.moveCamera(cameraUpdate);
        }
    }

    //设置信息
    private void initInfo() {
        try {
            //详细信息
            //获取数据
            detailInfo = (GroupDetailEntity.GroupDetailInfo)getIntent().getSerializableExtra(DETAIL_INFO);

            map_navi_info_name.setText(detailInfo.g_name);
            map_navi_info_brief.setText(detailInfo.brief);

            //地图
            addMarkers();
            moveToInfoLocation();

        }catch (Exception e){

        }
    }

    //设置监听
    private void setListener() {

        //list 点击
        map_navi_info_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the info panel recenters on the destination. changeLatLng keeps the
                // current zoom.
                moveToInfoLocation();
            }
        });

        //返回
        map_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        map_navi_select_route_layout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRouteDialog();
            }
        });
        map_navi_current_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToCurrentLocation();
            }
        });
        map_navi_start_navi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNaviDialog();
            }
        });

        //导航相关
        if ( mapNavi != null ) {
            // Of these callbacks, only route success and failure act. They end the wait started in
            // showRouteDialog.
            mapNavi.setAMapNaviListener(new AMapNaviListener() {
                @Override
                public void onInitNaviFailure() {

                }

                @Override
                public void onGetNavigationText(int i, String s) {

                }

                @Override
                public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

                }

                @Override
                public void onArrivedWayPoint(int i) {

                }

                @Override
                public void onGpsOpenStatus(boolean b) {

                }

                @Override
                public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

                }

                @Override
                public void onNaviInfoUpdate(NaviInfo naviinfo) {

                }

                @Override
                public void onInitNaviSuccess() {

                }

                @Override
                public void onStartNavi(int i) {

                }

                @Override
                public void onTrafficStatusUpdate() {

                }

                @Override
                public void onArriveDestination() {

                }

                @Override
                public void onCalculateRouteSuccess() {
                    // Dismisses the progress dialog that showRouteDialog showed before starting
                    // the calculation.
                    dismissProgressDialog();

                    //设置地图上路线
                    if ( mRouteOverLay != null ){
                        // The previous route is removed first, so repeated calculations do not
                        // stack overlays on the map.
                        mRouteOverLay.removeFromMap();
                    }
                    mRouteOverLay = new RouteOverLay(aMap , null);
                    // The route's end point uses the same drawable as the destination marker added
                    // in addMarkers.
                    mRouteOverLay.setEndPointBitmap(BitmapDescriptorFactory.fromResource(R.drawable.navi_end_pos).getBitmap());
                    // The engine's most recently calculated path is drawn only when it is
                    // non-null.
                    AMapNaviPath path = mapNavi.getNaviPath();
                    if ( path == null ){
                        Toast.makeText(context, "策划路线失败", Toast.LENGTH_LONG).show();
                    }
                    else{
                        mRouteOverLay.setRouteInfo(path);
                        mRouteOverLay.addToMap();
                    }
                }

                @Override
                public void onCalculateRouteFailure(int i) {
                    dismissProgressDialog();

                    // Clears any earlier route from the map so a failed recalculation does not
                    // leave an outdated line showing.
                    if ( mRouteOverLay != null ){
                        mRouteOverLay.removeFromMap();
                    }

                    // The engine's numeric failure code i is appended to the message as is.
                    Toast.makeText(context, "策划路线失败:" + i, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onReCalculateRouteForYaw() {

                }

                @Override
                public void onReCalculateRouteForTrafficJam() {

                }

                @Override
                public void onEndEmulatorNavi() {

                }
            });
        }
    }

    //添加标记
    private void addMarkers(){
        try {
            //终点坐标
            double endLat = Double.parseDouble(detailInfo.gd_lat);
            double endLng = Double.parseDouble(detailInfo.gd_lng);

            //终点标记
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_end_pos));
            options.position( new LatLng( endLat , endLng ));
            // The marker is kept so removeMark can take it off the map later.
            end_mark = aMap.addMarker(options);
        }catch (Exception e){

        }
    }

    //删除标记
    private void removeMark(){
        // Nulling the reference after removal makes repeated calls do nothing.
        if ( end_mark != null ){
            end_mark.remove();
            end_mark = null;
        }
    }

    //移动到当前点
    private void moveToCurrentLocation() {
        //当前坐标
        double currentLat = LocationManager.shareInstance().lat;
        double currentLng = LocationManager.shareInstance().lng;

        //地图
        aMap.moveCamera(CameraUpdateFactory.changeLatLng( new LatLng(currentLat , currentLng) ));
    }

    //移动到信息所在点
    private void moveToInfoLocation(){
        try {
            //终点坐标
            double endLat = Double.parseDouble(detailInfo.gd_lat);
            double endLng = Double.parseDouble(detailInfo.gd_lng);

            //地图
            aMap.moveCamera( CameraUpdateFactory.changeLatLng( new LatLng(endLat , endLng) ));
        }catch (Exception e){

        }
    }

    //选择路线
    private void showRouteDialog(){

        //监听
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    //终点坐标
                    double endLat = Double.parseDouble(detailInfo.gd_lat);
                    double endLng = Double.parseDouble(detailInfo.gd_lng);
                    NaviLatLng end = new NaviLatLng(endLat, endLng);

                    //起点 当前坐标
                    NaviLatLng start = new NaviLatLng(
                            LocationManager.shareInstance().lat,
                            LocationManager.shareInstance().lng
                    );

                    //转入等待
                    showProgressDialog(context, "正在规划路线...");

                    //操作
                    if (i == 0) {
                        //驾车
                        ArrayList<NaviLatLng> startList = new ArrayList<NaviLatLng>();
                        startList.add(start);
                        ArrayList<NaviLatLng> endList = new ArrayList<NaviLatLng>();
                        endList.add(end);
                        ArrayList<NaviLatLng> wayList = new ArrayList<NaviLatLng>();

                        // A driving route is requested with a single start and a single end, no
                        // waypoints, and the default driving strategy.
                        mapNavi.calculateDriveRoute(startList, endList, null, AMapNavi.DrivingDefault);
                    }
                    else if (i == 1) {
                        //步行
                        mapNavi.calculateWalkRoute(start, end);
                    }

                    //dismiss
                    if ( route_type_select_dialog != null ){
                        // The reference is cleared after dismissal, so the field only holds a
                        // dialog that is still on screen.
                        route_type_select_dialog.dismiss();
                        route_type_select_dialog = null;
                    }
                }catch (Exception e){
                    dismissProgressDialog();
                    Toast.makeText(context, "计算路线过程发生异常...", Toast.LENGTH_LONG).show();
                }
            }
        };

        //弹出提示框
        route_type_select_dialog = new AlertDialog.Builder(context)
                .setItems(new String[]{
                        "架车",
                        "步行"
                }, buttonListener)
                .setNegativeButton("取消", null)
                .show();
    }

    //选择进行导航的方式(实时/模拟)
    private void showNaviDialog(){
        try {
            // Without the engine, neither navigation screen can run, so the dialog is never shown.
            if ( mapNavi == null ){
                Toast.makeText(context, "导航功能不可用", Toast.LENGTH_LONG).show();
                return;
            }

            // Navigation needs a route chosen on this screen first: the engine's last path is shared
            // by the whole app.
            if (mRouteOverLay == null) {
                Toast.makeText(context, "请选择路线", Toast.LENGTH_LONG).show();
                return;
            }

            //监听
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // i follows the item order below: 0 opens the simulated navigation screen
                        // and 1 the live one.
                        if (i == 0) { //模拟导航
                            NaviEmulatorActivity.jumpTo(context);
                        } else if (i == 1) { //真实导航
                            NaviCustomActivity.jumpTo(context);
                        }

                        //dismiss
                        if (navi_type_select_dialog != null) {
                            // The dialog is dismissed after the target activity has been started,
                            // and the reference is cleared.
                            navi_type_select_dialog.dismiss();
                            navi_type_select_dialog = null;
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        Toast.makeText(context, "导航过程发生异常...", Toast.LENGTH_LONG).show();
                    }
                }
            };

            //弹出提示框
            navi_type_select_dialog = new AlertDialog.Builder(context)
                    .setItems(new String[]{
                            "模拟导航",
                            "实时导航"
                    }, buttonListener)
                    .setNegativeButton("取消", null)
                    .show();

        }catch (Exception e){
            Toast.makeText(context, "导航过程发生异常...", Toast.LENGTH_LONG).show();
        }
    }

    //定位更新时
    private void onLocationUpdate(){
        try {
            // The latest fix is read from the singleton. It is forwarded only while the map has an
            // active listener and a fix exists, and any exception is silently ignored.
            AMapLocation location = LocationManager.shareInstance().location;
            if (mListener != null && location != null) {
                mListener.onLocationChanged(location);
            }
        }catch (Exception e){

        }
    }
}

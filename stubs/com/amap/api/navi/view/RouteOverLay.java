// Stand-in for AMap navigation (com.amap.api.navi.view.RouteOverLay): a route drawn on a map. Nothing is drawn;
// it keeps the route and whether it is on the map.
package com.amap.api.navi.view;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
	private final AMap map;
	private AMapNaviPath path;
	private Bitmap endPointBitmap;
	private boolean onMap;

	public RouteOverLay(AMap map, AMapNaviPath path) {
		this.map = map;
		this.path = path;
	}

	public void setEndPointBitmap(Bitmap bitmap) {
		endPointBitmap = bitmap;
	}

	public void setRouteInfo(AMapNaviPath path) {
		this.path = path;
	}

	public void addToMap() {
		onMap = path != null;
	}

	public void removeFromMap() {
		onMap = false;
	}
}

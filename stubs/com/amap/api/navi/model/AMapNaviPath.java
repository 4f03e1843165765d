// Stand-in for AMap navigation (com.amap.api.navi.model.AMapNaviPath): a calculated route, its points in order.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
	private final List<NaviLatLng> coords;

	public AMapNaviPath(List<NaviLatLng> coords) {
		this.coords = new ArrayList<NaviLatLng>(coords);
	}
}

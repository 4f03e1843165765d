// Stand-in for AMap navigation (com.amap.api.navi.model.NaviLatLng): a route point; nothing here reads its
// coordinates.
package com.amap.api.navi.model;

public class NaviLatLng {
	public NaviLatLng(double latitude, double longitude) {
	}
}

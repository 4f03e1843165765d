// Stand-in for AMap navigation (com.amap.api.navi.model.AMapNaviPath): a calculated route, its points in order and
// its length in metres along straight legs on the sphere.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
	private static final double EARTH_RADIUS = 6371000;
	private final List<NaviLatLng> coords;

	public AMapNaviPath(List<NaviLatLng> coords) {
		this.coords = new ArrayList<NaviLatLng>(coords);
	}

	public List<NaviLatLng> getCoordList() {
		return coords;
	}

	public int getAllLength() {
		double length = 0;
		for (int i = 1; i < coords.size(); i++) {
			NaviLatLng a = coords.get(i - 1), b = coords.get(i);
			double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
			double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
			double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
					* Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
			length += 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
		}
		return (int) Math.round(length);
	}
}

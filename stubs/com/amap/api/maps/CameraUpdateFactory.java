// Stand-in for AMap maps (com.amap.api.maps.CameraUpdateFactory): makes camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate();
	}

	public static CameraUpdate changeLatLng(LatLng target) {
		return new CameraUpdate();
	}
}

// Stand-in for AMap maps (com.amap.api.maps.model.MarkerOptions): icon and position of a marker to add.
package com.amap.api.maps.model;

public class MarkerOptions {
	BitmapDescriptor icon;
	LatLng position;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}

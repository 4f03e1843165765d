// Stand-in for AMap maps (com.amap.api.maps.model.MyLocationStyle): how the own-location dot would be drawn.
package com.amap.api.maps.model;

/**
 * Unlike AMap's class, this stub has no getters, so the stored values are never read back.
 */
public class MyLocationStyle {
	private BitmapDescriptor icon;
	private int strokeColor;
	private float strokeWidth;
	private int radiusFillColor;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		this.radiusFillColor = color;
		return this;
	}
}

// Stand-in for AMap maps (com.amap.api.maps.UiSettings): the map's controls; nothing is drawn.
package com.amap.api.maps;

public class UiSettings {
	private boolean zoomControlsEnabled = true;
	private int logoPosition;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setLogoPosition(int position) {
		logoPosition = position;
	}
}

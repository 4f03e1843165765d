// Stand-in for AMap maps (com.amap.api.maps.AMap): the map state without a renderer. It holds the markers and starts
// its LocationSource; the camera, the location style and the own location are not kept, as nothing is drawn.
// clickMarker stands for a tap on a marker.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private OnMarkerClickListener markerClickListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource != null && enabled != myLocationEnabled) {
			if (enabled) {
				locationSource.activate(new LocationSource.OnLocationChangedListener() {
					public void onLocationChanged(Location location) {
					}
				});
			} else {
				locationSource.deactivate();
			}
		}
		myLocationEnabled = enabled;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void moveCamera(CameraUpdate update) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMapScreenMarkers() {
		// Returns every marker added, as nothing is on a screen here, unlike AMap, which returns
		// only the markers in view.
		return new ArrayList<Marker>(markers);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public boolean clickMarker(Marker marker) {
		return markers.contains(marker) && markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}

// Stand-in for AMap maps (com.amap.api.maps.model.Marker): a marker held by an AMap, with the caller's object.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
	private final List<Marker> owner;
	private final MarkerOptions options;
	private Object object;

	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void remove() {
		owner.remove(this);
	}
}

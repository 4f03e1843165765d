// Stand-in for AMap maps (com.amap.api.maps.CameraUpdate): a camera move; the map without a renderer has no camera.
package com.amap.api.maps;

public class CameraUpdate {
	CameraUpdate() {
	}
}

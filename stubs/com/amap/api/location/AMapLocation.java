// Stand-in for AMap location (com.amap.api.location.AMapLocation): a location fix, an android.location.Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
	}
}

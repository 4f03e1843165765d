// Stand-in for AMap maps (com.amap.api.maps.model.BitmapDescriptorFactory): icons from resources, read through the
// Context of the last MapView made (the SDK keeps one the same way).
package com.amap.api.maps.model;

import android.content.Context;

public class BitmapDescriptorFactory {
	private static Context context;

	public static void setContext(Context appContext) {
		context = appContext;
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(context, resId);
	}
}

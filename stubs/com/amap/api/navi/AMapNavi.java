// Stand-in for AMap navigation (com.amap.api.navi.AMapNavi): route calculation without road data. A route is found
// whenever a start and an end point are given; the result goes to the listener on the main thread, a failure with
// ERROR_POINTS when one of them is missing.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;
	private static final int ERROR_POINTS = 3;
	private static AMapNavi instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapNaviListener listener;
	private AMapNaviPath naviPath;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	/**
	 * Starts no GPS and always returns true, unlike AMap, whose navigation engine starts taking
	 * GPS fixes.
	 */
	public boolean startGPS() {
		return true;
	}

	public void setAMapNaviListener(AMapNaviListener naviListener) {
		listener = naviListener;
	}

	/** Guidance has no road data to follow here: it starts when a route has been calculated. */
	public boolean startNavi(int naviMode) {
		return naviPath != null;
	}

	public void stopNavi() {
	}

	public AMapNaviPath getNaviPath() {
		return naviPath;
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		return report(from != null && !from.isEmpty() && to != null && !to.isEmpty());
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		return report(from != null && to != null);
	}

	private boolean report(final boolean found) {
		handler.post(new Runnable() {
			public void run() {
				if (found) {
					naviPath = new AMapNaviPath();
				}
				if (listener != null) {
					if (found) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(ERROR_POINTS);
					}
				}
			}
		});
		return found;
	}
}

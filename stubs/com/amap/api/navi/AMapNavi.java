// Stand-in for AMap navigation (com.amap.api.navi.AMapNavi): route calculation without road data. A route is the
// straight legs start -> way points -> end; the result goes to the listener on the main thread, a failure with
// ERROR_POINTS when a start or end point is missing.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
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
		if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
			return report(null);
		}
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(from.get(0));
		if (wayPoints != null) {
			points.addAll(wayPoints);
		}
		points.add(to.get(0));
		return report(points);
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		return report(from == null || to == null ? null : Arrays.asList(from, to));
	}

	private boolean report(final List<NaviLatLng> points) {
		handler.post(new Runnable() {
			public void run() {
				if (points != null) {
					naviPath = new AMapNaviPath(points);
				}
				if (listener != null) {
					if (points != null) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(ERROR_POINTS);
					}
				}
			}
		});
		return points != null;
	}
}

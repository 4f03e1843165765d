/*
 * Keeps the latest device location in public fields and announces each change with a local
 * broadcast. init reads the last known fix from the enabled providers, then subscribes to updates
 * on the main looper. Each update replaces lat, lng and location and sends ACTION_LOCATION_UPDATE,
 * so receivers should read the fields after the broadcast.
 */
package com.telratia.groupbuying.Base.Singleton;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;

/**
 * 定位管理器单例
 * 	保存最近一次定位结果，每次更新发送 ACTION_LOCATION_UPDATE 本地广播
 */
public class LocationManager implements LocationListener {

	public static final String ACTION_LOCATION_UPDATE = "ACTION_LOCATION_UPDATE";

	private static LocationManager manager = null;

	/** 最近一次定位的纬度、经度，未定位时为 0 */
	public double lat = 0;
	public double lng = 0;

	/** 最近一次定位结果，未定位时为 null */
	public AMapLocation location = null;

	/**
	 * Set by init; onLocationChanged needs it to send broadcasts.
	 */
	private Context context = null;

	/**
	 * Lazily created and not synchronized, so it should be called from the main thread.
	 */
	public static LocationManager shareInstance() {
		if (manager == null) {
			manager = new LocationManager();
		}
		return manager;
	}

	/**
	 * 开始定位：先取各可用定位源的最后位置，再监听更新（每分钟或移动 100 米）
	 */
	public void init(Context context) {
		try {
			this.context = context;
			android.location.LocationManager locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only providers that are currently enabled are included. Providers turned on later
			// are not subscribed.
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				// Only the first provider that has a cached fix seeds the state, so a later
				// provider's older fix does not overwrite it.
				if (last != null && location == null) {
					onLocationChanged(last);
				}
				// Updates come at most every 60,000 ms or after 100 m of movement, and are
				// delivered on the main thread.
				locationManager.requestLocationUpdates(provider, 60 * 1000, 100, this, Looper.getMainLooper());
			}
		} catch (Exception e) {}
	}

	@Override
	public void onLocationChanged(Location fix) {
		// Replaces the whole result on each fix. Later updates from any provider overwrite earlier
		// ones whatever their accuracy.
		location = new AMapLocation(fix);
		lat = fix.getLatitude();
		lng = fix.getLongitude();
		// The broadcast carries no extras; receivers read lat, lng or location from the singleton.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_LOCATION_UPDATE));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
}

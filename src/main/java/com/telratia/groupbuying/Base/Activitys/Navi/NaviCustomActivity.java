/*
 * Reuses NaviEmulatorActivity's setup and lifecycle but runs GPS navigation in its own layout, so
 * navigation still stops when the page is destroyed.
 */
package com.telratia.groupbuying.Base.Activitys.Navi;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.nordavik.groupbuying.R;

/**
 * 实时导航
 * 	按 AMapNavi 已规划的路线开始实时导航，离开页面时停止
 */
public class NaviCustomActivity extends NaviEmulatorActivity {

	public static boolean jumpTo(Context context) {
		return jumpTo(context, NaviCustomActivity.class);
	}

	@Override
	protected void startNavi(Bundle savedInstanceState) {
		// Replaces the parent's emulator setup; onCreate in the parent calls this hook.
		showNavi(savedInstanceState, R.layout.activity_base_navi_custom, "实时导航", R.id.customnavimap, AMapNavi.GPSNaviMode);
	}
}

/*
 * Starts AMapNavi navigation on a route that was planned elsewhere and forwards the activity
 * lifecycle to the map view. onCreate calls the overridable startNavi hook, which must reach
 * showNavi; onResume, onPause and onDestroy all use the naviView that showNavi sets.
 */
package com.telratia.groupbuying.Base.Activitys.Navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;

/**
 * 模拟导航
 * 	按 AMapNavi 已规划的路线开始模拟导航，离开页面时停止
 */
public class NaviEmulatorActivity extends BaseActivity {

	private AMapNaviView naviView = null;

	public static boolean jumpTo(Context context) {
		return jumpTo(context, NaviEmulatorActivity.class);
	}

	/**
	 * Returns false instead of throwing when startActivity fails, for example when the class is
	 * not declared as an activity.
	 */
	static boolean jumpTo(Context context, Class<?> naviActivity) {
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setClass(context, naviActivity);
			context.startActivity(intent);
			ret = true;
		} catch (Exception e) {}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and navigation setup happen here, after super.onCreate, through a hook that
		// subclasses replace.
		startNavi(savedInstanceState);
	}

	/**
	 * Overrides must call showNavi, or naviView stays null for the later lifecycle calls.
	 */
	protected void startNavi(Bundle savedInstanceState) {
		showNavi(savedInstanceState, R.layout.activity_base_navi_stander, "模拟导航", R.id.standernavimap, AMapNavi.EmulatorNaviMode);
	}

	protected void showNavi(Bundle savedInstanceState, int layout, String title, int naviViewId, int naviMode) {
		setContentView(layout);
		bindExit();
		setHeadName(title);
		naviView = (AMapNaviView) findViewById(naviViewId);
		// The saved state goes to the map view so it can restore itself.
		naviView.onCreate(savedInstanceState);
		// Navigation runs on the shared AMapNavi instance, so it uses whatever route was planned
		// on it before this page opened.
		AMapNavi.getInstance(this).startNavi(naviMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		naviView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		naviView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared navigation session before tearing down the view; otherwise it would
		// keep running after the page closes.
		AMapNavi.getInstance(this).stopNavi();
		naviView.onDestroy();
	}
}

package com.telratia.groupbuying.Base.Activitys.Navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;

/**
 * 实时导航
 * 	按 AMapNavi 已规划的路线开始实时导航，离开页面时停止
 */
public class NaviCustomActivity extends BaseActivity {

	private AMapNaviView naviView = null;

	public static boolean jumpTo(Context context) {
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setClass(context, NaviCustomActivity.class);
			context.startActivity(intent);
			ret = true;
		} catch (Exception e) {}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_navi_custom);
		bindExit();
		setHeadName("实时导航");
		naviView = (AMapNaviView) findViewById(R.id.customnavimap);
		naviView.onCreate(savedInstanceState);
		AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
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
		AMapNavi.getInstance(this).stopNavi();
		naviView.onDestroy();
	}
}

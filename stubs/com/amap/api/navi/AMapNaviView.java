// Stand-in for AMap's navigation view (com.amap.api.navi.AMapNaviView): a plain view that layouts can hold; no map
// or guidance is drawn. The lifecycle calls the activity forwards have nothing to do.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}

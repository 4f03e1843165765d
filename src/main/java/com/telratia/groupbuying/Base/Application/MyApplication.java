/*
 * Sets up the app-wide singletons once when the process starts, before any activity runs.
 */
package com.telratia.groupbuying.Base.Application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Singleton.LocationManager;

/**
 * 应用程序入口
 * 	初始化数据管理器、图片加载器与定位
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DataManager.shareInstance().init(this);
		// ImageLoader must be initialized before any displayImage call, such as those in
		// UriViewPagerActivity.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The singleton keeps this Application context and uses it for its local broadcasts.
		LocationManager.shareInstance().init(this);
	}
}

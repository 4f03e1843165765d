package com.zaltetro.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class KFUtils {

	/** The app key: the manifest's application meta-data ZALTETRO_APPKEY (null when absent). */
	public static String getAppKey(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the application declares no meta-data at all.
			return metaData == null ? null : metaData.getString("ZALTETRO_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}

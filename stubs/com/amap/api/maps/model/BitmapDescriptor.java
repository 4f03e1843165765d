// Stand-in for AMap maps (com.amap.api.maps.model.BitmapDescriptor): an icon made from a drawable resource.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
	private final Context context;
	private final int resId;

	BitmapDescriptor(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	/** The drawable drawn at its own size (1x1 when it has none); null before any MapView gave a Context. */
	public Bitmap getBitmap() {
		if (context == null) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(resId);
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}

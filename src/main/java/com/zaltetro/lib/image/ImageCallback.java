package com.zaltetro.lib.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A placeholder drawable that draws the picture set into it once it has been downloaded.
 */
public class ImageCallback extends Drawable {

	private Drawable drawable;

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		drawable.setBounds(getBounds());
	}

	@Override
	public void draw(Canvas canvas) {
		// a failed download hands back this placeholder itself, which has nothing more to draw
		if (drawable != null && drawable != this) {
			drawable.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

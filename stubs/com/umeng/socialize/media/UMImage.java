// Stand-in for Umeng socialize (com.umeng.socialize.media.UMImage): the image of a share, a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final Object source;

	public UMImage(Context context, int resId) {
		this.source = resId;
	}

	public UMImage(Context context, String url) {
		this.source = url;
	}

	@Override
	public String toString() {
		return String.valueOf(source);
	}
}

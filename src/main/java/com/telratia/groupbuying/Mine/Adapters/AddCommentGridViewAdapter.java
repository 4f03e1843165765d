/*
 * A grid adapter for the photos attached to a comment. Each item is a local file path that is
 * loaded from disk through ImageLoader, except the DEFAULT_ADD marker, which is shown as the
 * system "add" icon.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Mine.Activitys.AddCommentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 评论图片网格：本地图片路径，AddCommentActivity.DEFAULT_ADD 显示为添加按钮
 */
public class AddCommentGridViewAdapter extends ArrayAdapter<String> {
	private Context context = null;

	public AddCommentGridViewAdapter(Context context, int resource, ArrayList<String> list) {
		super(context, resource, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflated layout is expected to have an ImageView as its root, so a recycled view can
		// be cast directly.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.choose_imageview, parent, false);
		}
		String path = getItem(position);
		if (AddCommentActivity.DEFAULT_ADD.equals(path)) {
			// Cancels any load still pending for this recycled view, so a late photo cannot
			// overwrite the add icon.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(android.R.drawable.ic_input_add);
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, imageView, ImageLoaderUtil.getPoints());
		}
		return imageView;
	}
}

/*
 * A grid adapter for the photos in one album, each with a tick box. On every bind the box's state
 * is read from selectList, a list owned by the caller that this adapter only reads. Clicking
 * either the photo or the box reports the path and the new tick state to OnItemClickListener. That
 * listener must update selectList; otherwise the tick is lost the next time the cell is rebound.
 * notifyDataChanged swaps in another album's paths.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nordavik.groupbuying.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.List;

/**
 * 相册图片网格：每张图片带勾选框，已选路径（selectList）显示为勾选；
 * 点击图片或勾选框切换勾选并回调 OnItemClickListener
 */
public class PicGridAdapter extends BaseAdapter {
	private Context context = null;
	private List<String> list = null;
	private GridView gridView = null;
	/**
	 * Kept by reference, so any changes the caller makes show up on the next bind. A null list
	 * means nothing is ticked.
	 */
	private List<String> selectList = null;
	private OnItemClickListener onItemClickListener = null;

	public PicGridAdapter(Context context, List<String> list, GridView gridView, List<String> selectList) {
		this.context = context;
		this.list = list;
		this.gridView = gridView;
		this.selectList = selectList;
	}

	/**
	 * 换成新的图片列表并刷新
	 */
	public void notifyDataChanged(List<String> list) {
		// The new list may be null; getCount then reports 0.
		this.list = list;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_child_item, parent, false);
			holder = new ViewHolder();
			holder.child_image = (ImageView) convertView.findViewById(R.id.child_image);
			holder.child_checkbox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			// One listener is created per new cell. It reads holder.position and holder.path when
			// clicked, and getView refreshes those on every bind, so a recycled cell reports the
			// photo it currently shows.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click on the box has already toggled it. A click on the photo toggles it
					// here, so in both cases isChecked gives the state after the click.
					if (v != holder.child_checkbox) {
						holder.child_checkbox.toggle();
					}
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(holder.child_checkbox, holder.position, holder.path, holder.child_checkbox.isChecked());
					}
				}
			};
			holder.child_image.setOnClickListener(listener);
			holder.child_checkbox.setOnClickListener(listener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Makes each photo cell square once the grid has a column width, just as AlbumGridAdapter
		// does.
		if (gridView.getColumnWidth() > 0) {
			holder.child_image.getLayoutParams().height = gridView.getColumnWidth();
		}

		holder.position = position;
		holder.path = list.get(position);
		// The state is set from selectList on every bind, so a recycled box never carries another
		// photo's tick.
		holder.child_checkbox.setChecked(selectList != null && selectList.contains(holder.path));
		ImageLoader.getInstance().displayImage("file://" + holder.path, holder.child_image, ImageLoaderUtil.getPoints());
		return convertView;
	}

	private static class ViewHolder {
		ImageView child_image;
		CheckBox child_checkbox;
		/**
		 * Updated on every bind and read by the click listener.
		 */
		int position;
		String path;
	}

	/**
	 * 勾选回调：checkBox 为该格的勾选框，isChecked 为点击后的勾选状态
	 */
	public interface OnItemClickListener {
		/**
		 * position and path identify the clicked photo in the current list.
		 */
		void onItemClick(CheckBox checkBox, int position, String path, boolean isChecked);
	}
}

/*
 * A grid adapter for photo albums. Each cell shows the album's cover, taken from topImagePath,
 * plus the folder name and the image count. The cover's height is set to the grid's column width,
 * which makes it square once the grid has been laid out.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Mine.Models.MyAlbumInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.List;

/**
 * 相册（图片文件夹）网格：封面、文件夹名与图片数；封面按列宽显示为正方形
 */
public class AlbumGridAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * May be null, in which case getCount reports 0 and no cells are bound.
	 */
	private List<MyAlbumInfo> list = null;
	private GridView gridView = null;

	public AlbumGridAdapter(Context context, List<MyAlbumInfo> list, GridView gridView) {
		this.context = context;
		this.list = list;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No null check here; the grid only asks for positions below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_group_item, parent, false);
		}
		// Views are looked up on every bind, because this adapter keeps no view holder.
		ImageView group_image = (ImageView) convertView.findViewById(R.id.group_image);
		TextView group_title = (TextView) convertView.findViewById(R.id.group_title);
		TextView group_count = (TextView) convertView.findViewById(R.id.group_count);
		// Before layout the column width is not yet positive, so the cover keeps the height given
		// by its layout until a later bind.
		if (gridView.getColumnWidth() > 0) {
			group_image.getLayoutParams().height = gridView.getColumnWidth();
		}

		MyAlbumInfo info = list.get(position);
		group_title.setText(info.folderName);
		// A count of 12, for example, is shown as "12张".
		group_count.setText(info.imageCounts + "张");
		ImageLoader.getInstance().displayImage("file://" + info.topImagePath, group_image, ImageLoaderUtil.getPoints());
		return convertView;
	}
}

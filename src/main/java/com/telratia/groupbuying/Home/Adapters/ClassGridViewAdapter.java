/*
 * Feeds a GridView with category cells, each showing an image resource and a name from a
 * ClassGridInfo. Cell views are recycled through a ViewHolder stored in each view's tag.
 */
package com.telratia.groupbuying.Home.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Home.Models.ClassGridInfo;

import java.util.ArrayList;

/************************************************************
 * GridView
 * 首页-分类 
 */
public class ClassGridViewAdapter extends BaseAdapter
{
	private Context context = null;
	/**
	 * The constructor keeps the caller's list itself, not a copy, so outside changes show once the
	 * adapter is notified.
	 */
	public ArrayList<ClassGridInfo> list = null;
	
	/**
	 * @param context  上下文引用
	 * @param list  GridView中每一条目  的信息集合
	 */
	public ClassGridViewAdapter(Context context, ArrayList<ClassGridInfo> list)
	{
		this.context = context;
		this.list = list;
	}
	
	/**
	 * 获得GridView中条目个数
	 */
	@Override
	public int getCount()
	{
		// A null list yields 0 cells.
		int ret = 0;
		
		try
		{
			if(list != null)
			{
				ret = list.size();
			}
		}
		catch(Exception e)
		{
			
		}
		
		return ret;
	}
	
	/**
	 * 获得GridView中某一条目的信息
	 * @param position  位于GridView中的第几个条目
	 */
	@Override
	public Object getItem(int position)
	{
		Object ret = null;
		
		try
		{
			// An out-of-range position returns null; a negative one throws inside the try and also
			// ends in null.
			if(list != null && position < list.size())
			{
				ret = list.get(position);
			}
		}
		catch(Exception e)
		{
			
		}
		
		return ret;
	}
	
	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids change when items move.
		return position;
	}
	
	/**
	 * 获得GridView位于某一条目的视图
	 * @param position  位于GridView中的第几个条目
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			ViewHolder viewHolder = null;
			
			if(convertView == null)
			{
				// Inflated without a parent, so the inflater does not apply the root layout's own
				// layout params.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_home_class_grid, null);
				
				viewHolder = new ViewHolder();
				
				viewHolder.image = (ImageView) convertView.findViewById(R.id.cell_iv);
				viewHolder.title = (TextView) convertView.findViewById(R.id.cell_tv);
				
				// The holder kept in the tag spares later calls from searching the view tree
				// again.
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			ClassGridInfo info = list.get(position);
			// Set as the background, so the icon stretches to the view's bounds.
			viewHolder.image.setBackgroundResource(info.imageRes);
			viewHolder.title.setText(info.name);
		}
		catch(Exception e)
		{
			
		}
		
		return convertView;
	}
	
	/**
	 * GridView每一条目 视图包含控件的声明
	 */
	private class ViewHolder
	{
		private ImageView image;
		private TextView title;
	}
}

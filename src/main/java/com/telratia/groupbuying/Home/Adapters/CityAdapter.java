/*
 * Supplies a ListView with one text row per city, reusing recycled row views.
 */
package com.telratia.groupbuying.Home.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Models.CityListInfo;

import java.util.ArrayList;

/************************************************************
 * ListView
 * 城市列表
 */
public class CityAdapter extends BaseAdapter
{
	private Context context = null;
	/**
	 * Public and read on every layout pass; after changing it, call notifyDataSetChanged so the
	 * list sees the new count.
	 */
	public ArrayList<CityListInfo.CityInfo> cityList = null;
	
	public CityAdapter(Context context, ArrayList<CityListInfo.CityInfo> cityList)
	{
		this.context = context;
		this.cityList = cityList;
	}
	
	@Override
	public int getCount()
	{
		// A null list counts as empty, so the ListView shows no rows.
		return cityList != null ? cityList.size() : 0;
	}
	
	/**
	 * 返回 CityListInfo.CityInfo，越界时为 null
	 */
	@Override
	public Object getItem(int position)
	{
		return cityList != null && position >= 0 && position < cityList.size() ? cityList.get(position) : null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates a row only when no recycled view is offered; recycled rows just get new text.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_citylist_adapter, parent, false);
		}
		TextView tv_cityName = (TextView) convertView.findViewById(R.id.tv_cityName);
		// The list asks only for positions below getCount, so the list is non-null and the index
		// is in range here.
		tv_cityName.setText(cityList.get(position).city_name);
		
		return convertView;
	}
}

/*
 * Fills the list of other group deals on a product's detail page. Each row shows a GroupInfo's
 * picture, name, struck-through old price, current price, sales count and brief. Rows are recycled
 * through a ViewHolder kept in the view's tag, and any exception while filling a row is swallowed.
 */
package com.telratia.groupbuying.Home.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<GroupInfo>
{
	private Context context = null;

	/**
	 * The resource id goes only to ArrayAdapter; the overriding getView always inflates
	 * item_home_group_list instead.
	 */
	public GroupListAdapter(Context context, int resource, List<GroupInfo> objects)
	{
		super(context, resource, objects);

		this.context = context;
	}

	/************************************************************
	 * 商品详情中"其他团购"列表的Adapter
	 */

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			ViewHolder viewHolder = null;
			// ArrayAdapter's getItem reads from the list given to the constructor.
			GroupInfo groupInfo = getItem(position);
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_group_list, null);
				viewHolder = new ViewHolder();
				viewHolder.item_shop_list_pic = (ImageView) convertView.findViewById(R.id.item_shop_list_pic);
				viewHolder.item_shop_list_name = (TextView) convertView.findViewById(R.id.item_shop_list_name);
				viewHolder.item_shop_list_before_price = (TextView) convertView.findViewById(R.id.item_shop_list_before_price);
				viewHolder.item_shop_list_now_price = (TextView) convertView.findViewById(R.id.item_shop_list_now_price);
				viewHolder.item_shop_list_sell_num = (TextView) convertView.findViewById(R.id.item_shop_list_sell_num);
				viewHolder.item_shop_list_brief = (TextView) convertView.findViewById(R.id.item_shop_list_brief);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 展示图片
			ImageLoader.getInstance().displayImage(groupInfo.pic, viewHolder.item_shop_list_pic, ImageLoaderUtil.getPoints());
			//展示删除线
			viewHolder.item_shop_list_before_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// 展示信息
			viewHolder.item_shop_list_name.setText(groupInfo.g_name);
			// Paint.setFlags above replaces all of the paint's flags with the strike-through flag
			// alone. The old price gets a leading slash, so before_price 59 shows as a
			// struck-through /59.
			viewHolder.item_shop_list_before_price.setText("/" + groupInfo.before_price);
			viewHolder.item_shop_list_now_price.setText(groupInfo.now_price);
			// The sales count takes a full-width colon, e.g. sell_num 120 shows as 已售：120.
			viewHolder.item_shop_list_sell_num.setText("已售：" + groupInfo.sell_num);
			viewHolder.item_shop_list_brief.setText(groupInfo.brief);
			
		}
		catch(Exception e)
		{

		}
		

		return convertView;
	}

	/**
	 * Non-static, so each holder also keeps a reference to its adapter; otherwise it only holds
	 * the six row views.
	 */
	public class ViewHolder
	{
		public ImageView item_shop_list_pic;
		public TextView item_shop_list_name;
		public TextView item_shop_list_before_price;
		public TextView item_shop_list_now_price;
		public TextView item_shop_list_sell_num;
		public TextView item_shop_list_brief;
	}
}

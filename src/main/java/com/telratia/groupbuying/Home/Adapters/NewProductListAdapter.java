/*
 * Shows search results as GroupInfo rows in the same row layout as GroupListAdapter: picture,
 * name, struck-through old price, current price, sales count and brief. Rows are recycled through
 * a NewProductListItem holder stored in the view's tag, and update fills the row each time it is
 * shown. Exceptions while building or filling a row are swallowed.
 */
package com.telratia.groupbuying.Home.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

/************************************************************
 * 搜索列表
 */
public class NewProductListAdapter extends NLArrayAdapter<GroupInfo>
{
	public NewProductListAdapter(Context context, ArrayList<GroupInfo> list)
	{
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			// Cast from the NLArrayAdapter item at this position.
			GroupInfo info = (GroupInfo) getItem(position);

			NewProductListItem item = null;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_home_group_list, null);
				item = NewProductListItem.create(convertView);//得到一个已经找到所有控件的NewProductListItem实例
				convertView.setTag(item);
			}
			else
			{
				item = (NewProductListItem) convertView.getTag();
			}

			// Called for new and recycled rows alike, so every view is overwritten with the
			// current item.
			item.update(info);
		}
		catch(Exception e)
		{
			
		}
		
		return convertView;
	}
	
	public static class NewProductListItem
	{
		public GroupInfo info;
		
		public ImageView item_shop_list_pic;
		public TextView item_shop_list_name;
		public TextView item_shop_list_before_price;
		public TextView item_shop_list_now_price;
		public TextView item_shop_list_sell_num;
		public TextView item_shop_list_brief;

		public static NewProductListItem create(View convertView)
		{
			NewProductListItem holder = new NewProductListItem();
			
			try
			{
				holder.item_shop_list_pic = (ImageView) convertView.findViewById(R.id.item_shop_list_pic);
				holder.item_shop_list_name = (TextView) convertView.findViewById(R.id.item_shop_list_name);
				holder.item_shop_list_before_price = (TextView) convertView.findViewById(R.id.item_shop_list_before_price);
				holder.item_shop_list_now_price = (TextView) convertView.findViewById(R.id.item_shop_list_now_price);
				holder.item_shop_list_sell_num = (TextView) convertView.findViewById(R.id.item_shop_list_sell_num);
				holder.item_shop_list_brief = (TextView) convertView.findViewById(R.id.item_shop_list_brief);
			}
			catch(Exception e)
			{
				
			}
			
			return holder;
		}

		public void update(GroupInfo groupInfo)
		{
			try
			{
				this.info = groupInfo;

				// 展示图片
				ImageLoader.getInstance().displayImage(this.info.pic, this.item_shop_list_pic, ImageLoaderUtil.getPoints());

				// setFlags replaces all of the paint's flags with strike-through alone; it runs on
				// each update, so new and recycled rows are both struck through.
				this.item_shop_list_before_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线

				// 展示信息
				this.item_shop_list_name.setText(this.info.g_name);
				// Unlike GroupListAdapter, no leading slash is added, so before_price 59 shows as
				// 59.
				this.item_shop_list_before_price.setText(this.info.before_price);
				this.item_shop_list_now_price.setText(this.info.now_price);
				// Uses an ASCII colon, e.g. sell_num 120 shows as 已售:120.
				this.item_shop_list_sell_num.setText("已售:" + this.info.sell_num);
				this.item_shop_list_brief.setText(this.info.brief);
			}
			catch(Exception e)
			{
				
			}
		}
	}
}

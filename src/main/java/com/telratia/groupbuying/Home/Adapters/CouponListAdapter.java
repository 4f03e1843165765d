/*
 * Shows coupons in a list, one row per CouponInfo with its picture, name, price and end time.
 * getView recycles rows through a CouponListItem holder kept in the view's tag. update copies the
 * coupon's strings into the row and hands the picture to ImageLoader. Exceptions while building or
 * filling a row are swallowed.
 */
package com.telratia.groupbuying.Home.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

/************************************************************
 * 优惠券列表
 */
public class CouponListAdapter extends NLArrayAdapter<CouponInfo>
{
	public CouponListAdapter(Context context, ArrayList<CouponInfo> list)
	{
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			CouponInfo info = (CouponInfo) getItem(position);

			CouponListItem item = null;
			if(convertView == null)
			{
				// Inflated with the context field inherited from NLArrayAdapter and with no parent
				// view.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_home_coupon_list, null);
				item = CouponListItem.create(convertView);
				convertView.setTag(item);
			}
			else
			{
				item = (CouponListItem) convertView.getTag();
			}

			// Runs for new and recycled rows alike, so every field is overwritten with the current
			// coupon.
			item.update(info);
		}
		catch(Exception e)
		{
			
		}

		return convertView;
	}

	public static class CouponListItem
	{
		public CouponInfo info;

		public ImageView item_coupon_list_pic;
		public TextView item_coupon_list_name;
		public TextView item_coupon_list_price;
		public TextView item_coupon_list_end_time;

		public static CouponListItem create(View convertView)
		{
			CouponListItem holder = new CouponListItem();
			
			try
			{
				holder.item_coupon_list_pic = (ImageView) convertView.findViewById(R.id.item_coupon_list_pic);
				holder.item_coupon_list_name = (TextView) convertView.findViewById(R.id.item_coupon_list_name);
				holder.item_coupon_list_price = (TextView) convertView.findViewById(R.id.item_coupon_list_price);
				holder.item_coupon_list_end_time = (TextView) convertView.findViewById(R.id.item_coupon_list_end_time);
			}
			catch(Exception e)
			{
				
			}
			
			return holder;
		}
		
		public void update(CouponInfo couponInfo)
		{
			try
			{
				// The picture loads asynchronously through ImageLoader with the display options
				// from ImageLoaderUtil.getPoints(); the text fields are set right away.
				this.info = couponInfo;

				// 展示图片
				ImageLoader.getInstance().displayImage(this.info.pic, this.item_coupon_list_pic, ImageLoaderUtil.getPoints());

				// 设置优惠券名称
				this.item_coupon_list_name.setText(this.info.c_name);

				// 设置优惠券价格
				this.item_coupon_list_price.setText(this.info.c_price);

				// 设置截止时间
				this.item_coupon_list_end_time.setText(this.info.end_time);
			}
			catch(Exception e)
			{
				
			}
		}
	}
}

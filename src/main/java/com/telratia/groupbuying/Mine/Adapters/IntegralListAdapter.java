/*
 * Shows a points history. Each row gives the entry's type text, its points amount coloured by the
 * record's type_color, and the time it was added. Rows are recycled through an IntegralItem holder
 * kept in the view tag, and an exception thrown while binding is logged under "integralListError"
 * instead of being passed on.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Mine.Models.IntegralListInfo;

import java.util.ArrayList;

public class IntegralListAdapter extends
		NLArrayAdapter<IntegralListInfo.IntegralInfo> {

	public IntegralListAdapter(Context context,
			ArrayList<IntegralListInfo.IntegralInfo> list) {
		super(context, list);
	}

	/**
	 * Returns the base class's count unchanged.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			IntegralListInfo.IntegralInfo info = (IntegralListInfo.IntegralInfo) getItem(position);
			IntegralItem item = null;
			// Inflates item_mine_integral_list only for a new view. Otherwise the holder cached in
			// the tag is reused.
			if (convertView == null) {

				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.item_mine_integral_list, null);
				item = IntegralItem.create(convertView);
				convertView.setTag(item);

			} else {
				item = (IntegralItem) convertView.getTag();

			}
			;

			item.update(info);
		} catch (Exception e) {
			Log.d("integralListError", e.getMessage());
		}
		;

		return convertView;
	}

	public static class IntegralItem {
		public IntegralListInfo.IntegralInfo info;
		public TextView detail;
		public TextView score;
		public TextView time;

		public static IntegralItem create(View convertView) {
			IntegralItem holder = new IntegralItem();

			try {
				holder.detail = (TextView) convertView
						.findViewById(R.id.item_integral_list_detail);
				holder.score = (TextView) convertView
						.findViewById(R.id.item_integral_list_score);
				holder.time = (TextView) convertView
						.findViewById(R.id.item_integral_list_time);
			} catch (Exception e) {
			}
			;

			return holder;
		}

		/**
		 * parseColor runs before the time is set. An unparsable type_color therefore stops the
		 * bind there, and a recycled row keeps the previous row's time.
		 */
		public void update(final IntegralListInfo.IntegralInfo info) {

			try {
				this.info = info;
				this.detail.setText(info.type);
				this.score.setText(info.num);
				this.score.setTextColor(Color.parseColor(info.type_color));
				this.time.setText(info.add_time);
			} catch (Exception e) {
			}
			;
		}

	}
}

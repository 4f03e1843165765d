/*
 * Lists an order's group-buy codes. Each row shows the code text, a state label in a colour
 * carried by the record, and a QR image generated from the code. getView reuses rows through a
 * GCodeItem holder kept in the view tag, and update draws the QR first through updateQR, then the
 * text.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Mine.Models.OrderDetailInfo;
import com.zxing.encoding.EncodingHandler;

import java.util.ArrayList;

public class GCodeListAdapter extends NLArrayAdapter<OrderDetailInfo.GCodeInfo> {

	public GCodeListAdapter(Context context,
			ArrayList<OrderDetailInfo.GCodeInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			OrderDetailInfo.GCodeInfo gCodeInfo = (OrderDetailInfo.GCodeInfo) getItem(position);
			GCodeItem item = null;
			// Inflates item_mine_gcode_list and attaches its holder as the tag for a new view. A
			// recycled view returns the holder stored earlier.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mine_gcode_list, null);
				item = GCodeItem.create(convertView);
				convertView.setTag(item);
			} else {
				item = (GCodeItem) convertView.getTag();
			}
			;

			item.update(gCodeInfo);
		} catch (Exception e) {
		}
		;

		return convertView;
	}

	/**
	 * Holder for one code row, filled once by create.
	 */
	public static class GCodeItem {
		public OrderDetailInfo.GCodeInfo info;
		public TextView item_gcode_code;
		public TextView item_gcode_state;
		public ImageView item_gcode_qr_image;

		public static GCodeItem create(View convertView) {

			GCodeItem holder = new GCodeItem();

			try {
				holder.item_gcode_code = (TextView) convertView
						.findViewById(R.id.item_gcode_code);
				holder.item_gcode_state = (TextView) convertView
						.findViewById(R.id.item_gcode_state);
				holder.item_gcode_qr_image = (ImageView) convertView
						.findViewById(R.id.item_gcode_qr_image);
			} catch (Exception e) {
			}
			;

			return holder;
		}

		/**
		 * updateQR runs first and catches only WriterException, so any other exception from it
		 * lands in this catch and skips all the text. Color.parseColor runs last, so an unparsable
		 * str_color throws only after the code and state text are already set.
		 */
		public void update(OrderDetailInfo.GCodeInfo info) {
			this.info = info;
			try {
				updateQR(info);
				// The code is shown after the "团购码:" label, so a g_code of "ABC" reads "团购码:ABC".
				this.item_gcode_code.setText("团购码:" + info.g_code);
				this.item_gcode_state.setText(info.s_str);
				item_gcode_state.setTextColor(Color.parseColor(info.str_color));
			} catch (Exception e) {
			}
			;
		}

		public void updateQR(OrderDetailInfo.GCodeInfo info) {
			try {

				// The QR bitmap is built from g_code again on every bind, including when a
				// recycled row scrolls back.
				Bitmap bit = EncodingHandler.createQRCode(info.g_code, 480);
				this.item_gcode_qr_image.setImageBitmap(bit);

			} catch (WriterException e) {
			}
		}

	}

}

/*
 * Binds GroupInfo entries into rows of the item_home_group_list layout. getView reuses a recycled
 * row by reading its ProductListItem holder from the tag, or inflates a row and builds the holder
 * once. update then loads the picture through ImageLoader and writes the name, both prices, sold
 * count and brief. An exception anywhere in binding is caught and ignored, which leaves the later
 * fields of that row unchanged.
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

/**
 ** 类描述：适配列表
 */
public class ProductListAdapter extends NLArrayAdapter<GroupInfo> {
    public ProductListAdapter(Context context, ArrayList<GroupInfo> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ProductListItem holder;
            GroupInfo info = (GroupInfo) getItem(position);
            // The holder tag is set only on newly inflated rows, so every recycled row already
            // carries its ProductListItem.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_group_list, null);
                holder = ProductListItem.create(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ProductListItem) convertView.getTag();
            }
            holder.update(info);
        } catch (Exception e) {
        }
        return convertView;
    }

    public static class ProductListItem {
        /**
         * Set first in update, so it holds the item even when a later binding step throws.
         */
        public GroupInfo info;
        public ImageView item_shop_list_pic;
        public TextView item_shop_list_name;
        public TextView item_shop_list_now_price;
        public TextView item_shop_list_before_price;
        public TextView item_shop_list_sell_num;
        public TextView item_shop_list_brief;

        public static ProductListItem create(View convertView) {
            ProductListItem holder = new ProductListItem();
            try {
                holder.item_shop_list_pic = (ImageView) convertView.findViewById(R.id.item_shop_list_pic);
                holder.item_shop_list_name = (TextView) convertView.findViewById(R.id.item_shop_list_name);
                holder.item_shop_list_before_price = (TextView) convertView.findViewById(R.id.item_shop_list_before_price);
                holder.item_shop_list_now_price = (TextView) convertView.findViewById(R.id.item_shop_list_now_price);
                holder.item_shop_list_sell_num = (TextView) convertView.findViewById(R.id.item_shop_list_sell_num);
                holder.item_shop_list_brief = (TextView) convertView.findViewById(R.id.item_shop_list_brief);
            } catch (Exception e) {
            }
            return holder;
        }

        public void update(GroupInfo info_) {
            try {
                info = info_;
                // The picture URL goes to the shared ImageLoader with display options from
                // ImageLoaderUtil.getPoints().
                ImageLoader.getInstance().displayImage(info.pic, item_shop_list_pic, ImageLoaderUtil.getPoints());
                item_shop_list_before_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                item_shop_list_name.setText(info.g_name);
                // Both prices are written raw with no label or unit, so any currency text must
                // already be in the string.
                item_shop_list_before_price.setText(info.before_price);
                item_shop_list_now_price.setText(info.now_price);

                // A sell_num of "120" shows as 已售:120.
                item_shop_list_sell_num.setText("已售:" + info.sell_num);
                item_shop_list_brief.setText(info.brief);
            } catch (Exception e) {
            }
        }
    }
}

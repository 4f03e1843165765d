/*
 * Shows the other group-buying offers attached to a group detail as rows of the
 * item_home_other_group_list layout, one per OtherGroupInfo. getView recycles rows through an
 * OtherGroupListItem holder kept in the view tag and creates the holder only when a new row is
 * inflated. update then writes the name and both prices.
 */
package com.telratia.groupbuying.Home.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;

import java.util.ArrayList;

/**
 ** 类描述：精选团购列表
 */
public class OtherGroupAdapter extends NLArrayAdapter<GroupDetailEntity.OtherGroupInfo> {
    public OtherGroupAdapter(Context context, ArrayList<GroupDetailEntity.OtherGroupInfo> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            OtherGroupListItem item;
            // The item is fetched before the recycle check, and both branches then bind it through
            // the same holder.
            GroupDetailEntity.OtherGroupInfo info = (GroupDetailEntity.OtherGroupInfo) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_other_group_list, null);
                item = OtherGroupListItem.create(convertView);
                convertView.setTag(item);
            } else {
                item = (OtherGroupListItem) convertView.getTag();
            }
            item.update(info);
        } catch (Exception e) {
        }
        return convertView;
    }

    public static class OtherGroupListItem {
        /**
         * Keeps the last item bound to this row, replaced on every update.
         */
        public GroupDetailEntity.OtherGroupInfo info;
        public TextView item_other_shop_list_name;
        public TextView item_other_shop_list_now_price;
        public TextView item_other_shop_list_before_price;

        public static OtherGroupListItem create(View convertView) {
            OtherGroupListItem holder = new OtherGroupListItem();
            try {
                holder.item_other_shop_list_name = (TextView) convertView.findViewById(R.id.item_other_shop_list_name);
                holder.item_other_shop_list_now_price = (TextView) convertView.findViewById(R.id.item_other_shop_list_now_price);
                holder.item_other_shop_list_before_price = (TextView) convertView.findViewById(R.id.item_other_shop_list_before_price);
            } catch (Exception e) {
            }
            return holder;
        }

        public void update(GroupDetailEntity.OtherGroupInfo info_) {
            info = info_;
            try {
                item_other_shop_list_name.setText(info.g_name);
                // Prices are shown as given with a label and unit, so a before_price of "99" reads
                // 原价:99元.
                item_other_shop_list_now_price.setText("特惠价:" + info.now_price + "元");
                item_other_shop_list_before_price.setText("原价:" + info.before_price + "元");
                // setFlags replaces the paint's whole flag set with the strike-through flag alone,
                // which crosses out the original price. It is set again on each bind.
                item_other_shop_list_before_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } catch (Exception e) {
            }
        }
    }
}

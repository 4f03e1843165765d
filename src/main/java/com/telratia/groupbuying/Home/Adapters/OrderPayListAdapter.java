/*
 * Binds the items being paid for into rows of the item_home_order_pay layout, one row per
 * GroupDetailInfo held by the base NLArrayAdapter. getView reuses a recycled row when one is
 * offered and reads its OrderPayItem holder from the view tag. Otherwise it inflates a new row and
 * creates the holder once. The holder's update then fills in the image, name, price and quantity,
 * and for commodity items only, the attribute line.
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
import com.telratia.groupbuying.Home.Models.CommodityDetailEntity;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

/**
 ** 类描述：支付的商品的列表
 */
public class OrderPayListAdapter extends NLArrayAdapter<GroupDetailEntity.GroupDetailInfo> {
    public OrderPayListAdapter(Context context, ArrayList<GroupDetailEntity.GroupDetailInfo> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception raised while inflating or binding is caught and dropped, and convertView
        // is returned as it then stands.
        try {
            OrderPayItem item;
            // A null convertView means there is no row to recycle, so the layout is inflated and
            // its child views are looked up once. The holder is stored as the tag so later reuse
            // skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_order_pay, null);
                item = OrderPayItem.create(convertView);
                convertView.setTag(item);
            } else {
                item = (OrderPayItem) convertView.getTag();
            }
            GroupDetailEntity.GroupDetailInfo info = (GroupDetailEntity.GroupDetailInfo) getItem(position);
            item.update(info);
        } catch (Exception e) {
        }
        return convertView;
    }

    public static class OrderPayItem {
        public ImageView item_order_pay_image;
        public TextView item_order_pay_name;
        public TextView item_order_pay_num;
        public TextView item_order_pay_price;
        public TextView item_order_pay_attr;

        public static OrderPayItem create(View convertView) {
            OrderPayItem item = new OrderPayItem();
            item.item_order_pay_image = (ImageView) convertView.findViewById(R.id.item_order_pay_image);
            item.item_order_pay_name = (TextView) convertView.findViewById(R.id.item_order_pay_name);
            item.item_order_pay_price = (TextView) convertView.findViewById(R.id.item_order_pay_price);
            item.item_order_pay_attr = (TextView) convertView.findViewById(R.id.item_order_pay_attr);
            item.item_order_pay_num = (TextView) convertView.findViewById(R.id.item_order_pay_num);
            return item;
        }

        public void update(GroupDetailEntity.GroupDetailInfo info) {
            // The picture URL goes to the shared ImageLoader with display options from
            // ImageLoaderUtil.getPoints().
            ImageLoader.getInstance().displayImage(info.pic, item_order_pay_image, ImageLoaderUtil.getPoints());
            item_order_pay_name.setText(info.g_name);
            // For example, a now_price of "12.5" shows as 价格：12.5元.
            item_order_pay_price.setText("价格：" + info.now_price + "元");
            // Only CommodityDetailInfo carries attr_name, so the attribute line is shown for it
            // and set to GONE otherwise. The GONE branch also hides an attribute left on a
            // recycled row.
            if (info instanceof CommodityDetailEntity.CommodityDetailInfo) {
                CommodityDetailEntity.CommodityDetailInfo cInfo = (CommodityDetailEntity.CommodityDetailInfo) info;
                item_order_pay_attr.setVisibility(View.VISIBLE);
                item_order_pay_attr.setText(cInfo.attr_name);
            } else {
                item_order_pay_attr.setVisibility(View.GONE);
            }
            item_order_pay_num.setText("数量：" + info.num);
        }


    }
}

/*
 * Backs a list of orders: getView inflates or reuses a row, caches its views in an OdrderListItem
 * holder stored as the view tag, then has the holder show the order and hold the adapter's
 * listener. The edit flag set by updateEdit decides whether delete buttons appear, and a row's
 * button reports its order to that listener. deleteItem removes one order by sort_id from the
 * inherited list.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Mine.Models.OrderListInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

public class OrderListAdapter extends NLArrayAdapter<OrderListInfo.OrderInfo>{
	
	/**
	 * Edit mode; updateEdit forces it to false while the adapter is empty.
	 */
	private boolean isEdit = false;
	
	public OrderListAdapter(Context context,ArrayList<OrderListInfo.OrderInfo> list) {
		super(context, list);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try{
			
			OrderListInfo.OrderInfo myOrderInfo = (OrderListInfo.OrderInfo) getItem(position);
			
			OdrderListItem item ;
			// A recycled row already carries its holder as the tag, so findViewById runs only once
			// per inflated row.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_order_list, null);
				item = OdrderListItem.create(convertView);
				convertView.setTag(item);
			}else{
				item = (OdrderListItem)convertView.getTag() ;
			}
			
			// Both calls run on every bind, so a recycled row picks up the current edit flag and
			// listener.
			item.update(myOrderInfo,isEdit);
			item.setListener(listener);
		}catch(Exception e){
			
		}
		
		return convertView;
	}
	
	/**
	 * Caches the views of one row and the order currently bound to it.
	 */
	public static class OdrderListItem{
		public OrderListInfo.OrderInfo info ;

		public ImageView  item_my_order_list_pic ; 
		public TextView   item_my_order_list_name ;
		public TextView   item_my_order_list_total_price ;
		public TextView   item_my_order_list_total_num ;
		public TextView   item_my_order_list_pay_status ;
		public Button     item_my_order_list_list_detele;
		
		public static OdrderListItem create(View view){
			
			OdrderListItem holder = new OdrderListItem();
			
			try{
				holder.item_my_order_list_pic				= (ImageView)view.findViewById(R.id.item_my_order_list_pic);
				holder.item_my_order_list_name				= (TextView)view.findViewById(R.id.item_my_order_list_name);
				holder.item_my_order_list_total_price		= (TextView)view.findViewById(R.id.item_my_order_list_total_price);
				holder.item_my_order_list_total_num			= (TextView)view.findViewById(R.id.item_my_order_list_total_num);
				holder.item_my_order_list_pay_status		= (TextView)view.findViewById(R.id.item_my_order_list_pay_status);
				holder.item_my_order_list_list_detele 		= (Button)view.findViewById(R.id.item_my_order_list_delete);
			}catch(Exception e){
				
			}
			return holder;
		}
		
		public OrderListListener listener = null;
		public void setListener(OrderListListener listener){
			this.listener = listener;
		}
		
		public void update(final OrderListInfo.OrderInfo myOrderInfo , boolean isEdit){
			try{
				this.info = myOrderInfo;
				
				// The delete button shows only in edit mode and only when is_deletable is exactly
				// "1"; a null is_deletable hides it.
				if(isEdit){
					if("1".equals(this.info.is_deletable)){
						item_my_order_list_list_detele.setVisibility(View.VISIBLE);
					}else{
						item_my_order_list_list_detele.setVisibility(View.GONE);
					}
				}else{
					item_my_order_list_list_detele.setVisibility(View.GONE);
				}
				
				// 设置图片
				ImageLoader.getInstance().displayImage(this.info.pic, this.item_my_order_list_pic,ImageLoaderUtil.getPoints());
				
				// 设置名字
				this.item_my_order_list_name.setText(this.info.g_name);
				
				// 设置总价格
				this.item_my_order_list_total_price.setText("总计:"+info.total_price+"元");
				
				// 总数量
				this.item_my_order_list_total_num.setText("数量:"+info.total_num);
				
				// 支付状态
				this.item_my_order_list_pay_status.setText(info.s_str);
				
				// The handler reads info when clicked, not when bound, so after recycling it
				// reports the order the row shows now; a null listener makes the click do nothing.
				this.item_my_order_list_list_detele.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(listener != null){
							listener.OnItemDelete(OdrderListItem.this.info);
						}
					}
				});
				// parseColor throws on a null or badly formed colour, so it comes last: such a row
				// keeps only its previous colour.
				this.item_my_order_list_pay_status.setTextColor(Color.parseColor(info.str_color));
				
			}catch(Exception e){
				
			}
		}
		
	}
	
	/**
	 * Handed to each row holder in getView; a listener set later reaches rows only as they are
	 * bound again.
	 */
	private OrderListListener listener = null;
	
	public void setListener(OrderListListener listener){
		this.listener = listener;
	}
	
	/**
	 * Changes no rows by itself; the new mode shows once getView runs again, e.g. after
	 * notifyDataSetChanged.
	 */
	public void updateEdit(boolean isEdit){
		
		if(isEmpty()){
			this.isEdit = false;
		}else{
			this.isEdit = isEdit;
		}
	}
	
	/**
	 * Returns true whenever the scan finishes, found or not: deleting id "7" from a list without
	 * it returns true and leaves the view untouched; an exception, such as from a null sort_id,
	 * returns false.
	 */
	public boolean deleteItem(String id){
		
		boolean result = false;
		
		boolean isFind = false;
		
		try{
			
			for(OrderListInfo.OrderInfo info : this.list){
				
				if(info.sort_id.equals(id)){
					// The break right after the removal keeps the for-each from advancing its
					// iterator over the changed list; only the first matching order is removed.
					this.list.remove(info);
					isFind = true;
					break;
				}
			}
			
			if(isFind){
				this.notifyDataSetChanged();
			}
			
			result = true;
		}catch(Exception e){
			
		}
		
		return result;
	}
}

/*
 * Binds address records to rows of the list in AddressManagerActivity, with an edit mode that
 * shows a delete button on each row. getView inflates item_address_list only when no recycled view
 * is given and keeps an AddressListItem holder in the view's tag; the holder then fills the text,
 * colours and button for the current record. A delete tap calls the activity's deleteData with the
 * row's ua_id, and the activity can then call deleteItem with numeric ids to drop those rows here.
 * updateDefaultAddress clears the default flag on other rows once one record becomes the default.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Mine.Activitys.AddressManagerActivity;
import com.telratia.groupbuying.Mine.Models.AddressListInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class AddressListAdapter extends NLArrayAdapter<AddressListInfo.AddressInfo> {
	/**
	 * Every getView call reads this flag, so a change only shows on rows once the list redraws.
	 */
	private boolean  isEdit = false;
	private AddressManagerActivity context;

	public AddressListAdapter(AddressManagerActivity context,
			ArrayList<AddressListInfo.AddressInfo> list) {
		super(context, list);
		this.context = context;
	}
	
	/**
	 * A recycled convertView already carries its holder in the tag, so the cast assumes the view
	 * was built by this adapter. If binding throws, the view is returned showing whatever it held
	 * before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			AddressListInfo.AddressInfo addressInfo = (AddressListInfo.AddressInfo) getItem(position);
			AddressListItem      item     = null;
			
			if(convertView == null){
				convertView  = LayoutInflater.from(context).inflate(R.layout.item_address_list, null);
				item         = AddressListItem.create(convertView);
				convertView.setTag(item);
			}else{
				item         = (AddressListItem)convertView.getTag();
			};
			
			item.update(context, addressInfo, this.isEdit);
		}catch(Exception e){};
		return convertView;
	}
	
	/**
	 * Edit mode is forced off while the list has no rows. This method does not call
	 * notifyDataSetChanged, so rows pick up the new flag on the next redraw.
	 */
	public void update(boolean isEdit){
		if(this.isEmpty()){
			this.isEdit = false;
		}else{
			this.isEdit = isEdit;
		};
	}
	
	/**
	 * Acts only when info is marked default ("1"). Each other row that is "1" with a different
	 * ua_id is reset to "0", then the rows redraw. Example: rows A="1" and B="0" with info B="1"
	 * turns A to "0". The row matching info's ua_id is not changed here, so its own flag comes
	 * from the list data.
	 */
	public void updateDefaultAddress(AddressListInfo.AddressInfo info){
		if(info!=null&&info.is_default.equals("1")){
			for(AddressListInfo.AddressInfo item:getList()){
				if(item.is_default.equals("1") && !item.ua_id.equals(info.ua_id)){
					item.is_default = "0";
				};
			};
			this.notifyDataSetChanged();
		};
	}
	
	/**
	 * Integer ids become strings and are matched to ua_id by exact string equality, so [12, 7]
	 * removes rows whose ua_id is "12" or "7". Ids with no matching row are ignored. Returns true
	 * once the pass ends even if nothing matched, and false only when an exception is thrown.
	 */
	public boolean deleteItem(ArrayList<Integer> array){
		boolean ret = false;
		
		try{
			ArrayList<AddressListInfo.AddressInfo> deleteArray = new ArrayList<AddressListInfo.AddressInfo>();
			// The set gives constant-time lookups and folds duplicate ids into one entry.
			HashSet<String> set = new HashSet<>();
			
    		for(Integer id:array){
    			String sid = id.toString();
    			set.add(sid);
    		};
    		for(AddressListInfo.AddressInfo info:list){
    			if(set.contains(info.ua_id)){
    				deleteArray.add(info);
    			};
    		};
    		// Matches are collected first and removed afterwards, because removing inside the
    		// for-each over list would throw ConcurrentModificationException.
    		list.removeAll(deleteArray);
    		notifyDataSetChanged();
    		ret = true;
		}catch(Exception e){};
		
		return ret;
	}
	
	/**
	 * Holds one row's views, looked up once in create so later binds skip findViewById.
	 */
	public static class AddressListItem{
		public TextView   item_address_list_name_title                    ;
		public TextView   item_address_list_phone_title                   ;
		public TextView   item_address_list_provinces_city_title          ;
		public TextView   item_address_list_detailed_address_title        ;
		public TextView   item_address_list_post_code_title               ;
		public TextView   item_address_list_name                          ;
		public TextView   item_address_list_phone                         ;
		public TextView   item_address_list_provinces_city                ;
		public TextView   item_address_list_detailed_address              ;
		public TextView   item_address_list_post_code                     ;
		public Button     item_address_list_delete                        ;
		/**
		 * The last record bound; the delete listener reads this field when clicked, so a recycled
		 * row deletes the record it shows now.
		 */
		public AddressListInfo.AddressInfo info                                 ;
		
		public static AddressListItem create(View view){
			AddressListItem holder = new AddressListItem();
			
			try{
				holder.item_address_list_name_title             = (TextView)view.findViewById(R.id.item_address_list_name_title);
				holder.item_address_list_phone_title            = (TextView)view.findViewById(R.id.item_address_list_phone_title);
				holder.item_address_list_provinces_city_title   = (TextView)view.findViewById(R.id.item_address_list_provinces_city_title);
				holder.item_address_list_detailed_address_title = (TextView)view.findViewById(R.id.item_address_list_detailed_address_title);
				holder.item_address_list_post_code_title        = (TextView)view.findViewById(R.id.item_address_list_post_code_title);
				
				holder.item_address_list_name                   = (TextView)view.findViewById(R.id.item_address_list_name);
				holder.item_address_list_phone                  = (TextView)view.findViewById(R.id.item_address_list_phone);
				holder.item_address_list_provinces_city         = (TextView)view.findViewById(R.id.item_address_list_provinces_city);
				holder.item_address_list_detailed_address       = (TextView)view.findViewById(R.id.item_address_list_detailed_address);
				holder.item_address_list_post_code              = (TextView)view.findViewById(R.id.item_address_list_post_code);
			
				holder.item_address_list_delete                 = (Button)view.findViewById(R.id.item_address_list_delete);
			}catch(Exception e){};
			
			return holder;
		}
		
		public void update(final AddressManagerActivity context, final AddressListInfo.AddressInfo addressInfo, boolean isEdit){
			try{
				this.info                = addressInfo;
				
				// Visibility is set in both branches because a recycled view keeps the previous
				// row's state.
				if(isEdit){
					this.item_address_list_delete.setVisibility(View.VISIBLE);
				}else{
					this.item_address_list_delete.setVisibility(View.GONE);
				};
				// All five title labels and all five value fields take the same colour: black,
				// unless the row is the default.
				int color = Color.BLACK;
				if(this.info.is_default.equals("1")){
					// highlight colour for the default address
					color = 0xFF30B5AA;
				};
				item_address_list_name_title.setTextColor(color);
				item_address_list_phone_title.setTextColor(color);
				item_address_list_provinces_city_title.setTextColor(color);
				item_address_list_detailed_address_title.setTextColor(color);
				item_address_list_post_code_title.setTextColor(color);
				
				item_address_list_name.setTextColor(color);
				item_address_list_phone.setTextColor(color);
				item_address_list_provinces_city.setTextColor(color);
				item_address_list_detailed_address.setTextColor(color);
				item_address_list_post_code.setTextColor(color);
				
				this.item_address_list_name.setText(info.consignee);
				this.item_address_list_phone.setText(info.mobile);
				// Province, city and zone are joined with no separator, so "A", "B" and "C" show
				// as "ABC".
				this.item_address_list_provinces_city.setText(info.province + 
						                                      info.city     +
						                                      info.zone);
				this.item_address_list_detailed_address.setText(info.address);
				this.item_address_list_post_code.setText(info.zipcode);
				
				// The listener is replaced on every bind. Inside it, info resolves to the holder's
				// field, not the parameter.
				this.item_address_list_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.deleteData(info.ua_id);
					}
				});
				if(info.is_default.equals("1")){
				};
			}catch(Exception e){};
		}
		
	}

}

/*
 * Backs the favourites list of MyCollectListActivity. Each row shows a product's picture, name,
 * old and current price, sold count and brief, and a delete button only in edit mode. getView
 * reuses recycled views through a CollectListItem holder kept in the view tag. The holder binds
 * the record and sends delete taps to the activity's deleteData with the row's sort_id; deleteItem
 * later removes the rows whose sort_id matches the given numeric ids.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Mine.Activitys.MyCollectListActivity;
import com.telratia.groupbuying.Mine.Models.CollectListInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class CollectListAdapter extends NLArrayAdapter<CollectListInfo.CollectInfo> {
	private boolean isEdit = false;
	private MyCollectListActivity context ;
	public CollectListAdapter(MyCollectListActivity context, 
			                  ArrayList<CollectListInfo.CollectInfo> list) {
		super(context, list);
		this.context = context;
	}

	/**
	 * Inflates item_mine_collect_list only for a new view, storing the holder as its tag. A
	 * recycled view reuses that tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			CollectListInfo.CollectInfo collectInfo = (CollectListInfo.CollectInfo) getItem(position);
			CollectListItem      item        = null;
			
			if(convertView == null){
				convertView     = LayoutInflater.from(context).inflate(R.layout.item_mine_collect_list, null);
				item            = CollectListItem.create(convertView);
				convertView.setTag(item);
			}else{
				item            = (CollectListItem) convertView.getTag();
			};
			
			item.update(this.context, collectInfo, this.isEdit);
		}catch(Exception e){};
		
		return convertView;
	}
	
	/**
	 * Edit mode cannot be turned on while the list is empty. The rows show the new flag only after
	 * the next redraw.
	 */
	public void update(boolean isEdit){
		if(this.isEmpty()){
			this.isEdit = false;
		}else{
			this.isEdit = isEdit;
		};
	}
	
	/**
	 * Ids are compared as strings against sort_id, so [3, 3] removes every row whose sort_id is
	 * "3". Duplicates collapse in the set. Returns true unless an exception occurs, even when
	 * nothing matched.
	 */
	public boolean deleteItem(ArrayList<Integer> array){
		boolean ret = false;
		
		try{
			ArrayList<CollectListInfo.CollectInfo> deleteArray = new ArrayList<CollectListInfo.CollectInfo>();
			HashSet<String> set = new HashSet<>();
			
    		for(Integer id:array){
    			String sid = id.toString();
    			set.add(sid);
    		};
    		for(CollectListInfo.CollectInfo info:list){
    			if(set.contains(info.sort_id)){
    				deleteArray.add(info);
    			};
    		};
    		// Matches are removed after the loop so the list is not changed while it is being
    		// iterated.
    		list.removeAll(deleteArray);
    		notifyDataSetChanged();
    		ret = true;
		}catch(Exception e){};
		
		return ret;
	}
	
    public static class CollectListItem{
    	public ImageView    item_shop_list_pic            ;
    	public TextView     item_shop_list_name           ;
    	public TextView     item_shop_list_before_price   ;
    	public TextView     item_shop_list_now_price      ;
    	public TextView     item_shop_list_sell_num       ;
    	public TextView     item_shop_list_brief          ;
    	public Button       item_collect_list_delete      ; 
    	/**
    	 * The record currently bound, read by the delete listener at click time.
    	 */
    	public CollectListInfo.CollectInfo info                  ;             

    	
    	public static CollectListItem create(View view){
    		CollectListItem holder = new CollectListItem();
    		
    		try{
    			holder.item_shop_list_pic           = (ImageView)view.findViewById(R.id.item_shop_list_pic);
    			holder.item_shop_list_name          = (TextView)view.findViewById(R.id.item_shop_list_name);
    			holder.item_shop_list_before_price  = (TextView)view.findViewById(R.id.item_shop_list_before_price);
    			holder.item_shop_list_now_price     = (TextView)view.findViewById(R.id.item_shop_list_now_price);
    			holder.item_shop_list_sell_num      = (TextView)view.findViewById(R.id.item_shop_list_sell_num);
    			holder.item_shop_list_brief         = (TextView)view.findViewById(R.id.item_shop_list_brief);
                holder.item_collect_list_delete     = (Button)view.findViewById(R.id.item_collect_list_delete);    			
    		}catch(Exception e){};
    		
    		return holder;
    	}
    	
    	public void update(final MyCollectListActivity context, final CollectListInfo.CollectInfo collectInfo, boolean isEdit){
    		try{
    			this.info = collectInfo;
    			
    			// Both branches are needed because recycled rows keep the last visibility.
    			if(isEdit){
    				this.item_collect_list_delete.setVisibility(View.VISIBLE);
    			}else{
    				this.item_collect_list_delete.setVisibility(View.GONE);
    			};
    			
    			// The picture is requested from the shared ImageLoader with the options from
    			// ImageLoaderUtil.getPoints(); it fills the view asynchronously.
    			ImageLoader.getInstance().displayImage(info.pic, this.item_shop_list_pic, ImageLoaderUtil.getPoints());
    			this.item_shop_list_name.setText(info.g_name);                   
    			// Prices get a "元" suffix, so a before_price of "99" shows "99元". The sold count
    			// is prefixed with "已售:".
    			this.item_shop_list_before_price.setText(info.before_price+"元");           
    			this.item_shop_list_now_price.setText(info.now_price+"元");              
    			this.item_shop_list_sell_num.setText("已售:"+info.sell_num);                
    			this.item_shop_list_brief.setText(info.brief);          
    			this.item_collect_list_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The qualified this reads the holder's field, so a recycled row reports
						// the sort_id it shows at the moment of the tap.
						context.deleteData(CollectListItem.this.info.sort_id);
					}
				});
    		}catch(Exception e){};
    	}
    }

}

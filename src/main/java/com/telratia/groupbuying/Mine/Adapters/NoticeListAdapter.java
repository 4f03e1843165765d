/*
 * Lists notices with title, content and time, plus an edit mode toggled by setEdit() that shows a
 * delete button on every row. This adapter does not delete on a tap: NoticeListItem.onClick passes
 * the row's record to the NoticeListListener given to setListener. The caller can then remove rows
 * by nid with deleteItem. Each holder keeps a reference to the adapter, so a click reaches
 * whichever listener is set at that moment.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Mine.Models.NoticeListInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class NoticeListAdapter extends NLArrayAdapter<NoticeListInfo.NoticeInfo> {
	private boolean isEdit = false;
	/**
	 * Null until setListener is called. Taps on delete do nothing while it is null.
	 */
	private NoticeListListener listener = null;
	
	/**
	 * A base class with a no-op onDelete; callers subclass it and override onDelete.
	 */
	public 	static class NoticeListListener{
		public void onDelete(NoticeListInfo.NoticeInfo info, View view){}
	};
	public NoticeListAdapter(Context context,
			ArrayList<NoticeListInfo.NoticeInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			NoticeListInfo.NoticeInfo info = (NoticeListInfo.NoticeInfo) getItem(position);
			NoticeListItem item = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_notice_list, null);
				// create also stores the holder as the tag and wires its click listener, so this
				// branch needs no other setup.
				item = NoticeListItem.create(convertView, this);
			} else {
				item = (NoticeListItem) convertView.getTag();
			};

			// The adapter's edit flag is pushed to every row on each bind, so recycled rows always
			// match it.
			item.setEdit(this.isEdit);
			item.update(info);
		} catch (Exception e) {
		};

		return convertView;
	}
	
	/**
	 * Ids are matched as strings against nid, so [5] removes rows whose nid is "5". Returns true
	 * unless an exception is thrown, even if nothing matched.
	 */
	public boolean deleteItem(ArrayList<Integer> array) {
		boolean ret = false;

		try {
			ArrayList<NoticeListInfo.NoticeInfo> deleteArray = new ArrayList<NoticeListInfo.NoticeInfo>();
			HashSet<String> set = new HashSet<>();

			for (Integer id : array) {
				String sid = id.toString();
				set.add(sid);
			}
			;
			for (NoticeListInfo.NoticeInfo info : list) {
				if (set.contains(info.nid)) {
					deleteArray.add(info);
				}
			}
			;
			list.removeAll(deleteArray);
			notifyDataSetChanged();
			ret = true;
		} catch (Exception e) {
		}
		;

		return ret;
	}

	
	public void setListener(NoticeListListener listener){
		this.listener = listener;
	};

	public boolean isEdit(){
		return this.isEdit;
	};
	
	/**
	 * On a non-empty list this flips the mode and redraws, so false becomes true and the delete
	 * buttons appear. On an empty list the mode is forced off with no redraw.
	 */
	public void setEdit(){
		if(isEmpty()){
			this.isEdit = false;
		}else{
			this.isEdit = !this.isEdit;
			notifyDataSetChanged();
		};
	};
	
	/**
	 * The holder is its own click listener, set once in create and kept for the life of the row
	 * view.
	 */
	public static class NoticeListItem implements View.OnClickListener {
		public NoticeListAdapter    adapter                    = null;
		public NoticeListInfo.NoticeInfo info                  = null;
		public ImageButton          item_notice_delete         = null;
		public TextView             item_notice_list_title     = null;
		public TextView             item_notice_list_content   = null;
		public TextView             item_notice_list_add_time  = null;
		
		public static NoticeListItem create(View convertView, NoticeListAdapter adapter){
			NoticeListItem item = new NoticeListItem();
			
			item.adapter = adapter;
			item.item_notice_delete        = (ImageButton)convertView.findViewById(R.id.item_notice_delete);
			item.item_notice_list_title    = (TextView)convertView.findViewById(R.id.item_notice_list_title);
			item.item_notice_list_content  = (TextView)convertView.findViewById(R.id.item_notice_list_content);
			item.item_notice_list_add_time = (TextView)convertView.findViewById(R.id.item_notice_list_add_time);
			
			item.item_notice_delete.setOnClickListener(item);
			
			convertView.setTag(item);
			
			return item;
		}
		
		public void update(NoticeListInfo.NoticeInfo info){
			this.info = info;
			
			// The title is hidden when it is null or empty and shown otherwise. Both branches are
			// needed on recycled rows.
			if(info.title == null || info.title.equals("")){
				this.item_notice_list_title.setVisibility(View.GONE);
			}else{
				this.item_notice_list_title.setVisibility(View.VISIBLE);
			};
			this.item_notice_list_title.setText(info.title);
			this.item_notice_list_content.setText(info.content);
			this.item_notice_list_add_time.setText(info.add_time);
		}
		
		public void setEdit(boolean edit){
			if(edit){
				this.item_notice_delete.setVisibility(View.VISIBLE);
			}else{
				this.item_notice_delete.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onClick(View v) {
			// Compares view identity, so only taps on the delete button are forwarded, along with
			// the record bound at that time.
			if(v==this.item_notice_delete){
				if(this.adapter!=null&&this.adapter.listener!=null){
					this.adapter.listener.onDelete(this.info, v);
				};
			}
		}
		
	}
}

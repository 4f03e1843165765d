/*
 * Shows the thumbnails attached to a comment, one ImageView per picture entry, each loaded from
 * its thumb URL through the shared ImageLoader. Rows are inflated once and reused through a
 * CommentListPicsItem holder stored in the view tag, and there is no edit or delete state.
 */
package com.telratia.groupbuying.Mine.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

public class CommentListPicListAdapter extends NLArrayAdapter<GroupDetailEntity.CommentInfo.Pics> {
    private Context context = null;
	public CommentListPicListAdapter(Context context,
			ArrayList<GroupDetailEntity.CommentInfo.Pics> list) {
		super(context, list);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			GroupDetailEntity.CommentInfo.Pics pics = (GroupDetailEntity.CommentInfo.Pics)getItem(position);
			CommentListPicsItem item = null;
			// item_home_comment_list_pics_list is inflated only when there is no recycled view.
			// Otherwise the holder comes back from the tag.
			if(convertView ==  null){
				convertView = LayoutInflater.from(this.context).inflate(R.layout.item_home_comment_list_pics_list, null);
				item        = CommentListPicsItem.create(convertView);
				convertView.setTag(item);
			}else{
				item        = (CommentListPicsItem) convertView.getTag();
			};
			
			item.update(this.context, pics);
		}catch(Exception e){};

		
		return convertView;
	}
	
	public static class CommentListPicsItem{
		public ImageView      pics_list_img             ;
		public GroupDetailEntity.CommentInfo.Pics pics  ;
		
		public static CommentListPicsItem create(View view){
			CommentListPicsItem holder = new CommentListPicsItem();
			
			try{
				holder.pics_list_img    = (ImageView)view.findViewById(R.id.pics_list_img);
			}catch(Exception e){};
			
			return holder;
		}
		
		/**
		 * Stores the entry, then points pics_list_img at its thumb URL. A recycled ImageView is
		 * given the new URL on each bind. The catch means one bad entry does not stop the list
		 * drawing.
		 */
		public void update(Context content, final GroupDetailEntity.CommentInfo.Pics picArr){
			try{
				this.pics   = picArr;
				ImageLoader.getInstance().displayImage(this.pics.thumb, this.pics_list_img, ImageLoaderUtil.getPoints());
			}catch(Exception e){}
		}
		
	}

}

/*
 * Shows product reviews in a list. Each row gives the reviewer's name, time, text and star rating,
 * plus a single-row grid of the review's pictures. getView recycles rows through a CommentListItem
 * holder kept in the view's tag. update fills the row, sizes the rating bar to the star image's
 * height, lays out the picture grid, and attaches a click handler that opens all the review's
 * original pictures in a pager screen. Any exception while building or filling a row is swallowed,
 * leaving that row as far as it got.
 */
package com.telratia.groupbuying.Home.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.UriViewPagerActivity;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity.CommentInfo;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity.CommentInfo.Pics;
import com.telratia.groupbuying.Mine.Adapters.CommentListPicListAdapter;

import java.util.ArrayList;

/************************************************************
 * 商品评价列表
 */
public class CommentListAdapter extends NLArrayAdapter<CommentInfo>
{
	private Context context = null;
	
	
	
	public CommentListAdapter(Context context, ArrayList<CommentInfo> list)
	{
		super(context, list);
		
		this.context = context;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			// Cast from the NLArrayAdapter item at this position.
			CommentInfo commentInfo = (CommentInfo) getItem(position);

			CommentListItem item = null;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_home_comment_list, null);
				item = CommentListItem.create(context, convertView);
				convertView.setTag(item);
			}
			else
			{
				item = (CommentListItem) convertView.getTag();
			}

			item.update(commentInfo);
		}
		catch(Exception e)
		{
			
		}
		
		return convertView;
	}
	
	public static class CommentListItem
	{
		/**
		 * Must be an Activity, since setGridView casts it to read the display metrics.
		 */
		public Context context;
		
		/**
		 * Replaced on every update; the click handler reads it at click time, so a recycled row
		 * opens the pictures of the comment it now shows.
		 */
		public CommentInfo info;
		
		public TextView item_review_list_user_name;//用户名
		public TextView item_review_list_add_time;//评价的时间
		public TextView item_review_list_content;//评论的内容
		public RatingBar item_review_list_score;//评分星的个数
		public LinearLayout item_review_list_pics;//评论的图片
		
		public GridView item_pic_list_grid_view;
		
		public static CommentListItem create(Context context, View convertView)
		{
			CommentListItem holder = new CommentListItem();
			
			try
			{
				holder.context = context;
				
				holder.item_review_list_user_name = (TextView) convertView.findViewById(R.id.item_review_list_user_name);
				holder.item_review_list_add_time = (TextView) convertView.findViewById(R.id.item_review_list_add_time);
				holder.item_review_list_content = (TextView) convertView.findViewById(R.id.item_review_list_content);
				holder.item_review_list_score = (RatingBar) convertView.findViewById(R.id.item_review_list_score);
				holder.item_review_list_pics = (LinearLayout) convertView.findViewById(R.id.item_review_list_pics);
				
				holder.item_pic_list_grid_view = (GridView) convertView.findViewById(R.id.item_pic_list_grid_view);
				
			}
			catch(Exception e)
			{
				
			}
			
			return holder;
		}
		private void setListener()
		{
			// Set anew on each update, replacing the grid's previous listener.
			this.item_pic_list_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> gridView, View view, int position, long id)
				{
					try
					{
						ArrayList<String> pics = new ArrayList<String>();
						// Any tapped cell opens the full set, with each picture's original URL in
						// order; the tapped position is not passed on.
						for(int i=0; i<info.pics.size(); i++)
						{
							pics.add(i, info.pics.get(i).original);
						}
						
						Intent intent = new Intent();
						intent.setClass(context, UriViewPagerActivity.class);
						// The list goes under the extra key "pics" for UriViewPagerActivity to
						// read.
						intent.putExtra("pics", pics);
						context.startActivity(intent);
					}
					catch(Exception e)
					{
						
					}
				}
			});
		}
		public void update(CommentInfo commentInfo)
		{
			try
			{
				this.info = commentInfo;
				
				this.item_review_list_user_name.setText(this.info.u_name);
				this.item_review_list_add_time.setText(this.info.add_time);
				this.item_review_list_content.setText(this.info.content);
				// The score arrives as a string; if it is not numeric, parseFloat throws and the
				// catch skips the rest of update, including the grid and the listener.
				item_review_list_score.setRating(Float.parseFloat(this.info.score));
				
				//改变评分星的大小
				Drawable d = this.context.getResources().getDrawable(R.drawable.star_15_1);
				// The rating bar takes the star drawable's minimum height, so its height follows
				// the star image rather than the bar's default size.
				int height = d.getMinimumHeight();
				ViewGroup.LayoutParams layoutParams = item_review_list_score.getLayoutParams();
				layoutParams.height = height;
				// 将评分控件的高度设为星星图片的高度
				item_review_list_score.setLayoutParams(layoutParams);

				
				// The grid is built before the listener is set; if setGridView throws, no listener
				// is attached.
				this.setGridView(this.info.pics);
				this.setListener();
			}
			catch(Exception e)
			{
				
			}
		}
		private void setGridView(ArrayList<Pics> pics)
		{
			// 每条评论中有可能有多图,所以有必要有个GridView
			// 计算GridView的宽度：  也就是评论图片的个数
			int size = pics.size();
			// Thumbnail width in dp, converted to pixels by the screen density below.
			int length = 60;
			
			DisplayMetrics dm = new DisplayMetrics();
			( (Activity) context ).getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			float density = dm.density;
			
			// Each picture gets a 64 dp slot (60 plus 4): three pictures at density 2.0 give 3 *
			// 64 * 2 = 384 px, and no pictures give 0.
			int gridviewWidth = (int) ( size * ( length + 4 ) * density);
			
			int itemWidth = (int) ( length * density);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			
			this.item_pic_list_grid_view.setLayoutParams(params);
			
			this.item_pic_list_grid_view.setHorizontalSpacing(10);
			// One column per picture keeps all pictures in a single row.
			this.item_pic_list_grid_view.setNumColumns(size);
			
			// 设置Gridview适配器
			CommentListPicListAdapter adapter = new CommentListPicListAdapter(this.context, pics);
			
			// A new picture adapter is made on every update, so a recycled row never shows the
			// previous comment's pictures.
			this.item_pic_list_grid_view.setAdapter(adapter);
		}
	}
}

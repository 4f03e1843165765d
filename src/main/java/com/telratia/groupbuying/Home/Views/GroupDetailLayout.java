/*
 * Fills the body of a group detail screen: name, address and sales count, navigation and call
 * buttons, two web views for the combo and purchase notes, a rating with a preview of comments,
 * and a list of other groups. update() stores the entity and gid and fills every part. The click
 * handlers set up by setListener read that stored state to open map navigation, a dialer, the
 * picture-and-text page, the full comment list or another group's detail. Calling a phone takes
 * two steps: selectMobile() shows the numbers in a dialog, and the index chosen there is passed to
 * callMobile().
 */
package com.telratia.groupbuying.Home.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Home.Activitys.CommentListActivity;
import com.telratia.groupbuying.Home.Activitys.GroupDetailActivity;
import com.telratia.groupbuying.Home.Activitys.MapNaviActivity;
import com.telratia.groupbuying.Home.Adapters.CommentListAdapter;
import com.telratia.groupbuying.Home.Adapters.OtherGroupAdapter;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;

import java.util.ArrayList;

public class GroupDetailLayout extends LinearLayout{
	private Context context = null;
	
	private TextView detail_group_name = null;
	private TextView detail_group_address = null;
	private TextView detail_group_sell_num = null;
	private ImageView detail_group_nav = null;
	private ImageView detail_group_call = null;
    private View detail_group_call_sep = null;

    private NoScrollWebView detail_group_web_content = null;
    private NoScrollWebView detail_group_web_buy_note = null;
    private RelativeLayout detail_group_show_info_pic = null;
    
    private RatingBar detail_group_rating_bar = null;
    private TextView detail_group_rating_text = null;
    private RelativeLayout detail_group_show_all_comment_layout = null;
    private TextView detail_group_show_all_comment_text = null;
    private NoScrollListview detail_group_comment_list = null;
    private CommentListAdapter comment_list_adapter = null;
    
    private RelativeLayout other_group_title = null;
    private NoScrollListview detail_group_other_list = null;
	private OtherGroupAdapter other_group_adapter = null;
	
	private GroupDetailEntity groupDetailEntity = null;
	private String gid = null;
	
	/**
	 * Kept so the item listener can close the number picker after a choice.
	 */
	private AlertDialog mobileAlert = null;
	
	public GroupDetailLayout(Context context) {
		// Inflates nothing and attaches no listeners; only the AttributeSet constructors set up
		// the children.
		super(context);
		this.context = context;
	}
	
	public GroupDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The order matters: initInfo attaches adapters to lists that initViews looks up, and
		// setListener uses views and an adapter created by both.
		initViews();
		initInfo();
		setListener();
	}
	
	public GroupDetailLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		initInfo();
		setListener();
	}
	
	public void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_detail_group, this, true);
        
        detail_group_name = (TextView)findViewById(R.id.detail_group_name);
        detail_group_address = (TextView)findViewById(R.id.detail_group_address);
        detail_group_sell_num = (TextView)findViewById(R.id.detail_group_sell_num);
        detail_group_nav = (ImageView)findViewById(R.id.detail_group_nav);
        detail_group_call = (ImageView)findViewById(R.id.detail_group_call);
        detail_group_call_sep = findViewById(R.id.detail_group_call_sep);
        
        detail_group_web_content = (NoScrollWebView)findViewById(R.id.detail_group_web_content);
        detail_group_web_buy_note = (NoScrollWebView)findViewById(R.id.detail_group_web_buy_note);
        detail_group_show_info_pic = (RelativeLayout)findViewById(R.id.detail_group_show_info_pic);
		
        detail_group_rating_bar = (RatingBar)findViewById(R.id.detail_group_rating_bar);
        detail_group_rating_text = (TextView)findViewById(R.id.detail_group_rating_text);
        detail_group_show_all_comment_layout = (RelativeLayout)findViewById(R.id.detail_group_show_all_comment_layout);
        detail_group_show_all_comment_text = (TextView)findViewById(R.id.detail_group_show_all_comment_text);
        detail_group_comment_list = (NoScrollListview)findViewById(R.id.detail_group_comment_list);
        
        other_group_title = (RelativeLayout)findViewById(R.id.other_group_title);
        detail_group_other_list = (NoScrollListview)findViewById(R.id.detail_group_other_list);
	}
	
	public void initInfo(){
		// Both adapters start empty, and each update() clears and refills them.
		comment_list_adapter = new CommentListAdapter(context, new ArrayList<>());
		detail_group_comment_list.setAdapter(comment_list_adapter);
		
		other_group_adapter = new OtherGroupAdapter(context, new ArrayList<>());
		detail_group_other_list.setAdapter(other_group_adapter);
	}
	
	public void setListener(){
		detail_group_nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the entity stored by update(), so navigation assumes update() has already
				// run.
				MapNaviActivity.jumpTo(context, groupDetailEntity.getDetail());
			}
		});
		
		detail_group_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMobile();
			}
		});
		
		detail_group_show_info_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(groupDetailEntity!=null){
					WebViewUrlActivity.jumpTo(context, groupDetailEntity.getDetail().pic_url, "图文详情");
				}
			}
		});
		
		detail_group_show_all_comment_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentListActivity.jumpTo(context, gid);
			}
		});
		
		detail_group_other_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is looked up in the same adapter that update() filled, and
				// the gid of that other group opens its detail page.
				if(other_group_adapter!=null){
					GroupDetailEntity.OtherGroupInfo info = (GroupDetailEntity.OtherGroupInfo)other_group_adapter.getItem(position);
					if(info!=null){
						GroupDetailActivity.jumpTo(context, info.gid);
					}
				}
			}
		});
	}
	
	/**
	 * The steps run in order inside a single try, and any exception ends the update where it
	 * happens. For example, an average_score that Float.parseFloat rejects leaves the comments,
	 * the other-group list and the rating bar height as they were.
	 */
	public void update(GroupDetailEntity entity){
		try{
			groupDetailEntity = entity;
			gid = entity.getDetail().gid;
			
			setVisibility(View.VISIBLE);
			
			detail_group_name.setText("团购名称:"+entity.getDetail().g_name);
			detail_group_address.setText("商家地址:"+entity.getDetail().address);
			detail_group_sell_num.setText("已售:"+entity.getDetail().sell_num);

			// The call button and its separator are shown only when mobile_list has at least one
			// number, so selectMobile() is normally reached only with a non-empty list.
			if(entity.getDetail().mobile_list!=null&&entity.getDetail().mobile_list.size()>0){
				detail_group_call_sep.setVisibility(View.VISIBLE);
				detail_group_call.setVisibility(View.VISIBLE);
			}
			else{
				detail_group_call_sep.setVisibility(View.GONE);
				detail_group_call.setVisibility(View.GONE);
			}
			
			detail_group_web_content.loadUrl(entity.getDetail().combo_url);
			detail_group_web_buy_note.loadUrl(entity.getDetail().buy_note_url);
			
			// average_score and total_comment_num arrive as strings. An average_score of "4.5"
			// shows four and a half stars.
			float average_score = Float.parseFloat(entity.getDetail().average_score);
			detail_group_rating_bar.setRating(average_score);
			detail_group_rating_text.setText("评价("+entity.getDetail().total_comment_num+"人评价)");
			detail_group_show_all_comment_text.setText("查看全部"+entity.getDetail().total_comment_num+"条评论");
			
			comment_list_adapter.clear(false);
			comment_list_adapter.add(entity.comment);
			
			int total_comment_num = Integer.parseInt(entity.getDetail().total_comment_num);
			// With a count of "0" the show-all row is hidden; "12" shows it with 12 in its label.
			if(total_comment_num==0) detail_group_show_all_comment_layout.setVisibility(View.GONE);
			else detail_group_show_all_comment_layout.setVisibility(View.VISIBLE);
			
			if(entity.getOther()==null||entity.getOther().size()==0){
				other_group_title.setVisibility(View.GONE);
				detail_group_other_list.setVisibility(View.GONE);
			}
			else{
				other_group_title.setVisibility(View.VISIBLE);
				detail_group_other_list.setVisibility(View.VISIBLE);
			}
			other_group_adapter.clear(false);
			other_group_adapter.add(entity.getOther());
			
			// Sets the rating bar's height to the small star drawable's minimum height, so the bar
			// is as tall as its star image.
			Drawable star = context.getResources().getDrawable(R.drawable.star_small_1);
			int height = star.getMinimumHeight();
			
			ViewGroup.LayoutParams layoutParams = detail_group_rating_bar.getLayoutParams();  
			layoutParams.height = height;  
			detail_group_rating_bar.setLayoutParams(layoutParams);  
		}
		catch(Exception e){}
	}
	
	private void selectMobile(){
		try{
			int size = groupDetailEntity.getDetail().mobile_list.size();
			// The dialog items are in mobile_list order, so the tapped index "which" picks the
			// same number in callMobile().
			String[] mobile_list = groupDetailEntity.getDetail().mobile_list.toArray(new String[size]);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(mobileAlert!=null) mobileAlert.dismiss();
					callMobile(which);
				}
			};
			
			mobileAlert = new AlertDialog.Builder(context)
				.setItems(mobile_list, listener)
				.setNegativeButton("取消", null)
				.show();
		}
		catch(Exception e){}
	}
	
	private boolean callMobile(int index){
		boolean ret = false;
		try{
			String mobile = groupDetailEntity.getDetail().mobile_list.get(index);
			// ACTION_DIAL opens the dialer with the number already filled in and does not start
			// the call. FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an
			// activity.
			Intent intent =  new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobile));    
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     
			context.startActivity(intent); 
			// Set to true only when startActivity returned without throwing; a bad index or a
			// missing dialer leaves it false.
			ret = true;
		}
		catch(Exception e){}
		return ret;
	}
}

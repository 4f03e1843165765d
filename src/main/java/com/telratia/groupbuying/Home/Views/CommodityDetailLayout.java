/*
 * Renders a product detail section: name, sold count, two embedded web pages, a spec picker and a
 * comment preview list. update() stores the entity and its gid in fields that the click handlers
 * registered at construction later read, so taps on the spec row, chat icon, picture link and
 * all-comments row act on the last entity passed in. Choosing a spec in the dialog updates the
 * spec label and passes the chosen AttributeInfo to the CommodityDetailLayoutListener.
 * Construction order matters: initViews must find the children before initInfo attaches the
 * adapter and setListener wires the clicks.
 */
package com.telratia.groupbuying.Home.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Base.Utilitys.KFChat;
import com.telratia.groupbuying.Home.Activitys.CommentListActivity;
import com.telratia.groupbuying.Home.Adapters.CommentListAdapter;
import com.telratia.groupbuying.Home.Models.CommodityDetailEntity;
import com.telratia.groupbuying.Home.Models.CommodityDetailEntity.AttributeInfo;

import java.util.ArrayList;

public class  CommodityDetailLayout extends LinearLayout {
	private Context 					context								= null;
	private TextView					detail_commodity_name						= null;
	private TextView					detail_commodity_sell_num					= null;
	private ImageView					detail_commodity_contacts					= null;
	private RelativeLayout				detail_commodity_select_attrs				= null;
	private TextView					detail_commodity_select_attrs_name			= null;
	private RelativeLayout				detail_commodity_show_info_pic				= null;
	private NoScrollWebView				detail_commodity_web_detail					= null;
	private NoScrollWebView				detail_commodity_web_buy_note				= null;
	private RelativeLayout				detail_commodity_comment					= null;
	private TextView					detail_commodity_comment_title				= null;
	private RelativeLayout				detail_commodity_all_comment				= null;
	private NoScrollListview 			detail_commodity_comment_list				= null;
	private CommentListAdapter  		commodity_comment_list_adapter    	= null;
	private TextView					detail_commodity_all_comment_title			= null;
	/**
	 * Set by update(); read by the click handlers and the spec dialog.
	 */
	private CommodityDetailEntity		commodityDetailEntity						= null;
	private String						gid							= null;
	/**
	 * Kept so the dialog's item click handler can dismiss the dialog it belongs to.
	 */
	private AlertDialog  				attribute_select_dialog						= null;
    private CommodityDetailLayoutListener 	listener 							= null;
	
    public interface CommodityDetailLayoutListener {
        void onAttributeSelected(AttributeInfo info);
    }

	/**
	 * Only the XML constructors inflate the layout and wire listeners; this one leaves every child
	 * view null.
	 */
	public CommodityDetailLayout(Context context) {
		super(context);
		this.context = context;
	}

	public CommodityDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		initInfo();
		setListener();
	}

	public CommodityDetailLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		initInfo();
		setListener();
	}
	
	/**
	 * Overload that stores the spec callback; the private no-argument setListener() instead wires
	 * the click handlers.
	 */
	public void setListener(CommodityDetailLayoutListener listener) {
	    this.listener = listener;
	}
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.layout_home_detail_commodity, this, true);
		
		detail_commodity_name              		    = (TextView) findViewById(R.id.detail_commodity_name   						);
		detail_commodity_sell_num              		= (TextView) findViewById(R.id.detail_commodity_sell_num   					);
		detail_commodity_contacts              		= (ImageView) findViewById(R.id.detail_commodity_contacts   				);
		detail_commodity_select_attrs          		= (RelativeLayout) findViewById(R.id.detail_commodity_select_attrs   		);
		detail_commodity_select_attrs_name          = (TextView) findViewById(R.id.detail_commodity_select_attrs_name   		);
		detail_commodity_show_info_pic         		= (RelativeLayout) findViewById(R.id.detail_commodity_show_info_pic   		);
		detail_commodity_web_detail     			= (NoScrollWebView) findViewById(R.id.detail_commodity_web_detail     			);
		detail_commodity_web_buy_note     			= (NoScrollWebView) findViewById(R.id.detail_commodity_web_buy_note     		);
		detail_commodity_comment          			= (RelativeLayout) findViewById(R.id.detail_commodity_comment     			);
		detail_commodity_comment_title 				= (TextView) findViewById(R.id.detail_commodity_comment_title				);
		detail_commodity_comment_list				= (NoScrollListview) findViewById(R.id.detail_commodity_comment_list    		);
		detail_commodity_all_comment     			= (RelativeLayout) findViewById(R.id.detail_commodity_all_comment     			);
		detail_commodity_all_comment_title			= (TextView) findViewById(R.id.detail_commodity_all_comment_title						);
	}

	private void initInfo(){
		commodity_comment_list_adapter = new CommentListAdapter(context, new ArrayList());
		detail_commodity_comment_list.setAdapter(commodity_comment_list_adapter);
	}
	
	private void setListener() {
		detail_commodity_contacts.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startChat();
			}
			
		});
		detail_commodity_select_attrs.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				selectAttribute();
			}
			
		});
		detail_commodity_show_info_pic.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reads the entity stored by update(), so this handler expects update() to have
				// run first.
				WebViewUrlActivity.jumpTo(context, commodityDetailEntity.getDetail().pic_url, "图文详情");
			}
			
		});
		detail_commodity_all_comment.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// gid stays null until update() has stored one.
				CommentListActivity.jumpTo(context, gid);
			}
			
		});

	}
	
	public void update(CommodityDetailEntity commodity) {
		try {
			commodityDetailEntity = commodity;
			gid = commodity.getDetail().gid;
			// Shown as soon as an entity arrives, even if a later step fails and is caught.
			this.setVisibility(View.VISIBLE);
			//显示默认属性
			if(commodity.getDetail().select_attr_name!=null&&!commodity.getDetail().select_attr_name.equals("")){
				detail_commodity_select_attrs_name.setText(commodity.getDetail().select_attr_name);
			}else{
				detail_commodity_select_attrs_name.setText("选择规格");
		}
			
			detail_commodity_name     		   	    .setText("商家名称:"+commodity.getDetail().g_name);
			detail_commodity_sell_num             	.setText("已售:"		     +commodity.getDetail().sell_num	   );
			detail_commodity_web_detail             .loadUrl(				  commodity.getDetail().combo_url );
			detail_commodity_web_buy_note             .loadUrl(				  commodity.getDetail().buy_note_url );
			
			detail_commodity_comment_title		  	.setText("评价(" 				  +commodity.getDetail().total_comment_num +"人评价)");
			detail_commodity_all_comment_title		  	.setText("查看全部" +commodity.getDetail().total_comment_num+"条评论");
			//没有评论的时候不显示全部评论栏目
			int totalcommentnum = Integer.parseInt(commodity.getDetail().total_comment_num); 
			if(totalcommentnum==0){
				detail_commodity_all_comment.setVisibility(View.GONE);
			}else{
				detail_commodity_all_comment.setVisibility(View.VISIBLE);
			}
			commodity_comment_list_adapter.clear(false);
			commodity_comment_list_adapter.add(commodityDetailEntity.comment);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Spec list adapter for the selection dialog; each row shows a spec name and its price.
	 */
	public static class AttributeListAdapter extends NLArrayAdapter<AttributeInfo> {
		
		public AttributeListAdapter(Context context, ArrayList<AttributeInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				AttributeInfo info =  (AttributeInfo) getItem(position);;
				
				AttributeListItem holder;
		        // when convertView != null, can reuse
		        if (convertView == null) {
		        	convertView = LayoutInflater.from(context).inflate(R.layout.item_home_attr_selected, null);
		            holder = AttributeListItem.create(convertView);
		            convertView.setTag(holder);
		        } else {
		        	holder = (AttributeListItem) convertView.getTag();
		        }
		        
		        holder.update(info);
			} catch (Exception e) {
			}
	        // Any exception above is swallowed and whatever convertView holds at that point is
	        // returned.
	        return convertView;
		}

		public static class AttributeListItem{
			public TextView name;
			public TextView price;
			
			public static AttributeListItem create(View view) {
				AttributeListItem info = new AttributeListItem();
				info.name = (TextView) view.findViewById(R.id.attribute_select_name);
				info.price = (TextView) view.findViewById(R.id.attribute_select_price);
				return info;
			}

			public void update(AttributeInfo info) {
				if(info!=null){
					name.setText(info.ga_name);
					// A price of 12.5 shows as "12.5元".
					price.setText(info.ga_price+"元");
				}
			}
		}
	}



	/**
	 * Builds a one-shot dialog listing the entity's specs; the adapter and the click index share
	 * the same attr list, so which maps straight to a list position.
	 */
	private void selectAttribute(){
		try {
			//选择属性的弹出框
			AttributeListAdapter attr_list_adapter = new AttributeListAdapter(context, commodityDetailEntity.getDetail().attr);
		    DialogInterface.OnClickListener attributeselect_listener = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            // Closes the dialog explicitly before acting on the choice.
		            if(attribute_select_dialog!=null) {
		            	attribute_select_dialog.dismiss();
		            }
		            // The bounds check guards against an index outside the current attr list.
		            if(which < commodityDetailEntity.getDetail().attr.size()) {
		            	AttributeInfo attr = commodityDetailEntity.getDetail().attr.get(which);
		                if(attr!=null){
		                	detail_commodity_select_attrs_name.setText(attr.ga_name);
		                }
		                                     
		                // The listener is called even when the chosen element is null, in which
		                // case the label above is left unchanged.
		                if (listener != null) {
		                    listener.onAttributeSelected(attr);
		                }
		            }
		        }
		    };
		    String title = "选择规格";
		    // The dialog title uses the default spec name when present, otherwise the same prompt
		    // as the label.
		    if(commodityDetailEntity.getDetail().select_attr_name!=null&&!commodityDetailEntity.getDetail().select_attr_name.equals("")){
		    	title = commodityDetailEntity.getDetail().select_attr_name;
		    }
			// The dialog is stored so its item handler can dismiss it; any failure, such as
			// update() not having run, is swallowed and no dialog appears.
			attribute_select_dialog = new AlertDialog.Builder(context)
			.setTitle(title)
			.setAdapter(attr_list_adapter, attributeselect_listener)
			.setNegativeButton("取消", null).show();
		} catch (Exception e) {
		}
	}
	
	private void startChat(){
	    // Each link in the chain is checked, so a missing entity, detail or group name shows a
	    // toast instead of starting a chat.
	    if(commodityDetailEntity!=null&&commodityDetailEntity.getDetail()!=null&&commodityDetailEntity.getDetail().group_name!=null){
	    	KFChat.start(context,commodityDetailEntity.getDetail().group_name,null);
	    }else {
	    	Toast.makeText(context, "联系客服失败...", Toast.LENGTH_LONG).show();
	    }
	}
	
}

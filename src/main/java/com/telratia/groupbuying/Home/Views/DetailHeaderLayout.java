/*
 * Builds the header of a group or commodity detail screen: an image banner, a buy bar with prices
 * and add-to-cart and buy buttons, and a grid of support options. update() stores the
 * GroupDetailEntity and its gid and fills all three parts. setSelectedAttribute() later reprices
 * the buy bar. The two buy-bar click handlers use that stored entity and selected attribute to
 * either add one item to the cart or open order submission. A successful cart add is announced
 * through the LocalBroadcastManager, which must be supplied with setBroadcastManager() before any
 * cart add succeeds.
 */
package com.telratia.groupbuying.Home.Views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Views.BannerView;
import com.telratia.groupbuying.Home.Activitys.SubmitOrderActivity;
import com.telratia.groupbuying.Home.Models.CommodityDetailEntity;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;
import com.telratia.groupbuying.Mine.Activitys.LoginActivity;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartInfo;
import com.telratia.groupbuying.ShoppingCart.ServerInteraction.ShopCartServerInteraction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

public class DetailHeaderLayout extends LinearLayout{
	private Context context = null;
	
	private BannerView detail_head_banner = null;
	private BannerView.ImageCycleViewListener bannerListener = null;
	private DetailBuyBarLayout detail_head_buy_bar = null;
	private NoScrollGridView detail_head_support_options = null;
	private SupportOptGridViewAdapter detail_head_support_adapter = null;
	
	private GroupDetailEntity groupDetailEntity = null;
	private String gid = null;
	private CommodityDetailEntity.AttributeInfo selectedAttribute = null;
	
	/**
	 * Holds the dialog shown during a cart request; showProgressDialog replaces it and the
	 * request's onFinish dismisses it.
	 */
	private ProgressDialog progressDialog = null;
	
	private LocalBroadcastManager broadcastManager = null;
	
	public DetailHeaderLayout(Context context) {
		// Only the constructors taking an AttributeSet inflate the children and attach listeners;
		// this one leaves every child view field null.
		super(context);
		this.context = context;
	}
	
	public DetailHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// initViews must run before initAttrs, because initAttrs writes the can-add-cart flag into
		// the buy bar that initViews looks up.
		initViews();
		initAttrs(attrs);
		setListener();
	}
	
	public DetailHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		initAttrs(attrs);
		setListener();
	}
	
	public void setBroadcastManager(LocalBroadcastManager manager){
		this.broadcastManager = manager;
	}
	
	/**
	 * The attribute's ga_price replaces now_price as the current price, and before_price stays the
	 * comparison price either way. Before update() has stored an entity, only the selection is
	 * kept and the bar is not touched. update() always shows now_price without looking at the
	 * selection, so call this after update() to show an attribute price.
	 */
	public void setSelectedAttribute(CommodityDetailEntity.AttributeInfo info){
		this.selectedAttribute = info;
		if(groupDetailEntity!=null){
			if(info!=null){
				detail_head_buy_bar.updatePrice(info.ga_price, groupDetailEntity.getDetail().before_price);
			}
			else{
				detail_head_buy_bar.updatePrice(groupDetailEntity.getDetail().now_price, groupDetailEntity.getDetail().before_price);
			}
		}
	}
	
	public void initAttrs(AttributeSet attrs){			
		try{
			// Styleable index 0 is read as the can-add-cart flag and defaults to false; any
			// exception is swallowed and leaves the bar's default.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DetailHeaderLayout);
			boolean can_add_cart = typedArray.getBoolean(0, false);
			detail_head_buy_bar.configCanAddCart(can_add_cart);
		}
		catch(Exception e){}
	}
	
	public void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_detail_header, this, true);
        
        detail_head_banner = (BannerView) findViewById(R.id.detail_head_banner);
        detail_head_buy_bar = (DetailBuyBarLayout) findViewById(R.id.detail_head_buy_bar);
        detail_head_support_options = (NoScrollGridView) findViewById(R.id.detail_head_support_options);
        
        detail_head_support_adapter = new SupportOptGridViewAdapter(context);
        detail_head_support_options.setAdapter(detail_head_support_adapter);
	}
	
	private void setListener(){
		// The banner listener is only built here and handed to the banner on each update(); image
		// taps do nothing.
		bannerListener = new BannerView.ImageCycleViewListener() {
		    @Override
		    public void displayImage(String imageURL, ImageView imageView) {
		    	ImageLoader.getInstance().displayImage(imageURL, imageView, ImageLoaderUtil.getPoints());
		    }
		    
		    @Override
		    public void onImageClick(int position, View imageView) {

		    }
		};
		
		detail_head_buy_bar.setAddCartListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addCart();
			}
		});
		
		detail_head_buy_bar.setBuyListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buy();
			}
		});
	}
	
	public int bannerHeight(){
		int height = detail_head_banner.getMeasuredHeight();
		return height;
	}
	
	public int buyBarTop(){
		int top = detail_head_buy_bar.getTop();
		return top;
	}
	
	/**
	 * Any exception, for example a null entity or detail, is swallowed and leaves the header
	 * partly filled.
	 */
	public void update(GroupDetailEntity entity){
		try{
			groupDetailEntity = entity;
			gid = entity.getDetail().gid;
			
			setVisibility(View.VISIBLE);
			
			ArrayList<String> urls = new ArrayList<String>();
			ArrayList<String> names = new ArrayList<String>();
			for(GroupDetailEntity.GalleryInfo info:entity.gallery){
				// A gallery entry is kept only when both pic and desc are non-null, so urls and
				// names stay index-aligned. For example, three entries where the second has no
				// desc give two banner pages.
				if(info.pic!=null&&info.desc!=null){
					urls.add(info.pic);
					names.add(info.desc);
				}
			}
			detail_head_banner.setImageResources(urls, names, bannerListener);
			detail_head_buy_bar.updatePrice(entity.getDetail().now_price, entity.getDetail().before_price);
			detail_head_support_adapter.updateList(entity.getDetail().support_option);
		}
		catch(Exception e){}
	}
	
	/**
	 * A logged-out user is sent to login and nothing is added. A commodity with no attribute
	 * chosen gets a toast built from a fixed prompt plus its select_attr_name, and no request is
	 * sent.
	 */
	public void addCart(){
		if(!DataManager.shareInstance().isLogin()){
			LoginActivity.jumpTo(context, false, false);
		}
		else{
			if(selectedAttribute==null&&groupDetailEntity instanceof CommodityDetailEntity){
				CommodityDetailEntity detail = (CommodityDetailEntity)groupDetailEntity;
				String title = "请先"+detail.getDetail().select_attr_name;
				Toast.makeText(context, title, Toast.LENGTH_LONG).show();
				return;
			}
			
			showProgressDialog(context, "正在处理...");
			// The guard above only ensures selectedAttribute is set for CommodityDetailEntity, so a
			// plain group entity with no selection passes no attribute. The quantity is always "1".
			ShopCartServerInteraction.shareInstance().addCart(gid, "1", selectedAttribute!=null ? selectedAttribute.ga_id : null, selectedAttribute!=null ? selectedAttribute.ga_name : null, new ServerResponseCallback() {
				@Override
				public boolean onResult(String jsonStr) {return false;}
				
				@Override
				public void onResponse(ServerResponse response) {
					response.toast(context);
					// On success, ACTION_SHOPPING_CART_UPDATE goes out through broadcastManager so
					// other screens can refresh the cart; the server's message is toasted whether
					// or not the request succeeded.
					if(response.success()){
						ShopCartInfo info = (ShopCartInfo)response.info;

		   				Intent intent = new Intent();
						intent.setAction(BroadcastAction.ACTION_SHOPPING_CART_UPDATE);
						broadcastManager.sendBroadcast(intent);
					}
				}
				
				@Override
				public void onFinish() {
					dismissProgressDialog();
				}
			});
		}
	}
	
	/**
	 * Uses the same login and attribute checks as addCart(), then hands the entity and the
	 * possibly null attribute to order submission; nothing is sent to the server here.
	 */
	public void buy(){
		if(!DataManager.shareInstance().isLogin()){
			LoginActivity.jumpTo(context, false, false);
		}
		else{
			if(selectedAttribute==null&&groupDetailEntity instanceof CommodityDetailEntity){
				CommodityDetailEntity detail = (CommodityDetailEntity)groupDetailEntity;
				String title = "请先"+detail.getDetail().select_attr_name;
				Toast.makeText(context, title, Toast.LENGTH_LONG).show();
				return;
			}
			
			SubmitOrderActivity.jumpTo(context, groupDetailEntity, selectedAttribute);
		}
	}
	
	/**
	 * Shows support options from the list passed to updateList(). The list is kept by reference,
	 * and a null list displays as empty.
	 */
	public static class SupportOptGridViewAdapter extends BaseAdapter{
		private Context context = null;
		private ArrayList<GroupDetailEntity.GroupDetailInfo.SupportOption> list = null;
		private LayoutInflater layoutInflater = null;
		
		public SupportOptGridViewAdapter(Context context){
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}
		
		public void updateList(ArrayList<GroupDetailEntity.GroupDetailInfo.SupportOption> list){
			this.list = list;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return list!=null ? list.size() : 0;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns null past the end of the list, which SupportOptGridItem.update() treats as
			// nothing to show.
			return (list!=null&&position<list.size()) ? list.get(position) : null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
				GroupDetailEntity.GroupDetailInfo.SupportOption info = (GroupDetailEntity.GroupDetailInfo.SupportOption)getItem(position);
				
				SupportOptGridItem item;
				// Reuses a recycled row with its tagged SupportOptGridItem, so findViewById runs
				// only once per inflated row.
				if(convertView==null){
					convertView = layoutInflater.inflate(R.layout.item_home_support_option, null);
					item = SupportOptGridItem.create(convertView);
					convertView.setTag(item);
				}
				else{ 
					item = (SupportOptGridItem)convertView.getTag();
				}
				
				item.update(info);
			}
			catch(Exception e){}
			return convertView;
		}
		
		/**
		 * Holds one grid cell's icon and label. Both stay null if create() is given a null view.
		 */
		public static class SupportOptGridItem{
			public ImageView icon;
			public TextView text;
			
			public static SupportOptGridItem create(View view){
				SupportOptGridItem item = new SupportOptGridItem();
				if(view!=null){
					item.icon = (ImageView)view.findViewById(R.id.item_home_support_option_icon);
					item.text = (TextView)view.findViewById(R.id.item_home_support_option_text);
				}
				return item;
			}
			
			public void update(GroupDetailEntity.GroupDetailInfo.SupportOption info){
				if(info!=null){
					ImageLoader.getInstance().displayImage(info.pic, icon);
					text.setText(info.name);
					// Color.parseColor throws on a string it cannot parse. getView catches that,
					// leaving the icon and text already set but the color unchanged.
					int color = Color.parseColor(info.color);
					text.setTextColor(color);
				}
			}		
		}
	}
	
    private void showProgressDialog(Context context, String message) {
		// Dismissing the earlier dialog first keeps at most one on screen when requests overlap.
		// The new dialog can be closed with back but not by touching outside it.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	private boolean isProgressDialogShowing(){
		return (progressDialog==null) ? false : progressDialog.isShowing();
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null) progressDialog.dismiss();
	}
}

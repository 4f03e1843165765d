/*
 * Bottom purchase bar with a current price, a struck-through old price, an add-to-cart button and
 * a buy button. The XML constructors read a styleable flag that decides whether the add-to-cart
 * button is shown. Callers then fill the prices with updatePrice() and attach click handlers
 * through the two setter methods.
 */
package com.telratia.groupbuying.Home.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavik.groupbuying.R;

public class  DetailBuyBarLayout extends RelativeLayout {
	private Context context				= null;
	private TextView detail_head_now_price		= null;
	private TextView detail_head_old_price		= null;
	private Button detail_head_add_cart			= null;
	private Button detail_head_buy				= null;

	/**
	 * With no attributes, the add-to-cart button keeps whatever visibility the inflated layout
	 * gives it.
	 */
	public DetailBuyBarLayout(Context context) {
		super(context);
		this.context = context;
		initViews	();
	}

	public DetailBuyBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews	();
		initAttrs	(attrs);
	}

	public DetailBuyBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews	();
		initAttrs	(attrs);
	}
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.layout_home_detail_buy_bar, this, true);
		
		detail_head_now_price              		= (TextView) findViewById(R.id.detail_head_now_price   				);
		detail_head_old_price              		= (TextView) findViewById(R.id.detail_head_old_price   				);
		detail_head_old_price.getPaint().		setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		detail_head_add_cart          			= (Button) findViewById(R.id.detail_head_add_cart   				);
		detail_head_buy          				= (Button) findViewById(R.id.detail_head_buy   						);
	}
	
	public void initAttrs(AttributeSet attrs){
	    try {
	        // If reading the attributes throws, configCanAddCart is skipped and the button keeps
	        // its inflated visibility.
	        TypedArray typedArray 	= context.obtainStyledAttributes(attrs, R.styleable.DetailBuyBarLayout);
	        // Index 0 of the DetailBuyBarLayout styleable; a missing attribute defaults to false,
	        // which hides the add-to-cart button.
	        boolean can_add_cart 	= typedArray.getBoolean(0, false);
	        configCanAddCart		(can_add_cart);
	        
	    } catch (Exception e) {
	    }
	}
	
	public void configCanAddCart(boolean canAddCart){
		if (canAddCart) {
			detail_head_add_cart.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the button takes no space in the bar.
			detail_head_add_cart.setVisibility(View.GONE);
		}
	}
	
	public void updatePrice(String nowPrice,String oldPrice) {
		// Both prices get the "元" suffix: "9.9" and "19.9" show as "9.9元" and "19.9元".
		detail_head_now_price			.setText(nowPrice+"元");
		detail_head_old_price			.setText(oldPrice+"元");
	}
	
	public void setAddCartListener(OnClickListener listener) {
		// The null checks keep these setters from throwing if the button ids are absent from the
		// layout.
		if (detail_head_add_cart != null) {
			detail_head_add_cart		.setOnClickListener(listener);
		}
	}
	
	public void setBuyListener(OnClickListener listener) {
		if (detail_head_buy != null) {
			detail_head_buy			.setOnClickListener(listener);
		}
	}
}

/*
 * Shows one address entry in an inflated layout of five text fields: consignee, mobile, zip code,
 * a combined region line and the detailed address. Views are looked up once after inflation, and
 * update() copies an AddressInfo's fields into them.
 */
package com.telratia.groupbuying.Home.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Mine.Models.AddressListInfo;

public class  AddressDisplayLayout extends LinearLayout {
	private Context 			context							= null;
	private TextView 			address_display_name			= null;
	private TextView			address_display_mobile			= null;
	private TextView 			address_display_zipcode			= null;
	private TextView 			address_display_province_city	= null;
	private TextView 			address_display_detail_address	= null;
	
	/**
	 * Unlike the XML constructors, this one does not inflate the layout, so the view fields stay
	 * null and update() returns false.
	 */
	public AddressDisplayLayout(Context context) {
		super(context);
		this.context = context;
	}

	public AddressDisplayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews();
	}

	public AddressDisplayLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		initViews();
	}
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.layout_home_address_display, this, true);
		
		address_display_name			= (TextView) findViewById(R.id.address_display_name);
		address_display_mobile			= (TextView) findViewById(R.id.address_display_mobile);
		address_display_zipcode			= (TextView) findViewById(R.id.address_display_zipcode);
		address_display_province_city	= (TextView) findViewById(R.id.address_display_province_city);
		address_display_detail_address	= (TextView) findViewById(R.id.address_display_detail_address);
	}
	
	public boolean update(AddressListInfo.AddressInfo info) {
		boolean ret = false;
		try {
			// Region parts are joined with no separator and null parts are skipped: province "P",
			// city null and zone "Z" give "PZ".
			String province_city_address = "";
			if(info.province!=null){
				province_city_address += info.province;
			}
			if(info.city!=null){
				province_city_address += info.city;
			}
			if(info.zone!=null){
				province_city_address += info.zone;
			}
			
			address_display_name			.setText(info.consignee				);
			address_display_mobile			.setText(info.mobile				);
			address_display_province_city	.setText(province_city_address		);
			address_display_zipcode		.setText(info.zipcode				);
			address_display_detail_address	.setText(info.address				);
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}

/*
 * A screen for adding a new delivery address or editing an existing one. onCreate runs initView,
 * then initInfo, then setListener. initInfo fills the form from the passed address, if there is
 * one, and loads the province → city → zone tree from an asset. The region picker shows three
 * linked wheels over that tree. Confirming a choice stores it in province, city and zone and shows
 * it in the form. Saving checks the required fields and sends them to the server; on success the
 * server's address is returned to the caller as the activity result, broadcast as
 * ACTION_ADDRESS_UPDATE, and the screen closes.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nordavik.groupbuying.R;
import com.nordavik.groupbuying.adapter.wheel.WheelViewAdapter;
import com.nordavik.groupbuying.widget.wheel.OnWheelChangedListener;
import com.nordavik.groupbuying.widget.wheel.WheelView;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Models.AddressListInfo.AddressInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增/编辑收货地址
 * 	省市区用滚轮选择（数据为 assets/province_city_zone.json）；保存成功后把地址作为结果返回，
 * 	并发送 ACTION_ADDRESS_UPDATE 广播
 */
public class AddressFormActivity extends BaseActivity {
	
	/**
	 * jumpTo passes this code to startActivityForResult, so the caller can match it when the
	 * result comes back.
	 */
	public static int REQUEST_CODE = 10003;
	public static String IS_ADDRESS_ADD = "IS_ADDRESS_ADD"; // 结果：是否为新增
	public static String ADDRESS_INFO = "ADDRESS_INFO"; // 传入/返回的地址
	
	/**
	 * Captured once at construction so the anonymous listeners and the adapter can reach the
	 * activity, since `this` inside them is the inner object.
	 */
	private Context context = this;
	private EditText add_address_name = null;
	private EditText add_address_phone = null;
	private TextView add_address_province_city_zone = null;
	private EditText add_address_address = null;
	private EditText add_address_postcode = null;
	private CheckBox add_address_is_default_select = null;
	private TextView window_head_right_tv = null;
	
	/**
	 * A null value selects add mode: saving then sends no ua_id, and the result carries
	 * IS_ADDRESS_ADD = true.
	 */
	private AddressInfo addressInfo = null; // 编辑的地址，新增时为 null
	/**
	 * Only setProvinceCityZone changes these three together. A null province means no region has
	 * been picked yet, and saving is blocked until one is.
	 */
	private String province = null;
	private String city = null;
	private String zone = null;
	/**
	 * Empty until initInfo loads the asset, and still empty if loading fails; the picker checks
	 * for this before it opens.
	 */
	private List<Province> provinces = new ArrayList<Province>();
	
	/**
	 * 打开地址表单，info 为 null 时新增
	 */
	public static boolean jumpTo(Context context, AddressInfo info) {
		// Returns false when the context is not an Activity (the cast throws) or when starting the
		// activity fails; either exception is swallowed.
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setClass(context, AddressFormActivity.class);
			// A null info is read back as null in initInfo, which shows the empty "add" form.
			intent.putExtra(ADDRESS_INFO, info);
			((Activity)context).startActivityForResult(intent, REQUEST_CODE);
			ret = true;
		} catch (Exception e) {}
		return ret;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_add_address);
		// initView must run before initInfo, because initInfo writes into the views it looks up.
		initView();
		initInfo();
		setListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		bindExit();
		add_address_name = (EditText) findViewById(R.id.add_address_name);
		add_address_phone = (EditText) findViewById(R.id.add_address_phone);
		add_address_province_city_zone = (TextView) findViewById(R.id.add_address_province_city_zone);
		add_address_address = (EditText) findViewById(R.id.add_address_address);
		add_address_postcode = (EditText) findViewById(R.id.add_address_postcode);
		add_address_is_default_select = (CheckBox) findViewById(R.id.add_address_is_default_select);
		window_head_right_tv = (TextView) findViewById(R.id.window_head_right_tv);
		window_head_right_tv.setVisibility(View.VISIBLE);
		// The header's right-hand text becomes the Save button; setListener attaches saveAddress
		// to it.
		window_head_right_tv.setText("保存");
	}
	
	private void initInfo() {
		addressInfo = (AddressInfo) getIntent().getSerializableExtra(ADDRESS_INFO);
		if (addressInfo == null) {
			setHeadName("新增地址");
		} else {
			setHeadName("编辑地址");
			add_address_name.setText(addressInfo.consignee);
			add_address_phone.setText(addressInfo.mobile);
			add_address_address.setText(addressInfo.address);
			add_address_postcode.setText(addressInfo.zipcode);
			// Only the string "1" ticks the box; null or any other value leaves it unticked.
			add_address_is_default_select.setChecked("1".equals(addressInfo.is_default));
			// Setting the saved region here also lets the picker open on these entries.
			setProvinceCityZone(addressInfo.province, addressInfo.city, addressInfo.zone);
		}
		// Loaded after the form is filled. The picker is the only thing that reads this list.
		provinces = loadProvinces();
	}
	
	private void setListener() {
		add_address_province_city_zone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProvinceCityZoneDialog();
			}
		});
		window_head_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAddress();
			}
		});
	}
	
	private void setProvinceCityZone(String province, String city, String zone) {
		this.province = province;
		this.city = city;
		this.zone = zone;
		// Shown as "province city zone", with the parts joined by single spaces.
		add_address_province_city_zone.setText(province + " " + city + " " + zone);
	}
	
	private void saveAddress() {
		String consignee = add_address_name.getText().toString().trim();
		String mobile = add_address_phone.getText().toString().trim();
		String address = add_address_address.getText().toString().trim();
		String zipcode = add_address_postcode.getText().toString().trim();
		// The postcode is optional. City and zone are not checked on their own, because the picker
		// always sets them together with province.
		if (consignee.equals("") || mobile.equals("") || province == null || address.equals("")) {
			Toast.makeText(context, "请填写收货人、手机号码、所在地区和详细地址", Toast.LENGTH_LONG).show();
			return;
		}
		// ua_id is null for a new address; when editing, the existing id is sent, presumably so
		// the server updates that record.
		String ua_id = addressInfo != null ? addressInfo.ua_id : null;
		int is_default = add_address_is_default_select.isChecked() ? 1 : 0;
		showProgressDialog(context, "正在保存...");
		MineServerIneraction.shareInstance().sendAddress(DataManager.shareInstance().getUID(), DataManager.shareInstance().getUKey(),
				ua_id, consignee, mobile, province, city, zone, address, zipcode, is_default, new ServerResponseCallback() {
			@Override
			public void onResponse(ServerResponse response) {
				// The server's message is shown whether the request succeeds or fails; the screen
				// closes only on success.
				response.toast(context);
				if (response.success()) {
					AddressInfo info = (AddressInfo) response.info;
					Intent data = new Intent();
					// The caller gets both the mode and the server-returned address. The broadcast
					// below sends that same address to any other listening screens.
					data.putExtra(IS_ADDRESS_ADD, addressInfo == null);
					data.putExtra(ADDRESS_INFO, info);
					setResult(RESULT_OK, data);
					
					Intent intent = new Intent();
					intent.setAction(BroadcastAction.ACTION_ADDRESS_UPDATE);
					intent.putExtra(ADDRESS_INFO, info);
					broadcastManager.sendBroadcast(intent);
					finish();
				}
			}
			
			@Override
			public void onFinish() {
				// Closes the progress dialog opened before the request, whatever the outcome of
				// the response.
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 省、市、区三个滚轮，切换省或市时下一级回到第一项
	 */
	private void showProvinceCityZoneDialog() {
		// An empty list means the asset failed to load or parse, so there would be nothing to show
		// in the wheels.
		if (provinces.size() == 0) {
			Toast.makeText(context, "地区数据加载失败", Toast.LENGTH_LONG).show();
			return;
		}
		final WheelView provinceWheel = new WheelView(context);
		final WheelView cityWheel = new WheelView(context);
		final WheelView zoneWheel = new WheelView(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// A width of 0 with weight 1 splits the row into three equal columns.
		for (WheelView wheel : new WheelView[] { provinceWheel, cityWheel, zoneWheel }) {
			wheel.setVisibleItems(5);
			layout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		
		// indexOf returns -1 for a null or unknown name, and Math.max turns that into 0. With
		// nothing chosen yet, for example, the wheels open on the first province, its first city
		// and that city's first zone.
		int p = Math.max(0, provinceNames().indexOf(province));
		int c = Math.max(0, cityNames(p).indexOf(city));
		setWheel(provinceWheel, provinceNames(), p);
		setWheel(cityWheel, cityNames(p), c);
		setWheel(zoneWheel, zoneNames(p, c), Math.max(0, zoneNames(p, c).indexOf(zone)));
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new province resets the city wheel to that province's first city, and the zone
				// wheel to the zones of that first city.
				setWheel(cityWheel, cityNames(newValue), 0);
				setWheel(zoneWheel, zoneNames(newValue, 0), 0);
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The zone list is looked up from the province wheel's current position together
				// with the newly chosen city.
				setWheel(zoneWheel, zoneNames(provinceWheel.getCurrentItem(), newValue), 0);
			}
		});
		
		new AlertDialog.Builder(context).setTitle("所在地区").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Wheel positions are read only when the user confirms, so scrolling the
						// wheels and then cancelling leaves the stored region unchanged.
						int p = provinceWheel.getCurrentItem();
						int c = cityWheel.getCurrentItem();
						setProvinceCityZone(provinceNames().get(p), cityNames(p).get(c), zoneNames(p, c).get(zoneWheel.getCurrentItem()));
					}
				})
				.setNegativeButton("取消", null).show();
	}
	
	/**
	 * Each call installs a fresh adapter and then sets the position, so the index is checked
	 * against the new item count.
	 */
	private void setWheel(WheelView wheel, List<String> items, int current) {
		wheel.setViewAdapter(new TextWheelAdapter(items));
		wheel.setCurrentItem(current);
	}
	
	/**
	 * Built fresh on every call in the same order as provinces, so a wheel index is also an index
	 * into provinces.
	 */
	private List<String> provinceNames() {
		List<String> names = new ArrayList<String>();
		for (Province item : provinces) {
			names.add(item.name);
		}
		return names;
	}
	
	private List<String> cityNames(int p) {
		List<String> names = new ArrayList<String>();
		for (City item : provinces.get(p).city) {
			names.add(item.name);
		}
		return names;
	}
	
	private List<String> zoneNames(int p, int c) {
		// Returns the model's own zone list rather than a copy.
		return provinces.get(p).city.get(c).zone;
	}
	
	/**
	 * Reads the whole asset into memory and parses it as a UTF-8 JSON array of provinces. Any
	 * exception, including a missing file or bad JSON, gives an empty list.
	 */
	private List<Province> loadProvinces() {
		try {
			InputStream in = getAssets().open("province_city_zone.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// fastjson fills the public fields by name, so each element looks like {"name":…,
			// "city":[{"name":…, "zone":[…]}]}.
			return JSON.parseArray(out.toString("UTF-8"), Province.class);
		} catch (Exception e) {
			return new ArrayList<Province>();
		}
	}
	
	/** 地区数据：省 → 市 → 区 */
	public static class Province {
		public String name;
		/**
		 * Cities in display order; a wheel's city index points into this list.
		 */
		public List<City> city;
	}
	
	public static class City {
		public String name;
		/**
		 * Zone names are plain strings, used directly as wheel items.
		 */
		public List<String> zone;
	}
	
	/**
	 * 滚轮的文字项
	 */
	private class TextWheelAdapter implements WheelViewAdapter {
		/**
		 * Held by reference; the wheels never change it, and new data arrives through a new
		 * adapter instead.
		 */
		private List<String> items = null;
		
		public TextWheelAdapter(List<String> items) {
			this.items = items;
		}
		
		@Override
		public int getItemsCount() {
			return items.size();
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Builds on getEmptyItem so that filled and empty items share the same styling.
			TextView view = (TextView) getEmptyItem(cachedView, parent);
			view.setText(items.get(index));
			return view;
		}
		
		@Override
		public View getEmptyItem(View cachedView, ViewGroup parent) {
			// A recycled TextView is reused; anything else, including null, causes a new one to be
			// created.
			TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
			// 8dp converted to pixels; at density 2.0, for example, this gives 16 px of top and
			// bottom padding.
			int padding = (int) (8 * getResources().getDisplayMetrics().density);
			view.setPadding(0, padding, 0, padding);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(16);
			view.setMaxLines(1);
			// Clears any text left over from the item this recycled view showed before.
			view.setText("");
			return view;
		}
		
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}
		
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}

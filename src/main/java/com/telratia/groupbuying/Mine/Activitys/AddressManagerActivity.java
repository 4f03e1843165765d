/*
 * Shows the signed-in user's addresses in a pull-to-refresh list and lets the user add, edit,
 * delete or pick one. When opened through jumpTo(context, true) it is started for a result, and a
 * tapped row is returned under ADDRESS_ENTITY with RESULT_OK. Otherwise a tap opens
 * AddressFormActivity to edit that address. Paging goes by sort_id: loadNewData asks loadData for
 * rows above the adapter's first sort_id and prepends them, and loadMoreData asks for rows below
 * the last one and appends them. deleteData removes rows on the server and then from the adapter,
 * and broadcasts the deleted ids.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.trinea.android.common.util.ScreenUtils;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Adapters.AddressListAdapter;
import com.telratia.groupbuying.Mine.Models.AddressListInfo;
import com.telratia.groupbuying.Mine.Models.AddressListInfo.AddressInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own refresh, click and item-click listener, and setListener registers it for all
 * three.
 */
public class AddressManagerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, AdapterView.OnItemClickListener{
	
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView list_reftesh_lv = null;
	private AddressListAdapter adapter = null;
	private Button address_list_add = null;
	/**
	 * Same object as this, kept so anonymous callbacks can pass the activity as a Context.
	 */
	private AddressManagerActivity context = this;
	/**
	 * Handed to AddressListAdapter in initInfo; updateAddress reads rows back through
	 * adapter.getList(), not through this field.
	 */
	private ArrayList<AddressInfo> list = new ArrayList<AddressInfo>();
	/**
	 * Edit-mode flag copied into the adapter by updateAdapterEdit and endAdapterEdit; it starts
	 * false, so it is never null here.
	 */
	private Boolean isEdit = false;
	
	private boolean isSelectMode = false; // 是否为选择模式
	/**
	 * Intent extra key that initInfo reads into isSelectMode; if the extra is absent the mode is
	 * false.
	 */
	public static String IS_SELECT_MODE = "IS_SELECT_MODE";
	
	/**
	 * Opens the screen in browse mode, where tapping a row edits it instead of returning it.
	 */
	public static boolean jumpTo(Context context) {
		return jumpTo(context, false);
	}
	
	public static String ADDRESS_ENTITY = "addressEntity"; // 传递地址实体的键参数
	/**
	 * Request code used when started for a result in select mode; callers compare against it in
	 * their onActivityResult.
	 */
	public static int REQUEST_CODE = 10002;
	
	/**
	 * 打开地址管理页面
	 */
	public static boolean jumpTo(Context context, boolean isSelectMode) {
		// Stays false if starting the activity throws, for example a ClassCastException when
		// select mode is requested with a Context that is not an Activity.
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setClass(context, AddressManagerActivity.class);
			intent.putExtra(IS_SELECT_MODE, isSelectMode);
			
			// Select mode needs startActivityForResult so the caller receives the chosen address;
			// that method exists only on Activity, hence the cast.
			if (isSelectMode) {
				((Activity)context).startActivityForResult(intent, REQUEST_CODE);
			} else {
				context.startActivity(intent);
			}
			
			ret = true;
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_address_list);
		
		initView();
		initInfo();
		setListener();
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		address_list_add = (Button)findViewById(R.id.address_list_add);
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.address_list_reftesh_listview);
		list_reftesh_lv = pullToRefreshListView.getRefreshableView();
	}

	private void initInfo() {
		bindExit();
		setHeadName("地址管理");
		
		// Read before the first refresh starts, so onItemClick already knows the mode when rows
		// appear.
		isSelectMode = getIntent().getBooleanExtra(IS_SELECT_MODE, false);
		
		// 设置list
		
		list_reftesh_lv.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
		// 1 dp is converted to pixels so the divider keeps the same physical thickness on screens
		// of any density.
		list_reftesh_lv.setDividerHeight((int)ScreenUtils.dpToPx(context, 1));
		// Loads more when the list is scrolled to the bottom, not through a pull-up gesture.
		// Because pull-load is disabled, the isPullLoadEnabled check in loadData's onStart shows
		// no progress dialog.
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		
		adapter = new AddressListAdapter(context, list);
		list_reftesh_lv.setAdapter(adapter);
		
		setLastUpdateTime();
		// Starts a refresh from code after a short delay; this triggers onPullDownToRefresh, so
		// the first load runs loadNewData against an empty adapter.
		pullToRefreshListView.doPullRefreshing(true, 100);
	}
	
	private void setListener() {
		// The header's right image toggles edit mode on the list.
		setRightImage1(R.drawable.nav_clear, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateAdapterEdit();
			}
		});
		pullToRefreshListView.setOnRefreshListener(this);
		list_reftesh_lv.setOnItemClickListener(this);
		address_list_add.setOnClickListener(this);
	}
	
	private void updateAdapterEdit() {
		if (adapter != null) {
			// An empty list cannot be edited, so the flag is reset and the adapter is left
			// untouched.
			if (adapter.isEmpty()) {
				isEdit = false;
			} else {
				// Flips the flag: false becomes true, true becomes false.
				isEdit = !isEdit ? true : false;
				adapter.update(isEdit);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void endAdapterEdit() {
		// Acts only when edit mode is on, so calling this while edit mode is off does no adapter
		// work.
		if (adapter != null && isEdit) {
			isEdit = false;
			adapter.update(isEdit);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.address_list_add:
				// Edit mode is closed before the form opens, so the list is back to normal when
				// the user returns.
				endAdapterEdit();
				// A null address opens the form for a new entry rather than an edit.
				AddressFormActivity.jumpTo(context, null);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressInfo info = (AddressInfo)adapter.getItem(position);
		// A null item only shows an error toast.
		if (info != null) {
			// 根据当前是否处于选择模式进行操作
			if (isSelectMode) {
				Intent intent = new Intent();
				// AddressInfo is passed as an extra, and onActivityResult reads it back with
				// getSerializableExtra.
				intent.putExtra(ADDRESS_ENTITY, info);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				AddressFormActivity.jumpTo(context, info);
			}
			
		} else {
			Toast.makeText(context, "数据异常", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		try {
			// Only results from AddressFormActivity are handled; any exception thrown here,
			// including one from a null data Intent, is caught and dropped.
			if (requestCode == AddressFormActivity.REQUEST_CODE) {
				boolean isAdd = data.getBooleanExtra(AddressFormActivity.IS_ADDRESS_ADD, false);
				AddressInfo info = (AddressInfo)data.getSerializableExtra(AddressFormActivity.ADDRESS_INFO);
				// An added address is fetched by a fresh server refresh through loadNewData, while
				// an edited one replaces its existing row in place.
				if (isAdd) {
					pullToRefreshListView.doPullRefreshing(true, 100);
				} else {
					updateAddress(info);
				}
				// Runs in both cases, so the adapter's default-address state follows the returned
				// info.
				adapter.updateDefaultAddress(info);
			}
		} catch (Exception e) {
			
		}
	}
	
	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadNewData();
	}
	
	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMoreData();
	}
	
	private void updateAddress(AddressInfo info) {
		// Matches by ua_id and replaces only the first hit; a null info or no match leaves the
		// list unchanged.
		if (info == null) return;
		ArrayList<AddressInfo> list = adapter.getList();
		for (AddressInfo item : list) {
			if (item.ua_id.equals(info.ua_id)) {
				adapter.updateItem(item, info, true);
				break;
			}
		}
	}
	
	private void setLastUpdateTime() {
		// Formatted in the device's default locale, and set only once at startup, not after each
		// load.
		String text = new Date().toLocaleString();
		pullToRefreshListView.setLastUpdatedLabel(text);
	}
	
	void loadNewData() {
		try {
			// An empty adapter sends ">0". Otherwise, a first item with sort_id 57 gives ">57",
			// which asks only for rows with a larger sort_id than those shown.
			String sort_id = ">0";
			AddressInfo info = adapter.firstItem();
			if (info != null) {
				sort_id = ">" + info.sort_id;
			}
			loadData(sort_id, "new");
		} catch (Exception e) {
			Toast.makeText(context, "加载新数据过程发生异常", Toast.LENGTH_LONG).show();
		}
	}
	
	void loadMoreData() {
		try {
			// Mirror of loadNewData: a last item with sort_id 12 gives "<12", so only rows below
			// it are appended; an empty list sends "<0".
			String sort_id = "<0";
			AddressInfo info = adapter.lastItem();
			if (info != null) {
				sort_id = "<" + info.sort_id;
			}
			loadData(sort_id, "more");
		} catch (Exception e) {
			Toast.makeText(context, "加载更多数据过程发生异常", Toast.LENGTH_LONG).show();
		}
	}
	
	void loadData(String sort_id, final String loadType) {
		// uid and ukey are read from DataManager at call time, and loadType chooses whether
		// returned rows go to the front or the back of the adapter.
		String uid = DataManager.shareInstance().getUID();
		String ukey = DataManager.shareInstance().getUKey();
		MineServerIneraction.shareInstance().addressList(uid, ukey, sort_id, new ServerResponseCallback() {
			@Override
			public void onResponse(ServerResponse response) {
				if (response.success()) {
					AddressListInfo info = (AddressListInfo)response.info;
					if (loadType.equals("new")) {
						if (info != null) {
							// frontInsert reports whether anything changed, and the list is
							// redrawn only in that case; a null info skips the update.
							if (adapter.frontInsert(info.l)) {
								adapter.notifyDataSetChanged();
							}
						}
					} else if (loadType.equals("more")) {
						if (info != null) {
							// Same rule for appended rows: a redraw happens only when backInsert
							// reports a change.
							if (adapter.backInsert(info.l)) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					response.toastError(context);
				}
			}
			@Override
			public boolean onResult(String content) {
				return false;
			}
			@Override
			public void onStart() {
				if (pullToRefreshListView.isPullLoadEnabled()) {
					showProgressDialog(context, "正在加载...");
				}
			}
			@Override
			public void onFinish() {
				dismissProgressDialog();
				// Both indicators are cleared after every request, whether it was a
				// new-data load or a more-data load.
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
			}
		});
	}
	
	public void deleteData(String ua_id) {
		// A null id shows a failure toast and sends no request.
		if (ua_id == null) {
			Toast.makeText(context, "删除失败...", Toast.LENGTH_LONG).show();
			return;
		}
		// The id is sent wrapped in brackets, so id 5 goes out as "[5]".
		ua_id = "[" + ua_id + "]";
		String uid = DataManager.shareInstance().getUID();
		String ukey = DataManager.shareInstance().getUKey();
		MineServerIneraction.shareInstance().deleteAddress(ua_id, uid, ukey, new ServerResponseCallback() {
			@Override
			public void onResponse(ServerResponse response) {
				if (response.success()) {
					@SuppressWarnings("unchecked")
					ArrayList<Integer> array = (ArrayList<Integer>)response.info; 
					if (adapter.deleteItem(array)) {
						// Receivers of ACTION_ADDRESS_DELETE get the same id list under "ids"; the
						// broadcast is skipped when broadcastManager is null.
						if (broadcastManager != null) {
							Intent intent = new Intent();
							intent.setAction(BroadcastAction.ACTION_ADDRESS_DELETE);
							intent.putExtra("ids", array);
							broadcastManager.sendBroadcast(intent);
						}
						// On success, the server's own message response.m is shown.
						Toast.makeText(context, response.m, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "删除地址过程出现异常", Toast.LENGTH_LONG).show();
					}
				} else {
					response.toastError(context);
				}
			}
		});
	}
	
}

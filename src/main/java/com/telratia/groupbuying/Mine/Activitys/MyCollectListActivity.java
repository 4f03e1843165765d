/*
 * Shows the user's collected items in a pull-to-refresh list that is fetched from the server by
 * sort_id. Pulling down asks for rows newer than the first item and puts them in front. Scrolling
 * to the end asks for rows older than the last item and puts them behind; both go through
 * loadData, and its type argument decides where the rows land. A broadcast drops items
 * un-collected elsewhere, the header icon toggles the adapter's edit mode, and deleteData removes
 * items on the server and then in the adapter. Tapping a row opens a group or commodity detail
 * page chosen by g_type.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.trinea.android.common.util.ScreenUtils;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Activitys.CommodityDetailActivity;
import com.telratia.groupbuying.Home.Activitys.GroupDetailActivity;
import com.telratia.groupbuying.Mine.Adapters.CollectListAdapter;
import com.telratia.groupbuying.Mine.Models.CollectListInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class MyCollectListActivity extends BaseActivity
			implements
				PullToRefreshBase.OnRefreshListener<ListView>,
				AdapterView.OnItemClickListener {

	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	private CollectListAdapter adapter = null;
	private MyCollectListActivity context = this;
	/**
	 * Backing list handed to CollectListAdapter; the broadcast receiver removes rows from it
	 * directly before notifying the adapter.
	 */
	private ArrayList<CollectListInfo.CollectInfo> list = new ArrayList<CollectListInfo.CollectInfo>();
	/**
	 * Edit-mode flag, passed to the adapter through update each time it flips.
	 */
	private boolean isEdit = false;
	
	public ImageView window_head_right_image_one = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_my_collect);
		initBroadcast();
		initView();
		initInfo();
		setListener();
		// Starts the first load as a pull-down refresh; setListener has already run, so it reaches
		// onPullDownToRefresh, and with an empty adapter it asks for ">0".
		pullToRefreshListView.doPullRefreshing(true, 100);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_reftesh_listview);
		listView = pullToRefreshListView.getRefreshableView();
		window_head_right_image_one = (ImageView) findViewById(R.id.window_head_right_image_one);
	}

	private void initInfo() {
		bindExit();
		setHeadName("我的收藏");
		setRightImage1(R.drawable.nav_clear, new View.OnClickListener() {
			public void onClick(View v) {
				updateAdapterEdit();
			}
		});
		
		listView.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
		listView.setDividerHeight((int) ScreenUtils.dpToPx(context, 1));
		
		// Older rows load when the list is scrolled to its end, not by pulling up; with pull load
		// off, onStart in loadData shows no progress dialog.
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		adapter = new CollectListAdapter(context, list);
		listView.setAdapter(adapter);
		setLastUpdateTime();
	}

	private void initBroadcast() {
		try {
			// An un-collected gid leaves the list.
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String group_id = intent.getStringExtra("gid");
					String is_collect = intent.getStringExtra("is_collect");
					// Matches are collected first and removed after the loop, because removing
					// inside the for-each would throw ConcurrentModificationException; every row
					// with that gid is removed, not just the first.
					if ("0".equals(is_collect)) {
						ArrayList<CollectListInfo.CollectInfo> gone = new ArrayList<CollectListInfo.CollectInfo>();
						for (CollectListInfo.CollectInfo info : list) {
							if (info.gid != null && info.gid.equals(group_id)) {
								gone.add(info);
							}
						}
						list.removeAll(gone);
						adapter.notifyDataSetChanged();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadcastAction.ACTION_COLLECT_UPDATE);
			broadcastManager.registerReceiver(broadcastReceiver, filter);
		} catch (Exception e) {}
	}


	private void setListener() {
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}
	
	private void updateAdapterEdit() {
		if (adapter != null) {
			// An empty list forces edit mode off without touching the adapter, so the icon does
			// nothing when there is nothing to edit.
			if (adapter.isEmpty()) {
				isEdit = false;
			} else {
				isEdit = !isEdit;
				adapter.update(isEdit);
				adapter.notifyDataSetChanged();
			}
		}
	}
		
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadNewData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMoreData();
	}

	private void setLastUpdateTime() {
		pullToRefreshListView.setLastUpdatedLabel(new Date().toLocaleString());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CollectListInfo.CollectInfo info = (CollectListInfo.CollectInfo) adapter.getItem(position);
		// g_type "1" opens the group detail and any other value opens the commodity detail; a null
		// row or null g_type shows a data error toast instead.
		if (info != null && info.g_type != null) {
			if (info.g_type.equals("1")) {
				GroupDetailActivity.jumpTo(context, info.gid);
			} else {
				CommodityDetailActivity.jumpTo(context, info.gid);
			}
			
		} else {
			Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
		}
	}

	void loadNewData() {
		try {
			// With an empty list this stays ">0"; e.g. a first row with sort_id 120 asks for
			// ">120", rows above the newest shown.
			String sortId = ">0"; 
			CollectListInfo.CollectInfo first = adapter.firstItem();
			if (first != null) {
				sortId = ">" + first.sort_id; 
			}
			loadData(sortId, "new");
		} catch (Exception e) {
			Toast.makeText(context, "加载新数据过程发生异常",	Toast.LENGTH_LONG).show();
		}
	}
	
	void loadMoreData() {
		try {
			// Older than the last row, e.g. "<57" when the last row has 57.
			String sortId = "<0"; 
			CollectListInfo.CollectInfo last = adapter.lastItem();
			if (last != null) {
				sortId = "<" + last.sort_id; 
			}
			loadData(sortId, "more");
		} catch (Exception e) {
			Toast.makeText(context, "加载新数据过程发生异常",	Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * type chooses how onResponse merges rows: "new" prepends through frontInsert and "more"
	 * appends through backInsert, and the list is redrawn only when the insert returns true.
	 */
	void loadData(String sortId, final String type) {
		String uid = DataManager.shareInstance().getUID();
		String ukey = DataManager.shareInstance().getUKey();
		MineServerIneraction.shareInstance().collectList(uid, ukey, sortId, new ServerResponseCallback() {
			@Override
			public void onStart() {
				if (pullToRefreshListView.isPullLoadEnabled()) {
					showProgressDialog(context, "正在加载...");					
				}
			}
			
			@Override
			public void onFinish() {
				dismissProgressDialog();
				// Both states are reset here, whatever type of load finished.
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
			}
			
			@Override
			public boolean onResult(String content) {
				return false;
			}
			
			@Override
			public void onResponse(ServerResponse response) {
				if (response.success()) {
					CollectListInfo info = (CollectListInfo) response.info;
					if (type.equals("new")) {
						if (info != null && adapter.frontInsert(info.l)) {
							adapter.notifyDataSetChanged();
						}
					} else if(type.equals("more")) {
						if (info != null && adapter.backInsert(info.l)) {
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					response.toastError(context);
				}
			}
		});
	}
	
	public void deleteData(String sort_id) {
		if (sort_id == null) {
			Toast.makeText(context, "删除失败...", Toast.LENGTH_LONG).show();
		} else {
			// The server takes a bracketed id list, here holding one id; e.g. sort_id 57 becomes
			// "[57]".
			String ids = "[" + sort_id + "]";
			String uid = DataManager.shareInstance().getUID();
			String ukey = DataManager.shareInstance().getUKey();
			
			MineServerIneraction.shareInstance().deleteCollect(ids, uid, ukey, new ServerResponseCallback() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onResponse(ServerResponse response) {
					if (response.success()) {
						// The response carries the deleted ids as integers, which the adapter uses
						// to drop the matching rows before the server's message m is shown.
						ArrayList<Integer> array = (ArrayList<Integer>) response.info;
						adapter.deleteItem(array);
						Toast.makeText(context, response.m, Toast.LENGTH_LONG).show();
					} else {
						response.toastError(context);
					}
				}
				
			});
		}
	}
}

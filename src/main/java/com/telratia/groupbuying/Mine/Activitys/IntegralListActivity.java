/*
 * Shows the user's points records in a pull-to-refresh list and pages them from the server by a
 * sort_id cursor. onCreate runs initView, then initInfo, then initLis; initView must come first
 * because the later steps use listView. initInfo starts the first load. A pull-down asks for
 * records newer than the first shown item, and scrolling to the end asks for records older than
 * the last one. Results go to the front or back of the adapter, and the list is redrawn only when
 * that insert reports a change.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.trinea.android.common.util.ScreenUtils;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Adapters.IntegralListAdapter;
import com.telratia.groupbuying.Mine.Models.IntegralListInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class IntegralListActivity extends BaseActivity implements  PullToRefreshBase.OnRefreshListener<ListView> ,View.OnClickListener,AdapterView.OnItemClickListener{
	
	private PullToRefreshListView  pullToRefreshListView = null;
	private ListView listView = null;
	private IntegralListAdapter adapter = null;
	private Context context = this;
	/**
	 * Handed to the adapter in initInfo, so the adapter's contents start from this list.
	 */
	private ArrayList<IntegralListInfo.IntegralInfo> integralList = new ArrayList<IntegralListInfo.IntegralInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_my_integral_list);
		initView();
		initInfo();
		initLis();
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
	private void initView(){
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_reftesh_listview);
		listView = pullToRefreshListView.getRefreshableView();
	}
	private void initInfo(){
		setHeadName("积分纪录");
		bindExit();
		adapter = new IntegralListAdapter(context, integralList);
		listView.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
		listView.setDividerHeight((int) ScreenUtils.dpToPx(context, 1));
		// Loading more happens by scrolling to the end, not by dragging up. Because pull-load is
		// off, the isPullLoadEnabled check in loadData's onStart is false, so no progress dialog
		// appears here.
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		listView.setAdapter(adapter);
		setLastUpdateTime();
		//开始加载数据
		pullToRefreshListView.doPullRefreshing(true,100);
	}
	private void initLis(){
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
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
	/**
	 * The cursor is the first item's sort_id with ">" in front. With an empty adapter it is ">0".
	 * If the first item has sort_id 57, it is ">57". Any exception while building the request
	 * shows a long toast instead of loading.
	 */
	public void loadNewData(){
		try {
			String sortId = ">"+0;
			IntegralListInfo.IntegralInfo first = adapter.firstItem();
			if(first!=null){
				sortId = ">"+first.sort_id;
			}
			loadData(sortId,"new");
		} catch (Exception e) {
			Toast.makeText(context, "加载新数据过程发生异常", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * The mirror of loadNewData: "<" plus the last item's sort_id, or "<0" when nothing is shown
	 * yet.
	 */
	public void loadMoreData(){
		try {
			String sortId = "<"+0;
			IntegralListInfo.IntegralInfo last = adapter.lastItem();
			if(last!=null){
				sortId = "<"+last.sort_id;
			}
			loadData(sortId,"more");
		} catch (Exception e) {
			Toast.makeText(context, "加载更多数据过程发生异常", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * type is "new" or "more" and picks which end of the adapter receives the results. Any other
	 * value is ignored after a successful response.
	 */
	void loadData(String sortId,final String type){
		String uid = DataManager.shareInstance().getUID();
		String ukey = DataManager.shareInstance().getUKey();
		MineServerIneraction.shareInstance().integralList(uid, ukey, sortId, new ServerResponseCallback() {
			@Override
			public void onStart() {
				if(pullToRefreshListView.isPullLoadEnabled()){
					showProgressDialog(context, "正在加载...");
				}
			}
			@Override
			public boolean onResult(String content) {
				return false;
			}
			@Override
			public void onFinish() {
				dismissProgressDialog();
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
			}
			@Override
			public void onResponse(ServerResponse response) {
				if(response.success()){
					IntegralListInfo info = (IntegralListInfo) response.info;
					if(type.equals("new")){
						// A null info skips the insert. notifyDataSetChanged runs only when
						// frontInsert returns true.
						if(info!=null &&  adapter.frontInsert(info.l)){
							adapter.notifyDataSetChanged();
						}
					}else if(type.equals("more")){
						if(info!=null &&  adapter.backInsert(info.l)){
							adapter.notifyDataSetChanged();
						}
					}
				}else{
					// Failed responses show the server error as a toast and leave the list as it
					// was.
					response.toastError(context);
				}
			}
		});
	}
}

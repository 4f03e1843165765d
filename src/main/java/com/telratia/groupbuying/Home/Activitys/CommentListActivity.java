/*
 * Shows the comments of one group, found by the gid extra that jumpTo puts on the Intent. Comments
 * are paged by sort_id. The first load and a pull-down ask for entries above the first shown one
 * and insert them at the front. A pull-up asks for entries below the last shown one and appends
 * them. Each request then dismisses the progress dialog and completes the refresh gesture that
 * matches it.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Home.Adapters.CommentListAdapter;
import com.telratia.groupbuying.Home.Models.CommentListInfo;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class CommentListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>
{
	// 保存上下文对象
	private Context context = this;
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	private CommentListAdapter adapter = null;
	private ArrayList<GroupDetailEntity.CommentInfo> list = new ArrayList<GroupDetailEntity.CommentInfo>();
	private String gid = "";

	/**
	 * Starts this screen for the given gid. Any exception while starting it is swallowed, so a
	 * failure shows nothing.
	 */
	public static void jumpTo(Context context, String gid) {
		try {
			Intent intent = new Intent();
			intent.setClass(context, CommentListActivity.class);
			intent.putExtra("gid", gid);
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_comment_list);
		initView();
		initInfo();
		initListener();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView()
	{
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_reftesh_listview);
		listView = pullToRefreshListView.getRefreshableView();
	}

	private void initInfo()
	{
		bindExit();
		setHeadName("评论列表");
		// gid is read once here and reused by every request; it is null when the Intent carries no
		// such extra.
		gid = this.getIntent().getStringExtra("gid");

		listView.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
		listView.setDividerHeight((int) ScreenUtils.dpToPx(context, 1));
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		adapter = new CommentListAdapter(context, list);
		listView.setAdapter(adapter);

		// The label is set only here, so it shows when the screen opened, not when the last
		// refresh happened.
		setLastUpdateTime();
		// Only this first load passes true, so it alone shows a progress dialog.
		loadNewData(true);
	}

	private void initListener()
	{
		pullToRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		loadNewData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		loadMoreData(false);
	}

	private void setLastUpdateTime()
	{
		pullToRefreshListView.setLastUpdatedLabel(new Date().toLocaleString());
	}

	// 加载新数据
	private void loadNewData(boolean create)
	{
		// Builds the filter from the first shown comment: a sort_id of 57 gives ">57", and an
		// empty list gives ">0", so only comments with a higher sort_id are asked for.
		String sortID = ">0";
		GroupDetailEntity.CommentInfo commentInfo = adapter.firstItem();
		if (commentInfo != null) {
			sortID = ">" + commentInfo.sort_id;
		}

		if (create) {
			showProgressDialog(context, "正在加载...");
		}
		HomeServerInteraction.shareInstance().commentListInfo(gid, sortID,
				new ServerResponseCallback() {

					@Override
					public void onResponse(ServerResponse response)
					{
						if (response.success()) {
							CommentListInfo info = (CommentListInfo) response.info;
							// notifyDataSetChanged runs only when frontInsert returns true, so a
							// response that inserts nothing leaves the list view alone.
							if (adapter.frontInsert(info.l)) {
								adapter.notifyDataSetChanged();
							}
						}
						else {
							response.toastError(context);
						}
					}

					@Override
					public boolean onResult(String content)
					{
						return false;
					}

					@Override
					public void onFinish()
					{
						dismissProgressDialog();
						// Ends the pull-down gesture. dismissProgressDialog is also called when
						// create was false and no dialog was shown.
						pullToRefreshListView.onPullDownRefreshComplete();
					}
				});
	}

	// 加载更多数据
	public void loadMoreData(boolean create)
	{
		// Mirrors loadNewData on the other end: a last sort_id of 40 gives "<40", and an empty
		// list gives "<0". Results are appended through backInsert.
		String sortID = "<0";
		GroupDetailEntity.CommentInfo commentInfo = adapter.lastItem();
		if (commentInfo != null) {
			sortID = "<" + commentInfo.sort_id;
		}

		if (create) {
			showProgressDialog(context, "正在加载...");
		}
		HomeServerInteraction.shareInstance().commentListInfo(gid, sortID,
				new ServerResponseCallback() {

					@Override
					public void onResponse(ServerResponse response)
					{
						if (response.success()) {
							CommentListInfo info = (CommentListInfo) response.info;
							if (adapter.backInsert(info.l)) {
								adapter.notifyDataSetChanged();
							}
						}
						else {
							response.toastError(context);
						}
					}

					@Override
					public boolean onResult(String content)
					{
						return false;
					}

					@Override
					public void onFinish()
					{
						dismissProgressDialog();
						// Completes the pull-up state rather than the pull-down one, matching the
						// gesture that started this request.
						pullToRefreshListView.onPullUpRefreshComplete();
					}
				});
	}

}

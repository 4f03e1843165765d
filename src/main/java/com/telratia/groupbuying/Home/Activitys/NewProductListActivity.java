/*
 * Shows a pull-to-refresh list of GroupInfo entries for the currently selected city, titled from
 * the launching intent. The adapter owns what is shown. Pulling down asks the server for entries
 * newer than the adapter's first sort_id and prepends them. Loading more asks for entries older
 * than the last sort_id and appends them. Both requests use the same callback shape: it clears the
 * refresh indicators and redraws only when the adapter reports a change. Tapping a row opens that
 * entry's group detail screen by its gid.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Adapters.NewProductListAdapter;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.telratia.groupbuying.Home.Models.GroupListInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own refresh, click and item-click listener; onClick is empty, so only the refresh
 * and item callbacks do any work.
 */
public class NewProductListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView pullToRefreshListView = null;
    private NewProductListAdapter adapter = null;
    /**
     * Handed to the adapter in initInfo and not touched directly anywhere else here; the adapter's
     * frontInsert and backInsert change what is displayed.
     */
    private ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
    private ListView listView = null;
    private Context context = this;

    /**
     * Passes the title as the "title" extra, which initInfo reads for the header; any exception
     * while starting the screen is swallowed and reported as false.
     */
    public static boolean jumpTo(Context context, String title) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, NewProductListActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new_product_list);
        // initView must run first, because initInfo and initListener both use the two views it
        // looks up.
        initView();
        initInfo();
        initListener();
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_reftesh_listview);
        listView = pullToRefreshListView.getRefreshableView();
    }

    private void initInfo() {
        bindExit();
        String title = getIntent().getStringExtra("title");
        setHeadName(title);

        // A 1 dp light grey divider converted to whole pixels, so on a screen with density 3 it is
        // 3 px tall.
        listView.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
        listView.setDividerHeight((int)ScreenUtils.dpToPx(context,1));
        // Scroll loading is on and pull-up loading is off; the latter also makes
        // isPullLoadEnabled() false, which both load callbacks check before showing a dialog.
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(false);
        adapter = new NewProductListAdapter(context, list);
        listView.setAdapter(adapter);
        setLastUpdateTime();
        // Starts the first load as a pull-down refresh; the listener that routes it to loadNewData
        // is registered by initListener, which onCreate calls right after this method.
        pullToRefreshListView.doPullRefreshing(true, 100);
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check skips navigation when the adapter has no item at that position.
        GroupInfo info = (GroupInfo) adapter.getItem(position);
        if(info!= null){
            GroupDetailActivity.jumpTo(context, info.gid);
        }
    }

    private void setLastUpdateTime() {
        // Labels the refresh header with the current time in the device's default locale format.
        pullToRefreshListView.setLastUpdatedLabel(new Date().toLocaleString());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both gestures pass false, so neither of them asks for the progress dialog.
        loadNewData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreData(false);
    }

    /**
     * Requests entries newer than the newest one shown; the comparison travels to the server
     * inside the sortId string.
     */
    void loadNewData(final boolean showDialog) {
        // With an empty adapter the filter stays ">0"; if the first item's sort_id is 57 it
        // becomes ">57".
        String sortId = ">0";
        // The selected city's numeric id is sent as a string alongside the filter.
        String city = String.valueOf(DataManager.shareInstance().selectedCity().city_id);
        GroupInfo first = adapter.firstItem();
        if(first != null){
            sortId = ">" + first.sort_id;
        }
        HomeServerInteraction.shareInstance().newProductListInfo(sortId, city, new ServerResponseCallback() {

            @Override
            public void onStart() {
                // The dialog shows only when the caller asked for it and pull-up loading is
                // enabled, and initInfo disables pull-up loading.
                if (showDialog && pullToRefreshListView.isPullLoadEnabled()) {
                    showProgressDialog(context, "正在加载...");
                }
            }

            @Override
            public void onFinish() {
                // Ends both the pull-down and the pull-up indicator whichever gesture started the
                // request, so either one is cleared.
                dismissProgressDialog();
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
                    GroupListInfo info = (GroupListInfo) response.info;
                    if (info != null) {
                        // frontInsert puts the returned list l in front and reports whether
                        // anything changed; the list is redrawn only then.
                        if(adapter.frontInsert(info.l)){
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On a failed response the server's error is shown as a toast and the list is
                    // left as it was.
                    response.toastError(context);
                }
            }
        });
    }

    void loadMoreData(final boolean showDialog) {
        // Mirror of loadNewData for older entries: "<0" when the adapter is empty, or "<12" when
        // the last item's sort_id is 12.
        String sortId = "<0";
        String city = String.valueOf(DataManager.shareInstance().selectedCity().city_id);
        GroupInfo last = adapter.lastItem();
        if(last != null){
            sortId = "<" + last.sort_id;
        }
        HomeServerInteraction.shareInstance().newProductListInfo(sortId, city, new ServerResponseCallback() {
            @Override
            public void onStart() {
                if (showDialog && pullToRefreshListView.isPullLoadEnabled()) {
                    showProgressDialog(context, "正在加载...");
                }
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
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
                    GroupListInfo info = (GroupListInfo) response.info;
                    if (info != null) {
                        // Returned entries are appended at the end, again redrawing only when
                        // backInsert reports a change.
                        if(adapter.backInsert(info.l)){
                            adapter.notifyDataSetChanged();;
                        }
                    }
                } else {
                    response.toastError(context);
                }
            }


        });
    }
}

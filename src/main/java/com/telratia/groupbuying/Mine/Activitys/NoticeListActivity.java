/*
 * Shows the signed-in user's notices in a pull-to-refresh list. Pulling down fetches newer notices
 * and reaching the end fetches older ones. Tapping a row opens its url in a web view, and deletes
 * come back from the adapter's listener. Paging state lives only in the adapter: its first item's
 * sort_id bounds the newer request and its last item's sort_id bounds the older one. onCreate must
 * run initView before initInfo and setListener, because both use the views it looks up.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Adapters.NoticeListAdapter;
import com.telratia.groupbuying.Mine.Models.NoticeListInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;

public class NoticeListActivity extends BaseActivity {

    /**
     * Holds the activity itself so the anonymous callbacks below can use it for toasts, intents
     * and dialogs.
     */
    private Context context = this;

    private ImageView window_head_right_image_one = null;


    private PullToRefreshListView pullToRefreshListView = null;
    private ListView listView = null;

    private NoticeListAdapter listAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_notice_list);

        initView();

        initInfo();

        setListener();
    }

    private void initView(){
        window_head_right_image_one = (ImageView) findViewById(R.id.window_head_right_image_one);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_reftesh_listview);
        // The adapter and the item click listener go on this inner ListView, not on the
        // pull-to-refresh wrapper.
        listView = pullToRefreshListView.getRefreshableView();
    }

    private void initInfo() {
        bindExit();

        setHeadName("消息中心");

        window_head_right_image_one.setImageResource(R.drawable.nav_clear);
        window_head_right_image_one.setVisibility(View.VISIBLE);

        // Older notices arrive through onPullUpToRefresh; these two settings switch that trigger
        // to reaching the end of the list instead of a pull-up gesture.
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(false);

        // The adapter starts empty and is filled only by loadNewData and loadMoreDate responses.
        listAdapter = new NoticeListAdapter(context, new ArrayList<NoticeListInfo.NoticeInfo>());
        listView.setAdapter(listAdapter);

        pullToRefreshListView.doPullRefreshing(true, 100);
    }

    private void setListener(){
        window_head_right_image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's right button hands control to the adapter's setEdit, and delete
                // actions come back through the NoticeListListener set below.
                listAdapter.setEdit();
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNewData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreDate();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a non-null notice opens WebViewUrlActivity with its url; if the adapter
                // gives nothing for this position, an error toast is shown instead.
                NoticeListInfo.NoticeInfo info = (NoticeListInfo.NoticeInfo) listAdapter.getItem(position);

                if(info != null){
                    Intent intent = new Intent();
                    intent.setClass(context, WebViewUrlActivity.class);
                    intent.putExtra("title", "消息详情");
                    intent.putExtra("url", info.url);

                    startActivity(intent);
                }else{
                    Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
                }
            }
        });

        listAdapter.setListener(new NoticeListAdapter.NoticeListListener() {
            @Override
            public void onDelete(NoticeListInfo.NoticeInfo info, View v) {
                deleteNotice(info);
            }
        });
    }

    private void loadNewData(){
        String uid = DataManager.shareInstance().getUID();
        String ukey = DataManager.shareInstance().getUKey();

        // With an empty list the filter is ">0"; once rows exist, a first.sort_id of 57 gives
        // ">57", so only notices above the top row's sort_id are requested.
        String id = ">0";
        NoticeListInfo.NoticeInfo first = listAdapter.firstItem();
        if(first != null){
            id = ">" + first.sort_id;
        }

        MineServerIneraction.shareInstance().noticeList(uid, ukey, id, new ServerResponseCallback() {
            @Override
            public void onFinish() {
                // onFinish always ends the pull-down indicator, while onResponse separately
                // handles success and error.
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onResponse(ServerResponse response) {
                if(response.success()){
                    NoticeListInfo info = (NoticeListInfo)response.info;

                    // frontInsert puts the results ahead of the current rows, and the list redraws
                    // only when it returns true.
                    if(listAdapter.frontInsert(info.l)) {
                        listAdapter.notifyDataSetChanged();
                    }
                }else {
                    response.toastError(context);
                }
            }
        });
    }

    private void loadMoreDate(){
        String uid = DataManager.shareInstance().getUID();
        String ukey = DataManager.shareInstance().getUKey();

        // Mirrors loadNewData: "<0" when the list is empty, otherwise a last.sort_id of 12 gives
        // "<12", asking for rows below the bottom row.
        String id = "<0";
        NoticeListInfo.NoticeInfo last = listAdapter.lastItem();
        if(last != null){
            id = "<" + last.sort_id;
        }

        MineServerIneraction.shareInstance().noticeList(uid, ukey, id, new ServerResponseCallback() {
            @Override
            public void onFinish() {
                pullToRefreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void onResponse(ServerResponse response) {
                if(response.success()){
                    NoticeListInfo info = (NoticeListInfo)response.info;

                    // backInsert appends after the current rows, and the list redraws only when it
                    // returns true.
                    if(listAdapter.backInsert(info.l)) {
                        listAdapter.notifyDataSetChanged();
                    }
                }else {
                    response.toastError(context);
                }
            }
        });
    }

    private void deleteNotice(NoticeListInfo.NoticeInfo info) {
        if (info == null) {
            Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
        } else {
            // The notice id is sent wrapped in brackets, so nid 5 becomes "[5]".
            String nid = "[" + info.nid + "]";
            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();

            showProgressDialog(context, "正在处理...");
            MineServerIneraction.shareInstance().deleteNotice(nid, uid, ukey, new ServerResponseCallback() {
                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(ServerResponse response) {
                    // The server's message is toasted whether the delete succeeded or not.
                    response.toast(context);

                    if(response.success()){
                        // On success, deleteItem receives the integer id list from the response,
                        // not the tapped notice.
                        ArrayList<Integer> ids = (ArrayList<Integer>)response.info;

                        listAdapter.deleteItem(ids);
                    }
                }
            });
        }
    }

}

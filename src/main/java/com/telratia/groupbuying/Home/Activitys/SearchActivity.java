/*
 * Searches groups by keyword within the selected city and shows them in a paged list. The search
 * button or the Enter key resets paging to page 1 and replaces the list, while scrolling to the
 * bottom asks for the next page and appends it. The fields searchText and page are shared by both
 * paths, so load-more reuses the last submitted keyword, not whatever is currently typed. Tapping
 * a result opens a detail screen chosen by the item's g_type.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Models.CityListInfo;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Adapters.GroupListAdapter;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.telratia.groupbuying.Home.Models.GroupListInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

    private Context context = this;
    private ImageView nav_back = null;
    private EditText search_edit = null;
    private Button search_btn = null;

    private PullToRefreshListView listRefresh = null;
    private ListView listView = null;
    private GroupListAdapter listAdapter = null;
    /**
     * Holds the keyword of the last submitted search, so edits made without submitting do not
     * change what later pages ask for.
     */
    private String searchText = "";
    /**
     * Page numbers start at 1; a new search sets this back to 1, and each scroll to the bottom
     * adds one before requesting.
     */
    private int page = 1;

    // life cycle
    @Override
    protected void onCreate(Bundle saveInstance){
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_home_search);

        initView();
        initListener();
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView(){
        nav_back = (ImageView)findViewById(R.id.search_head_back);
        search_btn = (Button)findViewById(R.id.search_btn);
        search_edit = (EditText)findViewById(R.id.search_edit);
        listRefresh = (PullToRefreshListView)findViewById(R.id.search_list_listview);
        // The adapter and the item click listener go on this inner ListView, not on the
        // pull-to-refresh wrapper.
        listView = listRefresh.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // The list starts empty and is filled only by search responses.
        listAdapter = new GroupListAdapter(context, R.layout.item_home_group_list, new ArrayList<GroupInfo>());
        listView.setAdapter(listAdapter);

        // Pull-down refresh is off and scroll loading is on, so more pages arrive through
        // onPullUpToRefresh below.
        listRefresh.setPullRefreshEnabled(false);
        listRefresh.setScrollLoadEnabled(true);
    }

    private void initListener(){
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting before the request makes a new search start over; for example, after
                // pages 1 to 3 were loaded, the next search asks for page 1 again.
                page = 1;
                searchText = search_edit.getText().toString();
                search(searchText, page);
            }
        });

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = true;
                // Only the Enter key starts a search. Editor actions with no KeyEvent, or any
                // other key, return false, so the event is not consumed and the editor handles it
                // as usual.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ){
                    // search
                    page = 1;
                    searchText = search_edit.getText().toString();
                    search(searchText, page);
                }else{
                    result = false;
                }
                return result;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupInfo info = listAdapter.getItem(position);
                // Comparing against the literal keeps a null g_type from throwing. "1" opens the
                // group detail and "2" the commodity detail; any other value does nothing.
                if ("1".equals(info.g_type)){
                    // team buying
                    GroupDetailActivity.jumpTo(context, info);
                }else if ("2".equals(info.g_type)){
                    // shop
                    CommodityDetailActivity.jumpTo(context, info);
                }
            }
        });

        listRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // load more data
                page ++;
                loadMoreData(searchText, page);
            }
        });
    }

    // http request
    void search(String keyword, int page){
        // A null or empty keyword shows a toast and returns before any request or progress dialog,
        // so the list keeps its previous results even though the caller has already reset page to
        // 1.
        if (keyword == null || keyword.equals("")){
            Toast.makeText(context, "请输入搜索的关键字", Toast.LENGTH_LONG).show();
            return;
        }

        // Results are limited to the city currently selected in DataManager.
        CityListInfo.CityInfo city = DataManager.shareInstance().selectedCity();
        // This dialog is dismissed in onFinish below.
        showProgressDialog(context, "正在搜索...");
        HomeServerInteraction.shareInstance().searchGroupList(keyword, city.city_id, page, new ServerResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public boolean onResult(String content) {
                return false;
            }

            @Override
            public void onResponse(ServerResponse response) {
                if (response.success()){
                    GroupListInfo info = (GroupListInfo)response.info;
                    // Clearing before addAll makes a new search replace the old results instead of
                    // appending to them.
                    listAdapter.clear();
                    listAdapter.addAll(info.l);
                    listAdapter.notifyDataSetChanged();
                }else{
                    response.toastError(context);
                }
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Requests the next page without the keyword check or a progress dialog, and appends the
     * results. onFinish ends the list's pull-up loading state.
     */
    void loadMoreData(String keyword, int page){
        CityListInfo.CityInfo city = DataManager.shareInstance().selectedCity();
        HomeServerInteraction.shareInstance().searchGroupList(keyword, city.city_id, page, new ServerResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if (response.success()){
                    GroupListInfo info = (GroupListInfo)response.info;
                    listAdapter.addAll(info.l);
                    listAdapter.notifyDataSetChanged();
                }else{
                    response.toastError(context);
                }
            }

            @Override
            public void onFinish() {
                listRefresh.onPullUpRefreshComplete();
            }
        });
    }
}

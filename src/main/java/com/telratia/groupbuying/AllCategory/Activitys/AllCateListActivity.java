/*
 * Shows every category in a pull-to-refresh list. Each row holds a category name, an icon and a
 * grid of its sub-categories, and tapping a grid cell opens SubCateListActivity. Loading first
 * shows any copy cached under LIST_CACHE_KEY, then asks the server with that copy's version. A
 * successful reply replaces both the shown list and the cache. The view must be built before the
 * first load, because loading writes into the adapter and the refresh header.
 */
package com.telratia.groupbuying.AllCategory.Activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.AllCategory.Adapters.AllCateAdapter;
import com.telratia.groupbuying.AllCategory.Adapters.SingleCateGridAdapter;
import com.telratia.groupbuying.AllCategory.Models.CateInfo;
import com.telratia.groupbuying.AllCategory.Models.CateListInfo;
import com.telratia.groupbuying.AllCategory.ServerInteraction.AllClassServerInteraction;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Activitys.SubCateListActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 全部分类
 */
public class AllCateListActivity extends BaseActivity {
    /**
     * The key under which DataManager caches the CateListInfo; getAllCateList reads and writes it
     * with the same key.
     */
    public static String LIST_CACHE_KEY = "AllCateList";

    private Context context = this;
    private PtrClassicFrameLayout listRefresh = null;               // 列表刷新
    private ListView                moresort_listview = null;       // 列表
    private AllCateAdapter          allCateAdapter = null;          // 适配器
    /**
     * The adapter holds this same list instance, so updateInfo refills it in place instead of
     * assigning a new list.
     */
    private ArrayList<CateInfo>     cateList = new ArrayList<>();   // 分类列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_allcategory);
        doubleClickToFinish = true;
        
        // Runs initView first because getAllCateList calls updateInfo, which uses allCateAdapter,
        // and its callback uses listRefresh.
        initView();
        initInfo();
    }

    private void initView () {
        setHeadName("全部分类");
        
        // 下拉刷新
        listRefresh = (PtrClassicFrameLayout) findViewById(R.id.all_cate_list_refresh);
        listRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Starts a refresh only when the list content can be pulled down, as judged by the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull runs the same path as the first load: the cached copy is shown again and
                // no progress dialog opens if a cache exists.
                getAllCateList(false);
            }
        });
        
        moresort_listview = (ListView) findViewById(R.id.moresort_listview);
        allCateAdapter = new AllCateAdapter(context, cateList, new SingleCateGridAdapter.OnCateClickListener() {
            @Override
            public void onClick(CateInfo parent, CateInfo info, View view) {
                if (info != null) {
                    // The row's category goes along as the parent of the tapped sub-category; a
                    // null sub-category shows an error toast instead.
                    SubCateListActivity.jumpTo(context, info, parent);
                } else {
                    Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
                }
            }
        });
        allCateAdapter.setImageResourceDelegate(new AllCateAdapter.ImageResoureceDelegate() {
            @Override
            public int imageResource(int index) {
                // Icons are chosen by row position from DataManager, not by the category itself,
                // so reordered data keeps the old icons.
                return DataManager.shareInstance().classImageResource(index);
            }
        });
        moresort_listview.setAdapter(allCateAdapter);
    }

    private void initInfo () {
        getAllCateList(true);
    }

    /**
     * 更新分类数据
     */
    public void updateInfo (CateListInfo info) {
        // Clearing and adding in place keeps the adapter's reference valid; addAll throws if
        // info.l is null.
        cateList.clear();
        cateList.addAll(info.l);
        allCateAdapter.notifyDataSetChanged();
    }

    /**
     * 获取列表信息
     */
    public void getAllCateList(boolean isInit){
        // With no cached list the request carries version "0"; otherwise it carries the cached
        // copy's v.
        String version = "0";
        CateListInfo cateListInfo = DataManager.shareInstance().getCache(LIST_CACHE_KEY, CateListInfo.class);
        if (cateListInfo != null) {
            version = cateListInfo.v;
            updateInfo(cateListInfo);
        }
        
        // The progress dialog shows only when nothing is cached, since a cached list is already on
        // screen.
        if (cateListInfo == null)
            showProgressDialog(context, "正在加载分类信息...");
        
        AllClassServerInteraction.shareInstance().allCateList(version, new ServerResponseCallback() {
            @Override
            public void onFinish() {
                // Closes both the progress dialog and the pull-to-refresh header, whichever one
                // this load started.
                dismissProgressDialog();
                listRefresh.refreshComplete();
            }

            @Override
            public void onResponse(ServerResponse response) {
                if (response.success()) {
                    // Casts on the assumption that this request's info is a CateListInfo, then
                    // writes it to the cache so the next load shows it and sends its version.
                    CateListInfo info = (CateListInfo) response.info;
                    updateInfo(info);
                    DataManager.shareInstance().putCache(LIST_CACHE_KEY, info);
                } else if (response.s != 1) {
                    response.toastError(context);
                }
            }
        });
    }
}

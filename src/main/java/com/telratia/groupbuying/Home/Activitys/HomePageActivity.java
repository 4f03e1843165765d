/*
 * Builds the group-buying home screen inside a pull-to-refresh layout: a city label, a category
 * grid, an image banner, two extend panels and a hot group list. On creation, three separate
 * requests fill the banner, the panels and the hot list, each through its own update method.
 * Pull-to-refresh and a city change call getHomeInfo instead, and its single response feeds the
 * same update methods. slideListInfo and the two adapters hold the data now on screen, and the
 * click handlers read it to choose what to open. Banner cycling and analytics sessions follow
 * onResume and onPause.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ScreenUtils;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Base.Models.CityListInfo;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Views.BannerView;
import com.telratia.groupbuying.Home.Adapters.ClassGridViewAdapter;
import com.telratia.groupbuying.Home.Adapters.GroupListAdapter;
import com.telratia.groupbuying.Home.Models.ClassGridInfo;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.telratia.groupbuying.Home.Models.GroupListInfo;
import com.telratia.groupbuying.Home.Models.HomePageInfo;
import com.telratia.groupbuying.Home.Models.HomePicListInfo;
import com.telratia.groupbuying.Home.Models.SlideListInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.telratia.groupbuying.Home.Views.HomeExtendView;
import com.telratia.groupbuying.Home.Views.NoScrollGridView;
import com.telratia.groupbuying.Home.Views.NoScrollListview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class HomePageActivity extends BaseActivity {

    /**
     * The activity kept as a Context for the anonymous listeners, where this would refer to the
     * listener itself.
     */
    Context context = this;

    //pull-to-refresh-scroll-view
    private PtrClassicFrameLayout scrollViewRefresh = null;

    //nav-bar
    private ImageView window_head_search_image = null;
    private ImageView window_head_nav_image = null;
    private TextView window_head_city_name = null;
    private LinearLayout window_head_left_layout = null;

    //home-class
    private ClassGridViewAdapter classGridViewAdapter = null;
    private NoScrollGridView classGridView = null;

    //top-ad
    private BannerView bannerView = null;
    private BannerView.ImageCycleViewListener bannerViewListener = null;
    /**
     * Last slide data given to updateSlideInfo; the banner click handler indexes into it, so it
     * stays null until the first load and clicks before then do nothing.
     */
    private SlideListInfo slideListInfo = null;

    //extend-view
    private HomeExtendView left_extend_view = null;
    private HomeExtendView right_extend_view = null;
    /**
     * ARGB title colours handed to setup for the left and right extend panels, in that order.
     */
    private int left_extend_title_color = 0xFFFF9E10;
    private int right_extend_title_color = 0xFF24C5B2;

    //hot-group-list
    private NoScrollListview hot_group_list_view = null;
    private GroupListAdapter groupListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        doubleClickToFinish = true;

        // Views must be looked up before initInfo and setListener attach adapters and listeners to
        // them, and setListener must run before the requests because updateSlideInfo passes
        // bannerViewListener, which is created there.
        initView();
        initInfo();
        setListener();

        // The first load uses three independent requests, so one failing leaves the other sections
        // intact; later refreshes go through getHomeInfo instead.
        getSlideInfo();
        getHomeExtendInfo();
        getHotGroupList();
    }

    private void initView() {
        scrollViewRefresh = (PtrClassicFrameLayout)findViewById(R.id.home_scroll_view_refresh);
        window_head_left_layout = (LinearLayout)findViewById(R.id.window_head_left_linearLayout);
        window_head_search_image = (ImageView)findViewById(R.id.window_head_centre_image);
        window_head_nav_image = (ImageView)findViewById(R.id.window_head_right_image_two);
        window_head_city_name = (TextView)findViewById(R.id.window_head_left_text);

        classGridView = (NoScrollGridView)findViewById(R.id.class_grid_view);
        bannerView = (BannerView)findViewById(R.id.ad_view);

        left_extend_view = (HomeExtendView)findViewById(R.id.left_extend);
        right_extend_view = (HomeExtendView)findViewById(R.id.right_extend);

        hot_group_list_view = (NoScrollListview)findViewById(R.id.list_reftesh_lv);
    }

    private void initInfo() {
        // The category grid is filled from DataManager locally; no request here touches it.
        ArrayList<ClassGridInfo> classInfos = DataManager.shareInstance().classInfos();
        classGridViewAdapter = new ClassGridViewAdapter(context, classInfos);
        classGridView.setAdapter(classGridViewAdapter);

        // Starts empty; updateHotList replaces its contents when a response arrives.
        groupListAdapter = new GroupListAdapter(context, R.layout.item_home_group_list, new ArrayList<GroupInfo>());
        hot_group_list_view.setAdapter(groupListAdapter);

        hot_group_list_view.setDivider(new ColorDrawable(Color.rgb(0xEF, 0xEF, 0xEF)));
        // 1dp converted to pixels for the screen density, e.g. 3 px at density 3.0.
        hot_group_list_view.setDividerHeight((int)ScreenUtils.dpToPx(context, 1));

        updateCityLabel();
    }

    private void setListener() {
        //窗口头部点击....
        window_head_left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CityListActivity.class);
                // Request code 0 is never checked; onActivityResult reacts only to the
                // CITY_SELECT_SUCCESS result code.
                startActivityForResult(intent, 0);
            }
        });

        window_head_search_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });

        window_head_nav_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" is passed as the category id, which MapActivity sends as cid in its map
                // request.
                MapActivity.jumpTo(context, "0");
            }
        });

        scrollViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh only starts when the content is scrolled to the top, as decided by the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh header stays in its refreshing state until getHomeInfo's callback
                // calls refreshComplete.
                getHomeInfo();
            }
        });

        //grid-view-item-click
        classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassGridInfo info = (ClassGridInfo)classGridViewAdapter.getItem(position);
                if(info != null) {
                    SubCateListActivity.jumpTo(context, info);
                } else {
                    Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
                }
            }
        });

        //home-ad
        bannerViewListener = new BannerView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // The guards cover clicks before any slide data has arrived and a position beyond
                // the stored entries.
                if(slideListInfo != null) {
                    if(position < slideListInfo.l.size()) {
                        String title = slideListInfo.l.get(position).title;
                        String url = slideListInfo.l.get(position).url;

                        WebViewUrlActivity.jumpTo(context, url, title);
                    }
                }
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Called by BannerView for each image URL; the shared ImageLoader loads it
                // asynchronously with the options from ImageLoaderUtil.
                ImageLoader.getInstance().displayImage(imageURL, imageView, ImageLoaderUtil.getPoints());
            }
        };


        //extend-view 点击事件
        left_extend_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both panels open fixed list screens with the literal titles passed here, not
                // with titles from the loaded panel data.
                CouponListActivity.jumpTo(context, "优惠");
            }
        });

        right_extend_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewProductListActivity.jumpTo(context, "新品");
            }
        });

        //团购列表item - 点击事件
        hot_group_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the items from the latest updateHotList, so position maps into
                // the hot list now shown.
                GroupInfo info = groupListAdapter.getItem(position);

                if(info != null) {
                    GroupDetailActivity.jumpTo(context, info);
                } else {
                    Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        bannerView.startImageCycle();   //启动banner轮播
        // Analytics session calls are paired: onResume here, onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        bannerView.pushImageCycle();    //暂停banner轮播
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same call as onPause, so cycling is stopped when the activity goes away.
        bannerView.pushImageCycle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        //城市列表
        if(resultCode == CityListActivity.CITY_SELECT_SUCCESS) {
            updateCityLabel();
            getHomeInfo();
        }
    }

    //////////////////////////////业务处理/////////////////////////////////////

    //更新当前城市名称
    boolean updateCityLabel() {
        boolean ret = false;

        // Single-pass do-while: on an exception, continue jumps to the false condition, which ends
        // the loop, so ret stays false; ret becomes true only after the label text is set.
        do {
            try {
                // A null selected city throws inside the try and leaves the label unchanged.
                CityListInfo.CityInfo city = DataManager.shareInstance().selectedCity();

                String name = city.city_name;
                window_head_city_name.setText(name);

                ret = true;
            } catch (Exception e) {
                continue;
            }
        } while(false);

        return ret;
    }

    //更新首页扩展图片
    boolean updateHomePicInfo(HomePicListInfo info) {
        boolean ret = false;

        do {
            try {
                // At least two entries are needed: with one, the left panel is set up, get(1)
                // throws and the right panel keeps its old content; a null info changes neither
                // panel. Each setup also gets that side's default drawable.
                HomePicListInfo.HomePicInfo info_1 = info.l.get(0);
                left_extend_view.setup(info_1, left_extend_title_color, R.drawable.home_left_extend_default);

                HomePicListInfo.HomePicInfo info_2 = info.l.get(1);
                right_extend_view.setup(info_2, right_extend_title_color, R.drawable.home_right_extend_default);
            } catch (Exception e) {
                continue;
            }
        } while (false);

        return ret;
    }

    //更新轮播广告
    boolean updateSlideInfo(SlideListInfo listInfo) {
        boolean ret = false;

        do {
            try {
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();

                // Stored before the lists are built, so the banner click handler reads the same
                // entries that were shown.
                this.slideListInfo = listInfo;

                for (SlideListInfo.SlideInfo info : this.slideListInfo.l) {
                    // pic and title go into separate lists, each skipping its own null values.
                    if (info.pic != null) {
                        urls.add(info.pic);
                    }

                    if (info.title != null) {
                        names.add(info.title);
                    }
                }

                bannerView.setImageResources(urls, names, bannerViewListener);
            } catch (Exception e) {
                continue;
            }
        } while (false);

        return ret;
    }

    //更新热门列表
    boolean updateHotList(GroupListInfo listInfo) {
        boolean ret = false;

        do {
            try {
                // Old items are cleared first; if listInfo is null, the exception comes after the
                // clear, so the list ends up empty.
                groupListAdapter.clear();
                groupListAdapter.addAll(listInfo.l);

                groupListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                continue;
            }
        } while (false);

        return ret;
    }

    //获取首页信息
    void getHomeInfo() {
        // Uses the currently selected city; "0" is sent as the first argument of homeInfo.
        CityListInfo.CityInfo info = DataManager.shareInstance().selectedCity();

        HomeServerInteraction.shareInstance().homeInfo("0", info.city_id, new ServerResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                // The header is closed before the success check, so it stops spinning on both
                // success and error.
                if (scrollViewRefresh != null) {
                    scrollViewRefresh.refreshComplete();
                }

                if (response.success()) {
                    HomePageInfo info = (HomePageInfo) response.info;

                    // The combined response carries the slide and hot lists as bare fields, so
                    // they are wrapped in the list-info types to reuse the update methods of the
                    // separate requests.
                    SlideListInfo slide = new SlideListInfo();
                    slide.l = info.slide;

                    GroupListInfo hot = new GroupListInfo();
                    hot.l = info.hot_list;

                    updateSlideInfo(slide);
                    updateHomePicInfo(info.home_pic);
                    updateHotList(hot);
                } else {
                    // Only this combined request shows an error toast; the three initial requests
                    // ignore failures.
                    response.toastError(context);
                }
            }
        });
    }

    //获取轮播栏信息
    void getSlideInfo() {
        CityListInfo.CityInfo info = DataManager.shareInstance().selectedCity();

        HomeServerInteraction.shareInstance().slideListInfo(info.city_id, new ServerResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if(response.success()) {
                    updateSlideInfo((SlideListInfo) response.info);
                }
            }
        });
    }

    //获取扩展链接
    void getHomeExtendInfo() {
        do {
            String version = "0";

            //加载缓存数据
            HomePicListInfo info = DataManager.shareInstance().getCache("HomePicInfo", HomePicListInfo.class);
            if (info != null) {
                version = info.v;
                updateHomePicInfo(info);
            }

            //获取数据
            HomeServerInteraction.shareInstance().homePicListInfo(version, new ServerResponseCallback() {
                @Override
                public void onResponse(ServerResponse response) {
                    if (response.success()) {
                        HomePicListInfo info = (HomePicListInfo) response.info;
                        // A successful response replaces the panels and overwrites the cache, so
                        // the next launch starts from it.
                        updateHomePicInfo(info);

                        //存储缓存
                        DataManager.shareInstance().putCache("HomePicInfo", info);
                    }
                }
            });
        } while (false);
    }

    //获取热卖列表信息
    void getHotGroupList() {
        CityListInfo.CityInfo info = DataManager.shareInstance().selectedCity();

        HomeServerInteraction.shareInstance().hotGroupList(info.city_id, new ServerResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if(response.success()) {
                    // The response replaces the whole hot list through updateHotList.
                    GroupListInfo info = (GroupListInfo) response.info;
                    updateHotList(info);
                }
            }
        });
    }
}

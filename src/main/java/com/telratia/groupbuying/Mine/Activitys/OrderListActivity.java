/*
 * Shows the user's orders in seven swipeable tabs, each a fragment that wraps an OrderListLayout,
 * under a header with a back button, a title and a right-hand image button. Each fragment stores
 * its layout in the activity's orderListLayoutMap under its tab position, and that shared map is
 * how the parts reach each other. The header button toggles editing on the current page's layout.
 * Selecting a tab turns editing off on every other layout built so far. A batch delete reported by
 * any page is passed to every built layout. init must run after setContentView, because every view
 * it touches is found by id in the inflated layout.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Views.PagerSlidingTabStrip;
import com.telratia.groupbuying.Mine.Adapters.OrderListListener;
import com.telratia.groupbuying.Mine.Models.OrderListInfo;
import com.telratia.groupbuying.Mine.Views.OrderListLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  我的订单列表
 */

public class OrderListActivity extends FragmentActivity {
    /**
     * Plain reference to this activity. The adapter copies it into each fragment it creates, and
     * the fragment falls back to getActivity() when it is absent.
     */
    private Context context = this;

    /** PagerTitles */
    private ArrayList<String> titls = new ArrayList<String>();

    /** PagerSlidingTabStrip */
    private PagerSlidingTabStrip tabs = null;

    /** ViewPager */
    private ViewPager pager = null;

    /** PagerAdapter */
    private OrderListPagerAdapter adapter = null;

    /** OrderListLayoutMap{key:position, value:OrderListLayout} */
    private HashMap<Integer, OrderListLayout> orderListLayoutMap = new HashMap<Integer, OrderListLayout>();

    /** CurrentSelected position */
    private int currentSelected = 0;

    /** LocalBroadcastManager*/
    private LocalBroadcastManager broadcastManager = null;

    /** BroadcastReceiver*/
    private BroadcastReceiver broadcastReceiver = null;

    /**
     * 跳转
     */
    public static boolean jumpTo(Context context) {
        // Becomes true only after startActivity returns, so the caller learns whether the launch
        // happened. Any exception from building or starting the intent is swallowed and yields
        // false.
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, OrderListActivity.class);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {}
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, since init and the header helpers look up every
        // view by id in it.
        setContentView(R.layout.activity_mine_order_list);
        init();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregisters the local receiver when one is set; unregisterBroadcast decides whether
        // there is anything to do.
        unregisterBroadcast();
    }

    public void updateOrderList(){
    }

    public void setBroadcastReceiver(){
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    public void unregisterBroadcast(){
        try {
            // Acts only when both a receiver and a manager exist. Clearing the manager afterwards
            // makes a second call do nothing, and any exception from unregistering is ignored.
            if ((broadcastReceiver != null) && (broadcastManager != null)) {
                broadcastManager.unregisterReceiver(broadcastReceiver);
                broadcastManager = null;
            }
        } catch (Exception e)  {}
    }

    private void init(){
        bindExit();
        setHeadName("我的订单");

        /* 右侧编辑按钮点击处理函数 */
        setRightImage1(R.drawable.nav_clear, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pager is assigned further down in init, but a click can only arrive after init
                // has finished, so it is set by then.
                int item = pager.getCurrentItem();
                Integer key = new Integer(item);
                // A page's layout enters the map only once its fragment has created its view, so a
                // click before that finds no key and does nothing.
                if(orderListLayoutMap.containsKey(key)) {
                    OrderListLayout orderListLayout = orderListLayoutMap.get(key);
                    orderListLayout.updateEdit();
                }
            }
        });

        // Tab order matters: each fragment passes its position as a string to
        // OrderListLayout.setType. So "全部" at index 0 gets type "0" and "退款" at index 6 gets type
        // "6", and inserting or reordering titles shifts those types.
        titls.add("全部");
        titls.add("待付款");
        titls.add("待消费");
        titls.add("待发货");
        titls.add("待收货");
        titls.add("待评价");
        titls.add("退款");


        // The adapter keeps this same list object, and reads the page count and titles from it.
        adapter = new OrderListPagerAdapter(getSupportFragmentManager(), titls);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        tabs.delegatePageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // Remembers the selected tab; within this class it is only ever written here.
                currentSelected = i;
                /* 处理编辑状态 */
                if ((orderListLayoutMap != null) && (orderListLayoutMap.size() > 0)) {
                    // Walks the keys of the pages built so far, whatever their positions.
                    for (Integer j : orderListLayoutMap.keySet()) {
                        // j is unboxed for this comparison, so it matches by value, and the newly
                        // selected page keeps its edit state. Example: switching from tab 2 to tab
                        // 0 with pages 0, 1 and 2 built calls updateEditStatus(false) on pages 1
                        // and 2 only.
                        if (j == i) {
                            continue;
                        }
                        OrderListLayout orderListLayout = orderListLayoutMap.get(j);
                        if (orderListLayout != null) {
                            orderListLayout.updateEditStatus(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        };
    }

    /**
     * 关闭窗口
     */
    protected void bindExit() {
        try {
            // If the header views are absent, findViewById returns null and the resulting
            // exception is swallowed, so the screen still opens without a working back button.
            LinearLayout leftItem = (LinearLayout) findViewById(R.id.window_head_left_linearLayout);
            leftItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing the activity leads to onDestroy, which unregisters the receiver.
                    finish();
                }
            });
            ImageView imageView = (ImageView) findViewById(R.id.window_head_left_image);
            imageView.setImageResource(R.drawable.head_return_btn);
        } catch (Exception e) {}
    }

    /**
     * 设置标题
     */
    protected void setHeadName(int id) {
        // The id is a string resource passed to setText(int). A missing title view is ignored, as
        // in bindExit.
        try {
            TextView head_view = (TextView) findViewById(R.id.window_head_name);
            head_view.setVisibility(View.VISIBLE);
            head_view.setText(id);
        } catch (Exception e) {}
    }

    /**
     * 设置标题
     */
    protected void setHeadName(String name) {
        try {
            TextView head_view = (TextView) findViewById(R.id.window_head_name);
            head_view.setVisibility(View.VISIBLE);
            head_view.setText(name);
        } catch (Exception e) {}
    }

    /**
     * 设置图片
     */
    protected ImageView setRightImage(int id, int res) {
        // Returns the image view it configured, or null when the view is missing or setup throws,
        // so callers must check the result before using it.
        ImageView imageView = null;
        try {
            imageView = (ImageView) findViewById(id);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(res);
        } catch (Exception e) {
            imageView = null;
        }
        return imageView;
    }

    /**
     *  设置图片
     */
    protected void setRightImage(int id, int res, View.OnClickListener listenner) {
        try {
            ImageView imageView = setRightImage(id, res);
            if (listenner != null) {
                // If setRightImage returned null, this call throws and the catch drops it, leaving
                // the image without a listener.
                imageView.setOnClickListener(listenner);
            }
        } catch (Exception e) {}
    }

    /**
     * 显示/隐藏图片
     */
    protected ImageView setRightImageHide(int id, boolean hide) {
        ImageView img = null;
        try {
            img = (ImageView) findViewById(id);
            // false shows the image. true uses GONE, which also removes its space from the header
            // instead of leaving a gap.
            if (hide == false) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            img = null;
        }
        return img;
    }

    /**
     * 隐藏/显示图片
     */
    protected void setRightImage1Hide(boolean hide) {
        // The "1" and "2" helpers differ only in the header image they target:
        // window_head_right_image_one or window_head_right_image_two.
        setRightImageHide(R.id.window_head_right_image_one, hide);
    }

    protected void setRightImage2Hide(boolean hide) {
        setRightImageHide(R.id.window_head_right_image_two, hide);
    }

    protected void setRightImage1(int res) {
        setRightImage(R.id.window_head_right_image_one, res);
    }

    protected void setRightImage2(int res) {
        setRightImage(R.id.window_head_right_image_two, res);
    }

    protected void setRightImage1(int res, View.OnClickListener listenner) {
        setRightImage(R.id.window_head_right_image_one, res, listenner);
    }

    protected void setRightImage2(int res, View.OnClickListener listenner) {
        setRightImage(R.id.window_head_right_image_two, res, listenner);
    }

    /* OrderListPagerAdapter */
    public class OrderListPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the activity's list itself rather than a copy, so a null list gives zero pages and
         * empty titles.
         */
        private ArrayList<String> titles = null;
        public OrderListPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the list makes ArrayList.get throw.
            return titles != null ? titles.get(position) : "";
        }

        @Override
        public int getCount() {
            return titles != null ? titles.size() : 0;
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment exists yet for that position;
         * otherwise it reattaches the existing one.
         */
        @Override
        public Fragment getItem(int position) {
            OrderListFragment fragment = new OrderListFragment();
            // These fields are set directly, so they are lost if the system later recreates the
            // fragment itself. For that reason the position is also put in the arguments, which
            // onCreate reads back.
            fragment.context = context;
            fragment.position = position;
            // Every fragment gets the activity's own map object, which is how the activity finds
            // each page's layout.
            fragment.orderListLayoutMap = orderListLayoutMap;
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /* OrderListFragment */
    public static class OrderListFragment extends Fragment {
        public int position = 0;
        public Context context = null;
        public OrderListLayout orderListLayout = null;
        /**
         * Shared with the activity, so a put here is visible to the header button and the tab
         * listener.
         */
        public HashMap<Integer, OrderListLayout> orderListLayoutMap = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restores what only the adapter sets. When the framework recreates the fragment,
            // these fields are null or default, so the position comes from the arguments and the
            // context and map come from the host activity.
            if (getArguments() != null) {
                position = getArguments().getInt("position", position);
            }
            if (context == null) {
                context = getActivity();
            }
            if ((orderListLayoutMap == null) && (getActivity() instanceof OrderListActivity)) {
                // As a nested class, the fragment can read the activity's private map directly.
                orderListLayoutMap = ((OrderListActivity) getActivity()).orderListLayoutMap;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout is built once per fragment instance. When the pager detaches and later
            // reattaches this fragment, the same layout object is returned again.
            if (orderListLayout == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                orderListLayout = new OrderListLayout(getActivity());
                orderListLayout.setLayoutParams(params);
                // Example: the fragment at position 3 gives its layout the type "3".
                orderListLayout.setType(String.valueOf(position));

                if (orderListLayoutMap != null) {
                   Integer key = new Integer(position);
                   // HashMap.put replaces any layout stored earlier for this position, so the map
                   // holds the latest one per tab.
                   orderListLayoutMap.put(key, orderListLayout);
                }
            }

            // A reused layout may still be attached to its old container. Returning it while it
            // has a parent would make the framework's addView throw IllegalStateException, so it
            // is removed first.
            ViewGroup parent = (ViewGroup) orderListLayout.getParent();
            if (parent != null) {
                parent.removeView(orderListLayout);
            }

            orderListLayout.loadData();
            orderListLayout.setListener(new OrderListListener() {
                @Override
                public void OnItemDelete(OrderListInfo.OrderInfo orderInfo) {
                }

                @Override
                public void OnItemDelete(ArrayList<Integer> postions) {
                    // Passes the same position list to deleteItem on every built layout, including
                    // the one that reported it. Tabs whose fragments have not built a view yet are
                    // not reached. The toast below is shown even when the map is empty.
                    if ((orderListLayoutMap != null) && (orderListLayoutMap.size() > 0)) {
                        for (OrderListLayout orderListLayout : orderListLayoutMap.values()) {
                            orderListLayout.deleteItem(postions);
                        }
                    }

                    /* 提示 */
                    Toast.makeText(context, "订单删除成功", Toast.LENGTH_LONG).show();
                }
            });
            return orderListLayout;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            // The view here is the layout that onCreateView returned, so the check passes and
            // loadData runs on it once the framework has taken the view.
            if (view instanceof OrderListLayout) {
                OrderListLayout orderListLayout = (OrderListLayout) view;
                orderListLayout.loadData();
            }
        }
    }
}

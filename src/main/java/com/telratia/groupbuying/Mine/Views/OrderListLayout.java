/*
 * Shows one type of order in a pull-to-refresh list, loading newer orders at the top and older
 * ones at the bottom through the order-list server call. Paging is keyed on sort_id, relative to
 * the adapter's first or last item. A pull-down runs loadNewData, scrolling to the end runs
 * loadMoreData, tapping a row opens the order detail, and the adapter's single-item delete runs
 * deleteOrder. deleteOrder asks the server to delete the order, removes the returned ids from the
 * adapter and passes them to the outer listener. isLoaded makes loadData start a refresh only
 * until the first pull-down request finishes.
 */
package com.telratia.groupbuying.Mine.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Utilitys.DialogUtil;
import com.telratia.groupbuying.Mine.Activitys.OrderDetailActivity;
import com.telratia.groupbuying.Mine.Adapters.OrderListAdapter;
import com.telratia.groupbuying.Mine.Adapters.OrderListListener;
import com.telratia.groupbuying.Mine.Models.OrderListInfo;
import com.telratia.groupbuying.Mine.Models.OrderListInfo.OrderInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;

public class OrderListLayout extends LinearLayout {

    private Context context = null;
    /**
     * Sent unchanged as the type argument of every order-list request, so setType must be called
     * before the first load for a different list type to be fetched.
     */
    private String  type    = "0";

    private PullToRefreshListView pullToRefreshListView = null;

    private ListView         listView         = null;
    private OrderListAdapter adapter          = null;
    /**
     * Set to true in the pull-down request's onFinish; loading more does not change it.
     */
    private boolean          isLoaded         = false;  // 是否加载了数据
    private boolean          isEdit           = false;  // 是否编辑状态
    /**
     * Outer listener that receives the ids the server reports as deleted; it is separate from the
     * listener given to the adapter in initListener.
     */
    private OrderListListener listener        = null;

    public OrderListLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public OrderListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public OrderListLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        // Attaches the inflated layout to this view, which is what lets the findViewById call
        // below find the list.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mine_order_list, this, true);

        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.list_reftesh_listview);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // The adapter starts empty, and its list is filled only by the load callbacks.
        adapter = new OrderListAdapter(context, new ArrayList<OrderInfo>());
        listView.setAdapter(adapter);
        initListener();

        pullToRefreshListView.setScrollLoadEnabled(true); // 滚动加载是否开启
        pullToRefreshListView.setPullLoadEnabled(false);  // 上拉加载是否开启

    }

    public void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNewData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderInfo orderInfo = (OrderInfo) adapter.getItem(position);
                // A row with no order or no oi_id shows an error toast instead of opening the
                // detail screen.
                if(orderInfo != null && orderInfo.oi_id != null) {
                    OrderDetailActivity.jumpTo(context, orderInfo.oi_id);
                } else {
                    Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Only the single-order delete is handled here; the list variant of the callback is left
        // empty.
        adapter.setListener(new OrderListListener() {
            @Override
            public void OnItemDelete(OrderInfo orderInfo) {
                // 删除
                deleteOrder(orderInfo);
            }
            @Override
            public void OnItemDelete(ArrayList<Integer> list) {
                // no thing
            }
        });
    }

    public void setListener(OrderListListener listener) {
        this.listener = listener;
    }


    /**
     * 更新编辑状态
     */
    public void updateEdit() {
        if(adapter != null) {
            // With an empty list, isEdit is reset to false without calling the adapter, so the
            // toggle below only runs when there are rows.
            if (adapter.isEmpty()) {
                // 为空, 不编辑
                isEdit = false;
            } else {
                // 状态取反
                isEdit = !isEdit;
                updateEditStatus(isEdit);
            }
        }
    }

    /**
     * Stores the flag, passes it to the adapter and redraws, so isEdit and the adapter's edit mode
     * stay the same.
     */
    public void updateEditStatus(boolean edit) {
        isEdit = edit;
        adapter.updateEdit(edit);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除多个项目
     */
    public void deleteItem(ArrayList<Integer> set) {

        // Any exception thrown here is caught and ignored, so the method simply returns.
        try {
            boolean isDelete = false;
            ArrayList<OrderInfo> list = adapter.getList();
            if(list != null && list.size() > 0) {
                // Walks the adapter's list by index and removes every order whose sort_id is in
                // the given set.
                for(int i = 0; i < list.size(); ++i) {
                    OrderInfo orderInfo = list.get(i);
                    if(set.contains(Integer.valueOf(orderInfo.sort_id))) {
                        list.remove(i);
                        // Steps back after a removal because the next element shifts into the
                        // removed slot. For example, removing index 2 moves the old index 3 to 2,
                        // which is then checked on the next pass.
                        --i;
                        isDelete = true;
                    }
                }

                // Redraws only when at least one order was removed.
                if(isDelete) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }

    }

    public void loadData() {
        if(!isLoaded) {
            // Starts the refresh from code, so the first load takes the same loadNewData path as a
            // manual pull-down.
            pullToRefreshListView.doPullRefreshing(true, 100L);
        }
    }

    /**
     * 设置列表类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 加载最新的数据
     */
    void loadNewData(boolean showLoading) {
        try {
            // Asks for sort ids above the first row's. For example, a first sort_id of 120 gives
            // ">120", and when firstItem returns null the request uses ">0".
            String sortId = ">0";
            OrderInfo firstItem = adapter.firstItem();
            if (firstItem != null) {
                sortId = ">" + firstItem.sort_id;
            }

            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();
            MineServerIneraction.shareInstance().myOrderList(uid, ukey, type, sortId, new ServerResponseCallback() {
                @Override
                public void onFinish() {
                    pullToRefreshListView.onPullDownRefreshComplete();
                    // After this, loadData no longer starts a refresh.
                    isLoaded = true;
                }

                @Override
                public void onResponse(ServerResponse response) {
                    if(response.success()) {
                        OrderListInfo orderListInfo = (OrderListInfo) response.info;
                        // frontInsert's result decides whether the list needs redrawing.
                        if(adapter.frontInsert(orderListInfo.l)) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        response.toastError(context);
                    }

                }
            });

        } catch (Exception e) {
            // Catches only failures thrown while building or sending the request; errors reported
            // by the server go through toastError in the callback instead.
            Toast.makeText(context, "加载订单列表失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 加载更多的数据
     */
    void loadMoreData(boolean showLoading) {
        try {
            // Asks for sort ids below the last row's. For example, a last sort_id of 57 gives
            // "<57", and when lastItem returns null the request uses "<0".
            String sortId = "<0";
            OrderInfo lastItem = adapter.lastItem();
            if (lastItem != null) {
                sortId = "<" + lastItem.sort_id;
            }

            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();
            MineServerIneraction.shareInstance().myOrderList(uid, ukey, type, sortId, new ServerResponseCallback() {
                @Override
                public void onFinish() {
                    // Only ends the loading indicator; unlike the pull-down path, it leaves
                    // isLoaded unchanged.
                    pullToRefreshListView.onPullUpRefreshComplete();
                }

                @Override
                public void onResponse(ServerResponse response) {
                    if(response.success()) {
                        OrderListInfo orderListInfo = (OrderListInfo) response.info;
                        if(adapter.backInsert(orderListInfo.l)) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        response.toastError(context);
                    }

                }
            });
        } catch (Exception e) {
            Toast.makeText(context, "加载订单列表失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 删除订单
     */
    void deleteOrder(OrderInfo orderInfo) {
        // The progress dialog stays up until the request's onFinish dismisses it.
        DialogUtil.showProgressDialog(context, "正在处理...");
        // Sends the single sort_id as a bracketed list. For example, 57 becomes "[57]".
        String sortids = "[" + orderInfo.sort_id + "]";
        String uid = DataManager.shareInstance().getUID();
        String ukey = DataManager.shareInstance().getUKey();
        MineServerIneraction.shareInstance().deleteOrder(sortids, uid, ukey, new ServerResponseCallback() {
            @Override
            public void onFinish() {
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void onResponse(ServerResponse response) {
                if(response.success()) {
                    // The response info is read as the list of deleted sort ids. Each id is turned
                    // into a String for the adapter, and the whole list is then passed to the
                    // outer listener.
                    ArrayList<Integer> ids = (ArrayList<Integer>) response.info;
                    for(int sortId : ids) {
                        adapter.deleteItem(String.valueOf(sortId));
                    }
                    if(listener != null) {
                        listener.OnItemDelete(ids);
                    }
                } else {
                    response.toastError(context);
                }
            }
        });
    }
}

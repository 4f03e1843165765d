/*
 * Shows one order, selected by the OI_ID extra, in either a group-buy layout or a product layout
 * chosen from g_type. It also handles the actions those layouts raise: paying, confirming receipt,
 * commenting and requesting a refund. loadData stores the fetched detail in detailInfo, which
 * update renders and which each action reads or passes on, so pay and receipt refuse to proceed
 * while it is null. Payment runs from a channel dialog, to orderToPay fetching a charge string, to
 * payWithCharge starting a payment screen for a result. onActivityResult reloads the order when
 * payment, refund or comment screens return, and pull-to-refresh reruns loadData without the
 * progress dialog.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Activitys.OrderPayResultActivity;
import com.telratia.groupbuying.Mine.Models.OrderDetailInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.telratia.groupbuying.Mine.Views.BaseOrderDetailLayout;
import com.telratia.groupbuying.Mine.Views.CommodityOrderDetailLayout;
import com.telratia.groupbuying.Mine.Views.GroupOrderDetailLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Request code that routes the payment screen's result back into onActivityResult.
     */
    static public int REQUEST_CODE_PAYMENT = 1010;

    /**
     * Intent extra key under which the order id is passed in.
     */
    static public String OI_ID = "OI_ID";

    /**
     * Any exception while building or starting the intent is swallowed and reported as false, so
     * callers learn of failure only from the return value.
     */
    static public boolean jumpTo(Context context, String oi_id){
        boolean ret = false;

        try {
            Intent intent = new Intent();
            intent.setClass(context, OrderDetailActivity.class);
            intent.putExtra(OrderDetailActivity.OI_ID, oi_id);

            context.startActivity(intent);
            ret = true;
        }catch (Exception e){}

        return ret;
    }

    private Context context = this;

    private PtrClassicFrameLayout order_detail_refresh = null;

    private GroupOrderDetailLayout order_detail_group_layout = null;
    private CommodityOrderDetailLayout order_detail_commodity_layout = null;

    private OrderDetailInfo detailInfo = null;

    /**
     * Read once in initInfo and sent by every loadData call; the pay and receipt requests use
     * detailInfo.oi_id from the loaded order instead.
     */
    private String oi_id = null;

    /**
     * Kept so the channel item listener can dismiss the dialog it belongs to.
     */
    private AlertDialog payTypeSelectAlertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_order_detail);

        initView();

        initInfo();

        setListener();

        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if(requestCode == REQUEST_CODE_PAYMENT){
                // If data, its extras or this string is missing, the exception lands in the catch
                // at the end, and none of the later branches run.
                String result = data.getExtras().getString("pay_result");

                // Only a "success" result reloads the order, but the pay result screen opens for
                // every outcome.
                if(result.equals("success")) {
                    loadData(true);
                }

                OrderPayResultActivity.PayFrom from = OrderPayResultActivity.PayFrom.PAY_FROM_UNKNOW;
                // Forwards the payment result data to OrderPayResultActivity, marked as coming
                // from an order.
                OrderPayResultActivity.jumpTo(context, data, OrderPayResultActivity.PayFrom.PAY_FROM_ORDER);
            }

            // A return from the refund screen reloads the order whatever the resultCode.
            if(requestCode == OrderRefundActivity.REQUES_CODE){
                String oi_id = data.getStringExtra(OrderRefundActivity.OI_ID);

                loadData(true);
            }

            // A posted comment changes the order's state, so it is reloaded too.
            if(requestCode == AddCommentActivity.REQUEST_CODE && resultCode == RESULT_OK){
                loadData(true);
            }
        }catch (Exception e){}

    }

    private void initView() {
        order_detail_refresh = (PtrClassicFrameLayout)findViewById(R.id.order_detail_refresh);

        order_detail_group_layout = (GroupOrderDetailLayout)findViewById(R.id.order_detail_group_layout);
        order_detail_commodity_layout = (CommodityOrderDetailLayout)findViewById(R.id.order_detail_commodity_layout);

        // Both layouts start hidden and update reveals one, so if the first load fails the page
        // stays empty.
        order_detail_group_layout.setVisibility(View.GONE);
        order_detail_commodity_layout.setVisibility(View.GONE);
    }

    private void initInfo() {
        bindExit();

        setHeadName("订单详情");

        oi_id = getIntent().getStringExtra(OrderDetailActivity.OI_ID);
    }

    private void setListener() {
        order_detail_refresh.setPtrHandler(new PtrHandler(){
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the default check says the content can be pulled
                // down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // false skips the progress dialog, since the pull header already shows activity.
                loadData(false);
            }
        });

        // Both layouts share one listener, so the actions behave the same whichever layout is
        // visible.
        BaseOrderDetailLayout.OrderDetailListener listener = new BaseOrderDetailLayout.OrderDetailListener() {
            @Override
            public void onPay() {
                confirmPay();
            }

            @Override
            public void onConfirmReceipt() {
                confirmReceipt();
            }

            @Override
            public void onAddComment() {
                AddCommentActivity.jumpTo(context, detailInfo);
            }

            @Override
            public void onRefund() {
                OrderRefundActivity.jumpTo(context, detailInfo);
            }
        };

        order_detail_group_layout.setOrderDetailListener(listener);
        order_detail_commodity_layout.setOrderDetailListener(listener);
    }

    private void loadData(boolean showDialog) {
        String uid = DataManager.shareInstance().getUID();
        String ukey = DataManager.shareInstance().getUKey();

        if(showDialog) {
            showProgressDialog(context, "正在加载数据...");
        }
        MineServerIneraction.shareInstance().orderDetail(uid, ukey, oi_id, new ServerResponseCallback() {
            @Override
            public void onFinish() {
                // Clears both the dialog and the pull header, because either kind of load may have
                // led here.
                dismissProgressDialog();
                order_detail_refresh.refreshComplete();
            }

            @Override
            public void onResponse(ServerResponse response) {
                if (response.success()) {
                    // detailInfo is replaced only on success, so a failed reload keeps the
                    // previous order on screen.
                    detailInfo = (OrderDetailInfo) response.info;

                    update();
                } else {
                    response.toastError(context);
                }
            }
        });
    }

    private void update(){
        try {
            // g_type "1" shows the group layout and "2" the commodity layout; any other value
            // leaves visibility as it was, and a null detailInfo or g_type ends in the toast
            // below.
            if(detailInfo.g_type.equals("1")){// 团购
                order_detail_group_layout.setVisibility(View.VISIBLE);
                order_detail_commodity_layout.setVisibility(View.GONE);

                order_detail_group_layout.update(detailInfo);
            }else if(detailInfo.g_type.equals("2")){// 商品
                order_detail_group_layout.setVisibility(View.GONE);
                order_detail_commodity_layout.setVisibility(View.VISIBLE);

                order_detail_commodity_layout.update(detailInfo);
            }
        }catch(Exception e){
            Toast.makeText(context, "页面加载异常...", Toast.LENGTH_LONG).show();
        }
    }

    private void confirmPay() {

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(payTypeSelectAlertDialog != null) {
                    payTypeSelectAlertDialog.dismiss();
                }

                // which is the item's index in titles, so 0, 1 and 2 map to the three channels in
                // that same order; the cancel button has a null listener and does not come here.
                if (which == 0) {
                    orderToPay("alipay");
                } else if (which == 1) {
                    orderToPay("wx");
                } else if (which == 2) {
                    orderToPay("upacp");
                }
            }
        };

        String[] titles = new String[]{"支付宝支付", "微信支付", "银联支付"};
        payTypeSelectAlertDialog = (new AlertDialog.Builder(context)).setTitle("选择支付方式").setItems(titles, listener)
                .setNegativeButton("取消", null).show();
    }

    private void orderToPay(String type){
        if(detailInfo == null){
            Toast.makeText(context, "支付错误...", Toast.LENGTH_LONG).show();
        }else{
            showProgressDialog(context, "正在确认订单...");
            MineServerIneraction.shareInstance().orderToPay(type, detailInfo.oi_id, new ServerResponseCallback() {
                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(ServerResponse response) {
                    if(response.success()){
                        // The response info is taken as the charge string and handed straight to
                        // payWithCharge.
                        String charge = (String)response.info;

                        payWithCharge(charge);
                    }else {
                        response.toastError(context);
                    }
                }
            });
        }
    }

    private void payWithCharge(String chargeObjectJson){
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The payment screen is named by class inside this app's own package: a package "a.b"
        // gives "a.b.wxapi.WXPayEntryActivity". Its result returns under REQUEST_CODE_PAYMENT.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeObjectJson);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    private void confirmReceipt(){
        if(detailInfo == null){
            Toast.makeText(context, "确认收货错误...", Toast.LENGTH_LONG).show();
        }else{
            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();

            showProgressDialog(context, "正在处理...");
            MineServerIneraction.shareInstance().confirmReceipt(detailInfo.oi_id, uid, ukey, new ServerResponseCallback() {
                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(ServerResponse response) {
                    // The server's message is toasted either way; only success reloads the order,
                    // so the layout shows its new state.
                    response.toast(context);

                    if(response.success()){
                        loadData(true);
                    }
                }
            });
        }
    }
}

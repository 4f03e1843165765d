/*
 * Lets the user request a refund, or a return or exchange, for one order and sends the request to
 * the server. The caller starts it for a result with the order details: g_type "1" shows a plain
 * refund form, while "2" also shows an after-sale type choice and a phone field. Picking an entry
 * in either list dialog stores a 1-based choice. submit checks those choices, posts them through
 * MineServerIneraction and, on success, hands response.info back to the caller under OI_ID with
 * RESULT_OK.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Models.OrderDetailInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;

public class OrderRefundActivity extends BaseActivity {
    /** OI_ID */
    public static String OI_ID = "OI_ID";
    /** Request */
    public static int REQUES_CODE = 20001;

    private Context context = this;

    private LinearLayout order_refund_after_cost_type_layout = null;
    private TextView order_refund_after_cost_type = null;
    private TextView order_refund_price = null;
    private TextView order_refund_reason = null;
    private EditText order_refund_reason_detail = null;
    private LinearLayout order_refund_mobile_layout = null;
    private TextView order_refund_mobile = null;
    private Button order_refund_submit = null;
    private AlertDialog costTypeDialog = null;
    private AlertDialog readsonDialog = null;
    /**
     * 0 means nothing has been chosen yet. Otherwise each holds the 1-based index of the picked
     * entry, which matches the number at the start of its title.
     */
    private int costType = 0;
    private int reason = 0;
    private String[] costTypeTitles = null;
    private String[] reasonTitles = null;
    private OrderDetailInfo detailInfo = null;

    /** ORDER_DETAIL_INFO */
    public static String ORDER_DETAIL_INFO = "ORDER_DETAIL_INFO";

    /* 跳转 */
    public static boolean jumpTo(Context c, OrderDetailInfo info) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(c, OrderRefundActivity.class);
            intent.putExtra(ORDER_DETAIL_INFO, info);
            ((Activity) c).startActivityForResult(intent, REQUES_CODE);
            ret = true;
        } catch (Exception e) {}
        return ret;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_refund);
        // initInfo writes into the views that initView looks up, so these two must run in this
        // order, and setListener comes after the title arrays exist.
        initView();
        initInfo();
        setListener();
    }

    private void initView() {
        bindExit();

        order_refund_after_cost_type_layout = (LinearLayout) findViewById(R.id.order_refund_after_cost_type_layout);
        order_refund_after_cost_type = (TextView) findViewById(R.id.order_refund_after_cost_type);
        order_refund_price = (TextView) findViewById(R.id.order_refund_price);
        order_refund_reason = (TextView) findViewById(R.id.order_refund_reason);
        order_refund_reason_detail = (EditText) findViewById(R.id.order_refund_reason_detail);
        order_refund_mobile_layout = (LinearLayout) findViewById(R.id.order_refund_mobile_layout);
        order_refund_mobile = (TextView) findViewById(R.id.order_refund_mobile);
        order_refund_submit = (Button) findViewById(R.id.order_refund_submit);
    }

    private void initInfo() {
        try {
            // The order arrives as a Serializable extra under ORDER_DETAIL_INFO, put there by
            // jumpTo.
            detailInfo = (OrderDetailInfo) getIntent().getSerializableExtra(ORDER_DETAIL_INFO);

            /* 价格 */
            order_refund_price.setText(detailInfo.now_price + "元");

            // "1" is a plain refund, so the after-sale type and phone rows are hidden; "2" is a
            // return or exchange and shows both. Any other value matches neither branch, leaving
            // the title unset and the rows as the layout declares them.
            if (detailInfo.g_type.equals("1")) {
                setHeadName("申请退款");
                order_refund_after_cost_type_layout.setVisibility(View.GONE);
                order_refund_mobile_layout.setVisibility(View.GONE);
            } else if (detailInfo.g_type.equals("2")) {
                setHeadName("申请退换货");
                order_refund_after_cost_type_layout.setVisibility(View.VISIBLE);
                order_refund_mobile_layout.setVisibility(View.VISIBLE);
            }

            /* 退款原因 */
            reasonTitles = new String[] {
                    "1.预约不上",
                    "2.商家营业但不接待",
                    "3.商家停业/装修/转让",
                    "4.去过了, 不太满意",
                    "5.朋友/网上评价不好",
                    "6.买多了/买错了",
                    "7.计划有变，没时间消费",
                    "8.后悔了, 不想要了",
                    "9.商家说可以直接以团购价到店消费"
            };

            /* 售后类型 */
            costTypeTitles = new String[] {
                    "1.七天无理由退换货",
                    "2.退运费",
                    "3.收到商品破损",
                    "4.商品错发/漏发",
                    "5.商品需要维修",
                    "6.收到商品不符",
                    "7.商品质量问题",
                    "8.未按约定时间发货",
                    "9.假冒品牌"
            };
        } catch (Exception e){}
    }

    private void setListener() {
        order_refund_after_cost_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                costTypeDialog();
            }
        });

        order_refund_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonDialog();
            }
        });

        order_refund_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void costTypeDialog() {
        DialogInterface.OnClickListener listener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int i) {
                if (costTypeDialog != null) {
                    costTypeDialog.dismiss();
                }
                // Example: tapping the third entry gives i = 2, so costType becomes 3 and the
                // field shows "3.收到商品破损".
                costType = i + 1;
                String costTypeTitle = costTypeTitles[i];
                order_refund_after_cost_type.setText(costTypeTitle);
            }
        };
        // The cancel button has no listener, so cancelling only closes the dialog and keeps the
        // previous choice.
        costTypeDialog = new AlertDialog.Builder(context).setTitle("售后类型").setItems(costTypeTitles, listener).setNegativeButton("取消", null).show();
    }

    private void reasonDialog() {
        DialogInterface.OnClickListener listener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int i) {
                if (readsonDialog != null) {
                    readsonDialog.dismiss();
                }
                // Same mapping as the after-sale type: the first reason in the list gives 1.
                reason = i + 1;
                String costReasonTitle = reasonTitles[i];
                order_refund_reason.setText(costReasonTitle);
            }
        };
        readsonDialog = new AlertDialog.Builder(context).setTitle("申请原因").setItems(reasonTitles, listener).setNegativeButton("取消", null).show();
    }

    private void submit() {
        // Checks run in order, and the first failure shows a toast and returns without sending
        // anything.
        if ((detailInfo == null) || (detailInfo.g_type == null)) {
            Toast.makeText(context, "申请退款失败...", Toast.LENGTH_LONG).show();
            return;
        }
        // The after-sale type is required only for "2", where its row is visible. For "1",
        // costType is sent as whatever it holds, normally 0, since its row is hidden.
        if ((detailInfo.g_type.equals("2")) && (costType == 0)) {
            Toast.makeText(context, "请选择售后类型...", Toast.LENGTH_LONG).show();
            return;
        }
        if (reason == 0) {
            Toast.makeText(context, "请选择申请原因...", Toast.LENGTH_LONG).show();
            return;
        }
        String detailReason = order_refund_reason_detail.getText().toString();
        String mobile = order_refund_mobile.getText().toString();
        // The phone row is hidden for "1", so null is sent instead of its text.
        if (detailInfo.g_type.equals("1")) {
            mobile = null;
        }

        // The user id and key come from the shared DataManager instance.
        String uid = DataManager.shareInstance().getUID();
        String ukey = DataManager.shareInstance().getUKey();

        // The progress dialog opened here is closed in onFinish.
        showProgressDialog(context, "正在处理...");
        MineServerIneraction.shareInstance().orderRefund(detailInfo.g_type,
                uid,
                ukey,
                detailInfo.oi_id,
                costType,
                reason,
                detailReason,
                mobile,
                new ServerResponseCallback() {
                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(ServerResponse response) {
                        // The server's message is shown whatever the outcome; on failure the
                        // screen stays open so the user can try again.
                        response.toast(context);
                        if (response.success()) {
                            // response.info is cast to String and returned to the caller under the
                            // OI_ID key with RESULT_OK, before the screen closes.
                            String oi_id = (String) response.info;
                            Intent intent = new Intent();
                            intent.putExtra(OI_ID, oi_id);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }
}

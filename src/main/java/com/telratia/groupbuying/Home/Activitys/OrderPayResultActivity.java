/*
 * Shows either a success or a failure panel after a payment and decides where the user goes next.
 * Callers open it through one of three jumpTo variants. One passes a plain success flag, one
 * passes a flag plus the screen the payment started from, and one passes a result intent whose
 * "pay_result" string decides the outcome. The origin travels as a PayFrom int code and later
 * drives back(). back() returns to the group detail, commodity detail or main screen, or just
 * finishes. On success it also sends a cart-update broadcast when the payment came from the cart,
 * and reloads the user's integral.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Models.MyIntegralInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.telratia.groupbuying.Main.Activitys.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class OrderPayResultActivity extends BaseActivity {
    public static int REQUEST_CODE = 1011;
    public static String PAY_RESULT = "PAY_RESULT";
    public static String PAY_RESULT_DATA = "PAY_RESULT_DATA";
    public static String PAY_FROM = "PAY_FROM";

    /**
     * Payment origin with a fixed int code, so it can pass through an Intent as an int and be
     * rebuilt with valueOf(int).
     */
    public enum PayFrom {
        PAY_FROM_UNKNOW(0), PAY_FROM_GROUP(1), PAY_FROM_COMMODITY(2), PAY_FROM_SHOPCART(3), PAY_FROM_ORDER(4);

        private int from;

        PayFrom(int _from) {
            from = _from;
        }

        public int getFrom() {
            return from;
        }

        /**
         * Overloads the enum's generated valueOf(String); any code outside 0 to 4, such as 7,
         * falls back to PAY_FROM_UNKNOW.
         */
        public static PayFrom valueOf(int i) {
            switch (i) {
                case 0:
                    return PAY_FROM_UNKNOW;
                case 1:
                    return PAY_FROM_GROUP;
                case 2:
                    return PAY_FROM_COMMODITY;
                case 3:
                    return PAY_FROM_SHOPCART;
                case 4:
                    return PAY_FROM_ORDER;
                default:
                    return PAY_FROM_UNKNOW;
            }
        }
    }

    private Context context = this;
    private RelativeLayout pay_result_success_layout = null;
    private ImageView pay_result_success_return = null;
    private RelativeLayout pay_result_failed_layout = null;
    private ImageView pay_result_failed_return = null;
    private ImageView pay_result_failed_reason = null;
    /**
     * Raw "pay_result" and "error_msg" values from a forwarded bundle, later shown by the
     * fail-reason screen; they stay "" when no bundle was passed.
     */
    private String pay_result = "";
    private String fail_reason = "";
    private PayFrom payFrom = PayFrom.PAY_FROM_UNKNOW;

    private boolean success = false;

    /**
     * Started for a result with REQUEST_CODE 1011 and no PAY_FROM extra, so payFrom resolves to
     * PAY_FROM_UNKNOW and back() goes to MainActivity. The context must be an Activity, or the
     * cast throws and false is returned.
     */
    public static boolean jumpTo(Context context, boolean success) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, OrderPayResultActivity.class);
            intent.putExtra(PAY_RESULT, success);
            ((Activity)context).startActivityForResult(intent, REQUEST_CODE);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * A "pay_result" of "cancel" opens nothing and returns false. Otherwise the whole extras
     * bundle is forwarded under PAY_RESULT_DATA and success is decided in initInfo. Missing extras
     * or a missing pay_result throw inside the try, so false is returned.
     */
    public static boolean jumpTo(Context context, Intent data, PayFrom payFrom) {
        boolean ret = false;
        try {
            if (data.getExtras().getString("pay_result").equals("cancel")) {
                ret = false;
            } else {
                Intent intent = new Intent();
                intent.setClass(context, OrderPayResultActivity.class);
                intent.putExtra(PAY_RESULT_DATA, data.getExtras());
                intent.putExtra(PAY_FROM, payFrom.getFrom());
                context.startActivity(intent);
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Carries both an explicit success flag and the origin; unlike the first variant, the screen
     * is started without expecting a result.
     */
    public static boolean jumpTo(Context context, boolean success,
                                 PayFrom payFrom) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, OrderPayResultActivity.class);
            intent.putExtra(PAY_FROM, payFrom.getFrom());
            intent.putExtra(PAY_RESULT, success);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order_pay_result);
        initViews();
        initInfo();
        setListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the analytics agent, so the pair brackets the
        // time spent here.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        pay_result_success_layout = (RelativeLayout) findViewById(R.id.pay_result_success_layout);
        pay_result_success_return = (ImageView) findViewById(R.id.pay_result_success_return);
        pay_result_failed_layout = (RelativeLayout) findViewById(R.id.pay_result_failed_layout);
        pay_result_failed_return = (ImageView) findViewById(R.id.pay_result_failed_return);
        pay_result_failed_reason = (ImageView) findViewById(R.id.pay_result_failed_reason);
    }

    private void initInfo() {
        setHeadName("支付结果");
        // The plain flag is only the default; a forwarded bundle below overrides it.
        success = getIntent().getBooleanExtra(PAY_RESULT, false);
        // Local int code kept beside the enum field; the cart check below compares this int with
        // PAY_FROM_SHOPCART's code, 3.
        int payFrom = getIntent().getIntExtra(PAY_FROM, 0);
        this.payFrom = PayFrom.valueOf(payFrom);

        Bundle extras = getIntent().getBundleExtra(PAY_RESULT_DATA);
        if (extras != null) {
            pay_result = extras.getString("pay_result");
            fail_reason = extras.getString("error_msg");
            extras.getString("extra_msg");

            // Only the exact string "success" counts as paid; "invalid" and every other value mean
            // failure.
            if (pay_result.equals("success")) {
                success = true;
            } else if (pay_result.equals("invalid")) {
                success = false;
            } else {
                success = false;
            }
        }
        if (success) {
            pay_result_success_layout.setVisibility(View.VISIBLE);
            pay_result_failed_layout.setVisibility(View.GONE);
            // Tells listeners the shopping cart changed, but only for payments started from the
            // cart and only when the inherited broadcastManager is set.
            if (broadcastManager != null
                    && payFrom == PayFrom.PAY_FROM_SHOPCART.getFrom()) {
                Intent in = new Intent();
                in.setAction(BroadcastAction.ACTION_SHOPPING_CART_UPDATE);
                broadcastManager.sendBroadcast(in);
            }
            // The user's integral is refreshed only after a successful payment.
            updateUserIntegral();
        } else {
            pay_result_success_layout.setVisibility(View.GONE);
            pay_result_failed_layout.setVisibility(View.VISIBLE);
        }

    }

    private void setListener() {
        pay_result_success_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        pay_result_failed_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        pay_result_failed_reason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the raw result and error message; with the flag-only jumpTo variants both
                // are still "".
                OrderPayFailReasonActivity.jumpTo(context, pay_result,
                        fail_reason);
            }
        });
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing instance of the target in the task is brought to
     * the front with every activity above it closed, and it receives this intent instead of being
     * recreated.
     */
    public void jumpBack(Class ac) {
        Intent intent = new Intent(context, ac);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Order-list payments just close this screen; every other origin jumps back, and both the cart
     * and the unknown origin land on MainActivity.
     */
    public void back() {
        if (payFrom == PayFrom.PAY_FROM_GROUP) {
            jumpBack(GroupDetailActivity.class);
        } else if (payFrom == PayFrom.PAY_FROM_COMMODITY) {
            jumpBack(CommodityDetailActivity.class);
        } else if (payFrom == PayFrom.PAY_FROM_SHOPCART) {
            jumpBack(MainActivity.class);
        } else if (payFrom == PayFrom.PAY_FROM_ORDER) {
            finish();
        } else if (payFrom == PayFrom.PAY_FROM_UNKNOW) {
            jumpBack(MainActivity.class);
        }

    }
    /**
     * Fetches the integral for the stored uid and saves the new value in DataManager; on failure
     * the server's error is shown as a toast.
     */
    public void updateUserIntegral() {
        String uid = DataManager.shareInstance().getUID();
        HomeServerInteraction.shareInstance().getMyIntegral(uid,
                new ServerResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (response.success()) {
                            MyIntegralInfo info = (MyIntegralInfo) response.info;
                            String integral = info.info.integral;
                            DataManager.shareInstance().updateUserIntegral(integral);
                        } else {
                            response.toastError(context);
                        }
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same routing as the return buttons; false is returned
        // for every key, so none is reported as consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }
}

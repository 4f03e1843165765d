/*
 * Shows an order form for one deal or product: name, unit price, an optional chosen attribute, a
 * quantity selector and a total. The total is recomputed on every quantity change. The submit
 * button writes the quantity into the entity's detail and passes that detail on to
 * OrderPayActivity. When an attribute is chosen on a commodity, its name and price replace the
 * detail's values, so the next screen receives them.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Utilitys.ArithUtil;
import com.telratia.groupbuying.Base.Views.NumberSelector;
import com.telratia.groupbuying.Base.Views.NumberSelectorListener;
import com.telratia.groupbuying.Home.Models.CommodityDetailEntity;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;
import com.umeng.analytics.MobclickAgent;

public class SubmitOrderActivity extends BaseActivity {
    public static String DETAIL_ENTITY = "DETAIL_ENTITY";
    public static String SELECTED_ATTRIBUTE = "SELECTED_ATTRIBUTE";

    private Context context = this;

    private TextView submit_order_name = null;
    private TextView submit_order_price = null;
    private RelativeLayout submit_order_attr_layout = null;
    private TextView submit_order_attr = null;
    private NumberSelector submit_order_num_selector = null;
    private TextView submit_order_total_price = null;
    private Button submit_order_sumbit = null;

    private GroupDetailEntity entity = null;
    private CommodityDetailEntity.AttributeInfo selectedAttribute = null;

    /**
     * Any failure to start the activity is caught and silently ignored.
     */
    public static void jumpTo(Context context, GroupDetailEntity entity, CommodityDetailEntity.AttributeInfo selectedAttribute) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, SubmitOrderActivity.class);
            intent.putExtra(DETAIL_ENTITY, entity);
            intent.putExtra(SELECTED_ATTRIBUTE, selectedAttribute);
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_submit_order);

        initView();
        initInfo();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        submit_order_name = (TextView) findViewById(R.id.submit_order_name);
        submit_order_price = (TextView) findViewById(R.id.submit_order_price);
        submit_order_attr_layout = (RelativeLayout) findViewById(R.id.submit_order_attr_layout);
        submit_order_attr = (TextView) findViewById(R.id.submit_order_attr);
        submit_order_num_selector = (NumberSelector) findViewById(R.id.submit_order_num_selector);
        submit_order_total_price = (TextView) findViewById(R.id.submit_order_total_price);
        submit_order_sumbit = (Button) findViewById(R.id.submit_order_submit);
    }

    private void initInfo() {
        bindExit();

        setHeadName("提交订单");

        try {
            // The entity may be a CommodityDetailEntity. Only then is the attribute row shown. A
            // missing entity throws here and is caught, so the form stays empty.
            entity = (GroupDetailEntity) getIntent().getSerializableExtra(DETAIL_ENTITY);
            selectedAttribute = (CommodityDetailEntity.AttributeInfo) getIntent().getSerializableExtra(SELECTED_ATTRIBUTE);

            submit_order_name.setText(entity.getDetail().g_name);
            submit_order_price.setText(entity.getDetail().now_price + "元");

            if (entity instanceof CommodityDetailEntity) {
                submit_order_attr_layout.setVisibility(View.VISIBLE);

                if (selectedAttribute != null) {
                    submit_order_attr.setText(selectedAttribute.ga_name);
                    submit_order_price.setText(selectedAttribute.ga_price + "元");

                    // Overwrites the detail's name and price with the attribute's, so
                    // OrderPayActivity gets the chosen variant.
                    entity.getDetail().g_name = selectedAttribute.ga_name;
                    entity.getDetail().now_price = selectedAttribute.ga_price;
                }
            } else {
                submit_order_attr_layout.setVisibility(View.GONE);
            }

            // Sets the first total from the selector's starting number.
            updateTotalPrice(submit_order_num_selector.getNumberStr());
        } catch (Exception ex) {

        }
    }

    private void setListener() {
        submit_order_num_selector.setListener(new NumberSelectorListener() {
            @Override
            public void onNumChanged(String oldNum, String newNum) {
                updateTotalPrice(newNum);
            }
        });

        submit_order_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity of 0 is refused with a toast; any other value goes on to payment.
                int num = submit_order_num_selector.getNumber();
                if (num == 0) {
                    Toast.makeText(context, "请选择至少一件", Toast.LENGTH_LONG).show();
                } else {
                    if (entity != null && entity.getDetail() != null) {
                        entity.getDetail().num = submit_order_num_selector.getNumberStr();
                    }
                    // The quantity is stored as the selector's string form on the detail handed to
                    // the payment screen.
                    OrderPayActivity.jumpTo(context, entity.getDetail());
                }
            }
        });
    }

    private void updateTotalPrice(String num) {
        try {
            double price = 0;
            // The attribute price wins over the detail's now_price whenever an attribute is
            // present.
            if (selectedAttribute != null) {
                price = Double.parseDouble(selectedAttribute.ga_price);
            } else {
                price = Double.parseDouble(entity.getDetail().now_price);
            }

            // Multiplies quantity by unit price with ArithUtil, rounded with a scale of 2. For
            // example, 3 at 12.5 shows "37.5元". A price or quantity that fails to parse is caught
            // and leaves the previous total shown.
            double totalPrice = ArithUtil.round(ArithUtil.mul(Double.parseDouble(num), price), 2);
            submit_order_total_price.setText(String.valueOf(totalPrice) + "元");
        } catch (Exception ex) {

        }
    }
}

/*
 * Shows the detail of a group-buying order that carries a list of codes. The constructors inflate
 * a fixed layout, bind its views, give the code list an empty adapter and then attach click
 * handlers. update then fills everything from one OrderDetailInfo. On each update, g_code_list is
 * loaded into that adapter, and the code section is hidden when the adapter ends up empty or the
 * order is refunded. update also picks the bottom button's label and visibility from the order
 * type, and onBottomButtonClick maps the same types to the listener's pay or refund calls, or to
 * the refund progress page.
 */
package com.telratia.groupbuying.Mine.Views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Home.Views.NoScrollListview;
import com.telratia.groupbuying.Mine.Adapters.GCodeListAdapter;
import com.telratia.groupbuying.Mine.Models.OrderDetailInfo;
import com.telratia.groupbuying.Mine.Models.OrderListInfo.OrderInfo.OrderType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

public class GroupOrderDetailLayout extends BaseOrderDetailLayout {

    /**
     * Hides the protected context inherited from BaseOrderDetailLayout. The constructors set both
     * to the same Context, and this class's methods read this one.
     */
    private Context context = null;

    private ImageView order_detail_image = null;//图片
    private TextView order_detail_name = null;//商品名
    private TextView order_detail_now_price = null;//现价
    private TextView order_detail_old_price = null;//原价

    private RelativeLayout order_detail_add_comment_layout = null;//待评论状态相关的layout
    private RatingBar order_detail_add_comment_rating = null;//星级评分

    private TextView order_detail_end_time = null;//截至时间
    private LinearLayout order_detail_group_code_layout = null;//团购码
    private NoScrollListview order_detail_group_code_list = null;//团购码列表
    /**
     * Created once in initInfo and reused; update refills it instead of replacing it.
     */
    private GCodeListAdapter order_detail_group_code_adapter = null;

    private WebView order_detail_info_web_view = null;//订单详情

    private TextView order_detail_order_sn = null;//订单编号
    private TextView order_detail_buy_mobile = null;//购买手机
    private TextView order_detail_pay_time_hint = null;//服务器时间提示
    private TextView order_detail_pay_time = null;//服务器时间

    private TextView order_detail_item_num = null;//购买个数
    private TextView order_detail_total_price = null;//总价

    private Button order_detail_bottom_button = null;//底部按钮

    private OrderDetailInfo info = null;

    public GroupOrderDetailLayout(Context context) {
        super(context);

        this.context = context;
        this.init();
    }

    public GroupOrderDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.init();
    }

    public GroupOrderDetailLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        this.init();
    }

    /**
     * initInfo must follow initViews because it sets the adapter on the list view found there. It
     * also reads the context field, which each constructor assigns before calling init.
     */
    public void init() {
        this.initViews();
        this.initInfo();
        this.setListener();
    }

    public void initViews() {
        // attachToRoot true makes the inflated children part of this view, so the findViewById
        // calls below can reach them.
        LayoutInflater.from(this.getContext()).inflate(
                R.layout.layout_mine_order_detail_group, this, true);

        order_detail_image = (ImageView) this.findViewById(R.id.order_detail_image);
        order_detail_name = (TextView) this.findViewById(R.id.order_detail_name);
        order_detail_now_price = (TextView) this
                .findViewById(R.id.order_detail_now_price);
        order_detail_old_price = (TextView) this
                .findViewById(R.id.order_detail_old_price);

        order_detail_add_comment_layout = (RelativeLayout) this
                .findViewById(R.id.order_detail_add_comment_layout);
        order_detail_add_comment_rating = (RatingBar) this
                .findViewById(R.id.order_detail_add_comment_rating);

        order_detail_end_time = (TextView) this
                .findViewById(R.id.order_detail_end_time);
        order_detail_group_code_layout = (LinearLayout) this
                .findViewById(R.id.order_detail_group_code_layout);
        order_detail_group_code_list = (NoScrollListview) this
                .findViewById(R.id.order_detail_group_code_list);

        order_detail_info_web_view = (WebView) this
                .findViewById(R.id.order_detail_info_web_view);

        order_detail_order_sn = (TextView) this
                .findViewById(R.id.order_detail_order_sn);
        order_detail_buy_mobile = (TextView) this
                .findViewById(R.id.order_detail_buy_mobile);
        order_detail_pay_time_hint = (TextView) this
                .findViewById(R.id.order_detail_pay_time_hint);
        order_detail_pay_time = (TextView) this
                .findViewById(R.id.order_detail_pay_time);

        order_detail_item_num = (TextView) this
                .findViewById(R.id.order_detail_item_num);
        order_detail_total_price = (TextView) this
                .findViewById(R.id.order_detail_total_price);

        order_detail_bottom_button = (Button) this
                .findViewById(R.id.order_detail_bottom_button);
    }

    public void initInfo() {
        // Starts with an empty list, so the list view has an adapter before any order data
        // arrives.
        this.order_detail_group_code_adapter = new GCodeListAdapter(
                this.context, new ArrayList<>());
        this.order_detail_group_code_list
                .setAdapter(this.order_detail_group_code_adapter);
    }

    public void setListener() {
        // Only the comment row and the bottom button get handlers here; this layout has no contact
        // or logistics actions.
        this.order_detail_add_comment_layout
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (GroupOrderDetailLayout.this.orderDetailListener != null) {
                            GroupOrderDetailLayout.this.orderDetailListener
                                    .onAddComment();
                        }
                    }
                });
        this.order_detail_bottom_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GroupOrderDetailLayout.this.onBottomButtonClick();
            }
        });
    }

    /**
     * 更新显示
     */
    public void update(OrderDetailInfo info) {
        // Stored first, so the bottom button handler acts on the order shown last.
        this.info = info;

        this.setVisibility(VISIBLE);

        ImageLoader.getInstance().displayImage(info.pic, order_detail_image,
                ImageLoaderUtil.getPoints());
        this.order_detail_name.setText(info.g_name);

        this.order_detail_now_price.setText(info.now_price + "元");
        this.order_detail_old_price.setText(info.before_price + "元");
        this.order_detail_old_price.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);

        this.order_detail_info_web_view.loadUrl(info.combo_url);

        if (info.comment_score != null) {
            // Float.parseFloat throws NumberFormatException for a score that is not a number; a
            // null score shows zero stars.
            float score = Float.parseFloat(info.comment_score);
            this.order_detail_add_comment_rating.setRating(score);
        } else {
            this.order_detail_add_comment_rating.setRating(0.0f);
        }

        // The end time is shown after a fixed label, so a null end_time displays as the text
        // "null" after that label.
        this.order_detail_end_time.setText("有效期：" + info.end_time);

        this.order_detail_order_sn.setText(info.order_sn);
        this.order_detail_buy_mobile.setText(info.u_mobile);
        this.order_detail_pay_time_hint.setText(info.time_desc + "：");
        this.order_detail_pay_time.setText(info.time);

        this.order_detail_item_num.setText(info.total_num);
        this.order_detail_total_price.setText(info.total_price);

        // The adapter is cleared and refilled with this order's codes. The section's visibility
        // then follows whether the adapter holds any codes.
        this.order_detail_group_code_adapter.clear(false);
        this.order_detail_group_code_adapter.add(info.g_code_list);
        if (this.order_detail_group_code_adapter.isEmpty()) {
            this.order_detail_group_code_layout.setVisibility(View.GONE);
        } else {
            this.order_detail_group_code_layout.setVisibility(View.VISIBLE);
        }

        //底部按钮
        this.order_detail_bottom_button.setVisibility(VISIBLE);
        //未知状态
        if (info.getOrderType() == OrderType.ORDER_TYPE_UNKNOW) {
            order_detail_bottom_button.setVisibility(GONE);
        }
        //待消费状态
        if (info.getOrderType() == OrderType.ORDER_TYPE_WAIT_CONSUME) {
            // If refund is not allowed the button is hidden.
            if (info.canRefund()) {
                order_detail_bottom_button.setText("申请退款");
            } else {
                order_detail_bottom_button.setVisibility(GONE);
            }
        }
        //待付款状态
        if (info.getOrderType() == OrderType.ORDER_TYPE_WAIT_PAYMENT) {
            order_detail_bottom_button.setText("付  款");
        }
        //待评论状态
        order_detail_add_comment_layout.setVisibility(View.GONE);
        if (info.getOrderType() == OrderType.ORDER_TYPE_WAIT_COMMENT) {
            order_detail_add_comment_layout.setVisibility(View.VISIBLE);
            order_detail_bottom_button.setVisibility(View.GONE);
        }
        //已退款 状态
        if (info.getOrderType() == OrderType.ORDER_TYPE_REFUND) {
            // Refunded orders hide the code section even when codes were loaded above. This works
            // only because it runs after the isEmpty check has set visibility.
            order_detail_group_code_layout.setVisibility(View.GONE);
            order_detail_bottom_button.setText("退款进度");
        }
    }

    /**
     * Requires update to have run first, since info is read without a null check. Wait-comment and
     * unknown have no branch because their button is hidden. canRefund is checked again before
     * calling onRefund.
     */
    public void onBottomButtonClick() {
        //待付款状态
        if (this.info.getOrderType() == OrderType.ORDER_TYPE_WAIT_PAYMENT) {
            if (this.orderDetailListener != null) {
                this.orderDetailListener.onPay();
            }
        }
        //申请退款
        if (this.info.getOrderType() == OrderType.ORDER_TYPE_WAIT_CONSUME) {
            if (this.info.canRefund()) {
                if (this.orderDetailListener != null) {
                    this.orderDetailListener.onRefund();
                }
            }
        }
        //退款进度
        if (this.info.getOrderType() == OrderType.ORDER_TYPE_REFUND) {
            this.refundDetail();
        }
    }

    /**
     * Opens refund_detail_url in WebViewUrlActivity with a fixed label; a long toast is shown
     * instead when info is null.
     */
    private void refundDetail() {
        if (this.info != null) {
            WebViewUrlActivity.jumpTo(this.context,
                    this.info.refund_detail_url, "退款进度");
        } else {
            Toast.makeText(this.context, "查看退款进度错误...",
                    Toast.LENGTH_LONG).show();
        }
    }

}

/*
 * Shows the detail of an order with delivery and logistics data. The constructors inflate a fixed
 * layout, bind its child views and wire click handlers, and update then fills every view from one
 * OrderDetailInfo. That info is kept in a field and read later by the click handlers, so chat,
 * logistics, the bottom button and refund progress all act on the order last shown. During update
 * the bottom button's label and visibility are chosen from the order type. onBottomButtonClick
 * maps the same types to the listener's pay, refund or confirm-receipt calls, or to the refund
 * progress page.
 */
package com.telratia.groupbuying.Mine.Views;

import android.content.Context;
import android.graphics.Color;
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
import com.telratia.groupbuying.Base.Utilitys.KFChat;
import com.telratia.groupbuying.Mine.Models.OrderDetailInfo;
import com.telratia.groupbuying.Mine.Models.OrderListInfo.OrderInfo.OrderType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

public class CommodityOrderDetailLayout extends BaseOrderDetailLayout {

    private ImageView order_detail_image = null;//商品图片
    private TextView order_detail_name = null;//商品名称
    private TextView order_detail_attr_name = null;//商品属性名,如颜色等
    private TextView order_detail_now_price = null;//现价
    private TextView order_detail_old_price = null;//原价

    private ImageView order_detail_contacts = null;//商品联系人按钮
    private RelativeLayout order_detail_add_comment_layout = null;//待评论状态相关的layout
    private RatingBar order_detail_add_comment_rating = null;//星级评分

    private LinearLayout order_detail_deliver_layout = null;//收货信息布局
    private TextView order_detail_deliver_consignee = null;//收货人姓名
    private TextView order_detail_deliver_mobile = null;//收货人电话
    private TextView order_detail_deliver_address = null;//收获地址
    private TextView order_detail_deliver_notes = null;//备注
    private TextView order_detail_deliver_states = null;//发货状态

    private RelativeLayout order_detail_express_layout = null;//物流信息
    private WebView order_detail_info_web_view = null;//订单详情

    private TextView order_detail_order_sn = null;//订单编号
    private TextView order_detail_buy_mobile = null;//购买手机
    private TextView order_detail_pay_time_hint = null;//服务器时间提示
    private TextView order_detail_pay_time = null;//服务器时间

    private TextView order_detail_item_num = null;//购买个数
    private TextView order_detail_total_price = null;//总价

    private Button order_detail_bottom_button = null;//底部按钮


    /**
     * Order last passed to update; it is null until then, which the contact, logistics and refund
     * handlers check before using it.
     */
    private OrderDetailInfo info = null;

    public CommodityOrderDetailLayout(Context context) {
        super(context);

        this.context = context;
        this.init();
    }

    public CommodityOrderDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.init();
    }

    public CommodityOrderDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        this.init();
    }

    /**
     * The order matters: initViews must bind the view fields before setListener attaches handlers
     * to them, or setListener would dereference null fields.
     */
    public void init() {
        this.initViews();
        this.initInfo();
        this.setListener();
    }

    public void initViews() {
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which is why the findViewById calls below, made on this, can find them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_mine_order_detail_commodity, this, true);

        order_detail_image = (ImageView) this.findViewById(R.id.order_detail_image);
        order_detail_name = (TextView) this.findViewById(R.id.order_detail_name);
        order_detail_attr_name = (TextView) this.findViewById(R.id.order_detail_attr_name);
        order_detail_now_price = (TextView) this.findViewById(R.id.order_detail_now_price);
        order_detail_old_price = (TextView) this.findViewById(R.id.order_detail_old_price);

        order_detail_contacts = (ImageView) this.findViewById(R.id.order_detail_contacts);
        order_detail_add_comment_layout = (RelativeLayout) this.findViewById(R.id.order_detail_add_comment_layout);
        order_detail_add_comment_rating = (RatingBar) this.findViewById(R.id.order_detail_add_comment_rating);

        order_detail_deliver_layout = (LinearLayout) this.findViewById(R.id.order_detail_deliver_layout);
        order_detail_deliver_consignee = (TextView) this.findViewById(R.id.order_detail_deliver_consignee);
        order_detail_deliver_mobile = (TextView) this.findViewById(R.id.order_detail_deliver_mobile);
        order_detail_deliver_address = (TextView) this.findViewById(R.id.order_detail_deliver_address);
        order_detail_deliver_notes = (TextView) this.findViewById(R.id.order_detail_deliver_notes);
        order_detail_deliver_states = (TextView) this.findViewById(R.id.order_detail_deliver_states);

        order_detail_express_layout = (RelativeLayout) this.findViewById(R.id.order_detail_express_layout);
        order_detail_info_web_view = (WebView) this.findViewById(R.id.order_detail_info_web_view);

        order_detail_order_sn = (TextView) this.findViewById(R.id.order_detail_order_sn);
        order_detail_buy_mobile = (TextView) this.findViewById(R.id.order_detail_buy_mobile);
        order_detail_pay_time_hint = (TextView) this.findViewById(R.id.order_detail_pay_time_hint);
        order_detail_pay_time = (TextView) this.findViewById(R.id.order_detail_pay_time);

        order_detail_item_num = (TextView) this.findViewById(R.id.order_detail_item_num);
        order_detail_total_price = (TextView) this.findViewById(R.id.order_detail_total_price);

        order_detail_bottom_button = (Button) this.findViewById(R.id.order_detail_bottom_button);
    }

    public void initInfo() {
    }

    public void setListener() {
        // Each handler reads info when the click happens, not when it is attached, so it uses the
        // order from the most recent update.
        order_detail_contacts.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommodityOrderDetailLayout.this.startChat();
            }
        });
        order_detail_add_comment_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommodityOrderDetailLayout.this.orderDetailListener != null) {
                    CommodityOrderDetailLayout.this.orderDetailListener.onAddComment();
                }
            }
        });
        order_detail_express_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only info is checked here; update itself hides this row when express_url is null
                // or empty.
                if (CommodityOrderDetailLayout.this.info != null) {
                    WebViewUrlActivity.jumpTo(context,
                            info.express_url, "物流信息");
                } else {
                    Toast.makeText(
                            CommodityOrderDetailLayout.this.context,
                            "查看物流信息失败...", Toast.LENGTH_LONG).show();
                }
            }
        });
        order_detail_bottom_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommodityOrderDetailLayout.this.onBottomButtonClick();
            }
        });
    }

    private void startChat() {
        // Chat needs both a loaded order and its group_name; otherwise a long toast is shown
        // instead.
        if (this.info != null && this.info.group_name != null) {
            KFChat.start(this.context, info.group_name, null);
        } else {
            Toast.makeText(this.context, "联系客服失败...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 更新显示
     */
    public void update(OrderDetailInfo info) {
        // Stored first, so handlers that fire after this call see the new order.
        this.info = info;

        // The view is made visible here whatever its earlier state.
        this.setVisibility(VISIBLE);

        //商品显示
        ImageLoader.getInstance().displayImage(info.pic, order_detail_image,
                ImageLoaderUtil.getPoints());
        order_detail_name.setText(info.g_name);
        order_detail_attr_name.setText(info.goods_attr);
        // Prices are shown as the raw field value followed by the yuan sign, e.g. now_price 19.9
        // gives "19.9元".
        order_detail_now_price.setText(info.now_price + "元");
        order_detail_old_price.setText(info.before_price + "元");
        // setFlags replaces the paint's whole flag set with just the strike-through flag, so the
        // original price is drawn crossed out.
        order_detail_old_price.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);

        //评分
        if (info.comment_score != null) {
            // Float.parseFloat throws NumberFormatException for text that is not a number; a null
            // score goes to the else branch and shows zero stars.
            float score = Float.parseFloat(info.comment_score);
            order_detail_add_comment_rating.setRating(score);
        } else {
            order_detail_add_comment_rating.setRating(0.0f);
        }

        //配送信息
        order_detail_deliver_consignee.setText(info.consignee);
        order_detail_deliver_mobile.setText(info.deliver_mobile);
        order_detail_deliver_address.setText(info.address);
        order_detail_deliver_notes.setText(info.note);
        order_detail_deliver_states.setText(info.s_str);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a colour string it does not recognise.
        order_detail_deliver_states.setTextColor(Color
                .parseColor(info.str_color));

        //订单详情
        order_detail_info_web_view.loadUrl(info.combo_url);

        //订单信息
        order_detail_order_sn.setText(info.order_sn);
        order_detail_buy_mobile.setText(info.u_mobile);
        order_detail_pay_time_hint.setText(info.time_desc + "：");
        order_detail_pay_time.setText(info.time);

        //底部
        order_detail_item_num.setText(info.total_num);
        order_detail_total_price.setText(info.total_price);
        //是否有物流
        if (info.express_url == null || info.express_url.equals("")) {
            order_detail_express_layout.setVisibility(GONE);
        } else {
            order_detail_express_layout.setVisibility(VISIBLE);
        }

        //底部按钮
        order_detail_bottom_button.setVisibility(VISIBLE);
        //未知状态
        if (info.getOrderType() == OrderType.ORDER_TYPE_UNKNOW) {
            order_detail_bottom_button.setVisibility(GONE);
        }
        //待付款状态
        if (info.getOrderType() == OrderType.ORDER_TYPE_WAIT_PAYMENT) {
            order_detail_bottom_button.setText("付  款");
        }
        //待发货状态
        if (info.getOrderType() == OrderType.ORDER_TYPE_WAIT_DELIVER) {
            // When refund is not allowed the button is hidden.
            if (info.canRefund()) {
                order_detail_bottom_button.setText("申请退款");
            } else {
                order_detail_bottom_button.setVisibility(GONE);
            }
        }
        //待收货状态
        if (info.getOrderType() == OrderType.ORDER_TYPE_WAIT_RECEIPT) {
            order_detail_bottom_button.setText("确认收货");
        }
        //待评论状态
        order_detail_add_comment_layout.setVisibility(View.GONE);
        if (info.getOrderType() == OrderType.ORDER_TYPE_WAIT_COMMENT) {
            order_detail_add_comment_layout.setVisibility(View.VISIBLE);
            order_detail_bottom_button.setVisibility(View.GONE);
        }
        //已退款状态
        if (info.getOrderType() == OrderType.ORDER_TYPE_REFUND) {
            order_detail_bottom_button.setText("退款进度");
        }
    }

    /**
     * Requires update to have run first, since info is read directly. Each branch matches a label
     * set in update. Wait-comment and unknown have no branch because their button is hidden.
     */
    public void onBottomButtonClick() {
        //待付款状态
        if (this.info.getOrderType() == OrderType.ORDER_TYPE_WAIT_PAYMENT) {
            if (this.orderDetailListener != null) {
                this.orderDetailListener.onPay();
            }
        }
        //待发货状态
        if (this.info.getOrderType() == OrderType.ORDER_TYPE_WAIT_DELIVER) {
            // canRefund is checked again at click time as well as when the label is chosen in
            // update.
            if (this.info.canRefund()) {
                if (this.orderDetailListener != null) {
                    this.orderDetailListener.onRefund();
                }
            }
        }
        //待收货状态
        if (this.info.getOrderType() == OrderType.ORDER_TYPE_WAIT_RECEIPT) {
            if (this.orderDetailListener != null) {
                this.orderDetailListener.onConfirmReceipt();
            }
        }
        //已退款状态
        if (this.info.getOrderType() == OrderType.ORDER_TYPE_REFUND) {
            // The refund status opens a web page instead of calling the listener.
            this.refundDetail();
        }
    }

    /**
     * Opens refund_detail_url in WebViewUrlActivity with a fixed label; the toast branch runs only
     * when info is null.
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

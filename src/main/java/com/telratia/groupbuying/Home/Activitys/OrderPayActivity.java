/*
 * Builds the order confirmation screen. It reads a list of item entries from the launching intent
 * and shows them with totals, a delivery address, a note, a points offset and a pay type. On
 * confirm it creates an order on the server and hands any returned charge to a payment screen. The
 * runtime class of the first entry (cart entry, commodity or plain group entry) decides which
 * sections show and which order call is made. Totals pass from updateSummary into total_price and
 * total_postage, then through updateInfo to updateBottomLayout, which also subtracts
 * total_reduce_price, the value set from the chosen points. Address changes arrive through
 * onActivityResult or through local broadcasts registered in init. Payment results, and orders
 * that need no payment, go to OrderPayResultActivity through paySuccess.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Utilitys.ArithUtil;
import com.telratia.groupbuying.Home.Adapters.OrderPayListAdapter;
import com.telratia.groupbuying.Home.Models.CommodityDetailEntity;
import com.telratia.groupbuying.Home.Models.CountOrderInfo;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.telratia.groupbuying.Home.Views.AddressDisplayLayout;
import com.telratia.groupbuying.Home.Views.NoScrollListview;
import com.telratia.groupbuying.Home.Views.PayTypeSelector;
import com.telratia.groupbuying.Mine.Activitys.AddressFormActivity;
import com.telratia.groupbuying.Mine.Activitys.AddressManagerActivity;
import com.telratia.groupbuying.Mine.Models.AddressListInfo;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 支付页面
 */
public class OrderPayActivity extends BaseActivity {
    /**
     * Kind of order on screen, derived only from the first entry by getInfoType; INFO_TYPE_UNKNOW
     * means the entry list is empty.
     */
    public enum InfoType {
        INFO_TYPE_UNKNOW(-1),
        INFO_TYPE_GROUP(0),
        INFO_TYPE_COMMODITY(1),
        INFO_TYPE_SHOP_CART(2);

        private int type;
        private InfoType(int type) {
            this.type = type;
        }
    }

    /**
     * Intent extra key for the serializable entry list that initInfo reads back; a missing extra
     * becomes an empty list.
     */
    public static String DETAIL_INFO_ARRAY = "DETAIL_INFO_ARRAY";

    /**
     * Request code for the payment screen started by payWithCharge; onActivityResult matches it to
     * send the returned intent to paySuccess.
     */
    public static int REQUEST_CODE_PAYMENT    = 1010;

    /**
     * Opens the screen with no entries, so getInfoType gives INFO_TYPE_UNKNOW, the address
     * sections are left as laid out and confirmPay does nothing. Returns false only if starting
     * the activity throws.
     */
    public static boolean jumpTo(Context context) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, OrderPayActivity.class);
            context.startActivity(intent);
            ret = true;
        }catch (Exception e) {

        }
        return ret;
    }

    /**
     * Wraps a single entry in a one-element list and delegates, so single-item flows use the same
     * extra and code path as multi-item carts.
     */
    public static boolean jumpTo(Context context, GroupDetailEntity.GroupDetailInfo detaiInfo) {
        boolean ret = false;
        try {
            ArrayList<GroupDetailEntity.GroupDetailInfo> array = new ArrayList<GroupDetailEntity.GroupDetailInfo>();
            array.add(detaiInfo);
            ret = jumpTo(context, array);
        }catch (Exception e) {

        }
        return ret;
    }

    /**
     * The list goes in as a Serializable extra, so each entry keeps its runtime class; getInfoType
     * later relies on that class to pick the order kind. Any exception leaves the result false.
     */
    public static boolean jumpTo(Context context, ArrayList<? extends GroupDetailEntity.GroupDetailInfo> detailInfoList) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, OrderPayActivity.class);
            intent.putExtra(DETAIL_INFO_ARRAY, detailInfoList);
            context.startActivity(intent);
            ret = true;
        }catch (Exception e) {

        }
        return ret;
    }

    private Context context = this;

    private RelativeLayout   order_pay_select_deliver_address = null;
    private AddressDisplayLayout order_pay_deliver_address         = null;
    private LinearLayout     order_pay_separator1                  = null;
    private PayTypeSelector  order_pay_pay_type_select             = null;
    private RelativeLayout   order_pay_use_integral_layout         = null;
    private NoScrollListview order_pay_item_list                   = null;
    private RelativeLayout   order_pay_note_layout                 = null;
    private TextView         order_pay_note_hint                   = null;
    private TextView         order_pay_note                        = null;
    private TextView         order_pay_total_num                   = null;
    private TextView         order_pay_total_price                 = null;
    private RelativeLayout   order_pay_postage_layout              = null;
    private TextView         order_pay_postage                     = null;
    private TextView         order_pay_can_get_points              = null;
    private TextView         order_pay_used_integral               = null;
    private TextView         order_pay_bottom_total_price          = null;
    private TextView         order_pay_bottom_summary_price        = null;
    private TextView         order_pay_bottom_reduce_price         = null;
    private Button           order_pay_confirm_pay                 = null;

    private OrderPayListAdapter                order_pay_item_list_adapter  = null;
    /**
     * Entries shown and ordered; never null once initInfo has run. The adapter holds this same
     * list instance.
     */
    private ArrayList<GroupDetailEntity.GroupDetailInfo> detailInfoList              = null;
    /**
     * Starts as the default address from DataManager, is replaced by the picker result, and is
     * refreshed or cleared by broadcasts. A null value blocks commodity and cart orders but not
     * group orders.
     */
    private AddressListInfo.AddressInfo selectedAddressInfo           = null;

    /**
     * Goods total rounded to two decimals by updateSummary; postage is kept apart so it can be
     * replaced later by the server's count.
     */
    private double total_price                = 0;
    private double total_postage              = 0;
    /**
     * Money offset by points, worked out as used_integral / integral_offset_scale; for example,
     * 250 points at scale 100 take 2.5 off.
     */
    private double total_reduce_price         = 0;
    /**
     * Sum of every entry's max_offset_integral; it is passed to the points screen as the cap.
     */
    private int    max_use_integral           = 0;
    /**
     * Points per unit of money. It defaults to 100 and is replaced by the last entry whose
     * offset_scale is positive.
     */
    private int    integral_offset_scale      = 100;
    /**
     * Points the user chose; each order call sends this count as offset_integral, and 0 means
     * none.
     */
    private int    used_integral              = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order_pay);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics session for this screen; onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the receiver registration made in initBroadcast, so address broadcasts
        // stop reaching a destroyed screen.
        unregisterBroadcast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer catch also absorbs the NullPointerException raised when a notes or points
        // screen returns no data, so a cancelled screen leaves this page unchanged.
        try {
            if (requestCode == NotesDescriptionActivity.REQUEST_CODE) {
                // A null or empty note puts the hint back in place through updateNotes.
                String notes = data.getStringExtra(NotesDescriptionActivity.RESULT_CONTENT);
                updateNotes(notes);
            }

            if (requestCode == AddressManagerActivity.REQUEST_CODE) {
                try {
                    // The inner catch covers a missing intent or a bad cast, so the checks below
                    // still run when the address picker returns nothing.
                    AddressListInfo.AddressInfo info = (AddressListInfo.AddressInfo) data.getSerializableExtra(AddressManagerActivity.ADDRESS_ENTITY);
                    selectedAddressInfo = info;
                    updateAddress();
                } catch (Exception e) {

                }
            }

            if (requestCode == UseIntegralActivity.RESULT_CODE) {
                // A missing extra reads as 0 and clears the offset. For example, 250 points at
                // scale 100 give total_reduce_price 2.5, and the bottom bar then shows the total
                // minus 2.5, never below 0.
                used_integral = data.getIntExtra(UseIntegralActivity.RESULT_NAME, 0);
                if (used_integral > 0) {
                    order_pay_used_integral.setText("已使用:" + used_integral);
                    total_reduce_price = (double)used_integral / (double)integral_offset_scale;
                    updateBottomLayout();
                }
                else {
                    order_pay_used_integral.setText("");
                    total_reduce_price = 0;
                    updateBottomLayout();
                }
            }

            // Whatever comes back from the payment activity is routed to the result page. No data
            // (the screen closed without an answer) is not a payment: nothing opens, as for "cancel".
            if (requestCode == REQUEST_CODE_PAYMENT && data != null) {
                paySuccess(data);
            }
        }catch (Exception e) {

        }
    }

    private void init() {
        try {
            // initViews must run before initInfo and setListener because both use the view fields.
            // Any exception stops the remaining steps and shows only a toast.
            initBroadcast();
            initViews();
            initInfo();
            setListener();
        }catch (Exception e) {
            Toast.makeText(context, "页面初始化发生异常", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the order kind to the result page's source. A null data is reported as a plain success,
     * as in the no-payment-needed branches of the add...Order methods.
     */
    private void paySuccess(Intent data) {
        // Stays PAY_FROM_UNKNOW only when the entry list is empty; otherwise getInfoType returns
        // one of the three known kinds.
        OrderPayResultActivity.PayFrom payFrom = OrderPayResultActivity.PayFrom.PAY_FROM_UNKNOW;

        InfoType infoType = getInfoType();
        if (infoType == InfoType.INFO_TYPE_GROUP) {
            payFrom = OrderPayResultActivity.PayFrom.PAY_FROM_GROUP;
        }else if (infoType == InfoType.INFO_TYPE_COMMODITY) {
            payFrom = OrderPayResultActivity.PayFrom.PAY_FROM_COMMODITY;
        }else if (infoType == InfoType.INFO_TYPE_SHOP_CART) {
            payFrom = OrderPayResultActivity.PayFrom.PAY_FROM_SHOPCART;
        }

        if (data != null) {
            OrderPayResultActivity.jumpTo(context,data, payFrom);
        }
        else {
            OrderPayResultActivity.jumpTo(context, true, payFrom);
        }
    }

    private void initBroadcast() {
        // Keeps selectedAddressInfo in step with address edits and deletions made on other screens
        // while this one is open.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction().equals(BroadcastAction.ACTION_ADDRESS_DELETE)) {
                        if (selectedAddressInfo != null) {
                            // Deleted ids arrive as Integers under "ids" and are compared to ua_id
                            // as strings, so id 42 matches ua_id "42". Clearing the selection
                            // makes updateAddress show the select prompt, and commodity and cart
                            // orders then ask for a new address.
                            ArrayList<Integer> ids = intent.getIntegerArrayListExtra("ids");
                            for (Integer id : ids) {
                                String ua_id = id.toString();
                                if (selectedAddressInfo.ua_id.equals(ua_id)) {
                                    selectedAddressInfo = null;
                                    updateAddress();
                                    break;
                                }
                            }
                        }
                    }
                    else if (intent.getAction().equals(BroadcastAction.ACTION_ADDRESS_UPDATE)) {
                        // Only an update to the address currently selected replaces it; updates to
                        // other addresses are ignored.
                        AddressListInfo.AddressInfo info = (AddressListInfo.AddressInfo)intent.getSerializableExtra(AddressFormActivity.ADDRESS_INFO);
                        if (selectedAddressInfo!=null && info!=null && selectedAddressInfo.ua_id.equals(info.ua_id)) {
                            selectedAddressInfo = info;
                            updateAddress();
                        }
                    }
                }catch (Exception e) {

                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.ACTION_ADDRESS_UPDATE);
        filter.addAction(BroadcastAction.ACTION_ADDRESS_DELETE);
        // broadcastManager comes from BaseActivity; this filter limits delivery to the two address
        // actions.
        broadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Each cast must match the view type in the layout; a mismatch throws ClassCastException, and
     * init turns it into its toast.
     */
    private void initViews() {
        order_pay_select_deliver_address = (RelativeLayout)findViewById(R.id.order_pay_select_deliver_address);
        order_pay_deliver_address = (AddressDisplayLayout)findViewById(R.id.order_pay_deliver_address);
        order_pay_separator1 = (LinearLayout)findViewById(R.id.order_pay_separator1);
        order_pay_pay_type_select = (PayTypeSelector)findViewById(R.id.order_pay_pay_type_select);
        order_pay_use_integral_layout = (RelativeLayout)findViewById(R.id.order_pay_use_integral_layout);
        order_pay_item_list = (NoScrollListview)findViewById(R.id.order_pay_item_list);
        order_pay_note_layout = (RelativeLayout)findViewById(R.id.order_pay_note_layout);
        order_pay_note_hint = (TextView)findViewById(R.id.order_pay_note_hint);
        order_pay_note = (TextView)findViewById(R.id.order_pay_note);
        order_pay_total_num = (TextView)findViewById(R.id.order_pay_total_num);
        order_pay_total_price = (TextView)findViewById(R.id.order_pay_total_price);
        order_pay_postage_layout = (RelativeLayout)findViewById(R.id.order_pay_postage_layout);
        order_pay_postage = (TextView)findViewById(R.id.order_pay_postage);
        order_pay_can_get_points = (TextView)findViewById(R.id.order_pay_can_get_points);
        order_pay_used_integral = (TextView)findViewById(R.id.order_pay_used_integral);
        order_pay_bottom_total_price = (TextView)findViewById(R.id.order_pay_bottom_total_price);
        order_pay_bottom_summary_price = (TextView)findViewById(R.id.order_pay_bottom_summary_price);
        order_pay_bottom_reduce_price = (TextView)findViewById(R.id.order_pay_bottom_reduce_price);
        order_pay_confirm_pay = (Button)findViewById(R.id.order_pay_confirm_pay);
    }

    private void initInfo() {
        bindExit();
        setHeadName("确认支付");

        // Unchecked cast of the Serializable extra. A missing extra becomes an empty list, so
        // every later loop runs zero times.
        detailInfoList = (ArrayList<GroupDetailEntity.GroupDetailInfo>)getIntent().getSerializableExtra(DETAIL_INFO_ARRAY);
        if (detailInfoList == null) {
            detailInfoList = new ArrayList<GroupDetailEntity.GroupDetailInfo>();
        }

        order_pay_item_list_adapter = new OrderPayListAdapter(context, detailInfoList);
        order_pay_item_list.setAdapter(order_pay_item_list_adapter);

        // The default address is read once here and may be null; in that case the select prompt
        // shows for cart and commodity orders.
        selectedAddressInfo = DataManager.shareInstance().defaultAddress();

        InfoType type = getInfoType();
        // Notes are offered only for cart and commodity orders. For INFO_TYPE_UNKNOW neither
        // branch runs and the layout's default visibility stays.
        if (type == InfoType.INFO_TYPE_SHOP_CART || type == InfoType.INFO_TYPE_COMMODITY) {
            order_pay_note_layout.setVisibility(View.VISIBLE);
        }
        else if (type == InfoType.INFO_TYPE_GROUP) {
            order_pay_note_layout.setVisibility(View.GONE);
        }

        setCanUseIntegral(detailInfoList);


        updateAddress();
        updateSummary();
    }

    /**
     * Shows the points row when any entry has is_offset "1"; the row is never hidden here, so its
     * layout default applies otherwise. For scales "50", "0", "200" the result is 200. The cap
     * adds onto the field's current value, and non-numeric strings throw NumberFormatException,
     * which reaches init's toast.
     */
    private void setCanUseIntegral(ArrayList<GroupDetailEntity.GroupDetailInfo> detailInfoList) {
        if (detailInfoList.size() > 0) {
            for (int i=0;i<detailInfoList.size();i++) {
                int offset_scale = Integer.valueOf(detailInfoList.get(i).offset_scale);

                if (detailInfoList.get(i).is_offset.equals("1")) {
                    order_pay_use_integral_layout.setVisibility(View.VISIBLE);
                }

                if (offset_scale > 0) {
                    integral_offset_scale = offset_scale;
                }

                max_use_integral = max_use_integral + Integer.valueOf(detailInfoList.get(i).max_offset_integral);
            }
        }
    }

    private void setListener() {
        order_pay_select_deliver_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both address views open the address manager with true as its flag. The chosen
                // address is read back in onActivityResult under
                // AddressManagerActivity.REQUEST_CODE.
                AddressManagerActivity.jumpTo(context, true);
            }
        });

        order_pay_deliver_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressManagerActivity.jumpTo(context, true);
            }
        });

        order_pay_use_integral_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the summed cap; the chosen count comes back to onActivityResult, which
                // sets used_integral and the offset.
                UseIntegralActivity.jumpTo(context,max_use_integral);
            }
        });

        order_pay_note_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current note, an empty string when none is set, so the notes screen
                // starts from the existing text.
                String notes = (String) order_pay_note.getText();
                NotesDescriptionActivity.jumpTo(context, notes);
            }
        });

        order_pay_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPay();
            }
        });
    }

    /**
     * The empty branch also clears the text, because the order calls send order_pay_note's text as
     * the note, and stale text would otherwise be sent.
     */
    private void updateNotes(String notes) {
        if (notes == null || notes.equals("")) {
            order_pay_note_hint.setVisibility(View.VISIBLE);
            order_pay_note.setVisibility(View.GONE);
            order_pay_note.setText("");
        }
        else {
            order_pay_note_hint.setVisibility(View.GONE);
            order_pay_note.setVisibility(View.VISIBLE);
            order_pay_note.setText(notes);
        }
    }

    /**
     * Does nothing when the list is empty. Cart and commodity orders show either the address card
     * or the select prompt, depending on the selection; group orders hide every address view, and
     * addGroupOrder never asks for an address.
     */
    private void updateAddress() {
        GroupDetailEntity.GroupDetailInfo info = getFirstItem();
        if (info != null) {
            InfoType type = getInfoType();
            if (type == InfoType.INFO_TYPE_SHOP_CART || type == InfoType.INFO_TYPE_COMMODITY) {
                order_pay_separator1.setVisibility(View.VISIBLE);

                if (selectedAddressInfo != null) {
                    order_pay_select_deliver_address.setVisibility(View.GONE);
                    order_pay_deliver_address.setVisibility(View.VISIBLE);

                    order_pay_deliver_address.update(selectedAddressInfo);
                }
                else {
                    order_pay_select_deliver_address.setVisibility(View.VISIBLE);
                    order_pay_deliver_address.setVisibility(View.GONE);
                }
            }
            else if (type == InfoType.INFO_TYPE_GROUP) {
                order_pay_separator1.setVisibility(View.GONE);
                order_pay_select_deliver_address.setVisibility(View.GONE);
                order_pay_deliver_address.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The locals shadow the fields of the same names and are copied into them only after rounding.
     * The bottom bar is drawn by updateInfo, either at once or after the server's postage answer.
     */
    private void updateSummary() {
        int total_num = 0;
        int total_points = 0;
        double total_price = 0;
        double total_postage = 0;
        boolean postageWithNet = false; //需要通过网络获取的商品.
        boolean should_deliver_pay = false; //是否可使用货到付款

        // Cash on delivery is allowed only when the list is non-empty and every entry supports it;
        // the first entry that does not support it ends the check.
        if (detailInfoList != null && detailInfoList.size() != 0) {
            should_deliver_pay = true;
            for (GroupDetailEntity.GroupDetailInfo info : detailInfoList) {
                if (!info.supportPayCash()) {
                    should_deliver_pay = false;
                    break;
                }
            }
        }
        order_pay_pay_type_select.setShouldDeliverPay(should_deliver_pay);

        // Any cart entry in the list means postage must come from the server rather than from the
        // entries.
        for (GroupDetailEntity.GroupDetailInfo info : detailInfoList) {
            if (info instanceof ShopCartInfo) {
                postageWithNet = true;
                break;
            }
        }

        JSONArray ids = new JSONArray();

        for (GroupDetailEntity.GroupDetailInfo info : detailInfoList) {
            // Each entry adds num × now_price through ArithUtil, so num "3" at "19.90" adds 59.7.
            // A bad number throws NumberFormatException, which reaches init's toast.
            int   num = Integer.parseInt(info.num);

            total_num = total_num + num;
            double   price      = Double.parseDouble(info.now_price);
            double   single_price = ArithUtil.mul(num, price);
            total_price = ArithUtil.add(total_price, single_price);

            // Only commodity entries carry their own postage; group entries add none.
            if (info instanceof CommodityDetailEntity.CommodityDetailInfo) {
                total_postage = ArithUtil.add(total_postage,  Double.parseDouble(((CommodityDetailEntity.CommodityDetailInfo) info).postage));
            }


            // Cart entries add an {id: cid, num} object to the payload that the server uses to
            // count postage.
            if (info instanceof ShopCartInfo) {
                ShopCartInfo infoEx = (ShopCartInfo) info;
                JSONObject obj = new JSONObject();
                obj.put("id", infoEx.cid);
                obj.put("num", infoEx.num);
                ids.add(obj);
            }

            total_points += Integer.parseInt(info.can_get_point);
        }

        total_price = ArithUtil.round(total_price, 2);
        total_postage = ArithUtil.round(total_postage, 2);

        // Stored in fields because updateBottomLayout may run later, from the postage callback.
        this.total_price     = total_price;
        this.total_postage   = total_postage;

        // The bottom bar shows a placeholder until the server answers. On success the server's
        // postage replaces the local sum; on failure the local sum stays and a warning toast
        // shows. Either way updateInfo redraws the bar.
        if (postageWithNet) {
            order_pay_bottom_total_price.setText("正在核算...");
            order_pay_bottom_summary_price.setText("总额：正在核算...");

            //获取运费
            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();
            HomeServerInteraction.shareInstance().countOrderInfo(uid, ukey, ids, new ServerResponseCallback() {
                @Override
                public void onResponse(ServerResponse response) {
                    if (response.success()) {
                        CountOrderInfo info = (CountOrderInfo)response.info;
                        OrderPayActivity.this.total_postage = Double.parseDouble(info.postage);
                    }
                    else {
                        Toast.makeText(context, "获取邮费信息失败,邮费价格可能不准确...", Toast.LENGTH_LONG).show();
                    }

                    updateInfo();
                }
            });

        }
        else {
            updateInfo();
        }

        // These labels do not depend on postage, so they are set at once, even while the postage
        // request is pending.
        order_pay_total_num.setText(String.valueOf(total_num));
        order_pay_total_price.setText("￥" + total_price);
        order_pay_can_get_points.setText(String.valueOf(total_points));
    }

    /**
     * Shows the postage row only for cart and commodity orders, then recomputes the bottom bar
     * with the current total_postage.
     */
    private void updateInfo() {
        InfoType type = getInfoType();
        if (type == InfoType.INFO_TYPE_SHOP_CART || type == InfoType.INFO_TYPE_COMMODITY) {
            order_pay_postage_layout.setVisibility(View.VISIBLE);
            order_pay_postage.setText("￥" + total_postage);
        }
        else if (type == InfoType.INFO_TYPE_GROUP) {
            order_pay_postage_layout.setVisibility(View.GONE);
        }

        updateBottomLayout();
    }

    private void updateBottomLayout() {
        // For example, goods 59.7 plus postage 10 give 69.7; an offset of 2.5 leaves 67.2 to pay,
        // and an offset of 80 is floored to 0. The summary line shows the total before the offset.
        double total_price = ArithUtil.add(total_postage, this.total_price);
        total_price = ArithUtil.round(total_price, 2);

        double total_pay = ArithUtil.sub(total_price,total_reduce_price);
        if (total_pay < 0) {
            total_pay = 0;
        }
        total_pay = ArithUtil.round(total_pay, 2);
        order_pay_bottom_total_price.setText(total_pay + "元");
        order_pay_bottom_summary_price.setText("总额：￥" + total_price);
        order_pay_bottom_reduce_price.setText("抵现：￥" + total_reduce_price);
    }

    private GroupDetailEntity.GroupDetailInfo getFirstItem() {
        // Returns null for an empty or null list; both getInfoType and updateAddress treat that as
        // nothing to show.
        return (detailInfoList!=null && detailInfoList.size() > 0) ? detailInfoList.get(0) : null;
    }

    private InfoType getInfoType() {
        GroupDetailEntity.GroupDetailInfo info = getFirstItem();

        // ShopCartInfo is tested before CommodityDetailInfo, so an entry that is both counts as a
        // cart entry; any other non-null entry is a group entry. Only the first entry is looked
        // at.
        return (info == null) ? InfoType.INFO_TYPE_UNKNOW :
                (info instanceof ShopCartInfo) ? InfoType.INFO_TYPE_SHOP_CART :
                        (info instanceof CommodityDetailEntity.CommodityDetailInfo) ? InfoType.INFO_TYPE_COMMODITY :
                                InfoType.INFO_TYPE_GROUP;
    }

    public void confirmPay() {
        try {
            // INFO_TYPE_UNKNOW falls through every branch, so an empty list makes confirm do
            // nothing. Any exception becomes a toast.
            InfoType type = getInfoType();

            if (type == InfoType.INFO_TYPE_SHOP_CART) {
                addMultiCommodityOrder();
            }
            else if (type == InfoType.INFO_TYPE_COMMODITY) {
                addCommodityOrder();
            }
            else if (type == InfoType.INFO_TYPE_GROUP) {
                addGroupOrder();
            }
        }catch (Exception e) {
            Toast.makeText(context,"支付过程出现异常...", Toast.LENGTH_LONG).show();
        }
    }

    public void payWithCharge(String chargeObjectJson) {
        // Starts the activity <package>.wxapi.WXPayEntryActivity inside this app with the charge
        // JSON under the named extra; its result returns to onActivityResult under
        // REQUEST_CODE_PAYMENT.
        Intent intent = new Intent();
        String packageName = getPackageName();
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeObjectJson);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    public void addGroupOrder() {
        // Needs a pay type and a first entry but no address. It sends only the first entry's gid
        // and num, with the chosen points. The progress dialog is closed in onFinish.
        PayTypeSelector.PayType payType = order_pay_pay_type_select.getPayType();
        if (payType == PayTypeSelector.PayType.PAY_TYPE_UNKNOW) {
            Toast.makeText(context,"请选择支付类型", Toast.LENGTH_LONG).show();
        }
        else {
            GroupDetailEntity.GroupDetailInfo info = getFirstItem();
            if (info == null) {
                Toast.makeText(context,"需要一件支付的商品", Toast.LENGTH_LONG).show();
            }
            else {
                String uid               = DataManager.shareInstance().getUID();
                String ukey              = DataManager.shareInstance().getUKey();
                String gid               = info.gid;
                String num               = info.num;
                String offset_integral   = String.valueOf(used_integral);
                String pay_type          = payType.getType();

                showProgressDialog(context, "正在生成订单");
                HomeServerInteraction.shareInstance().addGroupOrder(uid, ukey, gid, num, offset_integral, pay_type, new ServerResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (response.success()) {
                            JSONObject charge = ((JSONObject)response.info).getJSONObject("charge");
                            String is_to_pay = ((JSONObject)response.info).getString("is_to_pay");
                            // An is_to_pay other than "1", such as "0", means nothing is left to
                            // pay, and the result page opens as a success. A null value goes to
                            // payment with the charge, the same as "1".
                            if (is_to_pay != null && !is_to_pay.equals("1")) {
                                paySuccess(null);
                            }
                            else {
                                String chargeJson = charge.toJSONString();
                                payWithCharge(chargeJson);
                            }
                        }
                        else {
                            response.toastError(context);
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public boolean onResult(String content) {
                        return false;
                    }
                });
            }
        }
    }

    public void addCommodityOrder() {
        // Same flow as the group order, but an address is also required. The first entry's
        // attr_id, the address ua_id and the note are sent with it.
        PayTypeSelector.PayType payType = order_pay_pay_type_select.getPayType();

        if (payType == PayTypeSelector.PayType.PAY_TYPE_UNKNOW) {
            Toast.makeText(context,"请选择支付类型", Toast.LENGTH_LONG).show();
        }
        else if (selectedAddressInfo == null) {
            Toast.makeText(context,"请选择收货地址", Toast.LENGTH_LONG).show();
        }
        else {
            // The cast holds because confirmPay calls this method only when getInfoType has found
            // a CommodityDetailInfo first entry.
            CommodityDetailEntity.CommodityDetailInfo info = (CommodityDetailEntity.CommodityDetailInfo)getFirstItem();
            if (info == null) {
                Toast.makeText(context,"需要一件支付的商品", Toast.LENGTH_LONG).show();
            }
            else {
                String uid               = DataManager.shareInstance().getUID();
                String ukey              = DataManager.shareInstance().getUKey();
                String gid               = info.gid;
                String num               = info.num;
                String attr_id           = info.attr_id;
                String ua_id             = selectedAddressInfo.ua_id;
                String pay_type          = payType.getType();
                // Empty when no note was entered, because updateNotes clears this view's text.
                String note              = order_pay_note.getText().toString();
                String offset_integral   = String.valueOf(used_integral);

                showProgressDialog(context, "正在生成订单");
                HomeServerInteraction.shareInstance().addCommodityOrder(uid, ukey, gid, num, offset_integral, attr_id, ua_id, pay_type, note, new ServerResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (response.success()) {
                            JSONObject info = (JSONObject)response.info;
                            JSONObject charge = info.getJSONObject("charge");

                            String is_to_pay = info.getString("is_to_pay");

                            if (is_to_pay != null && !is_to_pay.equals("1")) {
                                paySuccess(null);
                            }
                            else {
                                String chargeJson = charge.toJSONString();
                                payWithCharge(chargeJson);
                            }
                        }
                        else {
                            response.toastError(context);
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public boolean onResult(String content) {
                        return false;
                    }
                });
            }
        }
    }

    public void addMultiCommodityOrder() {
        // Needs a pay type and an address. Every entry is sent as one JSON object with gid,
        // total_num, attr, attr_id and cid, along with the points, address, pay type and note.
        PayTypeSelector.PayType payType = order_pay_pay_type_select.getPayType();
        if (payType == PayTypeSelector.PayType.PAY_TYPE_UNKNOW) {
            Toast.makeText(context,"请选择支付类型", Toast.LENGTH_LONG).show();
        }
        else if (selectedAddressInfo == null) {
            Toast.makeText(context,"请选择收货地址", Toast.LENGTH_LONG).show();
        }
        else {
            String uid               = DataManager.shareInstance().getUID();
            String ukey              = DataManager.shareInstance().getUKey();
            String ua_id             = selectedAddressInfo.ua_id;
            String pay_type          = payType.getType();
            String note              = order_pay_note.getText().toString();
            String offset_integral   = String.valueOf(used_integral);

            JSONArray array = new JSONArray();
            for (GroupDetailEntity.GroupDetailInfo info : detailInfoList) {
                if (info instanceof GroupDetailEntity.GroupDetailInfo) {
                    ShopCartInfo infoEx = (ShopCartInfo) info;
                    JSONObject obj = new JSONObject();
                    obj.put("gid", infoEx.gid);
                    obj.put("total_num", infoEx.num);
                    obj.put("attr", infoEx.attr_name);
                    obj.put("attr_id", infoEx.attr_id);
                    obj.put("cid", infoEx.cid);
                    array.add(obj);
                }
            }
            // The array is sent as a single JSON string parameter, not as separate fields.
            String arrayJson = array.toJSONString();

            showProgressDialog(context, "正在生成订单");
            HomeServerInteraction.shareInstance().addMultiCommodityOrder(uid, ukey, arrayJson,offset_integral, ua_id,
                                                                    pay_type, note, new ServerResponseCallback() {
                @Override
                public void onResponse(ServerResponse response) {
                    if (response.success()) {
                        JSONObject charge = ((JSONObject)response.info).getJSONObject("charge");
                        String is_to_pay = ((JSONObject)response.info).getString("is_to_pay");
                        // Same is_to_pay rule as the single-item orders: anything but "1" skips
                        // payment, and a null value pays with the charge.
                        if (is_to_pay != null && !is_to_pay.equals("1")) {
                            paySuccess(null);
                        }
                        else {
                            String chargeJson = charge.toJSONString();
                            payWithCharge(chargeJson);
                        }
                    }
                    else {
                        response.toastError(context);
                    }
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public boolean onResult(String content) {
                    return false;
                }
            });
        }
    }
}

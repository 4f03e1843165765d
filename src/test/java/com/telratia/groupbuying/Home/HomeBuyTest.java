/*
 * Robolectric tests that buy deals end to end: open a group or goods detail, submit an order, then
 * drive the order-pay screen through points, delivery address, note and payment. Each sub-screen
 * is built from the intent the pay screen started, and its result code and intent are fed back
 * with receiveResult, because that is the only way the pay screen learns of it. The payment
 * screen's answer is set ahead of time through PaymentActivity.setAnswer. After paying, the tests
 * read the newest order back from the backend through the order list and detail calls, and check
 * its state code, totals, points and delivery fields.
 */
package com.telratia.groupbuying.Home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordavik.groupbuying.R;
import com.pingplusplus.android.PaymentActivity;
import com.pullrefresh.ui.PullToRefreshListView;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Activitys.CommodityDetailActivity;
import com.telratia.groupbuying.Home.Activitys.GroupDetailActivity;
import com.telratia.groupbuying.Home.Activitys.NotesDescriptionActivity;
import com.telratia.groupbuying.Home.Activitys.OrderPayActivity;
import com.telratia.groupbuying.Home.Activitys.OrderPayFailReasonActivity;
import com.telratia.groupbuying.Home.Activitys.OrderPayResultActivity;
import com.telratia.groupbuying.Home.Activitys.SubmitOrderActivity;
import com.telratia.groupbuying.Home.Activitys.UseIntegralActivity;
import com.telratia.groupbuying.Mine.Activitys.AddressManagerActivity;
import com.telratia.groupbuying.Mine.Models.AddressListInfo;
import com.telratia.groupbuying.Mine.Models.UserInfo;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeBuyTest extends HomeTestBase {

	/**
	 * Reads a TextView's text as a String; it throws ClassCastException if the id is not a
	 * TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next screen an activity started, taken off both of Robolectric's lists of started screens. */
	private static Intent started(Activity from) {
		// Screens opened for a result are recorded on two lists; draining both keeps a later peek
		// or read from seeing this launch again.
		shadowOf(from).getNextStartedActivityForResult();
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Asserts the next launched screen is of the expected class before building it, so a wrong
	 * navigation fails here rather than later on a missing view.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = started(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Opens a deal's detail (choosing spec index attr of goods), taps buy, adds to the quantity and submits: the order-pay screen. */
	private static OrderPayActivity buy(String gid, boolean goods, int attr, int more) {
		// The gid extra is passed under GroupDetailActivity's key for both classes, so the goods
		// detail has to read it under the same key.
		Class<? extends Activity> cls = goods ? CommodityDetailActivity.class : GroupDetailActivity.class;
		Activity detail = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(GroupDetailActivity.GID, gid)).setup().get();
		View header = detail.findViewById(R.id.detail_header_layout);
		// The header turns visible only after the detail data loads, so the buy button is not
		// pressed before the deal is known.
		waitUntil(() -> header.getVisibility() == View.VISIBLE);
		if (goods) {
			detail.findViewById(R.id.detail_commodity_select_attrs).performClick();
			// Goods need a spec chosen from the dialog before buying; group deals skip this step.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(attr);
		}
		header.findViewById(R.id.detail_head_buy).performClick();
		SubmitOrderActivity submit = next(detail, SubmitOrderActivity.class);
		// Each tap raises the quantity by one from 1, so more = 1 orders 2 units.
		for (int i = 0; i < more; i++) {
			submit.findViewById(R.id.num_selector_bar_add).performClick();
		}
		submit.findViewById(R.id.submit_order_submit).performClick();
		return next(submit, OrderPayActivity.class);
	}

	/** The user's orders on the server, newest first. */
	private static JSONObject order(UserInfo u, int i) {
		// Row i of the list is taken and its oi_id used for a second call, since only the detail
		// call returns the full order fields.
		JSONObject row = api("order/get_list", "uid=" + u.uid + "&ukey=" + u.ukey + "&type=0&id=%3E0").getJSONArray("l").getJSONObject(i);
		return api("order/get_detail", "uid=" + u.uid + "&ukey=" + u.ukey + "&id=" + row.getString("oi_id")).getJSONObject("info");
	}

	private static void usePoints(OrderPayActivity pay, String points) {
		pay.findViewById(R.id.order_pay_use_integral_layout).performClick();
		Intent open = started(pay);
		UseIntegralActivity use = Robolectric.buildActivity(UseIntegralActivity.class, open).setup().get();
		((EditText) use.findViewById(R.id.use_integral_input_integral)).setText(points);
		use.findViewById(R.id.use_integral_submit).performClick();
		// The pay screen recalculates its total only when it receives the points screen's result
		// here.
		shadowOf(pay).receiveResult(open, shadowOf(use).getResultCode(), shadowOf(use).getResultIntent());
	}

	/** Confirms the payment and lets the payment stand-in answer. */
	private static Activity confirmAndPay(OrderPayActivity pay) {
		pay.findViewById(R.id.order_pay_confirm_pay).performClick();
		// The pay screen starts the payment screen only after its order request returns, so the
		// test waits for a launch to be recorded.
		waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent charge = started(pay);
		PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
		// The payment screen's recorded result (the answer set beforehand) is handed back to the
		// pay screen, which must then open the result screen.
		shadowOf(pay).receiveResult(charge, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return next(pay, OrderPayResultActivity.class);
	}

	@Test
	public void groupOrderWithPointsIsCreatedAndTheUnpaidAnswerShowsTheFailureAndItsReason() {
		UserInfo user = loginSeedUser();
		// The answer is set before paying so the payment screen reports failure with this reason.
		PaymentActivity.setAnswer("fail", "余额不足");
		OrderPayActivity pay = buy("1", false, 0, 1);
		// Deal 1 at 89 with quantity 2 gives 178.0; group deals carry no postage, so the postage
		// row stays hidden.
		assertEquals("2", text(pay, R.id.order_pay_total_num));
		assertEquals("178.0元", text(pay, R.id.order_pay_bottom_total_price));
		assertEquals(View.GONE, pay.findViewById(R.id.order_pay_postage_layout).getVisibility());
		pay.findViewById(R.id.pay_type_alipay_layout).performClick();
		usePoints(pay, "300");
		assertEquals("已使用:300", text(pay, R.id.order_pay_used_integral));
		// Using 300 points takes 3 off, so 178 - 3 = 175.0.
		assertEquals("175.0元", text(pay, R.id.order_pay_bottom_total_price));

		Activity result = confirmAndPay(pay);
		assertEquals(View.VISIBLE, result.findViewById(R.id.pay_result_failed_layout).getVisibility());
		result.findViewById(R.id.pay_result_failed_reason).performClick();
		OrderPayFailReasonActivity reason = next(result, OrderPayFailReasonActivity.class);
		assertEquals("fail", text(reason, R.id.order_pay_fail_result));
		assertEquals("余额不足", text(reason, R.id.order_pay_fail_reason));

		// The order stays in state 1 (to pay) after the failed payment, but total, points and
		// quantity match the pay screen, and the user's integral on the server reads 200.
		JSONObject o = order(user, 0);
		assertEquals("1", o.getString("order_type")); // to pay
		assertEquals("175", o.getString("total_price"));
		assertEquals("300", o.getString("offset_integral"));
		assertEquals("2", o.getString("total_num"));
		assertEquals("200", BackendServer.user(SEED_MOBILE).getString("integral"));
	}

	@Test
	public void goodsPaidOnDeliveryGoStraightToSuccessWithAddressAndNote() {
		UserInfo user = loginSeedUser();
		// Spec 1 costs 72, so two units make 144, and with 8 postage the total is 144 + 8 = 152.0.
		OrderPayActivity pay = buy("7", true, 1, 1); // 12枚装 x 2
		assertEquals("￥8.0", text(pay, R.id.order_pay_postage));
		assertEquals("152.0元", text(pay, R.id.order_pay_bottom_total_price));
		pay.findViewById(R.id.pay_type_deliverpay_layout).performClick();
		// Paying on delivery without an address is refused with a toast and starts no screen.
		pay.findViewById(R.id.order_pay_confirm_pay).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		pay.findViewById(R.id.order_pay_select_deliver_address).performClick();
		Intent pick = started(pay);
		AddressManagerActivity addresses = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
		ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.address_list_reftesh_listview)).getRefreshableView();
		later(100);
		waitUntil(() -> list.getCount() == 1);
		shadowOf(list).performItemClick(0);
		// The chosen address comes back as a result; only then does the address row become
		// visible.
		shadowOf(pay).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.order_pay_deliver_address).getVisibility());

		pay.findViewById(R.id.order_pay_note_layout).performClick();
		Intent write = started(pay);
		NotesDescriptionActivity notes = Robolectric.buildActivity(NotesDescriptionActivity.class, write).setup().get();
		((EditText) notes.findViewById(R.id.notes_description_content)).setText("下午送");
		notes.findViewById(R.id.notes_description_confirm).performClick();
		shadowOf(pay).receiveResult(write, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());

		// Paying on delivery creates the order and opens the result screen directly, with no
		// payment screen launched, and the order lands in state 3 (to ship).
		pay.findViewById(R.id.order_pay_confirm_pay).performClick();
		waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Activity result = next(pay, OrderPayResultActivity.class);
		assertNull(shadowOf(pay).peekNextStartedActivity()); // no payment screen
		assertEquals(View.VISIBLE, result.findViewById(R.id.pay_result_success_layout).getVisibility());
		JSONObject o = order(user, 0);
		assertEquals("3", o.getString("order_type")); // to ship
		assertEquals("下午送", o.getString("note"));
		assertEquals("张三", o.getString("consignee"));
		assertEquals("12枚装", o.getString("goods_attr"));
		assertEquals("152", o.getString("total_price")); // what the pay screen showed
	}

	@Test
	public void paymentScreenClosedWithoutAnswerOpensNothingAndASuccessAnswerShowsSuccess() {
		loginSeedUser();
		OrderPayActivity pay = buy("2", false, 0, 0);
		pay.findViewById(R.id.pay_type_wechat_layout).performClick();
		// Submitting an empty points field leaves the used-points text empty and the total at
		// 158.0.
		usePoints(pay, ""); // an empty input uses no points
		assertEquals("", text(pay, R.id.order_pay_used_integral));
		assertEquals("158.0元", text(pay, R.id.order_pay_bottom_total_price));

		pay.findViewById(R.id.order_pay_confirm_pay).performClick();
		waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// Cancelling the payment screen with no data must start nothing; the same pay screen can
		// then be paid again.
		shadowOf(pay).receiveResult(started(pay), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(pay).peekNextStartedActivity());

		PaymentActivity.setAnswer("success", null);
		Activity result = confirmAndPay(pay);
		assertEquals(View.VISIBLE, result.findViewById(R.id.pay_result_success_layout).getVisibility());
	}

	@Test
	public void groupAndCartOrdersPaidInFullByPointsSkipThePaymentScreen() throws Exception {
		// Deal 4 is made to cost 1 with up to 100 points allowed, and spec 2 of deal 8 to cost 0.5
		// with no postage, so points can cover each total.
		reseed(seed -> {
			JSONArray deals = seed.getJSONArray("deals");
			deals.getJSONObject(2).fluentPut("now_price", "1").fluentPut("max_offset_integral", "100"); // gid 4
			deals.getJSONObject(5).getJSONArray("attr").getJSONObject(1).fluentPut("ga_price", "0.5").fluentPut("postage", "0"); // gid 8, 200克
		});
		UserInfo user = loginSeedUser();
		OrderPayActivity pay = buy("4", false, 0, 0);
		pay.findViewById(R.id.pay_type_alipay_layout).performClick();
		// 100 points take 1 off a total of 1, leaving 0.0, so the result screen opens without the
		// payment screen and the order is stored as paid (state 2).
		usePoints(pay, "100");
		assertEquals("0.0元", text(pay, R.id.order_pay_bottom_total_price));
		pay.findViewById(R.id.order_pay_confirm_pay).performClick();
		waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals(View.VISIBLE, next(pay, OrderPayResultActivity.class).findViewById(R.id.pay_result_success_layout).getVisibility());
		assertEquals("2", order(user, 0).getString("order_type")); // paid: to use

		String auth = "uid=" + user.uid + "&ukey=" + user.ukey;
		ArrayList<ShopCartInfo> cart = new ArrayList<ShopCartInfo>();
		// The cart line is added through the API and the default address is stored in DataManager,
		// because the cart form of the pay screen is opened directly with the cart list as its
		// extra.
		cart.add(JSON.toJavaObject(api("order/add_cart", auth + "&gid=8&num=1&attr_id=82").getJSONObject("info"), ShopCartInfo.class));
		DataManager.shareInstance().setDefaultAddress(JSON.toJavaObject(api("deliver_address/get_default", auth).getJSONObject("info"), AddressListInfo.AddressInfo.class));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra(OrderPayActivity.DETAIL_INFO_ARRAY, cart);
		OrderPayActivity cartPay = Robolectric.buildActivity(OrderPayActivity.class, open).setup().get();
		waitUntil(() -> text(cartPay, R.id.order_pay_bottom_total_price).equals("0.5元"));
		cartPay.findViewById(R.id.pay_type_alipay_layout).performClick();
		// 50 points cover the 0.5 total; as a goods order it is stored in state 3 (to ship) rather
		// than 2.
		usePoints(cartPay, "50");
		cartPay.findViewById(R.id.order_pay_confirm_pay).performClick();
		waitUntil(() -> shadowOf(cartPay).peekNextStartedActivity() != null);
		assertEquals(View.VISIBLE, next(cartPay, OrderPayResultActivity.class).findViewById(R.id.pay_result_success_layout).getVisibility());
		assertEquals("3", order(user, 0).getString("order_type")); // paid: to ship
	}
}

/*
 * Runs the Mine order screens against BackendServer, logging the seed user in before each test.
 * Helpers create group or goods orders through the order/add API and can mark them paid. The tests
 * then open OrderListActivity or OrderDetailActivity and act as a user would: switching tabs,
 * entering edit mode, deleting, paying again, confirming receipt, asking for a refund and
 * commenting. Screens launched for a result are started from the captured intent, and their result
 * is handed back with receiveResult so the detail screen can be checked after each step.
 */
package com.telratia.groupbuying.Mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.album.ImagePagerActivity;
import com.nordavik.groupbuying.R;
import com.pingplusplus.android.PaymentActivity;
import com.pullrefresh.ui.PullToRefreshListView;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Home.Activitys.OrderPayResultActivity;
import com.telratia.groupbuying.Mine.Activitys.AddCommentActivity;
import com.telratia.groupbuying.Mine.Activitys.MyAlbumActivity;
import com.telratia.groupbuying.Mine.Activitys.OrderDetailActivity;
import com.telratia.groupbuying.Mine.Activitys.OrderListActivity;
import com.telratia.groupbuying.Mine.Activitys.OrderRefundActivity;
import com.telratia.groupbuying.Mine.Adapters.OrderListAdapter;
import com.telratia.groupbuying.Mine.Models.OrderListInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tabs and delete, group and goods order details, paying again, receipt, refund, a comment with photos. */
public class OrderTest extends MineTestBase {
	@Before
	public void login() {
		loginSeedUser();
	}

	/** Two group codes of the stone-forest ticket, to pay. */
	static String groupOrder() throws Exception {
		// Orders two of group 1, giving the two codes the pay test counts, with no points offset.
		// Returns the new oi_id and leaves the order unpaid.
		return mine("order/add", "type", "group", "gid", "1", "total_num", "2", "offset_integral", "0", "pay_type", "alipay").getJSONObject("info").getString("oi_id");
	}

	static String paidGroupOrder() throws Exception {
		String oi = groupOrder();
		// Marks the order paid on the backend directly, skipping the payment screens.
		BackendServer.paid(oi);
		return oi;
	}

	/** A box of flower cakes to the seed address, to pay. */
	static String goodsOrder() throws Exception {
		// Orders one of goods 7 with attribute 71, delivered to address 1, and returns its oi_id
		// unpaid. The goods detail test reads that address's consignee and street back.
		return mine("order/add", "type", "goods", "gid", "7", "attr_id", "71", "total_num", "1", "ua_id", "1", "note", "下午送", "offset_integral", "0", "pay_type", "alipay")
				.getJSONObject("info").getString("oi_id");
	}

	static OrderDetailActivity detail(String oi) {
		OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra(OrderDetailActivity.OI_ID, oi));
		// The progress dialog closes once the detail has loaded, so callers can read the filled-in
		// views straight away.
		waitUntil(() -> !d.isProgressDialogShowing());
		return d;
	}

	static Button bottom(View layout) {
		return (Button) layout.findViewById(R.id.order_detail_bottom_button);
	}

	static PullToRefreshListView page(OrderListActivity a, int position) {
		// the tag FragmentPagerAdapter gives its pages
		OrderListActivity.OrderListFragment page = (OrderListActivity.OrderListFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		// Only pages the pager has already built are found. An unbuilt position gives null here,
		// so tests tap a tab before asking for its page.
		return (PullToRefreshListView) page.orderListLayout.findViewById(R.id.list_reftesh_listview);
	}

	@Test
	public void listsOrdersInSevenTabsAndDeletesARefundedOne() throws Exception {
		// Makes one order that is paid and then refunded, which belongs on the refund tab, plus
		// one unpaid goods order: two orders in all.
		String refunded = paidGroupOrder();
		mine("order/refund", "type", "1", "oid", refunded, "r_type", "0", "reason", "1");
		goodsOrder();
		OrderListActivity list = start(OrderListActivity.class, new Intent());
		ViewGroup strip = (ViewGroup) ((ViewGroup) list.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(7, strip.getChildCount());
		assertEquals("退款", ((TextView) strip.getChildAt(6)).getText().toString());
		// Row 0 of the all tab is the unpaid goods order, the one made last.
		ListView all = rows(page(list, 0), 2);
		assertEquals("待付款", text(row(all, 0), R.id.item_my_order_list_pay_status));

		assertTrue(strip.getChildAt(6).performClick());
		later();
		ListView refunds = rows(page(list, 6), 1);
		// The head's right image turns edit mode on, which shows each row's delete button.
		click(list, R.id.window_head_right_image_one);
		assertTrue(row(refunds, 0).findViewById(R.id.item_my_order_list_delete).performClick());
		toast("订单删除成功");
		assertEquals(0, refunds.getCount());
		// The deleted order leaves both the refund tab and the all tab, which goes from two rows
		// down to one, and the backend's list agrees.
		assertEquals(1, all.getCount());
		assertEquals(1, mine("order/get_list", "type", "0", "id", ">0").getJSONArray("l").size());
	}

	@Test
	public void rowsAreBoundWithoutADeletableFlagOrAColour() {
		ArrayList<OrderListInfo.OrderInfo> orders = new ArrayList<OrderListInfo.OrderInfo>();
		for (String name : new String[] { "石林门票", "鲜花饼" }) {
			OrderListInfo.OrderInfo o = new OrderListInfo.OrderInfo();
			o.g_name = name;
			orders.add(o);
		}
		// The first order is deletable but has no str_color, so binding it and tapping delete must
		// work without a colour.
		orders.get(0).is_deletable = "1"; // and no str_color
		OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(), orders);
		// Edit mode is switched on before binding, so a deletable row shows its delete button.
		adapter.updateEdit(true);
		View row = adapter.getView(0, null, null);
		assertTrue(row.findViewById(R.id.item_my_order_list_delete).performClick());
		// the second order has no is_deletable; its row is the first one's, recycled
		adapter.getView(1, row, null);
		assertEquals("鲜花饼", text(row, R.id.item_my_order_list_name));
		// Binding into the recycled view must hide the delete button that the first order left
		// visible.
		assertEquals(View.GONE, row.findViewById(R.id.item_my_order_list_delete).getVisibility());
	}

	@Test
	public void pagesKeepTheirListsWhenTheScreenIsRecreated() throws Exception {
		String refunded = paidGroupOrder();
		mine("order/refund", "type", "1", "oid", refunded, "r_type", "0", "reason", "1");
		goodsOrder();
		ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class, new Intent()).setup();
		((ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(6).performClick();
		later();
		rows(page(controller.get(), 6), 1);
		OrderListActivity list = controller.recreate().get(); // as on rotation: the pages come back without getItem
		later();
		// The recreated screen's refund page shows its one row again, with no tab tap in between.
		rows(page(list, 6), 1);
	}

	@Test
	public void editModeStaysOnItsPageAndOneTapTurnsItOn() throws Exception {
		String refunded = paidGroupOrder();
		mine("order/refund", "type", "1", "oid", refunded, "r_type", "0", "reason", "1");
		OrderListActivity list = start(OrderListActivity.class, new Intent());
		ViewGroup strip = (ViewGroup) ((ViewGroup) list.findViewById(R.id.tabs)).getChildAt(0);
		strip.getChildAt(6).performClick();
		later();
		ListView refunds = rows(page(list, 6), 1);
		click(list, R.id.window_head_right_image_one);
		assertEquals(View.VISIBLE, row(refunds, 0).findViewById(R.id.item_my_order_list_delete).getVisibility());

		strip.getChildAt(0).performClick(); // pages 0, 1, 5 and 6 are built: leaving 6 ends its edit mode
		later();
		strip.getChildAt(6).performClick();
		later();
		// Back on the refund page, edit mode is off, and the next single tap on the head image
		// turns it back on.
		assertEquals(View.GONE, row(refunds, 0).findViewById(R.id.item_my_order_list_delete).getVisibility());
		click(list, R.id.window_head_right_image_one);
		assertEquals(View.VISIBLE, row(refunds, 0).findViewById(R.id.item_my_order_list_delete).getVisibility());
	}

	@Test
	public void paysAGroupOrderAgainAndShowsItsCodesWithQrImages() throws Exception {
		String oi = groupOrder();
		OrderDetailActivity d = detail(oi);
		View group = d.findViewById(R.id.order_detail_group_layout);
		assertEquals(View.GONE, group.findViewById(R.id.order_detail_group_code_layout).getVisibility());
		assertTrue(bottom(group).performClick());
		later();
		// Chooses the first entry of the payment dialog; the intent that starts PaymentActivity is
		// captured next.
		pick(0);
		IntentForResult pay = forResult(d);

		// Sets the result PaymentActivity reports, so building it with the captured intent runs
		// the payment straight away.
		PaymentActivity.setAnswer("success", null);
		PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
		// paid, given ch_ followed by the order id, must return 1 once the payment screen has run.
		assertEquals(1, BackendServer.paid("ch_" + oi));
		// Hands the payment result to the detail screen, which opens OrderPayResultActivity and
		// reloads to show the codes.
		shadowOf(d).receiveResult(pay.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals(OrderPayResultActivity.class.getName(), next(d).getComponent().getClassName());
		waitUntil(() -> group.findViewById(R.id.order_detail_group_code_layout).getVisibility() == View.VISIBLE);
		ListView codes = (ListView) group.findViewById(R.id.order_detail_group_code_list);
		assertEquals(2, codes.getCount());
		View code = codes.getAdapter().getView(0, null, codes);
		// Each code reads 团购码: followed by exactly twelve digits, with a QR image beside it.
		assertTrue(text(code, R.id.item_gcode_code).matches("团购码:\\d{12}"));
		assertNotNull(((ImageView) code.findViewById(R.id.item_gcode_qr_image)).getDrawable());
		assertEquals("申请退款", bottom(group).getText().toString());
	}

	@Test
	public void followsAGoodsOrderFromShippingToReceipt() throws Exception {
		String oi = goodsOrder();
		BackendServer.paid(oi);
		View goods = detail(oi).findViewById(R.id.order_detail_commodity_layout);
		assertEquals("张三", text(goods, R.id.order_detail_deliver_consignee));
		assertEquals("云南省昆明市五华区青年路1号", text(goods, R.id.order_detail_deliver_address));
		// The order is paid but not yet shipped, so the bottom button offers a refund.
		assertEquals("申请退款", bottom(goods).getText().toString());

		// fulfil moves the order on, so a fresh detail screen shows the express row and the
		// receipt button.
		BackendServer.fulfil(oi);
		OrderDetailActivity d = detail(oi);
		View shipped = d.findViewById(R.id.order_detail_commodity_layout);
		assertTrue(shipped.findViewById(R.id.order_detail_express_layout).performClick());
		Intent express = next(d);
		assertEquals(WebViewUrlActivity.class.getName(), express.getComponent().getClassName());
		// The express row opens the order's web page, whose URL ends in /page/order/ followed by
		// the order id.
		assertTrue(express.getStringExtra("url").endsWith("/page/order/" + oi));
		assertEquals("确认收货", bottom(shipped).getText().toString());
		assertTrue(bottom(shipped).performClick());
		toast("已确认收货");
		waitUntil(() -> shipped.findViewById(R.id.order_detail_add_comment_layout).getVisibility() == View.VISIBLE);
		// After receipt, the comment row appears and the bottom button is hidden.
		assertEquals(View.GONE, bottom(shipped).getVisibility());
	}

	@Test
	public void asksForARefundOfAPaidGroupOrder() throws Exception {
		String oi = paidGroupOrder();
		OrderDetailActivity d = detail(oi);
		View group = d.findViewById(R.id.order_detail_group_layout);
		assertTrue(bottom(group).performClick());
		IntentForResult ask = forResult(d);
		OrderRefundActivity refund = start(OrderRefundActivity.class, ask.intent);
		// For a group order, the mobile-number row stays hidden.
		assertEquals(View.GONE, refund.findViewById(R.id.order_refund_mobile_layout).getVisibility());
		click(refund, R.id.order_refund_submit);
		// Submitting before a reason is chosen shows a toast asking for one.
		assertEquals("请选择申请原因...", ShadowToast.getTextOfLatestToast());
		click(refund, R.id.order_refund_reason);
		// pick(7) takes the eighth entry, whose label starts with 8.
		pick(7);
		assertEquals("8.后悔了, 不想要了", text(refund, R.id.order_refund_reason)); // a reason for a group order, not a goods after-sale type
		type(refund, R.id.order_refund_reason_detail, "行程取消");
		click(refund, R.id.order_refund_submit);
		toast("退款申请已提交");
		// The refund screen's result goes back to the detail screen, which reloads: the button
		// becomes refund progress and the codes stay hidden.
		shadowOf(d).receiveResult(ask.intent, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
		waitUntil(() -> "退款进度".contentEquals(bottom(group).getText()));
		assertEquals(View.GONE, group.findViewById(R.id.order_detail_group_code_layout).getVisibility());
		assertEquals("6", mine("order/get_detail", "id", oi).getJSONObject("info").getString("order_type"));
	}

	@Test
	public void commentsWithAPhotoPickedInTheAlbumAndViewedInThePager() throws Exception {
		// The album reads external storage, so the storage is marked mounted and one PNG in
		// DCIM/Camera is registered as the only picture the album can list.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaStoreStandIn.install();
		File photo = png(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.png"));
		MediaStoreStandIn.pictures.add(photo.getPath());
		String oi = paidGroupOrder();
		// The order is paid and then fulfilled, so the detail screen offers the comment row.
		BackendServer.fulfil(oi);
		OrderDetailActivity d = detail(oi);
		View commentRow = d.findViewById(R.id.order_detail_group_layout).findViewById(R.id.order_detail_add_comment_layout);
		assertTrue(commentRow.performClick());
		IntentForResult comment = forResult(d);
		AddCommentActivity add = start(AddCommentActivity.class, comment.intent);
		GridView grid = (GridView) add.findViewById(R.id.add_pic_gridview);
		// Cell 0 is the add cell. It opens a dialog whose negative button leads to the album,
		// which is started with a limit of three pictures.
		grid.performItemClick(null, 0, 0);
		later();
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		later();
		IntentForResult pick = forResult(add);
		assertEquals(3, pick.intent.getIntExtra("max_img_size", 0));

		MyAlbumActivity album = start(MyAlbumActivity.class, pick.intent);
		GridView folders = (GridView) album.findViewById(R.id.alubm_gv);
		// Folders load in the background; the one folder holding the photo appears once the
		// adapter is set.
		waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 1);
		folders.performItemClick(null, 0, 0);
		later();
		GridView pics = (GridView) album.findViewById(R.id.album_pics_gv);
		assertTrue(pics.getChildAt(0).findViewById(R.id.child_checkbox).performClick());
		// Checking the photo updates the done button, which counts the pictures picked against the
		// limit of three.
		assertEquals("完成(1/3)", text(album, R.id.aubum_ok_bt));
		click(album, R.id.aubum_ok_bt);
		shadowOf(add).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		// Back in the comment screen, the grid holds the add cell and the picked photo at position
		// 1.
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 1);
		ImagePagerActivity pager = start(ImagePagerActivity.class, forResult(add).intent);
		assertEquals("1/1", text(pager, R.id.window_head_name));

		((RatingBar) add.findViewById(R.id.add_comment_rating_bar)).setRating(4);
		type(add, R.id.add_comment_content, "码很好用，景色也好");
		click(add, R.id.add_comment_submit);
		toast("评价成功");
		// The backend's comment list for group 1 holds the new comment first, with its text, a
		// score of 4 and one picture.
		JSONObject c = api("group/get_comment_list", "gid", "1", "id", ">0").getJSONArray("l").getJSONObject(0);
		assertEquals("码很好用，景色也好", c.getString("content"));
		assertEquals("4", c.getString("score"));
		assertEquals(1, c.getJSONArray("pics").size());

		// back on the order's detail: commented, so no 评论 any more
		shadowOf(d).receiveResult(comment.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitUntil(() -> commentRow.getVisibility() == View.GONE);
	}
}

/*
 * Robolectric tests that drive the shopping cart list screen against the test backend. Each test
 * logs in the seed user, fills the server cart through blocking `call` requests, opens the
 * activity and waits for its delayed load. It then taps rows, quantity buttons, the edit toggle,
 * select-all and pay, and checks row texts, the total and pay-button labels, toasts, the server's
 * own cart size and the intents the screen starts. The cart and list fields are set by open and
 * read by every view helper, so open must run first, after loginSeedUser and any addToCart the
 * first load should see.
 */
package com.telratia.groupbuying.ShoppingCart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordavik.groupbuying.R;
import com.pullrefresh.ui.PullToRefreshListView;
import com.telratia.groupbuying.AppTestBase;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Activitys.OrderPayActivity;
import com.telratia.groupbuying.Home.Activitys.OrderPayResultActivity;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.telratia.groupbuying.Mine.Activitys.LoginActivity;
import com.telratia.groupbuying.ShoppingCart.Activitys.ShoppingCartListActivity;
import com.telratia.groupbuying.ShoppingCart.Adapters.ShoppingCartListAdapter;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartInfo;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartListInfo;
import com.telratia.groupbuying.ShoppingCart.ServerInteraction.ShopCartServerInteraction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingCartListActivityTest extends AppTestBase {
	/**
	 * The empty-cart message: when the cart has no rows, the list's only child is a TextView with
	 * this text and no tag.
	 */
	private static final String EMPTY = "购物车还是空的，去逛逛吧";
	private ShoppingCartListActivity cart;
	private ListView list;

	/**
	 * Puts num of goods gid with attribute attrId in the logged-in user's server cart and waits
	 * for the answer through call; the fourth argument is left empty. An open screen sees the
	 * change on its next load.
	 */
	private static void addToCart(String gid, String attrId, int num) {
		call(cb -> ShopCartServerInteraction.shareInstance().addCart(gid, String.valueOf(num), attrId, "", cb));
	}

	/**
	 * Counts the rows the server holds for the current user, apart from what the screen shows, so
	 * deletions can be checked at the source; the filter ">0" is passed as it stands.
	 */
	private static int serverCartSize() {
		DataManager dm = DataManager.shareInstance();
		return ((ShopCartListInfo) call(cb -> ShopCartServerInteraction.shareInstance().cartList(dm.getUID(), dm.getUKey(), ">0", cb)).info).l.size();
	}

	/**
	 * Builds and resumes a new activity, takes the plain ListView inside the pull-to-refresh
	 * wrapper, and blocks until the given number of rows has loaded; both fields are replaced on
	 * each call.
	 */
	private void open(int rows) {
		cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
		list = ((PullToRefreshListView) cart.findViewById(R.id.list_reftesh_listview)).getRefreshableView();
		loaded(rows);
	}

	/** The (re)load starts 100 ms after it is asked for; then waits until the rows and the banner show. */
	private void loaded(int rows) {
		// Moving the main looper's clock 150 ms ahead lets the load posted 100 ms ahead start
		// before polling begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		// The tag test tells a real row from the empty-state view. With rows 0 the first child
		// must have no tag, and with 1 or more it must have one, so a leftover empty view cannot
		// satisfy a wait for rows.
		waitUntil(() -> adapter().getList().size() == rows && list.getChildCount() > 0 && (rows == 0) == (row(0).getTag() == null)
				&& cart.findViewById(R.id.shopping_cart_desc_layout).getVisibility() == View.VISIBLE);
	}

	private ShoppingCartListAdapter adapter() {
		return (ShoppingCartListAdapter) list.getAdapter();
	}

	private View row(int i) {
		return list.getChildAt(i);
	}

	/**
	 * Position and id are both the child index, which matches the adapter position only while the
	 * list is scrolled to its top.
	 */
	private void tapRow(int i) {
		list.performItemClick(row(i), i, i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private String payButton() {
		return text(cart.getWindow().getDecorView(), R.id.shopping_cart_list_to_pay);
	}

	private String total() {
		return text(cart.getWindow().getDecorView(), R.id.shopping_cart_list_all_money);
	}

	private View view(int id) {
		return cart.findViewById(id);
	}

	@Test
	public void listsTheCartUnderItsBannerAndTotalsTheSelectedRows() {
		loginSeedUser();
		addToCart("7", "71", 1);
		addToCart("8", "82", 2);
		open(2);
		assertEquals("每种商品按所选规格收取邮费", text(view(R.id.shopping_cart_desc_layout), R.id.shopping_cart_desc_text));
		// Rows are newest first: row 0 is goods 8 at 78 each times 2 = 156, and row 1 is goods 7
		// at 39 times 1. Nothing starts selected, so the total is 0.0 and the count is 0.
		assertEquals("普洱熟茶饼", text(row(0), R.id.item_cart_name));
		assertEquals("¥78", text(row(0), R.id.item_cart_price));
		assertEquals("156.0元", text(row(0), R.id.item_cart_total_price));
		assertEquals(View.VISIBLE, view(R.id.shopping_cart_list_bottom_layout).getVisibility());
		assertEquals("0.0元", total());
		assertEquals("去结算（0）", payButton());

		// Selecting row 0 adds its 156 to the total and its quantity 2 to the count; the count
		// sums quantities, not rows.
		tapRow(0);
		assertEquals("156.0元", total());
		assertEquals("去结算（2）", payButton());
		// Raising row 1 to 2 changes its own subtotal to 78 but not the total, because row 1 is
		// not selected yet. Selecting it then gives 156 + 78 = 234 and a count of 2 + 2 = 4.
		row(1).findViewById(R.id.num_selector_bar_add).performClick();
		assertEquals("78.0元", text(row(1), R.id.item_cart_total_price));
		assertEquals("156.0元", total());
		tapRow(1);
		assertEquals("234.0元", total());
		assertEquals("去结算（4）", payButton());
		// Select-all turns on once every row is selected. Clicking it clears all rows, clicking
		// again selects all, and deselecting row 0 turns it off, leaving row 1's count of 2.
		View all = view(R.id.shopping_cart_list_all_select);
		assertTrue(all.isSelected());

		all.performClick();
		assertEquals("0.0元", total());
		assertEquals("去结算（0）", payButton());
		all.performClick();
		assertEquals("234.0元", total());
		tapRow(0);
		assertFalse(all.isSelected());
		assertEquals("去结算（2）", payButton());
	}

	@Test
	public void editModeDeletesRowsAndTheCountFollows() {
		loginSeedUser();
		addToCart("7", "71", 1);
		addToCart("8", "82", 2);
		open(2);
		// Select-all gives a count of 2 + 1 = 3 before editing starts.
		view(R.id.shopping_cart_list_all_select).performClick();
		assertEquals("去结算（3）", payButton());

		// This header button toggles edit mode: on shows a delete button per row and hides the
		// bottom bar, and off brings the bar back.
		View clear = view(R.id.window_head_right_image_one);
		clear.performClick();
		waitUntil(() -> row(0).findViewById(R.id.item_cart_delete).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view(R.id.shopping_cart_list_bottom_layout).getVisibility());
		// Deleting the 156 row leaves row 1 selected, so the total and count drop to its 39 and 1,
		// and the server holds one row too.
		row(0).findViewById(R.id.item_cart_delete).performClick();
		waitUntil(() -> adapter().getList().size() == 1 && !cart.isProgressDialogShowing());
		assertEquals(1, serverCartSize());
		assertEquals("39.0元", total());
		assertEquals("去结算（1）", payButton());

		clear.performClick();
		assertEquals(View.VISIBLE, view(R.id.shopping_cart_list_bottom_layout).getVisibility());
		clear.performClick();
		waitUntil(() -> row(0).findViewById(R.id.item_cart_delete).getVisibility() == View.VISIBLE);
		row(0).findViewById(R.id.item_cart_delete).performClick();
		// Deleting the last row swaps the list to the empty view and leaves edit mode, with the
		// server cart empty.
		waitUntil(() -> adapter().isEmpty() && row(0) instanceof TextView);
		assertEquals(EMPTY, ((TextView) row(0)).getText().toString());
		assertFalse("edit mode ends with the last row", adapter().isEdit());
		assertEquals("去结算（0）", payButton());
		assertEquals(0, serverCartSize());
	}

	@Test
	public void aRowTheServerNoLongerHoldsStaysWithTheServersMessage() {
		loginSeedUser();
		addToCart("7", "71", 1);
		open(1);
		// Removes the row on the server behind the screen's back, so the screen still lists it
		// when its delete is tapped. That delete then shows the server's message and the row
		// stays.
		call(cb -> ShopCartServerInteraction.shareInstance().deleteCart(adapter().firstItem(), cb));
		view(R.id.window_head_right_image_one).performClick();
		waitUntil(() -> row(0).findViewById(R.id.item_cart_delete).getVisibility() == View.VISIBLE);
		row(0).findViewById(R.id.item_cart_delete).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有可删除的项目", ShadowToast.getTextOfLatestToast());
		assertEquals(1, adapter().getList().size());
	}

	@Test
	public void scrollingToTheEndLoadsOlderRowsAndPullingDownFetchesNewerOnes() throws Exception {
		// a seed with 11 more goods deals, so the cart can hold more than one page (10 rows)
		reseed(seed -> {
			JSONArray deals = seed.getJSONArray("deals");
			// Eleven copies of deal 8, with gids 800 to 8010 and names 茶0 to 茶10, give eleven cart
			// rows, one more than a page.
			JSONObject tea = (JSONObject) deals.stream().filter(d -> "8".equals(((JSONObject) d).getString("gid"))).findFirst().get();
			for (int i = 0; i < 11; i++) {
				deals.add(((JSONObject) tea.clone()).fluentPut("gid", "80" + i).fluentPut("g_name", "茶" + i));
			}
		});
		loginSeedUser();
		for (int i = 0; i < 11; i++) {
			addToCart("80" + i, "81", 1);
		}
		open(10);
		// The first page holds ten rows, newest first, so the last-added 茶10 leads and 茶0 is left
		// for the next page.
		assertEquals("茶10", adapter().firstItem().g_name);

		PullToRefreshListView pull = (PullToRefreshListView) view(R.id.list_reftesh_listview);
		// Scrolling to row 9 and then reporting an idle scroll state to the wrapper, as when a
		// fling ends at the bottom, loads the next page, which holds the oldest row.
		list.setSelection(9);
		waitUntil(() -> list.getLastVisiblePosition() == 9);
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> adapter().getList().size() == 11);
		assertEquals("茶0", adapter().lastItem().g_name);

		// A row added on the server after the first load shows once the list is pulled down from
		// its top.
		addToCart("7", "71", 1);
		list.setSelection(0);
		waitUntil(() -> list.getFirstVisiblePosition() == 0);
		long t = SystemClock.uptimeMillis();
		// A hand-made drag: down at y 10, then thirteen moves from 40 to 400 in steps of 30, then
		// release at 400, all stamped with time t. The 390 px pull refreshes the list and puts
		// goods 7 first.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		waitUntil(() -> adapter().getList().size() == 12);
		assertEquals("玫瑰鲜花饼礼盒", adapter().firstItem().g_name);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void checkoutTakesTheSelectedRowsToOrderPay() {
		loginSeedUser();
		addToCart("7", "71", 1);
		addToCart("8", "82", 2);
		open(2);
		View pay = view(R.id.shopping_cart_list_to_pay);
		// Pay with nothing selected gives one toast. With row 1 selected but its quantity taken
		// from 1 to 0, it gives another toast and starts no screen.
		pay.performClick();
		assertEquals("请选择一件要结算的商品", ShadowToast.getTextOfLatestToast());
		tapRow(1);
		row(1).findViewById(R.id.num_selector_bar_sub).performClick();
		pay.performClick();
		assertEquals("请至少选择一件要结算的商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());

		// Two adds bring the quantity back to 2. Pay then starts OrderPayActivity carrying only
		// the selected row, with its gid, attribute, new quantity and cart id.
		row(1).findViewById(R.id.num_selector_bar_add).performClick();
		row(1).findViewById(R.id.num_selector_bar_add).performClick();
		assertEquals("去结算（2）", payButton());
		pay.performClick();
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), order.getComponent().getClassName());
		ArrayList<ShopCartInfo> chosen = (ArrayList<ShopCartInfo>) order.getSerializableExtra(OrderPayActivity.DETAIL_INFO_ARRAY);
		assertEquals(1, chosen.size());
		assertEquals("7", chosen.get(0).gid);
		assertEquals("71", chosen.get(0).attr_id);
		assertEquals("2", chosen.get(0).num);
		assertEquals(adapter().lastItem().cid, chosen.get(0).cid);
	}

	@Test
	public void theCartReloadsAfterALoginAndAfterAnOrder() {
		loginSeedUser();
		// The cart starts empty, and the row added next is not shown until something reloads the
		// screen.
		open(0);
		assertEquals(EMPTY, ((TextView) row(0)).getText().toString());
		addToCart("7", "71", 1);

		// The login screen is built from the intent the cart started and signed in with the seed
		// account; loaded(1) then checks that the cart reloaded with the new row.
		LoginActivity.jumpTo(cart);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.login_user_name)).setText(SEED_MOBILE);
		((EditText) login.findViewById(R.id.login_user_pass)).setText(SEED_PASSWORD);
		login.findViewById(R.id.login_loginbtn).performClick();
		waitUntil(() -> !login.isProgressDialogShowing());
		loaded(1);
		tapRow(0);
		assertEquals("去结算（1）", payButton());

		// the order is placed: its line stays in the cart until it is paid; the payment screen's answer comes back to
		// the result page as OrderPayActivity passes it
		ShopCartInfo row = adapter().firstItem();
		// One order line built from the cart row's cid, with quantity 1.
		String lines = "[{\"gid\":\"7\",\"total_num\":\"1\",\"attr\":\"\",\"attr_id\":\"71\",\"cid\":\"" + row.cid + "\"}]";
		DataManager dm = DataManager.shareInstance();
		ServerResponse order = call(cb -> HomeServerInteraction.shareInstance().addMultiCommodityOrder(dm.getUID(), dm.getUKey(), lines, "0", "1", "alipay", "", cb));
		assertEquals(1, serverCartSize());
		// Marking the order paid on the backend, then building the result page with a success
		// result coming from the cart, makes the cart screen reload to its empty view.
		BackendServer.paid(((JSONObject) order.info).getString("oi_id"));
		Bundle paid = new Bundle();
		paid.putString("pay_result", "success");
		OrderPayResultActivity.jumpTo(cart, new Intent().putExtras(paid), OrderPayResultActivity.PayFrom.PAY_FROM_SHOPCART);
		Robolectric.buildActivity(OrderPayResultActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
		loaded(0);
		assertEquals(EMPTY, ((TextView) row(0)).getText().toString());
		assertEquals("去结算（0）", payButton());
		assertEquals("0.0元", total());
	}
}

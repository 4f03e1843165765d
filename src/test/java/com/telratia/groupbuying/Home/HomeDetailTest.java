/*
 * Robolectric tests of the two detail screens, a group deal and a goods item, against the seeded
 * backend. They wait for the detail header to appear, check the loaded fields, then press each
 * action and check either the launched intent or the backend state read through the API.
 * Collecting is checked by counting the user's collect list on the server, with the count awaited
 * after each tap because the request runs asynchronously.
 */
package com.telratia.groupbuying.Home;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.Navi.NaviEmulatorActivity;
import com.telratia.groupbuying.Home.Activitys.CommentListActivity;
import com.telratia.groupbuying.Home.Activitys.CommodityDetailActivity;
import com.telratia.groupbuying.Home.Activitys.GroupDetailActivity;
import com.telratia.groupbuying.Home.Activitys.MapNaviActivity;
import com.telratia.groupbuying.Mine.Activitys.LoginActivity;
import com.telratia.groupbuying.Mine.Models.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeDetailTest extends HomeTestBase {

	private static int collected(UserInfo u) {
		// Counts entries in the user's collect list on the server, so a test can await a collect
		// or uncollect taking effect.
		return api("user/get_collect_list", "uid=" + u.uid + "&ukey=" + u.ukey + "&id=%3E0").getJSONArray("l").size();
	}

	@Test
	public void groupDetailShowsItsPartsCollectsSharesCallsAndRoutes() throws Exception {
		// The added deal shares deal 1's category, so the other-deals list has a first row whose
		// gid is "101".
		moreDeals(1); // another deal of the same category
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra(GroupDetailActivity.GID, "1");
		GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
		View header = detail.findViewById(R.id.detail_header_layout);
		waitUntil(() -> header.getVisibility() == View.VISIBLE);
		assertEquals(2, ((ViewPager) header.findViewById(R.id.advert_round_view_pager)).getAdapter().getCount());
		assertEquals("89元", ((TextView) header.findViewById(R.id.detail_head_now_price)).getText().toString());
		assertEquals("团购名称:石林风景区门票", ((TextView) detail.findViewById(R.id.detail_group_name)).getText().toString());
		assertEquals(2, ((ListView) detail.findViewById(R.id.detail_group_comment_list)).getAdapter().getCount());

		View collect = detail.findViewById(R.id.window_head_right_image_two);
		collect.performClick();
		// Collecting before login must open the login screen instead of sending a request.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		UserInfo user = loginSeedUser();
		// The same button toggles: the first tap after login adds the deal (count 1), the second
		// removes it (count 0).
		collect.performClick();
		waitUntil(() -> collected(user) == 1);
		collect.performClick();
		waitUntil(() -> collected(user) == 0);

		detail.findViewById(R.id.window_head_right_image_one).performClick();
		// Sharing must not raise a toast once pending work has run.
		later(0);
		assertNull(ShadowToast.getLatestToast());

		detail.findViewById(R.id.detail_group_call).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The first entry of the call dialog must start an intent with the shop's tel: URI.
		assertEquals("tel:087167711439", shadowOf(detail).getNextStartedActivity().getData().toString());

		detail.findViewById(R.id.detail_group_show_all_comment_layout).performClick();
		assertEquals(CommentListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		shadowOf((ListView) detail.findViewById(R.id.detail_group_other_list)).performItemClick(0);
		assertEquals("101", shadowOf(detail).getNextStartedActivity().getStringExtra(GroupDetailActivity.GID));

		detail.findViewById(R.id.detail_group_nav).performClick();
		Intent toNavi = shadowOf(detail).getNextStartedActivity();
		MapNaviActivity navi = Robolectric.buildActivity(MapNaviActivity.class, toNavi).setup().get();
		assertEquals("石林风景区门票", ((TextView) navi.findViewById(R.id.map_navi_info_name)).getText().toString());
		navi.findViewById(R.id.map_navi_select_route_layout).performClick();
		// Picking route 1 plans a route; later(0) runs the pending work before navigation starts,
		// and the first mode in the next dialog opens the emulator.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		later(0);
		navi.findViewById(R.id.map_navi_start_navi_layout).performClick();
		AlertDialog mode = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(mode).clickOnItem(0);
		Intent emulate = shadowOf(navi).getNextStartedActivity();
		assertEquals(NaviEmulatorActivity.class.getName(), emulate.getComponent().getClassName());
		Robolectric.buildActivity(NaviEmulatorActivity.class, emulate).setup();

		// another map screen has no route of its own yet: it does not follow the one planned above
		MapNaviActivity again = Robolectric.buildActivity(MapNaviActivity.class, toNavi).setup().get();
		again.findViewById(R.id.map_navi_start_navi_layout).performClick();
		assertEquals("请选择路线", ShadowToast.getTextOfLatestToast());
		assertEquals(mode, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void goodsDetailNeedsASpecThenAddsToCartCollectsAndOpensTheChat() {
		UserInfo user = loginSeedUser();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra(CommodityDetailActivity.GID, "7");
		CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, open).setup().get();
		View header = detail.findViewById(R.id.detail_header_layout);
		waitUntil(() -> header.getVisibility() == View.VISIBLE);
		assertEquals("商家名称:玫瑰鲜花饼礼盒", ((TextView) detail.findViewById(R.id.detail_commodity_name)).getText().toString());
		// Adding to the cart before a spec is chosen must toast and send nothing.
		header.findViewById(R.id.detail_head_add_cart).performClick();
		assertEquals("请先选择规格", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.detail_commodity_select_attrs).performClick();
		// Choosing spec 1 swaps the header price to that spec's 72, and the cart line stored on
		// the server then carries the spec's name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("72元", ((TextView) header.findViewById(R.id.detail_head_now_price)).getText().toString());
		header.findViewById(R.id.detail_head_add_cart).performClick();
		waitUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject line = api("order/get_cart_list", "uid=" + user.uid + "&ukey=" + user.ukey + "&id=%3E0").getJSONArray("l").getJSONObject(0);
		assertEquals("12枚装", line.getString("attr_name"));

		detail.findViewById(R.id.window_head_right_image_two).performClick();
		waitUntil(() -> collected(user) == 1);

		detail.findViewById(R.id.detail_commodity_contacts).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		// The chat screen is matched by class name string, because the test does not import that
		// class.
		assertEquals("com.zaltetro.lib.activity.KFChatActivity", chat.getComponent().getClassName());
	}
}

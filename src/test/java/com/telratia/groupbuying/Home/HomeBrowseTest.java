/*
 * Robolectric tests that drive the browsing screens against the seeded backend: the home page,
 * city choice, search, the category list with its filter bar, the map of shops, and the comment,
 * coupon and new-product lists. Most tests build an activity and wait until its list reaches an
 * expected row count. They then click a row or control and check which screen was started, using
 * the intent Robolectric records. A screen the test should continue on is built from that recorded
 * intent, which chains one activity into the next without a real launcher. The helpers take the
 * next started intent off the activity's list, so two checks in a row see two different launches.
 */
package com.telratia.groupbuying.Home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.daltedex.view.ExpandTabView;
import com.nordavik.groupbuying.R;
import com.pullrefresh.ui.PullToRefreshListView;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Activitys.CityListActivity;
import com.telratia.groupbuying.Home.Activitys.CommentListActivity;
import com.telratia.groupbuying.Home.Activitys.CommodityDetailActivity;
import com.telratia.groupbuying.Home.Activitys.CouponInfoActivity;
import com.telratia.groupbuying.Home.Activitys.CouponListActivity;
import com.telratia.groupbuying.Home.Activitys.GroupDetailActivity;
import com.telratia.groupbuying.Home.Activitys.HomePageActivity;
import com.telratia.groupbuying.Home.Activitys.MapActivity;
import com.telratia.groupbuying.Home.Activitys.MapGroupListActivity;
import com.telratia.groupbuying.Home.Activitys.NewProductListActivity;
import com.telratia.groupbuying.Home.Activitys.SearchActivity;
import com.telratia.groupbuying.Home.Activitys.SubCateListActivity;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.telratia.groupbuying.Mine.Models.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeBrowseTest extends HomeTestBase {

	/**
	 * Returns the home page only after its hot list holds the 3 seeded rows, so callers start from
	 * loaded data rather than racing the first request.
	 */
	private static HomePageActivity home() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		ListView hot = (ListView) home.findViewById(R.id.list_reftesh_lv);
		waitUntil(() -> hot.getAdapter().getCount() == 3);
		return home;
	}

	/** The screen an activity started last. */
	private static String opened(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call reports a newer
		// launch or fails on null when nothing else was started.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homePageShowsSlidesGridTilesAndHotListAndRefreshes() {
		HomePageActivity home = home();
		ListView hot = (ListView) home.findViewById(R.id.list_reftesh_lv);
		ViewPager slides = (ViewPager) home.findViewById(R.id.advert_round_view_pager);
		TextView leftTitle = (TextView) home.findViewById(R.id.left_extend).findViewById(R.id.extend_title);
		// The slides adapter and the left tile title are filled by separate loads, so both are
		// awaited before any count is read.
		waitUntil(() -> slides.getAdapter() != null && "优惠券".equals(leftTitle.getText().toString()));
		assertEquals(12, ((GridView) home.findViewById(R.id.class_grid_view)).getAdapter().getCount());
		assertEquals("昆明", ((TextView) home.findViewById(R.id.window_head_left_text)).getText().toString());
		assertEquals(3, slides.getAdapter().getCount());

		// Clicking the first slide must open the web screen with that slide's page URL passed as
		// the "url" extra.
		slides.getChildAt(0).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewUrlActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/page/slide/1"));

		shadowOf(hot).performItemClick(2);
		assertEquals(GroupDetailActivity.class.getName(), opened(home));

		((ArrayAdapter<?>) hot.getAdapter()).clear();
		PtrFrameLayout ptr = (PtrFrameLayout) home.findViewById(R.id.home_scroll_view_refresh);
		ptr.setDurationToClose(0); // the header's scroll animation would run for ever on the test's frozen clock
		ptr.setDurationToCloseHeader(0);
		ptr.autoRefresh();
		waitUntil(() -> hot.getAdapter().getCount() == 3);
	}

	@Test
	public void choosingACityReloadsTheHomePage() {
		// Picking the second of three cities (id "54") must finish the city list and store the
		// choice in DataManager before the home page is told anything.
		HomePageActivity home = home();
		home.findViewById(R.id.window_head_left_linearLayout).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.citylist_list);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).performItemClick(1);
		assertTrue(cities.isFinishing());
		assertEquals("54", DataManager.shareInstance().selectedCity().city_id);

		// The result is delivered with no data intent, so the home page has to reload from the
		// city held in DataManager; the hot list then shrinks from 3 rows to that city's 1.
		shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), null);
		ListView hot = (ListView) home.findViewById(R.id.list_reftesh_lv);
		waitUntil(() -> hot.getAdapter().getCount() == 1);
		assertEquals("大理", ((TextView) home.findViewById(R.id.window_head_left_text)).getText().toString());
		assertEquals("洱海游船票", ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.item_shop_list_name)).getText().toString());
	}

	@Test
	public void theLetterBarSkipsACityNamedInLatinLetters() throws Exception {
		// The seed is changed before the city list is built, putting a city with a Latin name and
		// pinyin ahead of the three seeded ones, so the list holds 4 rows.
		reseed(seed -> seed.getJSONArray("cities").add(0, JSON.parseObject("{'city_id':'56','city_name':'Macau','pinyin':'macau','lng':113.54,'lat':22.19}")));
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.citylist_list);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		// With the Latin-named city present, touching "L" must still select position 3.
		cities.onTouchingLetterChanged("L");
		waitUntil(() -> list.getSelectedItemPosition() == 3);
	}

	@Test
	public void searchPagesOnScrollAndOpensDetailsByType() throws Exception {
		// Twelve extra deals are added so the search has more than one page: 10 rows first, then 3
		// more after scrolling to the end, 13 in all.
		moreDeals(12);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_list_listview)).getRefreshableView();
		((EditText) search.findViewById(R.id.search_edit)).setText("门票");
		search.findViewById(R.id.search_btn).performClick();
		waitUntil(() -> list.getCount() == 10);
		scrollToEnd(list);
		waitUntil(() -> list.getCount() == 13);
		shadowOf(list).performItemClick(0);
		assertEquals(GroupDetailActivity.class.getName(), opened(search));

		((EditText) search.findViewById(R.id.search_edit)).setText("鲜花饼");
		search.findViewById(R.id.search_btn).performClick();
		waitUntil(() -> list.getCount() == 1);
		shadowOf(list).performItemClick(0);
		assertEquals(CommodityDetailActivity.class.getName(), opened(search));
	}

	@Test
	public void categoryFilterBarChangesTheListAndPagesBothWays() throws Exception {
		moreDeals(12);
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The first grid tile opens the category list; its intent is replayed to build that
		// screen.
		shadowOf((GridView) home.findViewById(R.id.class_grid_view)).performItemClick(0);
		SubCateListActivity cate = Robolectric.buildActivity(SubCateListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		PullToRefreshListView refresh = (PullToRefreshListView) cate.findViewById(R.id.list_reftesh_listview);
		ListView list = refresh.getRefreshableView();
		later(100);
		waitUntil(() -> list.getCount() == 10);
		scrollToEnd(list);
		waitUntil(() -> list.getCount() == 13);
		// After a pull-down refresh the test waits for the refreshing header to hide, then expects
		// all 13 paged rows to remain.
		refresh.doPullRefreshing(true, 0);
		later(10);
		waitUntil(() -> refresh.getChildAt(0).getVisibility() == View.GONE); // the refreshing header
		assertEquals(13, list.getCount());

		ExpandTabView tabs = (ExpandTabView) cate.findViewById(R.id.expandtab_view);
		((ViewGroup) tabs).getChildAt(0).performClick();
		ListView sons = (ListView) popup().findViewById(R.id.listView2);
		waitUntil(() -> sons.getAdapter() != null && sons.getAdapter().getCount() == 3);
		// Picking sub-category 1 renames the first tab and narrows the list to one deal; picking 2
		// then shows a full page of 10 whose first row is the twelfth added deal.
		sons.getAdapter().getView(1, null, sons).performClick();
		assertEquals("自然风光", tabs.getTitle(0));
		later(100);
		waitUntil(() -> list.getCount() == 1);
		assertEquals("石林风景区门票", row(list, 0));

		((ViewGroup) tabs).getChildAt(0).performClick();
		sons.getAdapter().getView(2, null, sons).performClick();
		assertEquals("主题乐园", tabs.getTitle(0));
		later(100);
		waitUntil(() -> list.getCount() == 10);
		assertEquals("主题乐园门票12", row(list, 0));

		((ViewGroup) tabs).getChildAt(2).performClick();
		ListView sorts = (ListView) popup().findViewById(R.id.listView);
		sorts.getAdapter().getView(4, null, sorts).performClick();
		assertEquals("价格最低", tabs.getTitle(1));
		later(100);
		// Sorting by lowest price must keep a full page of 10 but bring the first added deal to
		// the top.
		waitUntil(() -> list.getCount() == 10 && "主题乐园门票1".equals(row(list, 0)));

		// another parent category starts at its 全部, whichever sub-category was chosen before
		((ViewGroup) tabs).getChildAt(0).performClick();
		ListView fathers = (ListView) popup().findViewById(R.id.listView);
		// Choosing the second parent category changes the page heading and resets the sub-category
		// tab to its all entry.
		fathers.getAdapter().getView(1, null, fathers).performClick();
		assertEquals("温泉洗浴", ((TextView) cate.findViewById(R.id.window_head_name)).getText().toString());
		assertEquals("全部", tabs.getTitle(0));
		later(100);
		waitUntil(() -> list.getCount() == 1);
		assertEquals("安宁温泉双人套票", row(list, 0));
	}

	@Test
	public void aDetailsNewSoldCountReachesTheCategoryList() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		shadowOf((GridView) home.findViewById(R.id.class_grid_view)).performItemClick(0);
		SubCateListActivity cate = Robolectric.buildActivity(SubCateListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) cate.findViewById(R.id.list_reftesh_listview)).getRefreshableView();
		later(100);
		waitUntil(() -> list.getCount() == 1);
		// The order for two units of deal 1 is created and marked paid directly on the backend,
		// not through the app's pay screens.
		UserInfo u = loginSeedUser();
		BackendServer.paid(api("order/add", "uid=" + u.uid + "&ukey=" + u.ukey + "&type=group&gid=1&total_num=2&offset_integral=0&pay_type=alipay").getJSONObject("info").getString("oi_id"));
		shadowOf(list).performItemClick(0);
		// Building the detail screen is what lets the new sold count reach the category list,
		// which the wait then reads from its first visible row.
		Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(cate).getNextStartedActivity()).setup();
		waitUntil(() -> "已售:1202".equals(((TextView) list.getChildAt(0).findViewById(R.id.item_shop_list_sell_num)).getText().toString()));
	}

	@Test
	public void mapShowsDealsByShopAndAMarkerListsThem() throws Exception {
		// With the two added deals, shop 1 has three Kunming deals and the other shops one each;
		// the wait expects 4 markers in all.
		moreDeals(2); // two more deals of shop 1
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.window_head_right_image_two).performClick();
		MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		AMap aMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
		waitUntil(() -> aMap.getMapScreenMarkers().size() == 4); // the shops of Kunming's group deals
		for (Marker m : aMap.getMapScreenMarkers()) {
			@SuppressWarnings("unchecked")
			List<GroupInfo> deals = (List<GroupInfo>) m.getObject();
			aMap.clickMarker(m);
			MapGroupListActivity list = Robolectric.buildActivity(MapGroupListActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
			ListView rows = (ListView) list.findViewById(R.id.map_group_list_view);
			// The list opened for a marker must show 3 rows for shop "1" and 1 row for every other
			// shop.
			assertEquals("1".equals(deals.get(0).sid) ? 3 : 1, rows.getAdapter().getCount());
			shadowOf(rows).performItemClick(0);
			assertEquals(GroupDetailActivity.class.getName(), opened(list));
		}
	}

	@Test
	public void allCommentsCouponsWithTheirDetailAndNewProducts() {
		// The full comment list for deal 1 is opened directly by its gid extra and must show the
		// same 2 comments.
		Intent all = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("gid", "1");
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, all).setup().get();
		ListView commentList = ((PullToRefreshListView) comments.findViewById(R.id.list_reftesh_listview)).getRefreshableView();
		waitUntil(() -> commentList.getCount() == 2);

		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.left_extend).performClick();
		CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		PullToRefreshListView couponRefresh = (PullToRefreshListView) coupons.findViewById(R.id.list_reftesh_listview);
		ListView couponList = couponRefresh.getRefreshableView();
		later(100);
		waitUntil(() -> couponList.getCount() == 2);
		// Scrolling past the 2 coupons asks for an older page that is empty; the test waits for
		// the loading footer to hide and expects no toast about it.
		scrollToEnd(couponList); // older coupons of the same city: none
		waitUntil(() -> couponRefresh.getChildAt(2).getVisibility() == View.GONE); // the loading footer
		assertNull(ShadowToast.getLatestToast());
		shadowOf(couponList).performItemClick(0);
		// The first coupon's detail must show its name and price and load its page URL into the
		// web view.
		CouponInfoActivity coupon = Robolectric.buildActivity(CouponInfoActivity.class, shadowOf(coupons).getNextStartedActivity()).setup().get();
		assertEquals("米线店满50减10", ((TextView) coupon.findViewById(R.id.item_coupon_info_name)).getText().toString());
		assertEquals("10", ((TextView) coupon.findViewById(R.id.item_coupon_info_price)).getText().toString());
		assertTrue(shadowOf((WebView) coupon.findViewById(R.id.webview_list_show)).getLastLoadedUrl().endsWith("/page/coupon/1"));

		// The right tile opens the new-product list, which holds the city's 4 group deals; its
		// first row opens the group detail.
		home.findViewById(R.id.right_extend).performClick();
		NewProductListActivity news = Robolectric.buildActivity(NewProductListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView newList = ((PullToRefreshListView) news.findViewById(R.id.list_reftesh_listview)).getRefreshableView();
		later(100);
		waitUntil(() -> newList.getCount() == 4); // Kunming's group deals
		shadowOf(newList).performItemClick(0);
		assertEquals(GroupDetailActivity.class.getName(), opened(news));
	}

	/**
	 * Fails unless the most recent popup is still showing, so a stale closed popup is never used
	 * for clicks.
	 */
	private static View popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		return w.getContentView();
	}

	/**
	 * Builds a fresh row view for position i (no view is recycled) and reads its name, so it works
	 * for rows not laid out on screen.
	 */
	private static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_shop_list_name)).getText().toString();
	}
}

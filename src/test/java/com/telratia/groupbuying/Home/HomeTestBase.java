package com.telratia.groupbuying.Home;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telratia.groupbuying.AppTestBase;
import com.telratia.groupbuying.Base.Models.CityListInfo;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The Home area's tests: each starts in Kunming with no default address (both outlive a test in DataManager). */
public abstract class HomeTestBase extends AppTestBase {

	/**
	 * Runs before every test in the Home area, so a city or address chosen by an earlier test
	 * never carries over.
	 */
	@Before
	public void kunming() {
		CityListInfo.CityInfo city = new CityListInfo.CityInfo();
		// "53" is the city_id that moreDeals gives every deal it adds, so those deals belong to
		// the selected city.
		city.city_id = "53";
		city.city_name = "昆明";
		DataManager.shareInstance().setSelectedCity(city);
		DataManager.shareInstance().setDefaultAddress(null);
	}

	/** Reseeds the back end with n more group deals "主题乐园门票i" (Kunming, category 1/102, price 10 + i). */
	protected static void moreDeals(int n) throws Exception {
		reseed(seed -> {
			for (int i = 1; i <= n; i++) {
				// For n = 2 this adds gid 101 and 102, sort_id 1 and 2, and now_price 11 and 12.
				seed.getJSONArray("deals").add(JSON.parseObject("{'gid':'" + (100 + i) + "','sort_id':'" + i + "','g_type':'1','city_id':'53','cid':'102','p_cid':'1','sid':'1',"
						+ "'g_name':'主题乐园门票" + i + "','brief':'','pic':'@/img/P.png','before_price':'99','now_price':'" + (10 + i) + "','sell_num':'0',"
						+ "'lat':'25.0','lng':'102.7','is_hot':'0','shop_name':'乐园','address':'','mobile_list':['0871']}"));
			}
		});
	}

	/** A reply of the back end, asked directly (to check its state). */
	protected static JSONObject api(String action, String query) {
		try (InputStream in = new URL(BackendServer.baseUrl() + action + "?" + query).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			// Rethrown unchecked so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** Lets the screen's delayed work run (the clock stands still unless moved). */
	protected static void later(long millis) {
		// The main looper's clock moves only here; work posted to run within millis runs, and
		// later work stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Scrolls a list to its last row and lets the scroll stop there. */
	protected static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		later(50);
		// setSelection reports no scroll state, so the list's own scroll listener is told that
		// scrolling went idle. This fails if no listener is set.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}

/*
 * Drives the main tab screen: its four tabs and their tags, the gate that sends a logged-out user
 * from the cart tab to login, and what a logged-in start sends to the test back end. Requests
 * finish asynchronously, so the tests poll with waitUntil before asserting. The default address is
 * reset in DataManager first because it outlives a test.
 */
package com.telratia.groupbuying.Main;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.AppTestBase;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Main.Activitys.MainActivity;
import com.telratia.groupbuying.Mine.Activitys.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startsWithFourTabsAndGatesTheCartBehindLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		for (String tag : new String[] {"首页", "全部分类", "购物车", "我的"}) {
			// getSpecByTag gives null for an unknown tag, so each missing tab fails with its own
			// tag as the message.
			assertNotNull(tag, shadowOf(tabs).getSpecByTag(tag));
		}
		assertEquals("首页", tabs.getCurrentTabTag());

		RadioGroup group = (RadioGroup) main.findViewById(R.id.main_tab_group);
		group.check(R.id.main_tab_all_category);
		assertEquals("全部分类", tabs.getCurrentTabTag());

		// While logged out, checking the cart starts login and puts both the radio group and the
		// tab back on the previous choice, which is why the category tab is still current
		// afterwards.
		group.check(R.id.main_tab_shopping_cart);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(R.id.main_tab_all_category, group.getCheckedRadioButtonId());
		assertEquals("全部分类", tabs.getCurrentTabTag());
	}

	@Test
	public void aLoggedInStartFetchesTheDefaultAddressAndSendsThePushToken() {
		DataManager.shareInstance().setDefaultAddress(null);
		loginSeedUser();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The address fetch and the token upload are separate requests, so the wait covers both
		// before anything is asserted.
		waitUntil(() -> DataManager.shareInstance().defaultAddress() != null
				&& BackendServer.user(SEED_MOBILE).getString("device_token") != null);
		assertEquals("青年路1号", DataManager.shareInstance().defaultAddress().address);
		JSONObject user = BackendServer.user(SEED_MOBILE);
		// The token the back end stored must equal the one DataManager holds, showing the start
		// sent this device's own token.
		assertEquals(DataManager.shareInstance().getDeviceToken(), user.getString("device_token"));
		assertEquals("android", user.getString("sys_type"));
	}

	@Test
	public void loggingInFromTheCartGateComesBackOnTheCartTab() {
		DataManager.shareInstance().setDefaultAddress(null);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		RadioGroup group = (RadioGroup) main.findViewById(R.id.main_tab_group);
		main.findViewById(R.id.main_tab_shopping_cart).performClick();

		// The login screen is built from the intent the cart gate fired, so whatever extras the
		// gate put in reach LoginActivity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.login_user_name)).setText(SEED_MOBILE);
		((EditText) login.findViewById(R.id.login_user_pass)).setText(SEED_PASSWORD);
		login.findViewById(R.id.login_loginbtn).performClick();
		// peek leaves the intent queued, so the next line can still take it with
		// getNextStartedActivity.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent back = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

		// newIntent hands the login's intent to the MainActivity that is already running; the cart
		// tab is then chosen from that intent.
		controller.newIntent(back);
		assertEquals(R.id.main_tab_shopping_cart, group.getCheckedRadioButtonId());
		assertEquals("购物车", main.getTabHost().getCurrentTabTag());
		// The address fetch that the login sets off is awaited, so the test ends only after it has
		// landed.
		waitUntil(() -> DataManager.shareInstance().defaultAddress() != null);
	}
}


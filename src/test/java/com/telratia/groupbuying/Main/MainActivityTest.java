package com.telratia.groupbuying.Main;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.AppTestBase;
import com.telratia.groupbuying.Main.Activitys.MainActivity;
import com.telratia.groupbuying.Mine.Activitys.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startsWithFourTabsAndGatesTheCartBehindLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		for (String tag : new String[] {"首页", "全部分类", "购物车", "我的"}) {
			assertNotNull(tag, shadowOf(tabs).getSpecByTag(tag));
		}
		assertEquals("首页", tabs.getCurrentTabTag());

		RadioGroup group = (RadioGroup) main.findViewById(R.id.main_tab_group);
		group.check(R.id.main_tab_all_category);
		assertEquals("全部分类", tabs.getCurrentTabTag());

		group.check(R.id.main_tab_shopping_cart);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(R.id.main_tab_all_category, group.getCheckedRadioButtonId());
		assertEquals("全部分类", tabs.getCurrentTabTag());
	}
}

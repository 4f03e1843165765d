/*
 * Exercises the address list and its add and edit form through real requests. The manager starts
 * the form for a result: form() captures that request in opened, and saved() passes the form's
 * result code and intent back to the manager by hand, because results are not carried between
 * activities built separately here. The region dialog holds three wheels whose positions are set
 * directly before confirming.
 */
package com.telratia.groupbuying.Mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nordavik.groupbuying.R;
import com.nordavik.groupbuying.widget.wheel.WheelView;
import com.pullrefresh.ui.PullToRefreshListView;
import com.telratia.groupbuying.Mine.Activitys.AddressFormActivity;
import com.telratia.groupbuying.Mine.Activitys.AddressManagerActivity;
import com.telratia.groupbuying.Mine.Models.AddressListInfo.AddressInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list, the form with the region wheels, default, delete, and choosing one for an order. */
public class AddressTest extends MineTestBase {
	/**
	 * Written by form() and read by saved(); it must hold the request of the form being saved, so
	 * each form() call comes before its saved().
	 */
	private IntentForResult opened;

	AddressFormActivity form(Activity manager) {
		// Blocks until the manager has started an activity for result, then takes that request off
		// the queue.
		opened = forResult(manager);
		assertEquals(AddressFormActivity.REQUEST_CODE, opened.requestCode);
		return start(AddressFormActivity.class, opened.intent);
	}

	void saved(Activity manager, AddressFormActivity form, String message) {
		click(form, R.id.window_head_right_tv);
		toast(message);
		assertTrue(form.isFinishing());
		// Delivers the form's result as the manager would receive it; later() then lets the list
		// reload.
		shadowOf(manager).receiveResult(opened.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		later();
	}

	/** Turns the province, city and zone wheels of the region dialog to these items (-1 leaves one as it is) and confirms. */
	static void region(int... items) {
		// The dialog's custom view is a LinearLayout whose first three children are the province,
		// city and zone wheels, in that order.
		LinearLayout wheels = (LinearLayout) shadowOf(dialog()).getView();
		for (int i = 0; i < 3; i++) {
			// A negative item leaves that wheel untouched, so region(-1, 1, -1) moves only the
			// city wheel.
			if (items[i] >= 0) {
				((WheelView) wheels.getChildAt(i)).setCurrentItem(items[i]);
			}
		}
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later();
	}

	@Test
	public void addsEditsMakesDefaultAndDeletesAddresses() throws Exception {
		loginSeedUser();
		AddressManagerActivity m = start(AddressManagerActivity.class, new Intent());
		PullToRefreshListView p = pull(m, R.id.address_list_reftesh_listview);
		// The seed user starts with one address.
		ListView lv = rows(p, 1);

		click(m, R.id.address_list_add);
		AddressFormActivity add = form(m);
		type(add, R.id.add_address_name, "李四");
		type(add, R.id.add_address_phone, "13700000001");
		type(add, R.id.add_address_address, "科技园1栋");
		click(add, R.id.window_head_right_tv);
		// Saving before a region is chosen is refused, with a toast naming the required fields.
		assertEquals("请填写收货人、手机号码、所在地区和详细地址", ShadowToast.getTextOfLatestToast());
		click(add, R.id.add_address_province_city_zone);
		// Wheel items 2, 1 and 2 give the region text checked on the next line.
		region(2, 1, 2);
		assertEquals("广东省 深圳市 南山区", text(add, R.id.add_address_province_city_zone));
		((CheckBox) add.findViewById(R.id.add_address_is_default_select)).setChecked(true);
		saved(m, add, "地址已添加");
		rows(p, 2);
		assertEquals("李四", text(row(lv, 0), R.id.item_address_list_name));
		assertEquals("广东省深圳市南山区", text(row(lv, 0), R.id.item_address_list_provinces_city));
		// The new address was saved as default and is listed first, so the seeded address, now row
		// 1, has is_default "0".
		assertEquals("0", ((AddressInfo) lv.getAdapter().getItem(1)).is_default);

		clickRow(lv, 1);
		AddressFormActivity edit = form(m);
		assertEquals("张三", text(edit, R.id.add_address_name));
		click(edit, R.id.add_address_province_city_zone);
		// Only the city wheel moves, so the province is kept; the resulting region is checked
		// after saving.
		region(-1, 1, -1);
		saved(m, edit, "地址已修改");
		assertEquals("云南省大理白族自治州大理市", text(row(lv, 1), R.id.item_address_list_provinces_city));

		// The header's right icon switches the list to delete mode, so the rows' delete buttons
		// can be clicked.
		click(m, R.id.window_head_right_image_one);
		assertTrue(row(lv, 1).findViewById(R.id.item_address_list_delete).performClick());
		toast("删除成功");
		assertEquals(1, lv.getCount());
		// Row 1, the seeded address, is deleted; the address left on the server is the one marked
		// default.
		assertEquals("1", mine("deliver_address/get_list", "id", ">0").getJSONArray("l").getJSONObject(0).getString("is_default"));
	}

	@Test
	public void returnsTheChosenAddressInSelectMode() {
		loginSeedUser();
		// IS_SELECT_MODE makes a row click return that address instead of opening the form.
		AddressManagerActivity m = start(AddressManagerActivity.class, new Intent().putExtra(AddressManagerActivity.IS_SELECT_MODE, true));
		clickRow(rows(pull(m, R.id.address_list_reftesh_listview), 1), 0);
		assertTrue(m.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		// The chosen address comes back serialized under ADDRESS_ENTITY.
		AddressInfo chosen = (AddressInfo) shadowOf(m).getResultIntent().getSerializableExtra(AddressManagerActivity.ADDRESS_ENTITY);
		assertEquals("张三", chosen.consignee);
	}
}

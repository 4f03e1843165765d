/*
 * Checks three Mine lists against seeded back-end data: the points balance and its record,
 * notices, and collections. Each list is a PullToRefreshListView; rows() waits for the adapter
 * count, and scrollToEnd() starts a next-page load and waits for it to finish, so an unchanged
 * count afterwards means there was no further page. Rows are deleted through the header's edit
 * icon and a row's delete button, and the server's count is then checked with mine().
 */
package com.telratia.groupbuying.Mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nordavik.groupbuying.R;
import com.pullrefresh.ui.PullToRefreshListView;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Home.Activitys.CommodityDetailActivity;
import com.telratia.groupbuying.Home.Activitys.GroupDetailActivity;
import com.telratia.groupbuying.Mine.Activitys.IntegralListActivity;
import com.telratia.groupbuying.Mine.Activitys.MyCollectListActivity;
import com.telratia.groupbuying.Mine.Activitys.MyIntegralActivity;
import com.telratia.groupbuying.Mine.Activitys.NoticeListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My points and their record, notices, collections. */
public class ListsTest extends MineTestBase {

	@Test
	public void showsMyPointsAndTheirRecord() {
		loginSeedUser();
		MyIntegralActivity my = start(MyIntegralActivity.class, new Intent());
		assertEquals("500", text(my, R.id.my_integral_score));
		click(my, R.id.my_integral_score_record);
		// The record screen is built from the intent the points screen fired, with whatever extras
		// it set.
		IntegralListActivity record = start(IntegralListActivity.class, next(my));
		PullToRefreshListView p = pull(record, R.id.list_reftesh_listview);
		ListView lv = rows(p, 2);
		assertEquals("活动奖励", text(row(lv, 0), R.id.item_integral_list_detail));
		assertEquals("+300", text(row(lv, 1), R.id.item_integral_list_score));
		scrollToEnd(p);
		// The count is still two after the end-of-list load, so the record has a single page.
		assertEquals(2, lv.getCount());
	}

	@Test
	public void listsDeletesAndOpensNotices() {
		loginSeedUser();
		NoticeListActivity notices = start(NoticeListActivity.class, new Intent());
		ListView lv = rows(pull(notices, R.id.list_reftesh_listview), 2);
		assertEquals("平台公告", text(row(lv, 0), R.id.item_notice_list_title));
		// Delete buttons stay hidden until the header icon turns on edit mode.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.item_notice_delete).getVisibility());

		click(notices, R.id.window_head_right_image_one);
		assertTrue(row(lv, 0).findViewById(R.id.item_notice_delete).performClick());
		toast("删除成功");
		assertEquals(1, lv.getCount());

		clickRow(lv, 0);
		Intent open = next(notices);
		assertEquals(WebViewUrlActivity.class.getName(), open.getComponent().getClassName());
		// The notice opens in the web view at the back end's page for that notice; the port
		// changes between runs, so a pattern is matched.
		assertTrue(open.getStringExtra("url"), open.getStringExtra("url").matches("http://127\\.0\\.0\\.1:\\d+/page/notice/\\d+"));
	}

	@Test
	public void listsPagesDeletesAndOpensCollections() throws Exception {
		loginSeedUser();
		// Seven collections are added: "78".contains(gid) is true only for 7 and 8, so those two
		// are goods and the other five are groups.
		for (String gid : new String[] { "1", "2", "4", "5", "9", "7", "8" }) {
			mine("base/add_collect", "type", "78".contains(gid) ? "goods" : "group", "id", gid);
		}
		MyCollectListActivity collects = start(MyCollectListActivity.class, new Intent());
		PullToRefreshListView p = pull(collects, R.id.list_reftesh_listview);
		ListView lv = rows(p, 7);
		// The list runs newest first: row 0 is goods 8, added last, and row 6 is group 1, added
		// first.
		assertEquals("普洱熟茶饼", text(row(lv, 0), R.id.item_shop_list_name));
		assertEquals("石林风景区门票", text(row(lv, 6), R.id.item_shop_list_name));
		scrollToEnd(p);
		// All seven rows arrive on the first page, so the end-of-list load adds nothing.
		assertEquals(7, lv.getCount());

		click(collects, R.id.window_head_right_image_one);
		assertTrue(row(lv, 0).findViewById(R.id.item_collect_list_delete).performClick());
		toast("删除成功");
		assertEquals(6, lv.getCount());
		assertEquals(6, mine("user/get_collect_list", "id", ">0").getJSONArray("l").size());

		// With goods 8 deleted, row 0 is goods 7, which opens the commodity detail with GID "7";
		// row 5 is a group and opens the group detail.
		clickRow(lv, 0);
		Intent goods = next(collects);
		assertEquals(CommodityDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("7", goods.getStringExtra(CommodityDetailActivity.GID));
		clickRow(lv, 5);
		Intent group = next(collects);
		assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());

		// un-collected in its detail, the row leaves the list
		GroupDetailActivity detail = start(GroupDetailActivity.class, group);
		// The header becomes visible once the detail has loaded, and only then is its collect
		// toggle clicked.
		waitUntil(() -> detail.findViewById(R.id.detail_header_layout).getVisibility() == View.VISIBLE);
		// The second header icon toggles collecting; on a collected group it removes the
		// collection.
		detail.findViewById(R.id.window_head_right_image_two).performClick();
		waitUntil(() -> lv.getCount() == 5);
		// The server's list shrinks to five as well, matching the screen.
		assertEquals(5, mine("user/get_collect_list", "id", ">0").getJSONArray("l").size());
	}
}

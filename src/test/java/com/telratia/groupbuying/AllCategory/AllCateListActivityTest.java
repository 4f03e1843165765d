/*
 * Robolectric tests for the all-categories screen, run against the local back end that AppTestBase
 * sets up. They cover loading the category tree and its cache, pull-to-refresh, row recycling
 * while scrolling, and opening a sub-category. Each test builds the activity, then uses waitUntil
 * to idle the main looper until the list has rows and the loading dialog is gone, because replies
 * arrive on background threads.
 */
package com.telratia.groupbuying.AllCategory;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.AllCategory.Activitys.AllCateListActivity;
import com.telratia.groupbuying.AllCategory.Models.CateInfo;
import com.telratia.groupbuying.AllCategory.Models.CateListInfo;
import com.telratia.groupbuying.AppTestBase;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Activitys.SubCateListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllCateListActivityTest extends AppTestBase {

	private static ListView list(AllCateListActivity a) {
		return (ListView) a.findViewById(R.id.moresort_listview);
	}

	private static String rowTitle(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.moresort_top_text)).getText().toString();
	}

	@Test
	public void showsTheTreeFromTheServerThenFromItsCacheOnTheNextStart() {
		AllCateListActivity first = Robolectric.buildActivity(AllCateListActivity.class).setup().get();
		// A non-null progressDialog right after setup means no cached tree was found.
		assertNotNull("no cache yet: the loading dialog shows", first.progressDialog);
		waitUntil(() -> list(first).getChildCount() > 0 && !first.isProgressDialogShowing());
		// The seed has 12 top-level categories; the first row's grid has three cells, with 全部
		// first.
		assertEquals(12, list(first).getAdapter().getCount());
		assertEquals("景点门票", rowTitle(list(first), 0));
		ViewGroup grid = (ViewGroup) list(first).getChildAt(0).findViewById(R.id.moresort_gridview);
		assertEquals(3, grid.getChildCount());
		assertEquals("全部", ((TextView) grid.getChildAt(0)).getText().toString());
		assertEquals("主题乐园", ((TextView) grid.getChildAt(2)).getText().toString());
		// The reply is cached under LIST_CACHE_KEY with version 2, which the second start reads.
		assertEquals("2", DataManager.shareInstance().getCache(AllCateListActivity.LIST_CACHE_KEY, CateListInfo.class).v);

		// the next start shows the cached tree at once, without the loading dialog; the server finds v=2 current
		AllCateListActivity second = Robolectric.buildActivity(AllCateListActivity.class).create().get();
		// Running create() alone, without resume, already shows the cached tree with no dialog, so
		// the cache is read during onCreate.
		assertEquals(12, list(second).getAdapter().getCount());
		assertNull(second.progressDialog);
	}

	@Test
	public void pullToRefreshAsksTheServerAgainAndKeepsTheCurrentTree() {
		AllCateListActivity a = Robolectric.buildActivity(AllCateListActivity.class).setup().get();
		waitUntil(() -> list(a).getChildCount() > 0 && !a.isProgressDialogShowing());
		PtrFrameLayout refresh = (PtrFrameLayout) a.findViewById(R.id.all_cate_list_refresh);
		// no animations in the test: the frozen clock would never end the header's scroll
		refresh.setDurationToClose(0);
		refresh.setDurationToCloseHeader(0);
		refresh.setLoadingMinTime(0);
		// All events share one timestamp. The gesture drags down at x 100 from y 10 to 400, with
		// moves at 40, 70 and so on up to 400, which is far enough to start a refresh.
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		// isRefreshing is true right after release, which shows the drag started a refresh.
		assertTrue(refresh.isRefreshing());
		waitUntil(() -> !refresh.isRefreshing());
		assertEquals(12, list(a).getAdapter().getCount());
		// No toast at all is shown after the refresh reply.
		assertNull("status 1 (unchanged) is not reported", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsScrolledIntoViewShowTheirOwnSubCategories() {
		AllCateListActivity a = Robolectric.buildActivity(AllCateListActivity.class).setup().get();
		waitUntil(() -> list(a).getChildCount() > 1 && !a.isProgressDialogShowing());
		ListView l = list(a);
		// Moves two rows at a time, so the rows are checked again after the list recycles its
		// views; a recycled row must not keep another category's title or grid.
		for (int top = 0; top < l.getCount(); top += 2) {
			l.setSelection(top);
			// The condition is already true, so waitUntil just idles the main looper once, letting
			// the list lay out after setSelection.
			waitUntil(() -> true);
			for (int i = 0; i < l.getChildCount(); i++) {
				// getChildAt counts from the first visible row, so the adapter index adds
				// getFirstVisiblePosition.
				CateInfo row = (CateInfo) l.getAdapter().getItem(l.getFirstVisiblePosition() + i);
				ViewGroup grid = (ViewGroup) l.getChildAt(i).findViewById(R.id.moresort_gridview);
				assertEquals(row.name, rowTitle(l, i));
				// Compares the second grid cell with the second sub-category of that row's
				// category.
				assertEquals(row.son.get(1).name, ((TextView) grid.getChildAt(1)).getText().toString());
			}
		}
	}

	@Test
	public void aSubCategoryOpensItsListWithItsParent() {
		AllCateListActivity a = Robolectric.buildActivity(AllCateListActivity.class).setup().get();
		waitUntil(() -> list(a).getChildCount() > 1 && !a.isProgressDialogShowing());
		// Row 1 is 温泉洗浴 (cid 2), and its grid cell 1 is 温泉 (cid 201).
		ViewGroup grid = (ViewGroup) list(a).getChildAt(1).findViewById(R.id.moresort_gridview);
		View hotSpring = grid.getChildAt(1);
		assertEquals("温泉", ((TextView) hotSpring).getText().toString());
		hotSpring.performClick();

		// Robolectric records started activities instead of launching them. The intent carries the
		// clicked category as info and its row's category as parent, both Serializable.
		Intent sub = shadowOf(a).getNextStartedActivity();
		assertEquals(SubCateListActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("201", ((CateInfo) sub.getSerializableExtra("info")).cid);
		assertEquals("2", ((CateInfo) sub.getSerializableExtra("parent")).cid);
		assertEquals("温泉洗浴", ((CateInfo) sub.getSerializableExtra("parent")).name);
	}
}

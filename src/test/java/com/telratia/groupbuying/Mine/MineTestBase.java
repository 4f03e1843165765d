package com.telratia.groupbuying.Mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pullrefresh.ui.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telratia.groupbuying.AppTestBase;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Models.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;
import backend.Png;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the Mine screens: start, type, click, toasts, dialogs, and direct calls to the back end to set the scene. */
abstract class MineTestBase extends AppTestBase {

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		// Lets the first loads that the screen posts during setup run before the test looks.
		later();
		return a;
	}

	/** Runs what the screens post with a delay (first list loads, count-down ticks). */
	static void later() {
		// 200 ms of main-looper time; anything posted with a longer delay stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		// performClick returns false when no listener is attached, so a dead button fails here.
		assertTrue(a.findViewById(id).performClick());
		later();
	}

	static void toast(String text) {
		// Waits because the toast may follow a network reply.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Picks item i of the latest list dialog. */
	static void pick(int i) {
		shadowOf(dialog()).clickOnItem(i);
		later();
	}

	/** Writes a small real PNG picture to f. */
	static File png(File f) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Png.render("PHOTO", 60, 40));
		return f;
	}

	static PullToRefreshListView pull(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	/** Waits until the list shows n rows. */
	static ListView rows(PullToRefreshListView p, int n) {
		ListView lv = p.getRefreshableView();
		waitUntil(() -> lv.getAdapter().getCount() == n);
		later();
		return lv;
	}

	/** The on-screen view of row i (the list is laid out). */
	static View row(ListView lv, int i) {
		lv.setSelection(i);
		later();
		// getChildAt counts only laid-out children, so the first visible position is subtracted.
		// For example, row 5 with row 3 first on screen is child 2.
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	static void clickRow(ListView lv, int i) {
		// The row index is passed as both position and id.
		lv.performItemClick(row(lv, i), i, i);
		later();
	}

	/** Scrolls to the last row and lets the scroll stop there, which loads older rows; waits until the loading line is gone. */
	static void scrollToEnd(PullToRefreshListView p) {
		ListView lv = p.getRefreshableView();
		row(lv, lv.getCount() - 1);
		// The pull-to-refresh view is told directly that scrolling went idle, since setSelection
		// reports no scroll state.
		p.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Child 2 is the loading line. It must show at once, then disappear when the older rows
		// arrive.
		assertEquals(View.VISIBLE, p.getChildAt(2).getVisibility());
		waitUntil(() -> p.getChildAt(2).getVisibility() == View.GONE);
	}

	/** Waits for the activity a started for its result. */
	static IntentForResult forResult(Activity a) {
		// The form may be started only after a reply, so the test waits for it.
		waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		return shadowOf(a).getNextStartedActivityForResult();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** api() as the logged-in user. */
	static JSONObject mine(String action, String... kv) throws Exception {
		UserInfo u = DataManager.shareInstance().currentUser();
		// mine("a", "id", "1") sends uid, then ukey, then id=1: copyOf pads the array to 6 and
		// arraycopy fills slots 4 and 5.
		String[] all = Arrays.copyOf(new String[] { "uid", u.uid, "ukey", u.ukey }, 4 + kv.length);
		System.arraycopy(kv, 0, all, 4, kv.length);
		return api(action, all);
	}

	/** A request straight to the back end (form POST), as another client would send it; fails unless s is 0. */
	static JSONObject api(String action, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		// kv holds name/value pairs, and an odd count throws. Only the values are URL-encoded.
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + action).openConnection();
		// Writing a body makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// getInputStream throws on an HTTP error status, so such a reply fails before the s check.
		try (InputStream in = c.getInputStream()) {
			in.transferTo(b);
		}
		JSONObject o = JSON.parseObject(b.toString("UTF-8"));
		// On failure, the whole reply is the assertion message.
		assertTrue(o.toJSONString(), o.getIntValue("s") == 0);
		return o;
	}
}

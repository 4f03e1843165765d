/*
 * Drives the Mine screen's rows and checks where each one leads. The about and invite rows open
 * WebViewUrlActivity on pages whose fetched HTML has the expected heading, and the pay-help row
 * opens a bundled asset. The web screen offers the nlHtmlObj interface only while it shows the
 * app's own pages. The last test taps the update and cache rows, checks their toasts, and checks
 * that a file written into the image loader's disk cache is gone afterwards.
 */
package com.telratia.groupbuying.Mine;

import android.content.Intent;
import android.webkit.WebView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Mine.Activitys.MineActivity;

import org.junit.Test;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web rows, the update check and clearing the cache on the Mine screen. */
public class MineRowsTest extends MineTestBase {

	/**
	 * Taps the row, takes the intent it started and checks that the intent targets
	 * WebViewUrlActivity with a title beginning with the given prefix. A prefix is used because
	 * the about title goes on after "关于拼团 (".
	 */
	static Intent web(MineActivity mine, int row, String title) {
		click(mine, row);
		Intent page = next(mine);
		assertEquals(WebViewUrlActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("title"), page.getStringExtra("title").startsWith(title));
		return page;
	}

	/**
	 * Reads the whole body at the URL and decodes it as UTF-8, so each page check below makes a
	 * real request.
	 */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void opensTheAboutInviteAndPayHelpPages() throws Exception {
		MineActivity mine = start(MineActivity.class, new Intent());
		assertTrue(fetch(web(mine, R.id.table_row_about, "关于拼团 (").getStringExtra("url")).contains("<h3>关于我们</h3>"));
		assertTrue(fetch(web(mine, R.id.table_row_invite, "邀请好友").getStringExtra("url")).contains("<h3>邀请好友</h3>"));
		String help = web(mine, R.id.table_row_pay_help, "支付帮助").getStringExtra("url");
		assertEquals("file:///android_asset/helpforpay.html", help);
		// Opening throws if the asset is not bundled, and that is the whole check; the stream is
		// closed at once.
		mine.getAssets().open("helpforpay.html").close();
	}

	@Test
	public void onlyTheAppsOwnPagesGetTheShareBridge() {
		MineActivity mine = start(MineActivity.class, new Intent());
		WebViewUrlActivity invite = start(WebViewUrlActivity.class, web(mine, R.id.table_row_invite, "邀请好友"));
		WebView view = (WebView) invite.findViewById(R.id.webview_list_show);
		assertNotNull(shadowOf(view).getJavascriptInterface("nlHtmlObj"));
		// a link on the page to another site
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.com/"));
		assertEquals("https://www.example.com/", shadowOf(view).getLastLoadedUrl());
		assertNull(shadowOf(view).getJavascriptInterface("nlHtmlObj"));

		// a page of another site opened directly
		WebViewUrlActivity outside = start(WebViewUrlActivity.class, new Intent().putExtra("url", "https://www.example.com/").putExtra("title", "物流"));
		assertNull(shadowOf((WebView) outside.findViewById(R.id.webview_list_show)).getJavascriptInterface("nlHtmlObj"));
	}

	@Test
	public void checksForAnUpdateAndClearsTheCache() throws Exception {
		MineActivity mine = start(MineActivity.class, new Intent());
		click(mine, R.id.table_row_check_update);
		toast("亲~您已安装最新版本~~");
		// The file goes straight into the image loader's disk cache directory, so its absence
		// afterwards shows that the cache row cleared it.
		File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "picture");
		Files.write(cached.toPath(), new byte[] { 1 });
		click(mine, R.id.table_row_clean_cache);
		later();
		toast("缓存清理成功");
		assertFalse(cached.exists());
	}
}

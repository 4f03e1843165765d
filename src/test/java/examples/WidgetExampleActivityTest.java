/*
 * Robolectric tests that drive each widget of the activity and assert on activity.events, the log
 * the activity fills from widget callbacks. Timers are fired by advancing the paused main looper
 * with idle(ms); the banner, for example, steps every 3000 ms. The recorder test also waits in
 * real time, because its fake audio source sleeps as a real microphone would.
 */
package examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrilio.android.widget.chat.BrowView;

import com.example.android_custom_widget_master.R;

import de.sciss.jump3r.lowlevel.LameDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/** Each widget of {@link WidgetExampleActivity} doing its job. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetExampleActivityTest {
	private WidgetExampleActivity activity;

	@Before
	public void setUp() {
		// A fresh activity per test, so events starts empty each time.
		activity = Robolectric.buildActivity(WidgetExampleActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The audio source is static, so it is cleared to keep the tone out of later tests.
		ShadowAudioRecord.clearSource();
	}

	private static void idle(long millis) {
		// Advances the main looper's clock and runs every delayed post that falls due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Searches direct children only and returns the first of the given type whose text matches; a
	 * null text matches any. The cast to TextView is reached only when text is non-null.
	 */
	private static View child(ViewGroup group, Class<?> type, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
				return view;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}

	@Test
	public void bannerAdvancesAndReportsClicks() {
		ViewPager pager = (ViewPager) activity.advert.findViewById(R.id.advert_view_pager);
		assertEquals(0, pager.getCurrentItem());
		idle(3000);
		assertEquals(1, pager.getCurrentItem());
		child(pager, TextView.class, "Advert B").performClick();
		assertEquals(Arrays.asList("advert B"), activity.events);
		TextView title = (TextView) activity.roundAdvert.findViewById(R.id.advert_title);
		assertEquals("Green", title.getText().toString());
		idle(6000);
		// From item 1, the next step reaches C (item 2) at 3 s and the one after returns to 1 at 6
		// s.
		assertEquals(1, pager.getCurrentItem()); // bounced back from C
		activity.advert.show(Arrays.asList("X", "Y"));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) activity.advert.findViewById(R.id.advert_indicator_light)).getChildCount());
		idle(3000);
		// show starts again at item 0, so one 3 s step lands on 1.
		assertEquals(1, pager.getCurrentItem()); // one loop, one step
		activity.roundAdvert.show(Arrays.asList("Cyan", "Magenta"));
		assertEquals("Cyan", title.getText().toString());
		idle(3000);
		assertEquals("Magenta", title.getText().toString());
		activity.roundAdvert.show(new ArrayList<String>());
		assertEquals("", title.getText().toString());
		ViewGroup parent = (ViewGroup) activity.advert.getParent();
		int at = pager.getCurrentItem();
		parent.removeView(activity.advert); // off screen the loop stops, back on screen it goes on
		idle(3000);
		assertEquals(at, pager.getCurrentItem());
		parent.addView(activity.advert);
		idle(3000);
		// With two pages the next step always goes to the other one: at 0 it moves to 1, at 1 it
		// moves to 0.
		assertEquals(1 - at, pager.getCurrentItem());
	}

	@Test
	public void albumAddsItems() {
		GridView grid = (GridView) activity.album.findViewById(R.id.photograph_grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 0 is the function cell. Newest photos come first, so after the add the cells
		// are function, "photo 2", "photo 1".
		grid.performItemClick(null, 0, 0); // the function cell adds a photo
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("photo 2", grid.getAdapter().getItem(1));
		grid.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList("album photo 1"), activity.events);
	}

	@Test
	public void albumLongPressDeletesAPhotoWithoutOpeningTheNext() {
		GridView grid = (GridView) activity.album.findViewById(R.id.photograph_grid_view);
		// Lets posted work run before the child at position 1 ("photo 2") is read for its bounds.
		grid.performItemClick(null, 0, 0); // photos: 2, 1
		idle(0);
		View photo = grid.getChildAt(1);
		float x = photo.getLeft() + photo.getWidth() / 2f, y = photo.getTop() + photo.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The press is held for 1000 ms of looper time, so it counts as a long press. The release
		// must then delete "photo 2" without clicking "photo 1", which moves into its place; hence
		// the check that events is empty.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(1000);
		grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(1000);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("photo 1", grid.getAdapter().getItem(1));
		assertTrue(activity.events.isEmpty());
	}

	@Test
	public void chatSwitchesPanelsAndInsertsEmoticon() {
		View chat = activity.chat;
		View brows = chat.findViewById(R.id.chat_expand_brow), more = chat.findViewById(R.id.chat_expand_more);
		View tape = chat.findViewById(R.id.chat_expand_tape), send = chat.findViewById(R.id.chat_more_send);
		chat.findViewById(R.id.chat_brow).performClick();
		assertTrue(brows.isShown());
		send.performClick();
		assertTrue(more.isShown());
		assertFalse(brows.isShown());
		chat.findViewById(R.id.chat_written_voice).performClick();
		assertTrue(tape.isShown());
		assertFalse(more.isShown());
		chat.findViewById(R.id.chat_brow).performClick();
		idle(100);
		ViewPager pager = (ViewPager) brows.findViewById(R.id.brow_view_pager_pager);
		BrowView page = (BrowView) child(pager, BrowView.class, null);
		EditText text = (EditText) chat.findViewById(R.id.chat_text);
		page.performItemClick(null, 0, 0);
		page.performItemClick(null, 0, 0);
		assertEquals(2, text.getText().getSpans(0, text.length(), ImageSpan.class).length);
		page.performItemClick(null, 2, 2); // the delete key
		assertEquals(1, text.getText().getSpans(0, text.length(), ImageSpan.class).length);
		text.append(" hi");
		send.performClick();
		String sent = activity.events.get(0);
		assertTrue(sent, sent.startsWith("chat send ") && sent.contains("<img src=\"" + android.R.drawable.star_on + "\">"));
		assertEquals(0, text.length());
	}

	@Test
	public void recorderWritesPlayableMp3FromPcm() throws Exception {
		// The microphone's seam: Robolectric's AudioRecord reads from this source, a 440 Hz tone at real speed.
		final int[] fed = { 0 };
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					// A 440 Hz sine of amplitude 8000 sampled at 8000 Hz; fed[0] counts every
					// sample handed out.
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * fed[0]++ / 8000));
				}
				try {
					// 8000 samples per second is 8 per millisecond, so 1024 samples sleep 128 ms,
					// keeping the feed at real speed.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return size;
			}
		});
		long now = SystemClock.uptimeMillis();
		activity.talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(activity.recorder.isShown());
		// 1.5 s of real time lets the recording thread read audio. idle(2000) then moves the
		// looper clock to match the 2000 ms release.
		Thread.sleep(1500);
		idle(2000);
		activity.talk.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
		File mp3 = new File(activity.recorder.configureFileMainPath());
		// Polls for up to 600 × 50 ms = 30 s for the mp3 event, idling the looper each time so
		// posted callbacks land.
		for (int i = 0; i < 600 && !activity.events.contains("recorder mp3 " + mp3); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("recorder raw " + activity.recorder.configureFilePath(), "recorder mp3 " + mp3), activity.events);
		assertFalse(new File(activity.recorder.configureFilePath()).exists());
		// kbps = bits ÷ seconds ÷ 1000, where seconds = samples ÷ 8000. For example, 16000 samples
		// (2 s) in an 8000-byte file give 32 kbps.
		double kbps = mp3.length() * 8 / (fed[0] / 8000.0) / 1000;
		assertTrue("bitrate " + kbps, kbps > 24 && kbps < 48);

		// Decode it again: nearly all of the sound must be the 440 Hz tone.
		LameDecoder decoder = new LameDecoder(mp3.getPath());
		ByteBuffer frame = ByteBuffer.allocate(1 << 16);
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		// Stops after three frames that decode to nothing, not counting the first frame, or after
		// 2000 frames. The empty count is never reset.
		for (int f = 0, empty = 0; empty < 3 && f < 2000; f++) {
			// The buffer is zeroed before each decode, so trailing zeros mark the end of the
			// decoded data.
			Arrays.fill(frame.array(), (byte) 0);
			decoder.decode(frame, true);
			int n = 0;
			for (int i = 0; i < frame.capacity(); i++) {
				// n becomes one past the last nonzero byte, rounded up to whole 16-bit samples: a
				// last nonzero byte at 4 or at 5 both give n = 6.
				n = frame.get(i) != 0 ? i + 2 - i % 2 : n;
			}
			empty += n == 0 && f > 0 ? 1 : 0;
			pcm.write(frame.array(), 0, n);
		}
		decoder.close();
		ShortBuffer samples = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		int count = samples.remaining();
		// At least half the fed samples must come back from the decoder.
		assertTrue("decoded " + count + " of " + fed[0], count > fed[0] / 2);
		double re = 0, im = 0, energy = 0;
		for (int i = 0; i < count; i++) {
			double x = samples.get(i), phase = 2 * Math.PI * 440 * i / 8000;
			re += x * Math.cos(phase);
			im += x * Math.sin(phase);
			energy += x * x;
		}
		// A single DFT bin at 440 Hz. For a pure sine of amplitude A, re² + im² ≈ (A·count/2)² and
		// energy ≈ A²·count/2, so the ratio comes to about 1. Using both re and im makes any
		// decoder delay (phase shift) irrelevant.
		double tone = 2 * (re * re + im * im) / count / energy;
		assertTrue("440 Hz share " + tone, tone > 0.8);
	}

	@Test
	public void spinnerReturnsChosenItem() {
		activity.spinnerAnchor.performClick();
		assertTrue(activity.spinner.isShowing());
		((ListView) activity.spinner.getContentView()).performItemClick(null, 1, 1);
		assertFalse(activity.spinner.isShowing());
		assertEquals(1, activity.spinner.getSelection());
		assertEquals("Shanghai", activity.spinnerAnchor.getText().toString());
		assertEquals(Arrays.asList("spinner 1 Shanghai"), activity.events);
	}

	@Test
	public void tabBarMovesIndicator() {
		View indicator = activity.tabBar.findViewById(R.id.tab_bar_indicator);
		assertEquals(activity.getResources().getColor(android.R.color.holo_red_dark),
				((ColorDrawable) indicator.getBackground()).getColor());
		View tab = activity.tabBar.findViewById(2);
		tab.performClick();
		assertEquals(2, activity.tabBar.getPosition());
		assertEquals(Arrays.asList("tab 2 Cart"), activity.events);
		Animation move = indicator.getAnimation();
		// The animation needs the view and parent sizes before it can compute a transformation.
		// Sampling at 10000 ms after a start time of 0 reads its end state, provided its duration
		// is under 10 s.
		move.initialize(indicator.getWidth(), indicator.getHeight(), activity.tabBar.getWidth(), activity.tabBar.getHeight());
		move.setStartTime(0);
		Transformation end = new Transformation();
		move.getTransformation(10000, end);
		float[] values = new float[9];
		end.getMatrix().getValues(values);
		// A nonzero left edge shows layout has run, so the centring check below is not trivially
		// satisfied by zeros.
		assertTrue(tab.getLeft() > 0);
		// The final x translation centres the indicator under the tab, within half a pixel; the
		// expected value uses integer division.
		assertEquals(tab.getLeft() + tab.getWidth() / 2 - indicator.getWidth() / 2, values[Matrix.MTRANS_X], 0.5);
	}

	@Test
	public void expandTabOpensAndClosesPopup() {
		View distance = activity.expandViews.get(0), sort = activity.expandViews.get(1);
		assertFalse(distance.isAttachedToWindow());
		activity.expandTab.getChildAt(0).findViewById(R.id.check).performClick();
		idle(100);
		assertTrue(distance.isAttachedToWindow());
		CheckBox sortTab = (CheckBox) activity.expandTab.getChildAt(2).findViewById(R.id.check);
		// Opening a second tab closes the popup of the first.
		sortTab.performClick();
		idle(100);
		assertFalse(distance.isAttachedToWindow());
		assertTrue(sort.isAttachedToWindow());
		sort.performClick(); // choosing closes the popup and names the tab
		idle(100);
		assertFalse(sort.isAttachedToWindow());
		assertFalse(sortTab.isChecked());
		assertEquals("Nearest first", activity.expandTab.getTitle(1));
	}

	@Test
	public void wheelScrollsAndReportsChanges() {
		View wheel = activity.wheel;
		long t = SystemClock.uptimeMillis();
		float y = 190;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		// Eighteen moves of 10 px, 500 ms apart, drag the wheel upward from y 190 to y 10 before
		// the release.
		while (y > 10) {
			y -= 10;
			t += 500;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 20, y, 0));
		int current = activity.wheel.getCurrentItem();
		assertTrue("current " + current, current >= 2);
		assertEquals("wheel 0>1", activity.events.get(0));
		// Each change is reported as a single step, first "0>1" and last from one below the final
		// item.
		assertEquals("wheel " + (current - 1) + ">" + current, activity.events.get(activity.events.size() - 1));
	}
}

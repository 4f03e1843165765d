/*
 * Builds one scrolling screen that stacks a sample of each widget library view from top to bottom:
 * two adverts, an album, a chat bar, a push-to-talk recorder, a spinner, a tab bar, an expand tab
 * and a wheel. The abstract widgets get small nested subclasses that supply views, icons and file
 * paths, mostly as coloured TextViews made by label. Listeners set up in onCreate turn widget
 * callbacks into short strings and append them to events in the order they arrive. A test can
 * drive the public fields and read back what happened.
 */
package examples;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenrilio.android.widget.advert.WidgetAdvert;
import cn.fenrilio.android.widget.advert.WidgetAdvertRoundness;
import cn.fenrilio.android.widget.album.Album;
import cn.fenrilio.android.widget.chat.Chat;
import cn.fenrilio.android.widget.recorder.Recorder;
import cn.fenrilio.android.widget.spinner.SpinnerPopupwindow;
import cn.fenrilio.android.widget.tabbar.Cate;
import cn.fenrilio.android.widget.tabbar.TabBar;

import com.daltedex.view.ExpandTabView;
import com.example.android_custom_widget_master.R;
import com.nordavik.groupbuying.adapter.wheel.WheelViewAdapter;
import com.nordavik.groupbuying.widget.wheel.OnWheelChangedListener;
import com.nordavik.groupbuying.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Example of the widget libraries: one screen with each widget, the abstract ones subclassed here.
 * Every event the widgets report is added to {@link #events}.
 */
public class WidgetExampleActivity extends Activity {
	/**
	 * Grows for the activity's lifetime, since nothing here clears it. Entries look like "tab 1
	 * Deals" or "wheel 0>2".
	 */
	public final List<String> events = new ArrayList<String>();
	public ExampleAdvert advert;
	public ExampleRoundAdvert roundAdvert;
	public ExampleAlbum album;
	public ExampleChat chat;
	public ExampleRecorder recorder;
	public Button talk;
	public TextView spinnerAnchor;
	public SpinnerPopupwindow<String> spinner;
	public TabBar tabBar;
	public ExpandTabView expandTab;
	/**
	 * The expand tab's drop-down contents, one TextView per tab in the same order as the tab
	 * titles. The same list is passed to setValue and, on each pick, to onRefresh.
	 */
	public final ArrayList<View> expandViews = new ArrayList<View>();
	public WheelView wheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		advert = new ExampleAdvert(this);
		advert.setOnAdvertItemClickListener(new WidgetAdvert.OnAdvertItemClickListener<String>() {
			public void onAdvertItemClick(String item) {
				events.add("advert " + item);
			}
		});
		advert.show(Arrays.asList("A", "B", "C"));
		// -1 is MATCH_PARENT, so the advert spans the full width at 120 pixels high.
		root.addView(advert, new LinearLayout.LayoutParams(-1, 120));
		roundAdvert = new ExampleRoundAdvert(this);
		roundAdvert.show(Arrays.asList("Red", "Green", "Blue"));
		root.addView(roundAdvert, new LinearLayout.LayoutParams(-1, 120));

		album = new ExampleAlbum(this);
		album.setOnAlbumItemClickListener(new Album.OnAlbumItemClickListener<String>() {
			// Counter for new item names. It starts at 1 and is incremented before use, so the
			// first function click adds "photo 2" after the seeded "photo 1".
			private int added = 1;
			public void onFunctionClick(View view) {
				album.createItem("photo " + ++added);
			}
			public void onItemClick(String t) {
				events.add("album " + t);
			}
			public void onItemLongClick(String t) {
				// A long press removes that item from the album instead of logging it.
				album.deleteItem(t);
			}
		});
		album.createItem(Arrays.asList("photo 1"));
		root.addView(album);

		chat = new ExampleChat(this);
		chat.setOnChatItemClickListener(new Chat.OnChatItemClickListener() {
			public void onAlbum() {
				events.add("chat album");
			}
			public void onCamera() {
				events.add("chat camera");
			}
			public void onSend(String html) {
				events.add("chat send " + html);
			}
			// Keyboard requests from the chat bar go to the system input method service.
			public void showKeyboard(View v) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
			}
			public void closeKeyboard(View v) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		root.addView(chat);

		// Push to talk: hold the button to record, release to keep it as MP3; press again to play.
		recorder = new ExampleRecorder(this);
		// The recorder is hidden because the talk button, bound to it below, is the visible
		// control.
		recorder.setVisibility(View.GONE);
		recorder.setOnVoiceRecordSuccessListener(new Recorder.OnVoiceRecordSuccessListener() {
			public void onFormatFinish(String result) {
				events.add("recorder mp3 " + result);
			}
			public void onVoiceRecordSuccess(String rawPath) {
				events.add("recorder raw " + rawPath);
			}
			public void onVoicePlay() {
				events.add("recorder play");
			}
			public void onVoivePlayFinish() {
				events.add("recorder played");
			}
			public void onVoiceDelete() {
				events.add("recorder deleted");
			}
		});
		talk = new Button(this);
		talk.setText("Hold to talk");
		// Binds the talk button to the recorder, which then reports through the listener above.
		recorder.bindingView(talk);
		root.addView(talk);
		root.addView(recorder);

		spinnerAnchor = new TextView(this);
		spinnerAnchor.setText("Choose a city");
		spinner = new SpinnerPopupwindow<String>(this, spinnerAnchor);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { "Beijing", "Shanghai", "Shenzhen" }));
		spinner.setOnSpinnerItemClickLis(new SpinnerPopupwindow.OnSpinnerItemClick() {
			public void onItemClick(int position, String text) {
				events.add("spinner " + position + " " + text);
			}
		});
		root.addView(spinnerAnchor, new LinearLayout.LayoutParams(-1, 60));

		tabBar = new TabBar(this, null);
		for (String name : new String[] { "Home", "Deals", "Cart", "Mine" }) {
			tabBar.addCate(new ExampleCate(name));
		}
		// Passes a platform colour resource id, not a colour value.
		tabBar.setIndicatorColor(android.R.color.holo_red_dark);
		tabBar.setOnTabChangeListener(new TabBar.OnTabChangeListener() {
			public boolean onTabChanged(Cate cate, int position) {
				events.add("tab " + position + " " + cate.getText());
				return true;
			}
		});
		root.addView(tabBar, new LinearLayout.LayoutParams(-1, 60));

		expandTab = new ExpandTabView(this);
		// choice is final, so each click listener captures its own label; tapping a content view
		// passes it back to the expand tab with that label.
		for (final String choice : new String[] { "Within 1 km", "Nearest first" }) {
			TextView content = new TextView(this);
			content.setText(choice);
			content.setBackgroundColor(Color.WHITE);
			content.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					expandTab.onRefresh(v, expandViews, choice, true);
				}
			});
			expandViews.add(content);
		}
		expandTab.setValue(new ArrayList<String>(Arrays.asList("Distance", "Sort")), expandViews);
		root.addView(expandTab);

		wheel = new WheelView(this);
		wheel.setViewAdapter(new ExampleWheelAdapter(this, "Mon", "Tue", "Wed", "Thu", "Fri"));
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				events.add("wheel " + oldValue + ">" + newValue);
			}
		});
		root.addView(wheel, new LinearLayout.LayoutParams(-1, 200));

		// The root column sits in a ScrollView so that widgets below the screen's height can be
		// reached.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(root);
		setContentView(scroll);
	}

	/**
	 * Shared factory for the plain views: the given background colour, black text and 8 pixels of
	 * padding on each side.
	 */
	static TextView label(Context context, String text, int color) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setBackgroundColor(color);
		view.setTextColor(Color.BLACK);
		view.setPadding(8, 8, 8, 8);
		return view;
	}

	public static class ExampleAdvert extends WidgetAdvert<String> {
		public ExampleAdvert(Context context) {
			super(context, null);
		}

		@Override
		public View createitem(final String item, final OnAdvertItemClickListener<String> listener) {
			View view = label(getContext(), "Advert " + item, Color.YELLOW);
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					listener.onAdvertItemClick(item);
				}
			});
			return view;
		}
	}

	public static class ExampleRoundAdvert extends WidgetAdvertRoundness<String> {
		public ExampleRoundAdvert(Context context) {
			super(context, null);
		}

		@Override
		public View createitem(String item, OnAdvertItemClickListener<String> listener) {
			// Returns a plain label with no click listener, so the listener argument goes unused
			// and the round advert adds nothing to events.
			return label(getContext(), item, Color.CYAN);
		}

		@Override
		public String createItemTitle(String item) {
			// Each round advert item's title is the item string itself.
			return item;
		}
	}

	public static class ExampleAlbum extends Album<String> {
		public ExampleAlbum(Context context) {
			super(context, null);
		}

		protected View configureFunctionView() {
			return label(getContext(), "+", Color.LTGRAY);
		}

		/**
		 * convertView is ignored, so each call builds a new label.
		 */
		protected View configureItemView(int position, View convertView, ViewGroup parent, String t) {
			return label(getContext(), t, Color.GREEN);
		}

		protected boolean configureOrientation() {
			return false;
		}

		protected boolean isFunctionView() {
			return true;
		}

		protected void configureGridView(GridView gridView, Adapter adapter) {
			// Four items per row.
			gridView.setNumColumns(4);
		}
	}

	public static class ExampleChat extends Chat {
		public ExampleChat(Context context) {
			super(context);
		}

		/**
		 * Icons come from the platform's own drawables, so the example needs no image resources.
		 */
		protected int configureTextImage() {
			return android.R.drawable.edit_text;
		}

		protected int configureVoiceImage() {
			return android.R.drawable.ic_btn_speak_now;
		}

		protected int configureWrittenImage() {
			return android.R.drawable.ic_menu_edit;
		}

		protected int configureBrowImage() {
			return android.R.drawable.btn_star;
		}

		protected int configureMoreImage() {
			return android.R.drawable.ic_menu_add;
		}

		protected int configureSendImage() {
			return android.R.drawable.ic_menu_send;
		}

		protected int configureExpandAlbumImage() {
			return android.R.drawable.ic_menu_gallery;
		}

		protected int configureExpandCameraImage() {
			return android.R.drawable.ic_menu_camera;
		}

		protected int configureExpandTapeImage() {
			return android.R.drawable.ic_btn_speak_now;
		}

		// One page of emoticons; a page's last cell is its delete key.
		protected List<Map<String, Integer>> configureBrows() {
			// LinkedHashMap keeps insertion order, which puts [del] in the last cell as the delete
			// key.
			Map<String, Integer> page = new LinkedHashMap<String, Integer>();
			page.put("[star]", android.R.drawable.star_on);
			page.put("[dot]", android.R.drawable.presence_online);
			page.put("[del]", android.R.drawable.ic_delete);
			return Arrays.asList(page);
		}

		// The delete key removes the last character, an emoticon being one character.
		public void onDeleteClick() {
			Editable text = ((EditText) findViewById(R.id.chat_text)).getText();
			// On an empty text nothing is deleted, so the delete range never starts below zero.
			if (text.length() > 0) {
				text.delete(text.length() - 1, text.length());
			}
		}

		/**
		 * Text passes through unchanged, with no conversion either way.
		 */
		public String htmlFormatBy(String html) {
			return html;
		}

		protected String stringFormatBy(String text) {
			return text;
		}
	}

	public static class ExampleRecorder extends Recorder {
		public ExampleRecorder(Context context) {
			super(context);
		}

		public String configureFilePath() {
			// Uses a fixed name in the app cache directory, so every call returns the same path.
			return getContext().getCacheDir() + "/voice.raw";
		}

		public String configureFileMainPath() {
			return getContext().getCacheDir() + "/voice.mp3";
		}
	}

	static class ExampleCate implements Cate {
		private final String text;

		ExampleCate(String text) {
			this.text = text;
		}

		/**
		 * Returns 0 rather than a drawable id.
		 */
		public int getDrawableID() {
			return 0;
		}

		public String getText() {
			return text;
		}

		/**
		 * Every tab names this activity as its class.
		 */
		public Class getCla() {
			return WidgetExampleActivity.class;
		}
	}

	/**
	 * Wheel adapter over a fixed array. getItem looks items up by index, so the index must lie
	 * between 0 and length - 1.
	 */
	static class ExampleWheelAdapter implements WheelViewAdapter {
		private final Context context;
		private final String[] items;

		ExampleWheelAdapter(Context context, String... items) {
			this.context = context;
			this.items = items;
		}

		public int getItemsCount() {
			return items.length;
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Reuses the cached view only when it is a TextView and otherwise builds a white
			// label; either way, its text is replaced.
			TextView view = cachedView instanceof TextView ? (TextView) cachedView : label(context, "", Color.WHITE);
			view.setText(items[index]);
			return view;
		}

		public View getEmptyItem(View cachedView, ViewGroup parent) {
			// Blank filler cell that reuses any cached view as it is.
			return cachedView != null ? cachedView : label(context, "", Color.WHITE);
		}

		/**
		 * The items never change, so no observer is kept or notified.
		 */
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}

/*
 * Shows a city picker that first fills its list from the cached copy under "CityList" and then
 * asks the server, sending the cached version or "0". Touching the A_Z bar shows that letter in an
 * overlay, which hides one second after the last touch. It also scrolls the list to the first city
 * whose pinyin starts with that letter. Tapping a city stores it in DataManager, sets result
 * CITY_SELECT_SUCCESS and closes the screen.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Models.CityListInfo;
import com.telratia.groupbuying.Base.ServerInteraction.ServerInteraction;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Adapters.CityAdapter;
import com.telratia.groupbuying.Home.Views.A_Z;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;

/*
 * 城市列表
 */
@SuppressLint("HandlerLeak")
public class CityListActivity extends BaseActivity implements
		A_Z.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener, View.OnClickListener
{
	public static int CITY_SELECT_SUCCESS = 1;
	public static int CITY_SELECT_FAILED = 2;

	Context context = this;
	private A_Z a_z = null;
	private TextView citylist_tv = null;
	private TextView headText = null;
	private ListView citylist_list = null;

	private OverlayThread overlayThread = new OverlayThread();
	/**
	 * Key for both reading and writing the cached list, so a later opening can show the last
	 * server list at once.
	 */
	private String cityListKey = "CityList";

	private CityListInfo cityListInfo = null;

	private CityAdapter cityAdapter = null;

	/**
	 * Built on the main thread, so the overlay-hiding Runnable posted to it runs on the UI thread.
	 */
	private Handler handler = new Handler() {};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_citylist);
		initView();
		initListener();
		// initInfo must run after initView, because it writes to headText and citylist_list, which
		// are null until found.
		initInfo();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView()
	{
		a_z = (A_Z) findViewById(R.id.citylist_a_z);
		citylist_list = (ListView) findViewById(R.id.citylist_list);
		citylist_tv = (TextView) findViewById(R.id.citylist_tv);
		citylist_tv.setVisibility(View.INVISIBLE);
		headText = (TextView) findViewById(R.id.window_head_name);
	}

	private void initInfo()
	{
		bindExit();
		headText.setText("城市列表");
		cityAdapter = new CityAdapter(this, new ArrayList<CityListInfo.CityInfo>());
		citylist_list.setAdapter(cityAdapter);
		getCityList();
	}

	private void initListener()
	{
		a_z.setOnTouchingLetterChangedListener(this);
		citylist_list.setOnItemClickListener(this);
	}

	@Override
	public void onTouchingLetterChanged(String s)
	{
		citylist_tv.setText(s);
		citylist_tv.setVisibility(View.VISIBLE);
		// Removing the pending hide before posting it again restarts the one-second timer, so
		// sliding across letters keeps the overlay up until a second after the last change.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
		// alphaIndexer returns 0 when no city matches, so a letter with no match scrolls the list
		// to the top.
		if (alphaIndexer(s) >= 0) {
			int position = alphaIndexer(s);
			citylist_list.setSelection(position);
		}
	}

	/**
	 * Scans the adapter's cities in order and returns the index of the first city whose first
	 * character has a first pinyin reading that starts with the lower-cased letter. For example,
	 * "B" becomes "b", and a name starting with 北, read as "bei3", matches.
	 */
	public int alphaIndexer(String s)
	{
		int position = 0;
		for (int i = 0; i < cityAdapter.cityList.size(); i++) {
			CityListInfo.CityInfo city = cityAdapter.cityList.get(i);
			char city_fletter = city.city_name.charAt(0);
			// The pinyin array is null for a non-Chinese first character, and such a city is
			// skipped; charAt throws on an empty name, and that error reaches
			// onTouchingLetterChanged uncaught.
			String[] arrays = PinyinHelper.toHanyuPinyinStringArray(city_fletter);
			if (arrays == null) {
				continue;
			}
			String firstLetter = arrays[0].toString();
			if (firstLetter.startsWith(s.toLowerCase())) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id)
	{
		try {
			// Any failure while reading or storing the item becomes a toast instead of a crash,
			// and a null item leaves the screen open.
			CityListInfo.CityInfo cityInfo = (CityListInfo.CityInfo) cityAdapter.getItem(position);
			if (cityInfo != null) {
				DataManager.shareInstance().setSelectedCity(cityInfo);
				this.setResult(CITY_SELECT_SUCCESS, null);
				finish();
			}

		} catch (Exception e)
		{
			Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.btn_return:
			break;
		}
	}

	private class OverlayThread implements Runnable
	{
		@Override
		public void run()
		{
			citylist_tv.setVisibility(View.GONE);
		}

	}

	// 更新列表
	@SuppressLint("ShowToast")
	void updateAdapter(CityListInfo info)
	{
		// Refills the adapter's own list in place. If info or info.l is null, the exception comes
		// after clear() has already emptied the list, and the failure toast is shown.
		try {
			// 更新适配器
			cityAdapter.cityList.clear();
			cityAdapter.cityList.addAll(info.l);
			cityAdapter.notifyDataSetChanged();
		} catch (Exception e)
		{
			Toast.makeText(context, "城市列表加载失败", Toast.LENGTH_LONG).show();
		}
	}

	// 获取城市列表数据
	void getCityList()
	{
		// With a cache hit, the cached list is shown at once and its v is sent instead of "0". The
		// progress dialog appears only on a cache miss.
		String version = "0";
		cityListInfo = DataManager.shareInstance().getCache(cityListKey, CityListInfo.class);
		if (cityListInfo != null) {
			version = cityListInfo.v;
			updateAdapter(cityListInfo);
		}
		else {
			showProgressDialog(context, "正在加载城市列表...");
		}
		ServerInteraction.shareInstance().cityList(version,
				new ServerResponseCallback() {
					@Override
					public void onResponse(ServerResponse response)
					{
						if (response.success()) {
							CityListInfo cityListInfo = (CityListInfo) response.info;
							updateAdapter(cityListInfo);
							// 更新缓存
							DataManager.shareInstance().putCache(cityListKey, cityListInfo);
						}
						else if (response.s != 1) {
							// A failure whose s equals 1 gets no toast, and the list keeps
							// whatever the cache showed.
							response.toastError(context);
						}
					}

					@Override
					public void onFinish()
					{
						// Closes the dialog opened on a cache miss; it is called even when no
						// dialog was shown.
						dismissProgressDialog();
					}
				});

	}

}

/*
 * Lets the user pick up to a given number of local JPEG or PNG images, then returns the chosen
 * paths to the caller. The caller passes the current selection as "dataList" and the limit as
 * "max_img_size". A background thread queries MediaStore and groups image paths by parent folder
 * name into mGruopMap, and mHandler builds the folder grid once the scan message arrives. Tapping
 * a folder switches to a picture grid for that folder, and checked pictures go into selectList and
 * a strip of thumbnails; thumbByPath links each path to its thumbnail so the grid, the strip or
 * the limit check can remove it. The done button sends selectList back with RESULT_OK.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Mine.Adapters.AlbumGridAdapter;
import com.telratia.groupbuying.Mine.Adapters.PicGridAdapter;
import com.telratia.groupbuying.Mine.Models.MyAlbumInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyAlbumActivity extends Activity {
	private TextView window_head_name;
	private ImageView window_head_left_image;
	private GridView alubm_gv,album_pics_gv;
	private LinearLayout album_selected_image_ll;
	private Button aubum_ok_bt;
	private HorizontalScrollView alubm_selected_hsv;
	private DisplayImageOptions options;
	/**
	 * Selection limit from the "max_img_size" extra; it is 0 when the extra is absent, and then
	 * every new check falls into the limit branch because 0 >= 0.
	 */
	private int MAX_IMG_SIZE = 0;
	/**
	 * Path to its thumbnail view in album_selected_image_ll, so removePath can find the exact view
	 * to drop.
	 */
	private HashMap<String, ImageView> thumbByPath = new HashMap<String, ImageView>();
	/**
	 * Folder name to image paths, filled by the scan thread and read by mHandler after SCAN_OK;
	 * only the last path segment is the key, so same-named folders in different places share one
	 * entry.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	private List<MyAlbumInfo> albumList=new ArrayList<MyAlbumInfo>();
	private static final int SCAN_OK = 1;
	private ProgressDialog mProgressDialog;
	private Context context=this;
	/**
	 * selectList is the selection read from the intent and handed back as the result; picList
	 * holds the paths of the folder now shown and is replaced on each folder tap.
	 */
	private List<String> selectList,picList=new ArrayList<String>(); 
	private AlbumGridAdapter adapter;
	private PicGridAdapter picAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_album);
		initView();
		initInfo();
		initLis();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initView() {
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		window_head_left_image = (ImageView) findViewById(R.id.window_head_left_image);
		alubm_gv = (GridView) findViewById(R.id.alubm_gv);
		album_pics_gv=(GridView) findViewById(R.id.album_pics_gv);
		album_selected_image_ll = (LinearLayout) findViewById(R.id.album_selected_image_ll);
		aubum_ok_bt = (Button) findViewById(R.id.aubum_ok_bt);
		alubm_selected_hsv = (HorizontalScrollView) findViewById(R.id.alubm_selected_hsv);
	}
	private void initInfo() {
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象

		window_head_name.setText(getString(R.string.select_pic));
		window_head_left_image.setImageDrawable(getResources().getDrawable(
				R.drawable.head_return_btn));
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		MAX_IMG_SIZE = intent.getIntExtra("max_img_size", 0);
		selectList = (ArrayList<String>) bundle.getSerializable("dataList");
		// Starts the asynchronous scan; the folder grid is filled later by mHandler, while the
		// picture grid is set up now with a picList that is still empty.
		getImages();
		picAdapter=new PicGridAdapter(context, picList, album_pics_gv, selectList);
		album_pics_gv.setAdapter(picAdapter);
		aubum_ok_bt.setText("完成(" + selectList.size() + "/" + MAX_IMG_SIZE + ")");
		if (selectList != null && selectList.size() > 0) {
			for (String path : selectList) {
				// A null checkbox marks a thumbnail restored from the earlier selection, so
				// tapping it later redraws the picture grid instead of unchecking a box.
				addSelectImg(path, null);
			}
		}
	}
	private void initLis() {
		window_head_left_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The header button works like back: from the picture grid it returns to the
				// folder grid, otherwise it closes without setting a result.
				if (album_pics_gv.getVisibility()==View.VISIBLE) {
					returnAlbumList();
				}else {
					finish();
				}
			}
		});
		alubm_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped cell's folder name is the key into mGruopMap, so the picture grid
				// gets every scanned path whose parent directory has that name.
				picList=mGruopMap.get(albumList.get(position).folderName);
				album_pics_gv.setVisibility(View.VISIBLE);
				alubm_gv.setVisibility(View.GONE);
				picAdapter.notifyDataChanged(picList);
			}
		});
		aubum_ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("dataList", (ArrayList<String>) selectList);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		picAdapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(CheckBox checkBox, int position, String path,boolean isChecked) {
				// At the limit a check is refused and the box is unchecked. If the path was
				// already selected, this is an uncheck and removePath drops it; only a new path
				// gets the toast. E.g. with limit 3 and 3 selected, unchecking one brings the
				// count to 2, while checking a fourth shows the toast.
				if (selectList.size() >= MAX_IMG_SIZE) {
					checkBox.setChecked(false);
					if (!removePath(path)) {
						Toast.makeText(MyAlbumActivity.this, "只能选择" + MAX_IMG_SIZE + "张图片", Toast.LENGTH_LONG).show();
					}
				} else if (isChecked) {
					// Keeps a path from being added twice if its box is reported checked again.
					if (!selectList.contains(path)) {
						selectList.add(path);
						addSelectImg(path, checkBox);
						aubum_ok_bt.setText("完成(" + selectList.size() + "/" + MAX_IMG_SIZE + ")");
					}
				} else {
					removePath(path);
				}
			}
		});
	}
	
	private void addSelectImg(final String path, final CheckBox checkBox) {
		// Inflated with the strip as parent so layout params apply, but not attached, then added
		// at the end of the strip.
		ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.choose_imageview, album_selected_image_ll, false);
		album_selected_image_ll.addView(imageView);
		// Delayed so the strip has been measured with the new thumbnail; off is how far the
		// content overhangs the scroll view. E.g. 600 px of thumbnails in a 400 px view scrolls to
		// 200, bringing the newest into view at the right.
		imageView.postDelayed(new Runnable() {
			public void run() {
				int off = album_selected_image_ll.getMeasuredWidth() - alubm_selected_hsv.getWidth();
				if (off > 0) {
					alubm_selected_hsv.smoothScrollTo(off, 0);
				}
			}
		}, 100);

		thumbByPath.put(path, imageView);
		ImageLoader.getInstance().displayImage("file://"+path, imageView,options);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removePath(path);
				// With a known checkbox the grid cell is unchecked directly; restored thumbnails
				// have none, so the picture grid is redrawn instead.
				if (checkBox != null) {
					checkBox.setChecked(false);
				} else {
					picAdapter.notifyDataChanged(picList);
				}
			}
		});
	}
	private void returnAlbumList() {
		album_pics_gv.setVisibility(View.GONE);
		alubm_gv.setVisibility(View.VISIBLE);
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
		// Back from the picture grid returns to the folder grid instead of leaving; other keys, or
		// back from the folder grid, keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&&album_pics_gv.getVisibility()==View.VISIBLE) {
			returnAlbumList();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
    }
	/**
	 * Keeps strip, selection and button counter in step; returns whether the path was selected,
	 * which the limit branch uses to tell an uncheck from a refused new pick.
	 */
	private boolean removePath(String path) {
		if (selectList.contains(path)) {
			album_selected_image_ll.removeView(thumbByPath.get(path));
			selectList.remove(path);
			aubum_ok_bt.setText("完成(" + selectList.size() + "/" + MAX_IMG_SIZE + ")");
			return true;
		}
		return false;
	}
	/**
	 * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，并按父文件夹分组
	 */
	private void getImages() {
		// 显示进度条
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage no scan runs, no progress dialog appears and the
			// folder grid gets no adapter.
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// Dismissed by mHandler once the scan thread posts SCAN_OK.
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 扫描图片
				
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = MyAlbumActivity.this
						.getContentResolver();
				// Only JPEG and PNG rows, ordered by DATE_MODIFIED ascending, so each folder list
				// holds its paths from oldest to newest modification.
				Cursor mCursor = mContentResolver.query(mImageUri,null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));

					// 获取该图片的父路径名
					String parentName = new File(path).getParentFile().getName();
					// 根据父路径名将图片放入到mGruopMap中
					if (!mGruopMap.containsKey(parentName)) {
						// The first path seen for a folder starts its list; later paths append in
						// cursor order.
						List<String> chileList = new ArrayList<String>();
						chileList.add(path);
						mGruopMap.put(parentName, chileList);
					} else {
						mGruopMap.get(parentName).add(path);
					}
				}
				mCursor.close();

				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(SCAN_OK);

			}
		}).start();

	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views after the background scan.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:
				// 关闭进度条
				mProgressDialog.dismiss();
				// Built only after the scan thread has finished writing mGruopMap and posted
				// SCAN_OK.
				albumList = subGroupOfImage(mGruopMap);
				adapter=new AlbumGridAdapter(MyAlbumActivity.this, albumList, alubm_gv);
				alubm_gv.setAdapter(adapter);
				break;
			}
		}
	};
	/**
	 * 组装分组界面GridView的数据源，因为我们扫描手机的时候将图片信息放在HashMap中 所以需要遍历HashMap将数据组装成List
	 */
	private List<MyAlbumInfo> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
		// With no images this returns null, and albumList then holds null.
		if (mGruopMap.size() == 0) {
			return null;
		}
		List<MyAlbumInfo> list = new ArrayList<MyAlbumInfo>();

		// HashMap iteration has no fixed order, so the folder grid order is not tied to folder
		// names or dates.
		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			MyAlbumInfo mImageBean = new MyAlbumInfo();
			String key = entry.getKey();
			List<String> value = entry.getValue();

			mImageBean.folderName = key;
			mImageBean.imageCounts = value.size();
			// Given the query order, the cover is the folder's oldest image by modification date.
			mImageBean.topImagePath = value.get(0);// 获取该组的第一张图片

			list.add(mImageBean);
		}

		return list;
	};
}

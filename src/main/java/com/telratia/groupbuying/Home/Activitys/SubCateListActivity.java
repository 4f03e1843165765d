/*
 * Shows a pull-to-refresh list of group deals or goods for one category and sort order, with a
 * two-level category picker and a sort picker as tabs above it. Category data comes from a shared
 * cache under AllCateListActivity.LIST_CACHE_KEY, or from the server when that cache is empty. The
 * server's reply is then stored in that cache. A pick in either tab updates the fields cid or
 * order and clears the adapter. It then starts a pull-down refresh, so loadNewData fetches the
 * list again from the start. Scrolling to the end calls loadMoreData, which appends older items. A
 * local broadcast updates the sales count of matching items in place.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.trinea.android.common.util.ScreenUtils;

import com.daltedex.view.ExpandTabView;
import com.daltedex.view.ViewMiddle;
import com.daltedex.view.ViewRight;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.AllCategory.Activitys.AllCateListActivity;
import com.telratia.groupbuying.AllCategory.Models.CateInfo;
import com.telratia.groupbuying.AllCategory.Models.CateListInfo;
import com.telratia.groupbuying.AllCategory.ServerInteraction.AllClassServerInteraction;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Singleton.LocationManager;
import com.telratia.groupbuying.Home.Adapters.ProductListAdapter;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.telratia.groupbuying.Home.Models.GroupListInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

/**
 * The refresh, item-click and click callbacks are all handled here; only the head-left image id is
 * acted on in onClick.
 */
public class SubCateListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/** 当前activity */
	private Context context = this;

	/** listView刷新列表 */
	private PullToRefreshListView pullToRefreshListView = null;
	/** listview */
	private ListView listView = null;
	/** listview adapter */
	private ProductListAdapter adapter = null;
	/** 列表信息 */
	private ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();

	/** 门店列表cid */
	private String cid = "0";
	/** 获取main界面选择的cid */
	private int selectedCid = 1;

	/** 排序参数 */
	private String order = "default";

	/** 地图选择按钮 */
	private ImageView window_head_right_image_one = null;

	/** 是否是商品list界面 */
	private boolean isCommodity = false;

	/** 商品分类 */
	private boolean isGoodsCategory = false;

	/** 分类选择view */
	private ExpandTabView expandTabView = null;
	/** 第二级分类view */
	private ViewMiddle viewMiddle = null;
	/** 排序，右边view */
	private ViewRight viewRight = null;

	/** 分类名字 */
	private String middleFathername = "";
	/** 子名字 */
	private String middleSonName = "全部";

	/** 中间内容view */
	private ArrayList<View> categoryViewArray = new ArrayList<View>();
	/** 中间内容text */
	private ArrayList<String> categoryTextArray = new ArrayList<String>();
	/** 父目录 */
	private ArrayList<String> middleGroups = new ArrayList<String>();
	/** 子目录 */
	private SparseArray<LinkedList<String>> middleChildren = new SparseArray<LinkedList<String>>();

	/** 商家商品排序 */
	private String[] items = {};
	/** 商家商品排序value */
	private String[] itemsVaule = {};

	/** 排序列表 */
	private CateListInfo.SortList sortList = null;

	/** 总的分类信息 */
	private CateListInfo cateListInfo = null;

	/** 排序信息 */
	private ArrayList<CateListInfo.SortInfo> sortListInfo = new ArrayList<CateListInfo.SortInfo>();

	/**
	 * 界面跳转
	 */
	public static boolean jumpTo(Context context, CateInfo info) {
		return jumpTo(context, info, null);
	}

	/**
	 * 界面跳转
	 */
	public static boolean jumpTo(Context context, CateInfo info,
			CateInfo parent) {
		// Returns true only when startActivity did not throw. The parent is optional and changes
		// how initInfo reads the category.
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setClass(context, SubCateListActivity.class);
			intent.putExtra("info", info);
			// When parent is omitted, initInfo reads the extra as null and works from info alone.
			if (parent != null) {
				intent.putExtra("parent", parent);
			}
			context.startActivity(intent);
			ret = true;
		} catch (Exception ex) {
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_subcate_list);

		// The order matters. initView looks up the views that initInfo configures, and initInfo
		// creates viewMiddle and viewRight before initListener attaches listeners to them.
		// setCategoryData runs last because it fills those views with category and sort data.
		initView();
		initInfo();
		initListener();
		initBroadReciver();
		setLastUpdateTime();
		setCategoryData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		window_head_right_image_one = (ImageView) findViewById(R.id.window_head_right_image_one);

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_reftesh_listview);
		listView = pullToRefreshListView.getRefreshableView();
	}

	/**
	 * 初始化信息
	 */
	private void initInfo() {
		bindExit();

		// Either extra may be absent; with no info, cid stays "0" and selectedCid stays 1.
		CateInfo parent = (CateInfo) getIntent().getSerializableExtra("parent");
		CateInfo info = (CateInfo) getIntent().getSerializableExtra("info");
		if (info != null) {
			CateInfo publicInfo = info;

			cid = info.cid;
			// selectedCid is later used as a 1-based index into the cached top-level list: cid "3"
			// selects info.get(2) in setMiddleView and setCid.
			selectedCid = Integer.valueOf(info.cid);
			isCommodity = info.is_commodity;
			middleFathername = info.name;
			setHeadName(info.name);
			// With a parent, the commodity flag and selectedCid come from the parent. The header
			// and preselected father name switch to the parent's name when both cids match. The
			// father name also switches when the list is not a commodity list.
			if (parent != null) {
				publicInfo = parent;
				isCommodity = parent.is_commodity;
				selectedCid = Integer.valueOf(parent.cid);
				if (info.cid.equals(parent.cid)) {
					middleFathername = parent.name;
					setHeadName(parent.name);
				}

				if (!isCommodity) {
					middleFathername = parent.name;
				}
			}

			// isGoodsCategory follows the parent when there is one. When set, setOrderData always
			// offers the goods sort list.
			if (publicInfo.is_commodity) {
				isGoodsCategory = true;
			}
		}

		// The map button is hidden on commodity lists.
		if (isCommodity) {
			setRightImage1Hide(isCommodity);
		}

		viewMiddle = new ViewMiddle(this);
		viewRight = new ViewRight(this);
		adapter = new ProductListAdapter(context, list);
		listView.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
		listView.setDividerHeight((int) ScreenUtils.dpToPx(context, 1));
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		// Starts the first pull-down refresh, which reaches onPullDownToRefresh and so
		// loadNewData.
		pullToRefreshListView.doPullRefreshing(true, 100);

		// Labels and views are paired by index: tab 0 is the category picker, first shown as "全部",
		// and tab 1 is the sort picker.
		categoryTextArray.add("全部");
		categoryTextArray.add("智能排序");
		categoryViewArray.add(viewMiddle);
		categoryViewArray.add(viewRight);
		expandTabView.setValue(categoryTextArray, categoryViewArray);

		setLastUpdateTime();
	}

	/**
	 * 初始化广播
	 */
	private void initBroadReciver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastAction.ACTION_SELL_NUM_UPDATE);

		// broadcastReceiver and broadcastManager are not declared in this class. Every list item
		// whose gid matches gets the new sell_num, then the list is redrawn; an item with a null
		// gid is skipped.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String g_id = intent.getStringExtra("gid");
				String sell_num = intent.getStringExtra("sell_num");
				for (GroupInfo info : list) {
					if (info.gid != null && info.gid.equals(g_id)) {
						info.sell_num = sell_num;
					}
				}
				adapter.notifyDataSetChanged();
			}
		};

		broadcastManager.registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * 初始化侦听
	 */
	private void initListener() {
		pullToRefreshListView.setOnRefreshListener(this);

		listView.setOnItemClickListener(this);

		window_head_right_image_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapActivity.jumpTo(context, cid);
			}
		});

		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String fatherShowString, String sonShowString,
					boolean isClosePopupwindow, int position) {
				// The header and sort choices change only while the popup stays open, that is,
				// while a father entry is chosen. Closing the popup just updates the tab text.
				if (!isClosePopupwindow) {
					String name = fatherShowString;
					// The "全部" entry maps to a fixed header name instead of its own label.
					if (fatherShowString.equals("全部")) {
						name = "时尚购物";
					}
					setOrderData(position); // 显示不同的排序
					setHeadName(name);
				}

				expandTabView.onRefresh(viewMiddle, categoryViewArray,
						sonShowString, isClosePopupwindow);

				// After any category pick, the sort tab text resets to the first option of the
				// current sort list.
				setRightSelectedText(0, isClosePopupwindow); // 默认是第一个分类
			}

			@Override
			public void getSelectedPos() {
				// setCid clears the adapter, so the refresh below finds no first item and
				// loadNewData sends ">0".
				setCid();
				pullToRefreshListView.doPullRefreshing(true, 100);
			}
		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
			@Override
			public void getValue(String fatherText, String sonText) {
				expandTabView.onRefresh(viewRight, categoryViewArray, sonText,
						true);
			}

			@Override
			public void getSelectedPos() {
				// setOrder also clears the adapter, so this refresh reloads from the start with
				// the new order key.
				setOrder();
				pullToRefreshListView.doPullRefreshing(true, 100);
			}
		});
	}

	/**
	 * 设置更新时间
	 */
	private void setLastUpdateTime() {
		pullToRefreshListView.setLastUpdatedLabel(new Date().toLocaleString());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both loaders get false, so neither shows a progress dialog.
		loadNewData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMoreData(false);
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		// g_type "1" opens the group detail, and any other non-null g_type opens the commodity
		// detail. A null item or g_type only shows a toast.
		GroupInfo info = (GroupInfo) adapter.getItem(position);
		if (info != null && info.g_type != null) {
			if (info.g_type.equals("1")) {
				GroupDetailActivity.jumpTo(context, info.gid);
			} else {
				CommodityDetailActivity.jumpTo(context, info.gid);
			}
		} else {
			Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			this.finish();
			break;
		}
	}

	/**
	 * 设置分类cid
	 */
	private void setCid() {
		try {
			// getSelectedPosition gives "father,son" indexes. Any other shape leaves cid
			// unchanged. So does any failure, such as an empty cache or a bad index, because it is
			// caught.
			String positions = viewMiddle.getSelectedPosition();
			String[] array = positions.split(",");
			if (array.length == 2) {
				CateListInfo cache = DataManager.shareInstance().getCache(
						AllCateListActivity.LIST_CACHE_KEY, CateListInfo.class);
				ArrayList<CateInfo> info = cache.l;
				int fatherSelId = Integer.valueOf(array[0]);
				int sonSelId = Integer.valueOf(array[1]);
				// On a commodity list, the picker shows the children of top-level entry
				// selectedCid-1. For example, "1,2" with selectedCid 3 takes
				// info.get(2).son.get(1).son.get(2).cid. A son index of 0 takes the father's own
				// cid.
				if (isCommodity) {
					if (selectedCid <= info.size()) {
						if (sonSelId > 0) {
							cid = info.get(selectedCid - 1).son
									.get(fatherSelId).son.get(sonSelId).cid;
						} else {
							cid = info.get(selectedCid - 1).son
									.get(fatherSelId).cid;
						}
					}
				} else {
					// Otherwise indexes apply to the top-level list: "2,0" gives info.get(2).cid
					// and "2,3" gives info.get(2).son.get(3).cid.
					if (sonSelId > 0) {
						cid = info.get(fatherSelId).son.get(sonSelId).cid;
					} else {
						cid = info.get(fatherSelId).cid;
					}
				}
				// The list is cleared only after a cid was resolved.
				adapter.clear();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * 选择order
	 */
	private void setOrder() {
		try {
			int selPos = viewRight.getSelectedPosition();
			// itemsVaule holds the keys sent to the server, parallel to the labels in items. A
			// position outside it is caught and keeps the old order.
			order = itemsVaule[selPos];
			adapter.clear();
		} catch (Exception ex) {

		}
	}

	/**
	 * 设置分类数据
	 */
	private void setOrderData(int position) {
		try {
			// isGoodsCategory forces the goods sort. Otherwise the top-level entry at the picked
			// position decides between the goods and group sort lists.
			if (isGoodsCategory) {
				sortListInfo = sortList.goods_sort;
			} else {
				if (cateListInfo.l.get(position).is_commodity) {
					sortListInfo = sortList.goods_sort;
				} else {
					sortListInfo = sortList.group_sort;
				}
			}
			// Rebuilds the label and key arrays before handing them to the right view.
			setRightItems();
			setRightView();
		} catch (Exception ex) {

		}
	}

	/**
	 * 设置默认的排序选择
	 */
	private void setRightSelectedText(int position, boolean isClosePopupwindow) {
		try {
			// Reads the label (v) of the given sort entry. An empty list or missing index is
			// caught and leaves the tab text as it was.
			String item = sortListInfo.get(position).v;
			expandTabView.onRefresh(viewRight, categoryViewArray, item,
					isClosePopupwindow);
		} catch (Exception ex) {

		}
	}

	/**
	 * 设置排序数据
	 */
	private void setRightData(CateListInfo info) {
		try {
			// Sets the initial sort list by isCommodity. setOrderData may switch it later per
			// picked category.
			sortList = info.sort_list;
			if (isCommodity) {
				sortListInfo = sortList.goods_sort;
			} else {
				sortListInfo = sortList.group_sort;
			}

			setRightItems();
		} catch (Exception ex) {

		}
	}

	/**
	 * 设置右边排序
	 */
	private void setRightItems() {
		// Fills items with the labels (v) and itemsVaule with the keys (k), index by index. The
		// arrays are replaced only when the list has entries.
		int size = sortListInfo.size();
		if (sortListInfo != null && size > 0) {
			String[] viewItems = new String[size];
			String[] viewItemValues = new String[size];
			for (int i = 0; i < size; ++i) {
				viewItems[i] = sortListInfo.get(i).v;
				viewItemValues[i] = sortListInfo.get(i).k;
			}

			items = viewItems;
			itemsVaule = viewItemValues;
		}
	}

	/**
	 * 设置右边view
	 */
	private void setRightView() {
		viewRight.setData(items, itemsVaule);
		viewRight.setRightView(context);
	}

	/**
	 * 设置中间view
	 */
	private void setMiddleView(CateListInfo listInfo) {
		// Builds the father names and, under each father's index, its children's names. A father
		// with no children gets an empty list. The commodity branch uses only the subtree at
		// selectedCid-1, and a selectedCid above the list size leaves the picker empty.
		ArrayList<CateInfo> info = listInfo.l;
		ArrayList<CateInfo> cateInfos = new ArrayList<CateInfo>();
		try {
			if (isCommodity) {
				if (selectedCid <= info.size()) {
					cateInfos = info.get(selectedCid - 1).son;
				}
			} else {
				cateInfos = info;
			}

			for (int i = 0; i < cateInfos.size(); ++i) {
				middleGroups.add(cateInfos.get(i).name);

				LinkedList<String> tItem = new LinkedList<String>();
				if (cateInfos.get(i).son != null) {
					ArrayList<CateInfo> son = cateInfos.get(i).son;
					for (int j = 0; j < son.size(); ++j) {
						tItem.add(son.get(j).name);
					}
				}

				middleChildren.put(i, tItem);
			}
			viewMiddle.setData(middleGroups, middleChildren);
			viewMiddle.setMiddleView(context);
			// Preselects by name: the father from initInfo and the son "全部". The tab text then
			// shows the son name.
			viewMiddle.setFatherSelectedUseName(middleFathername);
			viewMiddle.setSonSelectedUseName(middleSonName);

			expandTabView.onRefresh(viewMiddle, categoryViewArray,
					middleSonName, true);
		} catch (Exception ex) {

		}
	}

	/**
	 * 获取分类数据和排序信息，优先使用缓存
	 */
	private void setCategoryData() {
		String v = "0";
		CateListInfo cache = DataManager.shareInstance().getCache(
				AllCateListActivity.LIST_CACHE_KEY, CateListInfo.class);
		// With cached data the pickers are filled at once; only a missing cache goes to the
		// server.
		if (null != cache) {
			cateListInfo = cache;
			setMiddleView(cache);
			setRightData(cache);
			setRightView();
		}

		if (cache == null) {
			showProgressDialog(context, "正在加载分类信息...");
			AllClassServerInteraction.shareInstance().allCateList(v,
					new ServerResponseCallback() {
						@Override
						public void onFinish() {
							dismissProgressDialog();
						}

						@Override
						public void onResponse(ServerResponse response) {
							if (response.success()) {
								CateListInfo info = (CateListInfo) response.info;

								// Cached so that setCid, which reads only this cache, can resolve
								// picks later.
								DataManager.shareInstance().putCache(
										AllCateListActivity.LIST_CACHE_KEY, info);
								cateListInfo = info;
								setMiddleView(info);
								setRightData(info);
								setRightView();
							} else if (response.s != 1) {
								response.toastError(context);
							}
						}
					});
		}
	}

	/**
	 * 加载最新数据
	 */
	private void loadNewData(boolean showDialog) {
		// The sort id bound is ">" plus the first item's sort_id. If the first item has sort_id
		// 120, it sends ">120". An empty list sends ">0".
		String sortId = ">0";
		String lng = String.valueOf(LocationManager.shareInstance().lng);
		String lat = String.valueOf(LocationManager.shareInstance().lat);
		String city = String.valueOf(DataManager.shareInstance().selectedCity().city_id);

		GroupInfo first = adapter.firstItem();
		if (first != null) {
			sortId = ">" + first.sort_id;
		}

		HomeServerInteraction.shareInstance().productListInfo(city, cid, order,
				sortId, lng, lat, new ServerResponseCallback() {
					@Override
					public void onStart() {
						if (showDialog && pullToRefreshListView.isPullLoadEnabled()) {
							showProgressDialog(context, "正在加载...");
						}
					}

					@Override
					public void onFinish() {
						dismissProgressDialog();
						// Both refresh states are completed, so whichever gesture started the load
						// is ended.
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
					}

					@Override
					public boolean onResult(String content) {
						return false;
					}

					@Override
					public void onResponse(ServerResponse response) {
						if (response.success()) {
							GroupListInfo info = (GroupListInfo) response.info;
							// frontInsert puts the new items at the top. The list is redrawn only
							// when it returns true.
							if (adapter.frontInsert(info.l)) {
								adapter.notifyDataSetChanged();
							}
						} else {
							response.toastError(context);
						}
					}
				});
	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreData(boolean showDialog) {
		// This mirrors loadNewData but uses the last item. A last sort_id of 40 sends "<40", and
		// an empty list sends "<0".
		String sortId = "<0";
		String lng = String.valueOf(LocationManager.shareInstance().lng);
		String lat = String.valueOf(LocationManager.shareInstance().lat);
		String city = String.valueOf(DataManager.shareInstance().selectedCity().city_id);

		GroupInfo last = adapter.lastItem();
		if (last != null) {
			sortId = "<" + last.sort_id;
		}

		HomeServerInteraction.shareInstance().productListInfo(city, cid, order,
				sortId, lng, lat, new ServerResponseCallback() {
					@Override
					public void onStart() {
						if (showDialog && pullToRefreshListView.isPullLoadEnabled()) {
							showProgressDialog(context, "正在加载...");
						}
					}

					@Override
					public void onFinish() {
						dismissProgressDialog();
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
					}

					@Override
					public boolean onResult(String content) {
						return false;
					}

					@Override
					public void onResponse(ServerResponse response) {
						if (response.success()) {
							GroupListInfo info = (GroupListInfo) response.info;
							// backInsert appends to the bottom. The list is redrawn only when it
							// returns true.
							if (adapter.backInsert(info.l)) {
								adapter.notifyDataSetChanged();
							}
						} else {
							response.toastError(context);
						}
					}
				});
	}
}

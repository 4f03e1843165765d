/*
 * Shows the user's shopping cart as a pull-to-refresh list, with a bottom bar holding the
 * select-all box, the total price and a pay button. onCreate wires everything up and then starts a
 * pull-down refresh, so the first load takes the same path as a manual pull. Pages come from
 * ShopCartServerInteraction.cartList, using a sort_id cursor taken from the adapter's first or
 * last item. The adapter owns the rows and the selection, and it reports selection changes and
 * delete requests back through ShoppingCartListener. A cart-update broadcast clears everything and
 * reloads it.
 */
package com.telratia.groupbuying.ShoppingCart.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ScreenUtils;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Utilitys.ArithUtil;
import com.telratia.groupbuying.Home.Activitys.OrderPayActivity;
import com.telratia.groupbuying.ShoppingCart.Adapters.ShoppingCartListAdapter;
import com.telratia.groupbuying.ShoppingCart.Adapters.ShoppingCartListener;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartDescInfo;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartInfo;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartListInfo;
import com.telratia.groupbuying.ShoppingCart.ServerInteraction.ShopCartServerInteraction;
import com.telratia.groupbuying.ShoppingCart.Views.CustomCheckBox;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class ShoppingCartListActivity extends BaseActivity {
	
	//成员变量
	private Context context = this;
	
	private TextView window_head_name = null;
	private LinearLayout shopping_cart_desc_layout = null;
	private TextView shopping_cart_desc_text = null;
	private CustomCheckBox shopping_cart_list_all_select = null;
	private TextView shopping_cart_list_all_money = null;
	private Button shopping_cart_list_to_pay = null;
	
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	private LinearLayout bottomLinearLayout = null;
	/**
	 * Created in initInfo; setListener and the update methods use it without a null check, so
	 * initInfo must run before them.
	 */
	private ShoppingCartListAdapter listAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The init order matters: initInfo needs listView from initView, and setListener needs
		// both the adapter and the bottom-bar views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart_list);
		
		doubleClickToFinish = true;
		
		initBroadcast();
		initView();
		initInfo();
		setListener();
		updateBottomLayout();
		// This triggers onPullDownToRefresh, and so loadNewData, which fills the empty adapter.
		pullToRefreshListView.doPullRefreshing(true, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in initBroadcast.
		unregisterBroadcast();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics session matches the activity's
		// visible period.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//重新加载数据
	public void reloadData() {
		// After clear() the selection is empty, so the two update calls reset the bar to "0.0元"
		// and "去结算（0）". Because no first item is left, the refresh then asks for ">0".
		if (listAdapter != null) {
			listAdapter.clear();
			listAdapter.setEdit(false);
			updateBottomLayout();
			updateBottomLayoutInfo(listAdapter.getSelectedList());
			updatePayButtonNum(listAdapter.getSelectedList());
			pullToRefreshListView.doPullRefreshing(true, 100);
		}
	}
	
	//初始化广播接收机
	private void initBroadcast() {
		// When broadcastManager is null, no receiver is registered and cart-update broadcasts have
		// no effect on this screen.
		if (broadcastManager != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadcastAction.ACTION_SHOPPING_CART_UPDATE);
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(BroadcastAction.ACTION_SHOPPING_CART_UPDATE)) {
						// Runs a full reset and refetch, not an incremental update.
						reloadData();
					}
				}
			};
			broadcastManager.registerReceiver(broadcastReceiver, filter);
		}
	}
	
	private void initView() {
		window_head_name = (TextView) this.findViewById(R.id.window_head_name);
		shopping_cart_desc_layout = (LinearLayout) this.findViewById(R.id.shopping_cart_desc_layout);
		shopping_cart_desc_text = (TextView) this.findViewById(R.id.shopping_cart_desc_text);
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.list_reftesh_listview);
		// The inner ListView of the refresh widget; the divider, adapter and item clicks are all
		// set on it.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		shopping_cart_list_all_money = (TextView) this.findViewById(R.id.shopping_cart_list_all_money);
		shopping_cart_list_all_select = (CustomCheckBox) this.findViewById(R.id.shopping_cart_list_all_select);
		shopping_cart_list_to_pay = (Button) this.findViewById(R.id.shopping_cart_list_to_pay);
	}
	
	private void initInfo() {
		window_head_name.setText("购物车");
		window_head_name.setVisibility(View.VISIBLE);
		listView.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
		listView.setDividerHeight((int) ScreenUtils.dpToPx(context, 1));
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		// Starts empty; rows only arrive through frontInsert and backInsert in the load callbacks.
		listAdapter = new ShoppingCartListAdapter(context, new ArrayList<ShopCartInfo>());
		listView.setAdapter(listAdapter);
		setLastUpdateTime();
	}
	
	private void setListener() {
		setRightImage1(R.drawable.nav_clear, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listAdapter != null) {
					listAdapter.onNavClear();
				}
				// The bar's visibility depends on the adapter's empty and edit state, so it is
				// recomputed after the adapter's clear action.
				updateBottomLayout();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listAdapter != null) {
					listAdapter.onItemClick(parent, view, position, id);
				}
			}
		});
		shopping_cart_list_all_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox's own selected flag is flipped here and then passed to the adapter
				// as the new all-or-nothing selection.
				if (shopping_cart_list_all_select.isSelected()) {
					shopping_cart_list_all_select.setSelected(false);
				} else {
					shopping_cart_list_all_select.setSelected(true);
				}
				listAdapter.setAllItemSelected(shopping_cart_list_all_select.isSelected());
			}
		});
		shopping_cart_list_to_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listAdapter != null) {
					// Two checks guard checkout. An empty selection gets the first toast. A
					// selection whose quantities sum to zero (for example two items with num "0")
					// gets the second. Nums "2" and "1" give 3 and open OrderPayActivity with the
					// selected list. A non-numeric num makes parseInt throw out of this handler.
					if (listAdapter.isAllUnselected()) {
						Toast.makeText(context, "请选择一件要结算的商品", Toast.LENGTH_LONG).show();
					} else {
						ArrayList<ShopCartInfo> list = listAdapter.getSelectedList();
						int total_num = 0;
						for (ShopCartInfo info : list) {
							int num = Integer.parseInt(info.num);
							total_num += num;
						}
						if (total_num > 0) {
							OrderPayActivity.jumpTo(context, list);
						} else {
							Toast.makeText(context, "请至少选择一件要结算的商品", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNewData();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMoreData();
			}
		});
		// Each selection change refreshes both the button count and the money total; delete
		// requests go to the server through deleteCart.
		listAdapter.setListener(new ShoppingCartListener() {
			@Override
			public void onSelectedChanged(ArrayList<ShopCartInfo> selected) {
				updatePayButtonNum(selected);
				updateBottomLayoutInfo(selected);
			}
			@Override
			public void onItemDelete(ShopCartInfo info) {
				deleteCart(info);
			}
		});
	}
	
	private void deleteCart(final ShopCartInfo info) {
		// The dialog opens before the request and is closed in onFinish, whatever the outcome.
		showProgressDialog(context, "正在处理...");
		ShopCartServerInteraction.shareInstance().deleteCart(info, new ServerResponseCallback() {
			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
			@Override
			public void onResponse(ServerResponse response) {
				if (response.success()) {
					@SuppressWarnings("unchecked")
					ArrayList<String> ids = (ArrayList<String>)response.info;
					for (String id : ids) {
						listAdapter.deleteItem(id);
						if (listAdapter.isEmpty()) {
							// Edit mode is turned off once the last row is gone.
							listAdapter.setEdit(false);
						}
						updateBottomLayoutInfo(listAdapter.getSelectedList());
						updatePayButtonNum(listAdapter.getSelectedList());
					}
				} else {
					response.toastError(context);
				}
			}
		});
	}
	
	private void updatePayButtonNum(ArrayList<ShopCartInfo> selected) {
		// A null selection leaves the label as it was. Otherwise the label shows the sum of the
		// quantities, for example nums "2" and "3" give "去结算（5）".
		if (shopping_cart_list_to_pay != null && selected != null) {
			int total_num = 0;
			for (ShopCartInfo info : selected) {
				int num = Integer.parseInt(info.num);
				total_num += num;
			}
			shopping_cart_list_to_pay.setText("去结算（"+total_num+"）");
		}
	}
	
	private void updateBottomLayoutInfo(ArrayList<ShopCartInfo> selected) {
		// Sums now_price × num over the selection using ArithUtil, then rounds with
		// ArithUtil.round(total, 2). For example 9.9 × 3 plus 0.5 × 1 gives 30.2, shown as
		// "30.2元". An empty selection shows "0.0元".
		try {
			double total = 0;
			for (ShopCartInfo info : selected) {
				double price = ArithUtil.mul(
						Double.parseDouble(info.now_price), 
						Double.parseDouble(info.num));
				total = ArithUtil.add(total, price);
			}
			total = ArithUtil.round(total, 2);
			shopping_cart_list_all_money.setText(String.valueOf(total)+"元");
			// Keeps the select-all box in step with the adapter, so selecting every row by hand
			// also ticks it.
			if (listAdapter.isAllSelected()) {
				shopping_cart_list_all_select.setSelected(true);
			} else {
				shopping_cart_list_all_select.setSelected(false);
			}
		} catch (Exception ex) {
			Toast.makeText(context, "计算总金额过程发生异常", Toast.LENGTH_LONG).show();
		}
	}
	
	private void updateBottomLayout() {
		try {
			// Looked up lazily, once, the first time this runs.
			if (bottomLinearLayout == null) {
				bottomLinearLayout = (LinearLayout) this.findViewById(R.id.shopping_cart_list_bottom_layout);
			}
			// The bar is shown only when there are rows and the adapter is not in edit mode.
			if (listAdapter.isEmpty()) {
				bottomLinearLayout.setVisibility(View.GONE);
			} else {
				if (listAdapter.isEdit()) {
					bottomLinearLayout.setVisibility(View.GONE);
				} else {
					bottomLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception ex) {
			
		}
	}
	
	public void loadCartDesc() {
		// Loads the banner shown above the list. On success the text, colour and size (in dip) all
		// come from server strings. On failure the banner is hidden.
		ShopCartServerInteraction.shareInstance().cartDesc(new ServerResponseCallback() {
			@Override
			public void onResponse(ServerResponse response) {
				if (response.success()) {
					ShopCartDescInfo info = (ShopCartDescInfo) response.info;
					shopping_cart_desc_text.setText(info.mess);
					// Color.parseColor and Float.parseFloat throw on malformed strings, and
					// nothing in this callback catches them.
					shopping_cart_desc_text.setTextColor(Color.parseColor(info.color));
					shopping_cart_desc_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(info.font));
					shopping_cart_desc_layout.setVisibility(View.VISIBLE);
				} else {
					shopping_cart_desc_layout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	public void loadNewData() {
		// A pull-down reloads the banner as well as fetching newer rows, with no progress dialog.
		loadCartDesc();
		loadNewData(false);
	}
	
	public void loadMoreData() {
		loadMoreData(false);
	}
	
	public void loadNewData(final boolean showDialog) {
		try {
			// Newer rows are requested with ">" plus the first item's sort_id, so a first sort_id
			// of 57 sends ">57". An empty list sends ">0".
			String sortId = ">0";
			ShopCartInfo first = listAdapter.firstItem();
			if (first != null) {
				sortId = ">"+first.sort_id;
			}
			String uid = DataManager.shareInstance().getUID();
			String ukey = DataManager.shareInstance().getUKey();
			ShopCartServerInteraction.shareInstance().cartList(uid,ukey,sortId, new ServerResponseCallback() {
				@Override
				public void onStart() {
					if (showDialog) {
						showProgressDialog(context, "正在加载最新数据...");
					}
				}
				@Override
				public void onFinish() {
					if (showDialog) {
						dismissProgressDialog();
					}
					// Ends the pull-down indicator, which the refresh widget otherwise leaves
					// showing.
					pullToRefreshListView.onPullDownRefreshComplete();
				}
				@Override
				public void onResponse(ServerResponse response) {
					if (response.success()) {
						ShopCartListInfo info = (ShopCartListInfo)response.info;
						if (info != null) {
							// frontInsert puts the fetched rows at the top; the list is redrawn
							// only when it reports that something was inserted.
							if (listAdapter.frontInsert(info.l)) {
								listAdapter.notifyDataSetChanged();
							}
						}
						updateBottomLayout();
					} else {
						response.toastError(context);
					}
				}
			});
		} catch (Exception ex) {
			Toast.makeText(context, "加载最新数据过程发生异常", Toast.LENGTH_LONG).show();
		}
	}
	
	public void loadMoreData(final boolean showDialog) {
		try {
			// Mirrors loadNewData with "<" and the last item's sort_id, so older rows are fetched
			// after the bottom of the list; an empty list sends "<0".
			String sortId = "<0";
			ShopCartInfo last = listAdapter.lastItem();
			if (last != null) {
				sortId = "<"+last.sort_id;
			}
			String uid = DataManager.shareInstance().getUID();
			String ukey = DataManager.shareInstance().getUKey();
			ShopCartServerInteraction.shareInstance().cartList(uid,ukey,sortId, new ServerResponseCallback() {
				@Override
				public void onStart() {
					if (showDialog) {
						showProgressDialog(context, "正在加载更多数据...");
					}
				}
				@Override
				public void onFinish() {
					if (showDialog) {
						dismissProgressDialog();
					}
					pullToRefreshListView.onPullUpRefreshComplete();
				}
				@Override
				public void onResponse(ServerResponse response) {
					if (response.success()) {
						ShopCartListInfo info = (ShopCartListInfo)response.info;
						if (info != null) {
							// backInsert appends below the existing rows; as at the top, the list
							// is redrawn only when it reports an insert.
							if (listAdapter.backInsert(info.l)) {
								listAdapter.notifyDataSetChanged();
							}
						}
						updateBottomLayout();
					} else {
						response.toastError(context);
					}
				}
			});
		} catch (Exception ex) {
			Toast.makeText(context, "加载更多数据过程发生异常", Toast.LENGTH_LONG).show();
		}
	}
	
	private void setLastUpdateTime() {
		// Called only from initInfo, so the label shows the time the screen was set up, not the
		// time of the latest load.
		pullToRefreshListView.setLastUpdatedLabel(new Date().toLocaleString());
	}
	
}

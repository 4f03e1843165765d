package com.daltedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daltedex.adapter.TextAdapter;
import com.example.expandtabview.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Single-column picker, e.g. a sort order. setData gives the labels shown and the values behind
 * them; call setRightView after each setData. A tap selects the row and reports it.
 */
public class ViewRight extends LinearLayout implements ViewBaseAction {

	private ListView mListView;
	private TextAdapter adapter;
	/**
	 * Empty arrays, so setRightView before setData builds an empty list.
	 */
	private String[] items = new String[0];
	private String[] itemsVaule = new String[0];
	private int selectPosition = 0;
	private OnSelectListener mOnSelectListener;

	public ViewRight(Context context) {
		super(context);
		init(context);
	}

	public ViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_right));
		mListView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * 设置显示文字及对应的值; the selection goes back to the first row.
	 */
	public void setData(String[] items, String[] itemsVaule) {
		// Held as given. Both arrays share each index, so they must be the same length.
		this.items = items;
		this.itemsVaule = itemsVaule;
		// Takes effect only at the next setRightView.
		selectPosition = 0;
	}

	/**
	 * 用当前数据建立列表
	 */
	public void setRightView(Context context) {
		// A new adapter on every call, built from a copy of items.
		adapter = new TextAdapter(context, new ArrayList<String>(Arrays.asList(items)),
				R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
		// 17 sp.
		adapter.setTextSize(17);
		// Set before setAdapter, so the first draw shows the selection without a refresh.
		adapter.setSelectedPositionNoNotify(selectPosition);
		mListView.setAdapter(adapter);
		// Scrolls so the selected row is in view.
		mListView.setSelection(selectPosition);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Stored before the callbacks, so getSelectedPosition inside them gives the new
				// row.
				selectPosition = position;
				if (mOnSelectListener != null) {
					// The value first, then the label shown; the two arrays run in parallel.
					mOnSelectListener.getValue(itemsVaule[position], items[position]);
					// Carries no data. The listener reads getSelectedPosition itself.
					mOnSelectListener.getSelectedPos();
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * This picker has nothing to do on hide or show.
	 */
	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

	/**
	 * 选中行的下标
	 */
	@Override
	public Integer getSelectedPosition() {
		return selectPosition;
	}

	/**
	 * 选中回调
	 */
	public interface OnSelectListener {
		/**
		 * 选中后用于刷新页面: the row's value and its label.
		 */
		public void getValue(String value, String showText);

		/**
		 * 选中后用于读取getSelectedPosition
		 */
		public void getSelectedPos();
	}
}

package com.daltedex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.expandtabview.R;

import java.util.List;

/**
 * One-line text list whose selected row shows selectedDrawable and the others normalDrawable.
 * A tap selects its row and is passed on to the OnItemClickListener.
 */
public class TextAdapter extends ArrayAdapter<String> {

	private Context mContext;
	private int selectedPos = -1;
	private float textSize;
	private int selectedDrawable;
	private int normalDrawable;
	private OnItemClickListener mOnItemClickListener;
	private View.OnClickListener onClickListener;

	public TextAdapter(Context context, List<String> listData, int sId, int nId) {
		// choose_item is also inflated in getView, which casts it, so its root must be a TextView.
		super(context, R.layout.choose_item, listData);
		mContext = context;
		selectedDrawable = sId;
		normalDrawable = nId;
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag is the row's position, set in getView.
				setSelectedPosition((Integer) view.getTag());
				if (mOnItemClickListener != null) {
					// Called after setSelectedPosition, so the listener sees the new selection.
					mOnItemClickListener.onItemClick(view, selectedPos);
				}
			}
		};
	}

	/**
	 * 设置选中位置并刷新
	 */
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// Redraws so the selected background moves to the new row.
		notifyDataSetChanged();
	}

	/**
	 * 设置选中位置, for use before the list is shown.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		// No redraw. This suits a list not yet shown.
		selectedPos = pos;
	}

	/**
	 * -1 when nothing is selected
	 */
	public int getSelectedPosition() {
		return selectedPos;
	}

	/**
	 * 设置字体大小(sp)
	 */
	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
		}
		view.setTag(position);
		view.setText(getItem(position));
		// 0, the unset value, keeps the layout's own size.
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		// Set for every row, so a reused view never keeps another row's selected look.
		view.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
		// The click is on the row view itself, not the ListView's item click.
		view.setOnClickListener(onClickListener);
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * 列表项点击回调
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}

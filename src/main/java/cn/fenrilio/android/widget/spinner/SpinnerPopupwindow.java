/*
 * Shows an adapter-backed list in a drop-down popup under a given anchor view, acting like a
 * spinner. The constructor inflates the list and wires the anchor so each click toggles the popup.
 * Picking a row records its position, closes the popup, notifies the listener and copies the row's
 * text onto the anchor when it is a TextView.
 */
package cn.fenrilio.android.widget.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

public class SpinnerPopupwindow<T> extends PopupWindow implements AdapterView.OnItemClickListener{
	private Context context;
	private ListView listview;
	private View view;
	private ArrayAdapter<T> adapter;
	
	/**
	 * Stays -1 until the first row is picked, so getSelection returns -1 before any choice.
	 */
	private int selectPosition=-1;
	private OnSpinnerItemClick itemClickListener;
	
	public SpinnerPopupwindow(Context context, View view) {
		this.context = context;
		this.view=view;
		init();
		bindView(view);
	}
	private void init(){
		listview = (ListView) LayoutInflater.from(context).inflate(R.layout.spinner_popupwindow_listview, null);
		setContentView(listview);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a tap outside the popup dismiss it.
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popupwindow_spinner_bg));
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation_Dialog);
		listview.setOnItemClickListener(this);
	}
	private void bindView(final View view){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowing()){
					dismiss();
				}else{
					// The width is reset from the anchor on every open because init leaves it at
					// WRAP_CONTENT; a 300-pixel-wide anchor gives a 300-pixel popup.
					setWidth(view.getWidth());
					showAsDropDown(view);
				}
				
			}
		});
	}
	public void setAdapter(ArrayAdapter<T> adapter){
		this.adapter=adapter;
		listview.setAdapter(adapter);
	}
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		selectPosition=position;
		dismiss();
		// The text is the adapter item's toString(), and the same string goes both to the listener
		// and onto the anchor.
		String text=adapter.getItem(position).toString();
		if(itemClickListener!=null)
		itemClickListener.onItemClick(position,text);
		if(view instanceof TextView)
			((TextView) view).setText(text);
		else if(view instanceof CheckBox)
			((CheckBox) view).setText(text);
	}
	
	/**
	 * 获取选中位置
	 * @return
	 */
	public int getSelection(){
		return selectPosition;
	}
	
	public void setOnSpinnerItemClickLis(OnSpinnerItemClick lis){
		itemClickListener=lis;
	}
	
	public static interface OnSpinnerItemClick{
		public void onItemClick(int position,String text);
	}

	/**
	 * 设置Item间隔
	 * @param height
	 */
	public void setDriverHeight(int height){
		listview.setDividerHeight(height);
	}
	
	/**
	 * 设置分割线颜色
	 * @param drawable
	 */
	public void setDivider(Drawable drawable){
		listview.setDivider(drawable);
	}
}

/*
 * Shows a two-level picker: a father list and a son list that holds the entries stored under the
 * selected father's index in sonSparseArray. Callers call setData, then setMiddleView, which
 * builds both adapters, attaches their click listeners and loads the father and son at position 0.
 * Clicking a father refills childrenItem, the list given to the son adapter, in place. A click in
 * either list reports the chosen names to OnSelectListener. Selections can be restored by name and
 * read back as a "father,son" string.
 */
package com.daltedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daltedex.adapter.TextAdapter;
import com.example.expandtabview.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewMiddle extends LinearLayout implements ViewBaseAction {
	
	private ListView fatherListView = null;
	private ListView sonListView = null;
	private TextAdapter fatherListViewAdapter = null;
	private TextAdapter sonListViewAdapter = null;

	public OnSelectListener mOnSelectListener = null;

	private ArrayList<String> fatherArrayList = new ArrayList<String>();
	/**
	 * This list is refilled in place and never replaced, because it is the list handed to the son
	 * adapter.
	 */
	private LinkedList<String> childrenItem = new LinkedList<String>();
	/**
	 * Keys are father indexes. The code checks an index against size() and then calls get(index),
	 * so keys are expected to run from 0 to size()-1.
	 */
	private SparseArray<LinkedList<String>> sonSparseArray = new SparseArray<LinkedList<String>>();

	/**
	 * 存放左侧选中的位置
	 */
	private int fatherPosition = 0;
	/**
	 * 存放右侧选中的位置
	 */
	private int sonPosition = 0;
	
	/**
	 * The names last reported for each list. sonshowString keeps its old value when the chosen
	 * father has no children.
	 */
	private String fatherShowString = "";
	private String sonshowString = "";
	
	public ViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		mInflater.inflate(R.layout.view_region, this,true);
		
		fatherListView = (ListView)findViewById(R.id.listView);
		sonListView = (ListView)findViewById(R.id.listView2);
		//设置背景图片
		setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
	}

	/**
	 * Run this after setData and before any method that uses the adapters. It hands the current
	 * fatherArrayList object to the adapter, and setData replaces that field instead of filling
	 * it.
	 */
	public void initView(Context context) {
		fatherListViewAdapter = new TextAdapter(context, fatherArrayList,
				R.drawable.choose_item_selected,
				R.drawable.choose_eara_item_selector);
		fatherListViewAdapter.setTextSize(17);
		fatherListViewAdapter.setSelectedPositionNoNotify(fatherPosition);
		fatherListView.setAdapter(fatherListViewAdapter);

		sonListViewAdapter = new TextAdapter(context, childrenItem,
				R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector);
		sonListViewAdapter.setTextSize(15);
		sonListViewAdapter.setSelectedPositionNoNotify(sonPosition);
		sonListView.setAdapter(sonListViewAdapter);
	}
	
	public void initViewListener(){
		/**
		 * 父类ListView的监听
		 */
		fatherListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(View view, int position) {
				/**
				 * 如果点击了其他，则直接返回
				 */
				if(position < sonSparseArray.size()){
					/**
					 * 先清空集合
					 */
					childrenItem.clear();
					/**
					 * 然后加进去
					 */
					childrenItem.addAll(sonSparseArray.get(position));
					
					fatherShowString = fatherArrayList.get(position);
					if(childrenItem.size() > 0){
						// sonPosition is never changed from 0, so this is the first child's name.
						sonshowString = childrenItem.get(sonPosition);
					}
					if (mOnSelectListener != null) {
						//当切换父ListView的时候,就把子ListView选中状态设置在第一个位置
						sonListViewAdapter.setSelectedPosition(0);
						// false marks a father click, and the last argument is the father index.
						// The son click below passes true and the son index.
						mOnSelectListener.getValue(fatherShowString, sonshowString,false,position);
						mOnSelectListener.getSelectedPos();
					}
					// The son list is notified even without a listener, so it shows the new
					// father's children.
					sonListViewAdapter.notifyDataSetChanged();
				}
			}
			
		});
		/**
		 * 子ListView的监听
		 */
		sonListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(View view, int position) {
				// position indexes childrenItem, which holds the children of the current father.
				sonshowString = childrenItem.get(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(fatherShowString, sonshowString,true,position);
					mOnSelectListener.getSelectedPos();
				}
			}
			
		});
		
		
	}
	
	//设置fatherListView和sonListView中的默认被选定对象
	public void setDefaultSelect(){
		// Scrolls both lists to the default positions, which are 0 unless the fields change.
		fatherListView.setSelection(fatherPosition);
		sonListView.setSelection(sonPosition);
	}
	
	/**
	 * Later matches overwrite earlier ones, so the last equal name wins, and no match selects 0.
	 * For example, ["A","B","A"] with "A" gives 2.
	 */
	public void setFatherSelectedUseName(String pValue){
		int pos = 0;
		if(fatherArrayList != null && fatherArrayList.size() > 0){
			for(int i = 0;i<fatherArrayList.size();i++){
				if(fatherArrayList.get(i).equals(pValue)){
					pos = i;
				}
			}
		}
		/**
		 * 设置当前选中位置
		 */
		fatherListViewAdapter.setSelectedPosition(pos);
		/**
		 * 刷新子列表
		 */
		if (pos >= 0 && pos < sonSparseArray.size()) {
			//先清空集合
			childrenItem.clear();
			//然后加进去
			childrenItem.addAll(sonSparseArray.get(pos));
			sonListViewAdapter.notifyDataSetChanged();
		}
	}
	
	public void setSonSelectedUseName(String pValue){
		/**
		 * 如果没有匹配项，选中第一个位置
		 */
		int pos = 0;
		// Searches only the children of the currently selected father and does not refill
		// childrenItem.
		int fatherPos = getFatherSelectedPosition();
		if (fatherPos < sonSparseArray.size()) {
			LinkedList<String> sonLinkedList = sonSparseArray.get(fatherPos);
			for(int i = 0 ; i < sonLinkedList.size(); i ++){
				if(sonLinkedList.get(i).equals(pValue)){
					pos = i;
				}
			}
		}
		
		/**
		 * 设置当前子ListView选中位置
		 */
		sonListViewAdapter.setSelectedPosition(pos);
	}
	
	
	//设置中间的View
	public void setMiddleView(Context context){
		//设置中间的View
		initView(context);
		//初始化中间的监听
		initViewListener();
		//设置父ListView的显示数据
		setFatherList();
		//设置子ListView的显示数据
		setSonList();
		//设置fatherListView和sonListView中的默认被选定对象
		setDefaultSelect();
	}
	
	//用户传递过来的数据
	public void setData(ArrayList<String> pFatherArraList,SparseArray<LinkedList<String>> pSonSparseArray){
		// Both fields are replaced, not filled, so lists already given to adapters are not
		// updated.
		fatherArrayList = pFatherArraList;
		sonSparseArray = pSonSparseArray;
	}

	//设置父ListView的显示数据
	public void setFatherList(){
		//当前View显示汉字
		if(fatherPosition < fatherArrayList.size()){
			// This fills fatherShowString with the default father name.
			fatherShowString = fatherArrayList.get(fatherPosition);
		}
		//添加集合
		if(fatherPosition < sonSparseArray.size()){
			// Appends without clearing first, so it relies on childrenItem being empty, as it is
			// on the first setMiddleView call.
			childrenItem.addAll(sonSparseArray.get(fatherPosition));
		}
	}
	
	//设置子ListView的显示数据
	public void setSonList(){		
		//当前View显示汉字
		if(sonPosition < childrenItem.size()){
			sonshowString = childrenItem.get(sonPosition);
		}
	}
	
	
	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

	@Override
	public String  getSelectedPosition() {
		//获取当前选中的所有数据
		int fatherSelect = fatherListViewAdapter.getSelectedPosition() ;
		int sonSelect = sonListViewAdapter.getSelectedPosition();
		// For father 2 and son 0 this returns "2,0".
		return String.valueOf(fatherSelect) + "," + String.valueOf(sonSelect);
	}
	
	//获取父ListView中的选中数据
	public int getFatherSelectedPosition(){
		return fatherListViewAdapter.getSelectedPosition() ;
	}
	
	//获取子ListView中的选中数据
	public int getSonSelectedPosition(){
		return sonListViewAdapter.getSelectedPosition();
	}
	
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * 抽象接口，主要用于点击子View的Item后，置对应的父ListView的Name
	 */
	public interface OnSelectListener {
		/**
		 * 选中后主要用于刷新页面和联动显示
		 */
		public void getValue(String fatherShow, String sonShow, boolean flag, int showFatherPos);
		/**
		 * 获取当前选中的所有数据
		 */
		public void getSelectedPos();
	}
	
}

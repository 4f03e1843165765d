package com.daltedex.view;

/**
 * Contract for a filter panel: show, hide, report selection.
 */
public interface ViewBaseAction {
	
	/**
	 * 显示当前View
	 */
	public void show();
	
	public void hide();
	
	/**
	 * 获取当前View选中的Item，用于刷新界面
	 * @return Object 不确定类型对象，可进行强制类型转换
	 */
	public Object getSelectedPosition();
	
}

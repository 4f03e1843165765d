/*
 * A WebView that reports its full content height when measured, with the vertical scrollbar turned
 * off, so an enclosing ScrollView does all the scrolling.
 */
package com.telratia.groupbuying.Home.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 不滚动的网页：按网页内容的高度测量，用于 ScrollView 中
 */
public class NoScrollWebView extends WebView {

	public NoScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in MeasureSpec's 30-bit size field, and AT_MOST with that
		// bound lets the view grow to whatever height its content asks for.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * An ImageView used as a tick box. It shows the check_box_selector drawable, which picks its image
 * from the view's state, and is made clickable. Nothing here changes that state on a click;
 * callers set it.
 */
package com.telratia.groupbuying.ShoppingCart.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordavik.groupbuying.R;

/**
 * 勾选框：以 selected 状态表示勾选，图片随状态切换（check_box_selector）
 */
public class CustomCheckBox extends ImageView {

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.check_box_selector);
		// Clickable, so the view receives clicks and shows a pressed state.
		setClickable(true);
	}
}

/*
 * Draws a vertical strip of the letters A to Z, each in an equal band of the view's height, and
 * reports which letter a finger is over. Touch handling maps the y coordinate to a band index,
 * stores it in choose and invalidates, and onDraw then paints that letter in a highlight colour
 * and bold. Lifting the finger resets choose to -1, so no letter is highlighted.
 */
package com.telratia.groupbuying.Home.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧A---Z字母排序View
 */
public class A_Z extends View {
	OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	int	count 	= 26;   // 总共26个A--Z字符
	/**
	 * Index of the highlighted letter; -1 means none.
	 */
	int choose 	= -1;
	Paint paint = new Paint();
	private boolean	showBkg = false;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public A_Z(Context context) {
		super(context);
	}

	public A_Z(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public A_Z(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Out-of-range indices are clamped, so -1 gives "A" and 26 or more gives "Z"; index 2 gives
	 * 'A'+2 = "C".
	 */
	public String titleWithIndex(int index) {
		if (index < 0) {
			return "A";
		} else if (index >= 26) {
			return "Z";
		} else {
			return String.valueOf((char) ('A' + index));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#CC99FF"));
		}

		int height 		= getHeight();
		int width 		= getWidth();
		// Integer division: with a height of 520 each band is 20 px, and letter i sits on baseline
		// 20*(i+1), so "A" is at 20 and "Z" at 520.
		int singleHeight = height / count;
		for (int i = 0; i < 26; i++) {
			String title = titleWithIndex(i);
			paint.setColor(Color.parseColor("#828282"));
			paint.setTypeface(Typeface.SANS_SERIF);
			paint.setAntiAlias	(true);
			paint.setStyle		(Paint.Style.FILL);
			paint.setTextSize	(28);
			
			if (i == choose) {
				paint.setColor		(Color.parseColor("#3399ff"));  // 选中特殊颜色
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(title) / 2.0f;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(title, xPos, yPos, paint);
			// Clears the highlight colour and bold flag so the next letter starts from default
			// paint settings.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Proportional band index: y = 250 on a 520 px view gives 250/520*26 = 12.5, truncated to
		// 12, which is "M".
		final int c = (int) (y / getHeight() * count);
		final String title = titleWithIndex(c);

		switch(action) {
			case MotionEvent.ACTION_UP:
			{
				choose 	= -1;
				invalidate();
			}
			break; 

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			{
				// The listener fires and the highlight moves only when the band changes, a
				// listener is set and the index lies within 0..25.
				if (oldChoose != c) {
					if (listener != null) {
						if (c >= 0 && c < count) {
							listener.onTouchingLetterChanged(title);
							choose = c;
							invalidate();
						}
					}
				}
			}
			break;
		}
		// Returning true consumes every gesture, so the later MOVE and UP events keep arriving
		// here.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
}

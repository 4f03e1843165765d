/*
 * Draws a scrollable row of text tabs for a ViewPager, with an underline that follows swipes and
 * dividers between tabs. Sizes and colors start from dp/sp defaults and are overridden by XML
 * attributes. setViewPager takes over the pager's page-change listener and builds one tab per page
 * title. PageListener updates the tracked offset, scrolls the row and restyles tabs, then forwards
 * every event to delegatePageListener. onDraw reads currentPosition and currentPositionOffset to
 * place the indicator.
 */
package com.telratia.groupbuying.Base.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavik.groupbuying.R;

/**
 * ViewPager 的滑动标签栏
 * 	标签取自适配器的 getPageTitle；下划线指示当前页并随翻页滑动；
 * 	翻页事件转给 delegatePageListener
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** 翻页事件的接收者 */
	public ViewPager.OnPageChangeListener delegatePageListener = null;

	private LinearLayout tabsContainer = null;
	private ViewPager pager = null;
	private int tabCount = 0;
	private int currentPosition = 0;
	private int selectedPosition = 0;
	private float currentPositionOffset = 0f;
	private int lastScrollX = 0;
	private Paint rectPaint = new Paint();
	private Paint dividerPaint = new Paint();

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabBackgroundResId = 0;
	private boolean shouldExpand = false;
	private boolean textAllCaps = true;
	private int textColor = 0xFF666666;
	private int textIndicatorColor = 0xFF666666;
	private int textSize;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes the tab row fill the strip's width, so tabs with weight 1 can share all of it.
		setFillViewport(true);
		// Without this, onDraw would not run, because a ViewGroup skips its own drawing by
		// default.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// At density 2.0 these defaults become 6, 2, 24, 48 and 104 px.
		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		scrollOffset = dp(52);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

		// Each attribute falls back to the default computed above when it is absent from XML.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
		textColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextColor, textColor);
		textIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextIndicatorColor, textIndicatorColor);
		textSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTextSize, textSize);
		a.recycle();

		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
		dividerPaint.setColor(dividerColor);
	}

	/**
	 * 绑定 ViewPager（需已设置适配器），按页标题生成标签
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already on the pager, so other code should listen through
		// delegatePageListener.
		pager.setOnPageChangeListener(new PageListener());

		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			CharSequence title = pager.getAdapter().getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title != null ? title : "");
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a tab moves the pager, and PageListener then updates the highlight
					// and scroll position.
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// With shouldExpand, each tab gets width 0 and weight 1, so all tabs share the width
			// equally; otherwise each tab wraps its text.
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The indicator and highlighted text start on the pager's current page, not always on the
		// first tab.
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Only the selected tab uses textIndicatorColor; all others use textColor.
			tab.setTextColor(i == selectedPosition ? textIndicatorColor : textColor);
			tab.setAllCaps(textAllCaps);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// offset is the swipe's progress into the tab in pixels. For example, tab left 300 plus
		// offset 40 minus scrollOffset 104 scrolls to 236.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The leftmost resting position skips scrollOffset, so the first tab sits flush at scroll
		// 0 instead of at a negative scroll.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		// Skips scrollTo when the target has not changed, since onPageScrolled fires on every
		// frame of a swipe.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		// 指示线：当前标签，翻页过程中向下一标签插值
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The last tab has no neighbor, so no interpolation is done there.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// With offset 0.25, a current tab spanning 0–100 and a next tab spanning 100–220, the
			// line spans 25–130.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		// rectPaint is shared with the underline, so its color is set again before each rectangle.
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 底线
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 分隔线
		for (int i = 0; i < tabCount - 1; i++) {
			// Dividers go at the right edge of every tab except the last, inset vertically by
			// dividerPadding.
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private int dp(float value) {
		// Truncates toward zero, so 1.5 px becomes 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * Holds the strip's shared tracking state for the pager. Each callback updates that state
	 * first, then passes the same event to delegatePageListener when one is set.
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Guards getChildAt against a page index that has no tab.
			if (position < tabCount) {
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			// Redraws on every scroll frame, so the indicator line follows the swipe.
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When a swipe settles, the row snaps to the current tab with zero offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Text colors change only when a page is selected, not during the swipe.
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}

// Stand-in for the pull-to-refresh library (com.pullrefresh.ui.PullToRefreshBase): a vertical layout of a header
// line, the refreshable view and a footer line. Dragging down at the top (or up at the end, with pull-load on) past
// a threshold and letting go, or doPullRefreshing, calls the listener; the complete calls hide the lines again.
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	private final TextView footer;
	private final T refreshableView;
	private final int touchSlop;
	private final float threshold;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean scrollLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	private CharSequence lastUpdatedLabel;
	private float downY;
	private int dragging; // 1 down, -1 up, 0 none

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = 60 * context.getResources().getDisplayMetrics().density;
		header = line(context);
		footer = line(context);
		footer.setText("正在加载...");
		refreshableView = createRefreshableView(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView line(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		listener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public boolean isPullLoadEnabled() {
		return pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	protected boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
	}

	/** Starts a pull-down refresh after delayMillis, telling the listener set by then. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// smoothScroll is ignored, so the header just appears, unlike the library, which can
		// scroll it into view.
		postDelayed(new Runnable() {
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		footer.setVisibility(GONE);
	}

	private void startRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		showHeader("正在刷新...", 0);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	protected void startLoading() {
		if (loading || refreshing) {
			return;
		}
		loading = true;
		footer.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	private void showHeader(String text, int pulled) {
		header.setText(lastUpdatedLabel == null ? text : text + "\n最后更新: " + lastUpdatedLabel);
		header.setPadding(0, pulled, 0, 0);
		header.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return pullRefreshEnabled || pullLoadEnabled;
	}

	private int track(MotionEvent ev) {
		float pulled = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging == 0 && !refreshing && !loading) {
				if (pullRefreshEnabled && pulled > touchSlop && isReadyForPullDown()) {
					dragging = 1;
				} else if (pullLoadEnabled && -pulled > touchSlop && isReadyForPullUp()) {
					dragging = -1;
				}
			}
			if (dragging == 1) {
				showHeader(pulled >= threshold ? "松开后刷新" : "下拉可以刷新", (int) Math.max(pulled / 2, 0));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(pulled) >= threshold;
			if (dragging == 1) {
				header.setVisibility(GONE);
				if (release) {
					startRefreshing();
				}
			} else if (dragging == -1 && release) {
				startLoading();
			}
			dragging = 0;
			break;
		}
		return dragging;
	}
}

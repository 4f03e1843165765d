/*
 * Draws adapter item views directly onto its own canvas without adding them as children: each
 * onDraw measures, lays out and paints the items around currentItem, shifted by scrollingOffset.
 * Touches go to a GestureDetector; drags feed doScroll directly, while flings and settling run on
 * a Scroller that computeScroll polls, passing doScroll the change in Y since the previous frame.
 * doScroll turns whole item heights of offset into changes of currentItem and stops at both ends.
 * When motion ends, justify starts a short scroll to the nearest item boundary. The item height is
 * measured once from item 0 and measured again after the adapter reports a change.
 */
package com.nordavik.groupbuying.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nordavik.groupbuying.R;
import com.nordavik.groupbuying.adapter.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the adapter's item views in a column, the current item in the middle
 * row (marked by wheel_val, over the wheel_bg background). Dragging and flinging scroll it and it
 * settles on a whole item; every change of the current item is reported to the changed listeners.
 */
public class WheelView extends View {
    /** Duration of the settling scroll, ms. */
    private static final int JUSTIFY_DURATION = 300;

    /**
     * null counts as zero items everywhere through itemsCount.
     */
    private WheelViewAdapter viewAdapter = null;
    private int currentItem = 0;
    /**
     * Rows shown; the measured height is visibleItems item heights plus padding.
     */
    private int visibleItems = 5;
    /**
     * 0 means not measured yet; getItemHeight fills it lazily and the data observer clears it.
     */
    private int itemHeight = 0;
    /** Pixels the items are moved down from their resting place; under one item while idle. */
    private int scrollingOffset = 0;

    private final Scroller scroller;
    /**
     * The Scroller's Y at the previous computeScroll; fling and startScroll both begin at 0, so it
     * is reset to 0 before each.
     */
    private int lastScrollY = 0;
    private final GestureDetector gestureDetector;
    private final Drawable centerDrawable;
    /** Parent for inflating item views, never shown. */
    private final LinearLayout itemsParent;
    /** Item views of the last draw, passed back to the adapter for reuse. */
    private View[] cachedViews = new View[0];

    /**
     * Called in the order added, synchronously, on every change of currentItem, from any of the
     * code paths that change it.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The items may have changed size, so the height is measured again on next use.
            itemHeight = 0;
            int count = itemsCount();
            // Pulls currentItem back into a shrunken list: currentItem 7 with 5 items becomes 4
            // and listeners hear 7 to 4; an empty list sends it to 0.
            if (currentItem >= count && currentItem > 0) {
                int old = currentItem;
                currentItem = Math.max(0, count - 1);
                scroller.forceFinished(true);
                scrollingOffset = 0;
                notifyChanged(old, currentItem);
            }
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
        // A background set in XML is kept; only a view without one gets the wheel background.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.wheel_bg);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch down stops any fling or settle, so the finger catches a moving wheel.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous Y minus the new one, so negating it makes a downward
                // drag a positive delta that moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts from 0 with practically unbounded limits; it is the clamping in
                // doScroll that stops it at either end.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Cached views came from the old adapter, so they are dropped rather than passed back for
        // reuse.
        cachedViews = new View[0];
        // Runs the change logic at once so the height is measured again and currentItem is clamped
        // to the new adapter's count.
        dataObserver.onChanged();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index without animation; an index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        if (itemsCount() == 0 || index < 0 || index >= itemsCount()) {
            return;
        }
        // The running scroll is stopped and the offset cleared even when index is already current,
        // so the wheel always comes to rest exactly on it.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Moves the items by delta pixels (down when positive); each whole item passed changes the
     * current item, which stops at the first and the last item.
     */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero: with height 40 and currentItem 5, offset 90
        // gives pos 3 and leaves offset 10, while offset -50 gives pos 6 and leaves -10.
        int pos = currentItem - scrollingOffset / height;
        pos = Math.max(0, Math.min(count - 1, pos));
        if (pos != currentItem) {
            scrollingOffset -= (currentItem - pos) * height;
            int old = currentItem;
            currentItem = pos;
            notifyChanged(old, currentItem);
        }
        // The first item has nothing above to pull down and the last has nothing below, so the
        // overshoot is dropped and a fling stops there.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /** Scrolls to the nearest whole item. */
    private void justify() {
        // Already on an item boundary; a redraw is still requested.
        if (scrollingOffset == 0) {
            invalidate();
            return;
        }
        int height = getItemHeight();
        int delta = -scrollingOffset;
        // An offset past half an item settles onto the neighbour, anything less goes back: with
        // height 40, offset 25 gives delta 15, so the item above becomes current, and offset 15
        // gives -15.
        if (scrollingOffset > height / 2) {
            delta = height - scrollingOffset;
        } else if (scrollingOffset < -height / 2) {
            delta = -height - scrollingOffset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame gives doScroll only the change since the last one; when the Scroller ends,
        // justify starts the settle, and a settle that ends at offset 0 stops there.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                // Asks for another frame while the Scroller is still moving.
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still takes touches, so they do not reach views beneath it.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, ancestors such as a scroll view stop intercepting, so the
            // drag stays with the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A fling started by this release leaves the Scroller running, so only a plain release
        // settles here; a fling settles in computeScroll when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private int centerTop() {
        // Top of the middle row, where the current item rests and the marker is drawn.
        return (getHeight() - getItemHeight()) / 2;
    }

    /** The adapter's view of index; the views are never added to a parent, so they get its params here. */
    private View itemView(int index, View cachedView) {
        View view = viewAdapter.getItem(index, cachedView, itemsParent);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /** The first item's natural height, or an equal share of the view without items. */
    private int getItemHeight() {
        // Measured once, unconstrained, from item 0; every row is then laid out at this height.
        if (itemHeight == 0 && itemsCount() > 0) {
            View view = itemView(0, null);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            itemHeight = view.getMeasuredHeight();
        }
        if (itemHeight > 0) {
            return itemHeight;
        }
        // Without items, e.g. height 250 and 5 visible rows give 50; the Math.max guards keep the
        // result at least 1 so dividing by it is safe.
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Unless the layout fixes the width, it fits the widest item, which asks the adapter for a
        // fresh view of every item.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            for (int i = 0; i < itemsCount(); i++) {
                View view = itemView(i, null);
                view.measure(unspecified, unspecified);
                width = Math.max(width, view.getMeasuredWidth());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        // E.g. 5 rows of 40 px give 200 plus padding; resolveSize lets an exact or smaller parent
        // limit win.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        int height = getItemHeight();
        int top = centerTop();
        if (count > 0) {
            // One extra item above and below, so items slide in while scrolling.
            int half = visibleItems / 2 + 1;
            // With 5 visible, half is 3 and seven slots cover currentItem-3 to currentItem+3;
            // slots outside the items are skipped.
            int first = currentItem - half;
            // The array is replaced only when the slot count changes, so each slot's last view is
            // offered back to the adapter for reuse.
            if (cachedViews.length != half * 2 + 1) {
                cachedViews = new View[half * 2 + 1];
            }
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            canvas.save();
            // Items sliding past the padding are cut off there.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            for (int slot = 0; slot < cachedViews.length; slot++) {
                int index = first + slot;
                if (index < 0 || index >= count) {
                    continue;
                }
                View view = itemView(index, cachedViews[slot]);
                cachedViews[slot] = view;
                // With no parent to lay them out, each view is sized here to the content width and
                // exactly one item height.
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, height);
                canvas.save();
                // Each row sits whole item heights from the middle row, plus the scroll offset;
                // e.g. currentItem+1 lands one height below the middle row's top.
                canvas.translate(getPaddingLeft(), top + (index - currentItem) * height + scrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }
        // The marker is drawn last, over the items and across the full width of the middle row.
        centerDrawable.setBounds(0, top, getWidth(), top + height);
        centerDrawable.draw(canvas);
    }
}

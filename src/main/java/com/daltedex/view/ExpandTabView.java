/*
 * Builds a horizontal row of tabs, one for each content view passed to setValue, and shows the
 * content of the checked tab in one shared PopupWindow dropped just below the row. Each tab is an
 * inflated layout whose CheckBox carries the tab's index as its tag. That index matches the
 * wrapper kept in mViewArray at the same position. A click on a tab records it in selectedLayout,
 * selectedButton and selectPosition, then startAnimation opens, switches or closes the popup.
 * onPressBack and the wrapper's own click close the popup and uncheck the tab. A listener is told
 * only when a tab becomes checked.
 */
package com.daltedex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements
        PopupWindow.OnDismissListener {

    private ArrayList<String> mTextArray = new ArrayList<String>();
    /**
     * Each content view sits in its own wrapper here, and a wrapper's index equals the tag of its
     * tab's CheckBox.
     */
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
    /**
     * Holds the CheckBoxes in tab order across all setValue calls, so its size gives the next
     * tab's index.
     */
    private ArrayList<CheckBox> mToggleButton = new ArrayList<CheckBox>();
    private Context mContext;

    /**
     * The popup is shared by all tabs and created on the first tab click. Only its content view
     * changes per tab.
     */
    private PopupWindow popupWindow;
    /**
     * The display size is read once in init and used for the wrapper height and the popup size.
     */
    private int displayWidth;
    private int displayHeight;
    private final int SMALL = 0;
    /**
     * These hold the layout and CheckBox of the last clicked tab and stay null until the first
     * click. The popup can only be showing after a click, so onPressBack can use selectedLayout
     * then.
     */
    private LinearLayout selectedLayout;

    private CheckBox selectedButton;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * set title value
     *
     * @param valueText
     * @param position
     */
    public void setTitle(String valueText, int position) {
        // A position at or past the tab count is ignored.
        if (position < mToggleButton.size()) {
            mToggleButton.get(position).setText(valueText);
        }
    }
    
    /**
     * get title value
     *
     * @param position
     */
    public String getTitle(int position) {
        if(position < mToggleButton.size() && mToggleButton.get(position).getText() != null){
            return mToggleButton.get(position).getText().toString();
        }
        
        // An unknown position or null text gives an empty string, never null.
        return "";
    }

    /**
     * The index of the last clicked tab, taken from its CheckBox tag. It chooses which wrapper the
     * popup shows.
     */
    private int selectPosition;

    /**
     * The value is in dp. It is read only while setValue builds tabs, so set it, and isRight,
     * before calling setValue.
     */
    private int myPadding = 0;
    /**
     * 是否图片在文字右边
     */
    public boolean isRight = false;

    public void setMyPadding(int myPadding) {
        this.myPadding = myPadding;
    }


    /**
     * init ExpandTabView with text-only tabs
     *
     * @param textArray
     * @param viewArray
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        // There are no icons, and false keeps each tab's toggle image visible.
        setValue(textArray, viewArray, null, false);
    }

    /**
     * init ExpandTabView
     *
     * @param textArray
     * @param viewArray
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray, ArrayList<Integer> drawArray,boolean is_gone) {
        // One tab is built per entry of viewArray. textArray, and drawArray unless it is null,
        // must have at least that many entries. Tabs are appended, so a second call adds more tabs.
        if (mContext == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTextArray = textArray;
        for (int i = 0; i < viewArray.size(); i++) {
            RelativeLayout r = new RelativeLayout(mContext);
            // Each wrapper is as tall as the whole display, the same height as the popup.
            int height = displayHeight;
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, height);
            r.addView(viewArray.get(i), rl);
            mViewArray.add(r);
            r.setTag(SMALL);

            final LinearLayout tabLayout = (LinearLayout) inflater.inflate(R.layout.widget_expand_tab_layout, this, false);
            // Each tab has equal weight and the same width spec, so the tabs share the row's width
            // equally.
            tabLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
            final CheckBox tButton = (CheckBox) tabLayout.findViewById(R.id.check);
            ImageView toggle_button_image = (ImageView) tabLayout.findViewById(R.id.toggle_button_image);
            if (is_gone)
                toggle_button_image.setVisibility(GONE);

            tButton.setCompoundDrawablePadding(dip2px(myPadding));
            tButton.setGravity(Gravity.CENTER);
            // The tag is the tab's global index: the CheckBox count before this one is added. It
            // equals this wrapper's index in mViewArray even across calls. For example, after 3
            // tabs a second call's first tab gets tag 3 and wrapper index 3.
            tButton.setTag(mToggleButton.size());
            tButton.setText(mTextArray.get(i));

            // All three icon branches do the same thing: with isRight the drawable goes right of
            // the text, otherwise left of it.
            if (drawArray == null) {
                // No icon beside the text.
            } else if (i == 0) {
                if (isRight)
                    tButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(drawArray.get(i)), null);
                else
                    tButton.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(drawArray.get(i)), null, null, null);
            } else if (i == 1) {
                if (isRight)
                    tButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(drawArray.get(i)), null);
                else
                    tButton.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(drawArray.get(i)), null, null, null);
            } else {
                if (isRight)
                    tButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(drawArray.get(i)), null);
                else
                    tButton.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(drawArray.get(i)), null, null, null);
            }

            // A tap anywhere on the tab goes through performClick, which toggles the CheckBox and
            // then runs its click listener below.
            tabLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tButton.performClick();
                }
            });

            addView(tabLayout);

            // Adds a 2-pixel-wide divider with 2dp top and bottom margins between tabs, but not
            // after the last tab of this call.
            View v = new TextView(mContext);
            v.setBackgroundResource(R.drawable.expand_tab_view_link);
            LayoutParams ll = new LayoutParams(2, LayoutParams.MATCH_PARENT);
            ll.bottomMargin = dip2px(2);
            ll.topMargin = dip2px(2);
            v.setLayoutParams(ll);

            if (i < viewArray.size() - 1)
                addView(v);

            mToggleButton.add(tButton);

            // Taps on the wrapper that its content view does not consume close the popup.
            r.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });

            r.setBackgroundColor(mContext.getResources().getColor(R.color.popup_main_background));
            tButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    CheckBox tButton = (CheckBox) view;

                    // The CheckBox has already toggled by this point, so isChecked is the new
                    // state. Checked highlights the tab and unchecked makes its background
                    // transparent.
                    if (tButton.isChecked()) {
                        tabLayout.setBackgroundResource(R.drawable.triangle_sanjiao);
                    } else {
                        tabLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    }

                    if (selectedLayout != null && selectedLayout != tabLayout) {
                        selectedLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    // setChecked does not fire the click listener. So unchecking the previous tab
                    // neither re-enters this code nor touches the popup itself.
                    if (selectedButton != null && selectedButton != tButton) {
                        selectedButton.setChecked(false);
                    }
                    selectedLayout = tabLayout;
                    selectedButton = tButton;
                    selectPosition = (Integer) selectedButton.getTag();

                    startAnimation();

                    // The listener hears only about a tab being opened, not closed.
                    if (mOnButtonClickListener != null && tButton.isChecked()) {
                        mOnButtonClickListener.onClick(selectPosition);
                    }
                }
            });
        }
    }

    /**
     * Picks the popup action from the selected CheckBox's new state. Checked with no popup showing
     * opens this tab. Checked while the popup is showing means another tab was open, so it
     * dismisses with onDismiss set to reopen it with this tab's wrapper. Unchecked closes it.
     */
    private void startAnimation() {
        if (popupWindow == null) {
            // The popup is built once, around the first clicked tab's wrapper, and sized to the
            // whole display.
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectPosition);
            } else {
                popupWindow.setOnDismissListener(ExpandTabView.this);
                popupWindow.dismiss();
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Swaps in the wrapper for index only when it differs from the current content, then anchors
     * the popup under this view with no offset.
     */
    private void showPopup(int index) {
        if (popupWindow.getContentView() != mViewArray.get(index)) {
            popupWindow.setContentView(mViewArray.get(index));    //此处做缓存处理
        }
        popupWindow.showAsDropDown(ExpandTabView.this, 0, 0);
    }

    /**
     * Shows showText on the tab of view, a content view given to setValue in viewArray, and
     * closes the popup when closePopup is true.
     */
    public void onRefresh(View view, ArrayList<View> viewArray, String showText, boolean closePopup) {
        setTitle(showText, viewArray.indexOf(view));
        if (closePopup) {
            onPressBack();
        }
    }

    /**
     * Returns true when it closed an open popup, clearing the tab's background and unchecking it.
     * Returns false when nothing was showing, so a back-key handler can tell whether the press was
     * used.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            selectedLayout.setBackgroundColor(Color.parseColor("#00000000"));
            popupWindow.dismiss();
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            return true;
        } else {
            return false;
        }
    }

    private void init(Context context) {
        mContext = context;
        // The context must be an Activity, because the cast is needed to read the display size
        // from its window manager.
        displayWidth = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getWidth();
        displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.layer_top_menu_bg);
    }

    /**
     * This runs only for a tab switch set up in startAnimation. After the old popup closes it
     * shows the wrapper for selectPosition, then removes itself so later dismissals do not reopen
     * the popup.
     */
    @Override
    public void onDismiss() {
        showPopup(selectPosition);
        popupWindow.setOnDismissListener(null);
    }

    /**
     * Receives the index of the tab that was just checked.
     */
    public interface OnButtonClickListener {
        public void onClick(int selectPosition);
    }

    private OnButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener l) {
        mOnButtonClickListener = l;
    }

    /**
     * Multiplies by the screen density and adds 0.5 so the int cast rounds to nearest. For
     * example, 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, which gives 5.
     */
    public int dip2px(float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}

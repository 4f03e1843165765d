/*
 * A horizontal tab strip in which each added Cate becomes an equal-width tab whose id is its
 * index, with an indicator image that slides under the selected tab. A click asks the
 * OnTabChangeListener for permission, and only when it returns true does the indicator animate and
 * the selected index change. The indicator's width is recomputed from the screen width on every
 * addition, and the first global layout places it under tab 0.
 */
package cn.fenrilio.android.widget.tabbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;

public class TabBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Returning false keeps the current tab and indicator unchanged.
     */
    public interface OnTabChangeListener {
        /**
         * 切换tab事件
         *
         * @param cate 类型
         * @return 是否成功切换
         */
        public boolean onTabChanged(Cate cate, int position);
    }

    private ImageView indicator;
    private LinearLayout tabLayout;
    private ArrayList<View> viewList = new ArrayList<View>();
    private OnTabChangeListener onTabChangeListener;

    /**
     * Holds the selected tab index, starting at tab 0; it also serves as the animation's start
     * position in moveIndicatorTo.
     */
    private int mPrevWidgetId = 0;//先前控件ID

    private boolean firstRun = true;//首次显示

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.tab_bar, this);

        indicator = (ImageView) findViewById(R.id.tab_bar_indicator);
        tabLayout = (LinearLayout) findViewById(R.id.tab_bar_layout);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The flag makes this run once, after the first layout has given the tabs their
                // positions; with no tabs yet the move does nothing.
                if (firstRun) {
                    moveIndicatorTo(0);
                    firstRun = false;
                }
            }
        });
    }

    /**
     * 添加一个分类
     *
     * @param cate 分类
     */
    public void addCate(Cate cate) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_item, null);
        TextView text = (TextView) view.findViewById(R.id.tab_bar_item_text);
        ImageView image = (ImageView) view.findViewById(R.id.new_pic_iv);
        image.setVisibility(View.GONE);
        text.setText(cate.getText());
        view.setTag(cate);
        // The id equals the tab's index in viewList, which onClick, changeToView and
        // moveIndicatorTo rely on.
        view.setId(viewList.size());

        view.setOnClickListener(this);
        tabLayout.addView(view);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Weight 1 with zero width splits the row evenly among the tabs.
        param.weight = 1;
        param.width = 0;
        view.setLayoutParams(param);
        viewList.add(view);

        initIndicator();
    }

    /**
     * 配置指示器
     */
    private void initIndicator() {
        // Requires the context to be an Activity; with a 1080-pixel screen and 3 tabs the
        // indicator is 360 pixels wide.
        int screen = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screen / viewList.size(), ViewGroup.LayoutParams.MATCH_PARENT);
        indicator.setLayoutParams(param);
    }

    /**
     * 设置小图片显示
     *
     * @param id 索引ID
     */
    public void setImageVisible(int id) {
        View view = viewList.get(id);
        view.findViewById(R.id.new_pic_iv).setVisibility(View.VISIBLE);
    }

    /**
     * 配置图片
     *
     * @param resId 图片ID
     */
    public void setIndicatorImage(int resId) {
        indicator.setImageResource(resId);
    }

    /**
     * 配置颜色
     *
     * @param resId 颜色ID
     */
    public void setIndicatorColor(int resId) {
        indicator.setBackgroundColor(getResources().getColor(resId));
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    /**
     * 切换到指定ID的view
     *
     * @param id
     */
    public void changeToView(int id) {
        View view = viewList.get(id);
        // Goes through the same listener check as a tap, so the switch can still be refused.
        onClick(view);
    }

    @Override
    public void onClick(View v) {
        // Tapping tab 0 always hides its badge image, even when it is already selected or the
        // listener refuses the switch.
        if (v.getId() == 0) {//首页默认取消预警信息
            View view = viewList.get(v.getId());
            view.findViewById(R.id.new_pic_iv).setVisibility(GONE);
        }
        if (mPrevWidgetId != v.getId()) {//判断是否是当前页面的选项
            // A null listener means no tab change ever takes place.
            if (onTabChangeListener != null && onTabChangeListener.onTabChanged((Cate) v.getTag(), v.getId())) {
                moveIndicatorTo(v.getId());
                mPrevWidgetId = v.getId();
            }
        }
    }

    /**
     * 取消预警信息
     */
    public void setViewGone(int id) {
        View view = viewList.get(id);
        view.findViewById(R.id.new_pic_iv).setVisibility(GONE);
    }

    /**
     * 获取当前选择位置
     *
     * @return
     */
    public int getPosition() {
        return mPrevWidgetId;
    }

    /**
     * 移动指示器到零一个位置相应的位置
     */
    public void moveIndicatorTo(int id) {
        if (viewList.size() != 0) {
            // Both ends center the indicator under a tab: with 360-pixel tabs and indicator,
            // moving from tab 0 to tab 2 gives from 0+180-180=0 and to 720+180-180=720.
            int from = viewList.get(mPrevWidgetId).getLeft() + viewList.get(mPrevWidgetId).getWidth() / 2 - indicator.getWidth() / 2;
            int to = viewList.get(id).getLeft() + viewList.get(id).getWidth() / 2 - indicator.getWidth() / 2;
            TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
            // Fill-after keeps the indicator at the end position, since the animation moves only
            // its drawing, not its layout.
            animation.setFillAfter(true);
            animation.setDuration(300);
            indicator.startAnimation(animation);
        }
    }
}

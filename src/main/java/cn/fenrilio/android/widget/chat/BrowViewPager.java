/*
 * Builds a paged emoticon picker with a row of dot indicators. loadBrows adds one dot per page,
 * installs a BrowViewAdapter and keeps the highlighted dot in step with the selected page through
 * a page change listener. The constructor inflates the layout, so the pager and indicator views
 * exist before loadBrows is called.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.List;
import java.util.Map;

public class BrowViewPager extends LinearLayout
{

    private LinearLayout indicator;
    private ViewPager viewPager;

    public BrowViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.brow_view_pager,
                this);

        viewPager = (ViewPager) findViewById(R.id.brow_view_pager_pager);
        indicator = (LinearLayout) findViewById(R.id.brow_view_pager_indicator);
    }

    public void loadBrows(List<Map<String, Integer>> borws,
            OnBrowClickListener onBrowClickListener)
    {
        // Dots are appended, so calling loadBrows again adds new dots beside the old ones.
        loadIndicator(borws.size());
        viewPager.setAdapter(new BrowViewAdapter(getContext(), borws,
                onBrowClickListener));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int arg0)
            {
                selectIndicator(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }
        });
        // This highlights the first dot to match the pager's starting page. Because getChildAt(0)
        // is used, borws must hold at least one page.
        selectIndicator(0);
    }

    private void loadIndicator(int num)
    {
        for (int i = 0; i < num; i++)
        {
            indicator.addView(createIndicator());
        }
    }

    private View createIndicator()
    {
        View view = new View(getContext());
        // LinearLayout.LayoutParams take pixels, so each dot is 10 by 10 pixels with a 10-pixel
        // margin on every side.
        LayoutParams params = new LayoutParams(10, 10);
        params.rightMargin = 10;
        params.leftMargin = 10;
        params.bottomMargin = 10;
        params.topMargin = 10;
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.layer_brow_view_pager_indicator);

        return view;
    }

    private void selectIndicator(int index)
    {
        // Every dot is reset before the chosen one is marked, so at most one dot is highlighted.
        // index must be below the number of dots.
        for (int i = 0; i < indicator.getChildCount(); i++)
        {
            indicator.getChildAt(i).setBackgroundResource(
                    R.drawable.layer_brow_view_pager_indicator);
        }

        indicator.getChildAt(index)
                .setBackgroundResource(
                        R.drawable.layer_brow_view_pager_indicator_select);
    }

    public interface OnBrowClickListener
    {
        public void onDeleteClick();

        public void onBrowClick(String key, int value);
    }

}

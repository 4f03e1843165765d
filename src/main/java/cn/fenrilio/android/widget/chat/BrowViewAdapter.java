/*
 * Supplies a ViewPager with pages of emoticon grids: each map in the list becomes one BrowView
 * page, and all pages share the same click listener. The page view itself is the key object
 * returned by instantiateItem, which is why isViewFromObject compares by identity and destroyItem
 * casts the key back to a View.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public class BrowViewAdapter extends PagerAdapter
{
    private List<Map<String, Integer>> borws;
    private Context context;
    private BrowViewPager.OnBrowClickListener onBrowClickListener;

    public BrowViewAdapter(Context context,
            List<Map<String, Integer>> borws,
            BrowViewPager.OnBrowClickListener onBrowClickListener)
    {
        this.context = context;
        this.borws = borws;
        this.onBrowClickListener = onBrowClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position)
    {
        BrowView browView = new BrowView(context);
        // The map at the page's own index supplies that page's emoticons, so the page count equals
        // the list size.
        browView.loadBrows(borws.get(position));
        browView.setOnBrowClickListener(onBrowClickListener);
        collection.addView(browView, 0);

        return browView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view)
    {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getCount()
    {
        return borws.size();
    }

}

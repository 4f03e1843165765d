/*
 * BrowView is a seven-column grid of emoticon images built from a map of names to drawable
 * resource ids. loadBrows copies the map into two parallel lists in its iteration order and
 * installs a fresh adapter. Clicks then look up the same position in both lists, and the last cell
 * is reported as a delete action instead of an emoticon.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrowView extends GridView implements AdapterView.OnItemClickListener
{
    /**
     * keys and values stay index-aligned: entry i of each list comes from the same map entry.
     */
    private List<String> keys = new ArrayList<String>();
    private List<Integer> values = new ArrayList<Integer>();

    private BrowViewPager.OnBrowClickListener onBrowClickListener;

    public BrowView(Context context)
    {
        super(context);

        setGravity(Gravity.CENTER);
        setPadding(10, 10, 10, 0);
        setNumColumns(7);
        setOnItemClickListener(this);
    }

    public void loadBrows(Map<String, Integer> brows)
    {
        // Entries are appended, so loading twice keeps the earlier entries ahead of the new ones.
        ergodicBrows(brows);
        setAdapter(new BrowAdapter());
    }

    public void setOnBrowClickListener(BrowViewPager.OnBrowClickListener onBrowClickListener)
    {
        this.onBrowClickListener = onBrowClickListener;
    }

    private void ergodicBrows(Map<String, Integer> brows)
    {
        // Placement follows the map's own iteration order, so an ordered map such as LinkedHashMap
        // fixes which entry lands in the last, delete, cell.
        for (Map.Entry<String, Integer> entry : brows.entrySet())
        {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The final position is the delete cell. With 21 entries, position 20 calls onDeleteClick,
        // while positions 0 to 19 report their key and resource id.
        if (position == keys.size() - 1)
        {
            if (onBrowClickListener != null)
            {
                onBrowClickListener.onDeleteClick();
            }
        }
        else
        {
            onBrowClickListener.onBrowClick(keys.get(position),
                    values.get(position));
        }
    }

    public class BrowAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return values.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new ImageView is made on every call and convertView is not reused. values holds
            // drawable resource ids.
            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(5, 5, 5, 5);
            imageView.setImageResource(values.get(position));

            return imageView;
        }

    }

}

/*
 * Album is an abstract grid widget that shows a list of items, optionally led by a special
 * "function" cell, and passes clicks to a listener. The constructor inflates a horizontal or
 * vertical layout, points the grid's click handlers at this object and binds an ArrayAdapter over
 * the views list. createItem and deleteItem edit that list, then call configureGridView before
 * asking the adapter to redraw. When isFunctionView is true, a null entry at index 0 stands for
 * the function cell, which getView draws with configureFunctionView and which click handling
 * routes to onFunctionClick.
 */
package cn.fenrilio.android.widget.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class Album<T> extends LinearLayout implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener
{
    /**
     * This is the adapter's backing list. With the function view on, index 0 holds null as the
     * function cell and the real items follow it.
     */
    private List<T> views = new ArrayList<T>();
    private GridViewAdapter adapter;
    private GridView gridView;

    private OnAlbumItemClickListener<T> onAlbumItemClickListener;

    public Album(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // initView must run first because it assigns gridView, which initListener and initInfo
        // both use. Subclass abstract methods run here during construction, before any subclass
        // fields are assigned.
        initView();
        initListener();
        initInfo();
    }

    private void initView()
    {
        if (configureOrientation())
        {
            LayoutInflater.from(getContext()).inflate(
                    R.layout.album_horizontal, this);
        }
        else
        {
            LayoutInflater.from(getContext()).inflate(
                    R.layout.album_vertical, this);
        }

        gridView = (GridView) findViewById(R.id.photograph_grid_view);
    }

    private void initListener()
    {
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
    }

    private void initInfo()
    {
        // The resource id is never used for item views, because getView is overridden below.
        adapter = new GridViewAdapter(getContext(), 1, views);
        gridView.setAdapter(adapter);
    }

    public void createItem(List<T> list)
    {
        // All contents are replaced, and the null placeholder is added back first so the function
        // cell stays at index 0.
        views.clear();
        if (isFunctionView())
        {
            views.add(null);
        }
        views.addAll(list);
        notifyDataSetChanged();
    }

    public void createItem(T t)
    {
        // Inserts just after the function slot, or at the front when there is no function slot.
        if (isFunctionView() && views.isEmpty())
        {
            // Example: with the function view on and an empty list, this gives [null], and the
            // next line turns it into [null, t].
            views.add(null);
        }
        views.add(isFunctionView() ? 1 : 0, t);
        notifyDataSetChanged();
    }

    public void deleteItem(T t)
    {
        // List.remove(Object) drops only the first element equal to t. An absent item leaves the
        // list unchanged but still triggers a redraw.
        views.remove(t);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged()
    {
        // configureGridView runs before the adapter redraw, so any grid settings it applies are
        // already in place when the items are drawn again.
        configureGridView(gridView, adapter);
        adapter.notifyDataSetChanged();
    }

    public void setOnAlbumItemClickListener(
            OnAlbumItemClickListener<T> onAlbumItemClickListener)
    {
        this.onAlbumItemClickListener = onAlbumItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The listener is used without a null check, so setOnAlbumItemClickListener must be called
        // before the grid can be clicked. Example: with views [null, a, b], position 0 calls
        // onFunctionClick and position 2 passes b.
        if (isFunctionView() && position == 0)
        {
            onAlbumItemClickListener.onFunctionClick(view);
        }
        else
        {
            onAlbumItemClickListener.onItemClick(adapter.getItem(position));
        }
    }

    @SuppressWarnings("null")
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id)
    {
        // Long presses on the function cell are ignored, but they still report the event as
        // handled.
        if (!isFunctionView() || position != 0)
        {
            onAlbumItemClickListener.onItemLongClick(adapter.getItem(position));
        }
        // The long press is consumed, so no click follows it.
        return true;
    }

    private class GridViewAdapter extends ArrayAdapter<T>
    {
        public GridViewAdapter(Context context, int textViewResourceId,
                List<T> objects)
        {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // While isFunctionView is true, any null item is drawn as the function cell, so null
            // entries in a list passed to createItem would render the same way.
            return isFunctionView() && getItem(position) == null ? configureFunctionView()
                    : configureItemView(position, convertView, parent,
                            getItem(position));
        }

    }

    protected abstract View configureFunctionView();

    protected abstract View configureItemView(int position, View convertView,
            ViewGroup parent, T t);

    /**
     * True selects the horizontal layout and false the vertical one. The value is read only once,
     * in the constructor.
     */
    protected abstract boolean configureOrientation();

    protected abstract boolean isFunctionView();

    /**
     * This receives the grid and its adapter before every redraw triggered by createItem or
     * deleteItem.
     */
    protected abstract void configureGridView(GridView gridView, Adapter adapter);

    public interface OnAlbumItemClickListener<T>
    {
        public void onFunctionClick(View view);

        public void onItemClick(T t);

        public void onItemLongClick(T t);
    }
}

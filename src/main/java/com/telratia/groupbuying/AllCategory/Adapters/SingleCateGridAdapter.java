/*
 * Adapts one category's children for a grid. updateList sets the parent category and the child
 * list and then notifies the grid. Each cell's view holder stores the parent and child it last
 * showed. The click handler reads them when the cell is tapped, so recycled cells report what they
 * show now.
 */
package com.telratia.groupbuying.AllCategory.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.AllCategory.Models.CateInfo;

import java.util.ArrayList;

public class SingleCateGridAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<CateInfo> cateList = null;
    private CateInfo parent = null;
    private OnCateClickListener listener = null;

    /**
     * The default onClick does nothing; override it to react to taps.
     */
    public static class OnCateClickListener {
        public void onClick(CateInfo parent, CateInfo info, View view) {
        }
    }

    public SingleCateGridAdapter(Context context, ArrayList<CateInfo> cateList, OnCateClickListener listener) {
        this.context = context;
        this.cateList = cateList;
        this.listener = listener;
    }

    /**
     * Swaps the list without setting the parent or notifying, so the caller must call
     * notifyDataSetChanged itself.
     */
    public void setList(ArrayList<CateInfo> list) {
        cateList = list;
    }

    public void updateList(CateInfo parent, ArrayList<CateInfo> list) {
        this.parent = parent;
        cateList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, as for a freshly created adapter.
        return cateList != null ? cateList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        CateInfo info = null;
        if (cateList != null && position < cateList.size())
            info = cateList.get(position);

        return info;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View contentView = convertView;
        try {
            CateInfo info = cateList.get(position);

            ViewHolder viewHolder = null;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_allcate_gridview, null);
                // The listener is attached once, at inflation, and takes the holder from the
                // tapped view at click time rather than capturing this position's data.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Exceptions thrown by the listener, or by a view with no holder, are
                        // swallowed.
                        try {
                            if (listener != null) {
                                ViewHolder viewHolder = (ViewHolder) view.getTag();
                                listener.onClick(viewHolder.parent, viewHolder.info, view);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) contentView.findViewById(R.id.allcate_grid_textview);

                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }
            // Rebinds on every call, so a recycled cell's text and stored parent and child match
            // the current position.
            updateInfo(parent, info, viewHolder);
        } catch (Exception e) {
        }

        return contentView;
    }

    private class ViewHolder {
        private CateInfo parent = null;
        private CateInfo info = null;
        private TextView textView = null;
    }

    private void updateInfo(CateInfo parent, CateInfo info, ViewHolder viewHolder) {
        viewHolder.textView.setText(info.name);
        // Stores the child and parent on the holder so the click handler reports this cell's
        // current data.
        viewHolder.info = info;
        viewHolder.parent = parent;
    }
}

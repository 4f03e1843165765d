/*
 * Adapts the caller's category list for the outer list. Each row shows a name, an icon from an
 * optional delegate, and a NoScrollGridView of the category's children driven by its own
 * SingleCateGridAdapter. All row grids share one click listener. The list is held by reference, so
 * after changing it the caller must call notifyDataSetChanged.
 */
package com.telratia.groupbuying.AllCategory.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.AllCategory.Models.CateInfo;
import com.telratia.groupbuying.Home.Views.NoScrollGridView;

import java.util.ArrayList;

/**
 * 全部分类列表适配器
 */
public class AllCateAdapter extends BaseAdapter{
    /**
     * The default returns -1; set a subclass that overrides imageResource to map a row position to
     * a drawable id.
     */
    public static class ImageResoureceDelegate {
        public int imageResource(int index) {
            return -1;
        }
    }
    
    
    private ArrayList<CateInfo> cateList = null;
    private Context context = null;
    private SingleCateGridAdapter.OnCateClickListener listener = null;
    private ImageResoureceDelegate imageDelegate = null;

    public AllCateAdapter (Context context, ArrayList<CateInfo> cateList, SingleCateGridAdapter.OnCateClickListener listener) {
        this.cateList = cateList;
        this.context = context;
        this.listener = listener;
    }

    public void setImageResourceDelegate (ImageResoureceDelegate delegate) {
        imageDelegate = delegate;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return cateList != null ? cateList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        Object obj = null;
        if (cateList != null && position < cateList.size())
            obj = cateList.get(position);

        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;

        // Exceptions while binding are caught and ignored, and the method then returns whatever
        // contentView holds: null if the failure came before inflation.
        try {
            CateInfo info = cateList.get(position);
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_allcate_sub_item, null);
                ViewHolder viewHolder = new ViewHolder();
                
                viewHolder.textView = (TextView) contentView.findViewById(R.id.moresort_top_text);
                viewHolder.imageView = (ImageView) contentView.findViewById(R.id.moresort_top_text_image);
                viewHolder.gridView = (NoScrollGridView) contentView.findViewById(R.id.moresort_gridview);
                // Each newly inflated row gets its own grid adapter. It starts with a null list,
                // so it has zero cells until updateInfo fills it, and it stays with this view when
                // the view is recycled.
                viewHolder.gridViewAdapter = new SingleCateGridAdapter(context, null, listener);
                viewHolder.gridView.setAdapter(viewHolder.gridViewAdapter);
                
                contentView.setTag(viewHolder);

                // New and recycled rows both go through updateInfo, so a recycled row is rebound
                // to the current position's category.
                updateInfo(info, viewHolder, position);
            } else {
                ViewHolder viewHolder = (ViewHolder) contentView.getTag();
                updateInfo(info, viewHolder, position);
            }
        } catch (Exception e) {
        }
        
        return contentView;
    }

    public void updateInfo(CateInfo info, ViewHolder holder, int position) {
        holder.textView.setText(info.name);
        // Passes the row's category as the parent, so taps in the grid report which category they
        // came from.
        holder.gridViewAdapter.updateList(info, info.son);
        // set again: a grid that a scroll detached misses the notice and would keep the old row's children
        holder.gridView.setAdapter(holder.gridViewAdapter);
        // Without a delegate the image is never set, so a recycled row keeps the previous row's
        // icon.
        if (imageDelegate != null) {
            int res = imageDelegate.imageResource(position);
            holder.imageView.setImageResource(res);
        }
    }

    private class ViewHolder {
        public TextView textView = null;
        public ImageView imageView = null;
        public NoScrollGridView gridView = null;
        public SingleCateGridAdapter gridViewAdapter = null;
    }
}

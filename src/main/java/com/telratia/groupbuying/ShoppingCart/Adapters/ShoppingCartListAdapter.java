/*
 * Drives a list view of shopping cart entries. It shows one placeholder row when the cart is empty
 * and otherwise one row per ShopCartInfo, each bound through a ShoppingCartListItem view holder
 * kept in the row's tag. Selection and edit state live on the ShopCartInfo objects themselves, so
 * toggling a row, selecting all or switching edit mode changes the data and then redraws.
 * Selection and quantity changes report the current selected subset to the registered
 * ShoppingCartListener, and delete taps are forwarded to it. Removing the entry from the list is a
 * separate deleteItem call.
 */
package com.telratia.groupbuying.ShoppingCart.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Adapters.NLArrayAdapter;
import com.telratia.groupbuying.Base.Singleton.LogEx;
import com.telratia.groupbuying.Base.Utilitys.ArithUtil;
import com.telratia.groupbuying.Base.Views.NumberSelector;
import com.telratia.groupbuying.Base.Views.NumberSelectorListener;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

public class ShoppingCartListAdapter extends NLArrayAdapter<ShopCartInfo>{
    public static final int TYPE_EMPTY_ITEM = 0;
    public static final int TYPE_CART_ITEM = 1;

    /**
     * Edit mode flag toggled by onNavClear, which also copies it into each entry's own isEdit that
     * the rows actually read.
     */
    private boolean isEdit = false;

    /**
     * Receives selection and delete events; it may stay null, and onItemClick, onItemDeleteClick
     * and the quantity callback check for that.
     */
    private ShoppingCartListener listener = null;

    public ShoppingCartListAdapter(Context context, ArrayList<ShopCartInfo> list) {
        super(context, list);
    }

    /**
     * Builds a new list of the entries whose isSelected is set, in list order; if iterating
     * throws, the entries gathered so far are returned.
     */
    public ArrayList<ShopCartInfo> getSelectedList() {
        ArrayList<ShopCartInfo> selected_list = new ArrayList<ShopCartInfo>();
        try {
            for(ShopCartInfo i : list) {
                if (i.isSelected) {
                    selected_list.add(i);
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return selected_list;
    }
    /**
     * True only for a non-empty list in which every entry is selected; an empty or null list gives
     * false.
     */
    public boolean isAllSelected() {
        boolean selected = false;
        try {
            if (list != null && list.size() != 0) {
                boolean all = true;
                for(ShopCartInfo i : list) {
                    if (!i.isSelected) {
                        all = false;
                        break;
                    }
                }
                selected = all;
            }
        } catch (Exception e) {
            // ignored
        }
        return selected;
    }
    /**
     * True when no entry is selected, including for an empty list; a null list throws inside the
     * try and yields false.
     */
    public boolean isAllUnselected() {
        boolean unselected = false;
        try {
            boolean none = true;
            for(ShopCartInfo i : list) {
                if (i.isSelected) {
                    none = false;
                    break;
                }
            }
            unselected = none;
        } catch (Exception e) {
            // ignored
        }
        return unselected;
    }

    @Override
    public boolean isEmpty() {
        // Uses the real entry count from the superclass, because this class's getCount reports 1
        // for an empty cart.
        int state_count = super.getCount();
        return (state_count == 0);
    }

    public boolean isEdit() {return isEdit;}
    public void setEdit(boolean edit) {isEdit = edit;}
    /**
     * Sets every entry's flag, redraws, then reports the selected subset; that report needs a
     * listener from setListener, and the whole step runs inside the try.
     */
    public void setAllItemSelected(boolean is_selected) {
        try {
            for (ShopCartInfo i : list) {
                i.isSelected = is_selected;
            }
            notifyDataSetChanged();

            listener.onSelectedChanged(getSelectedList());
        } catch (Exception e) {
            // ignored
        }
    }
    /**
     * Removes the first entry whose cid equals the given one, calling equals on each entry's cid,
     * so an entry with a null cid throws. Returns true whenever the loop finishes, whether or not
     * a match was found.
     */
    public boolean deleteItem(String cid) {
        boolean result = false;
        try {
            boolean is_changed = false;
            for (ShopCartInfo i:list) {
                if (i.cid.equals(cid)) {
                    is_changed = true;
                    list.remove(i);
                    // Leaving the loop right after remove keeps the for-each iterator from
                    // advancing over the modified list.
                    break;
                }
            }
            if (is_changed) {
                notifyDataSetChanged();
            }
            result = true;
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    public void setListener(ShoppingCartListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int extra_count = 0;

        // an empty cart still shows one placeholder row
        int state_count = super.getCount();
        if(state_count == 0)
            extra_count = 1;

        // For example, 0 entries gives a count of 1, and 3 entries gives 3.
        return(state_count + extra_count);
    }

    @Override
    public int getItemViewType(int position) {
        int state_count = super.getCount();
        // Depends only on whether the cart is empty, not on position: with no entries the single
        // row is the placeholder.
        return((state_count == 0) ? TYPE_EMPTY_ITEM : TYPE_CART_ITEM);
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts let the list recycle empty and cart rows separately, so convertView always
        // matches the type requested.
        return(2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type;
        View view = convertView;
        try {
            type = getItemViewType(position);
            if (type == TYPE_EMPTY_ITEM) {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_shopcart_empty_list, null);
                    // A click listener on the placeholder makes it consume taps, so they do not
                    // reach the list's item-click handling.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            } else if (type == TYPE_CART_ITEM) {
                ShopCartInfo data = (ShopCartInfo) getItem(position);

                ShoppingCartListItem item = null;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_shopcart_list, null);
                    // A new row gets its holder built once and stored as the tag; a recycled row
                    // reuses that holder, so findViewById runs only on inflation.
                    item = ShoppingCartListItem.create(view,this);
                    view.setTag(item);
                } else {
                    item = (ShoppingCartListItem) view.getTag();
                }

                item.update(data);
            }
        } catch (Exception e) {
            // Binding errors are logged, and the view is still returned even if it was not fully
            // bound.
            LogEx.log("ShoppingCartListAdapter", e.getMessage());
        }

        return view;


    }


    /**
     * Matches the AdapterView.OnItemClickListener signature; it toggles the tapped row's selection
     * through its holder and reports the new selected subset. The size check skips the placeholder
     * row at position 0 of an empty cart.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if(list != null && position < list.size()) {
                ShoppingCartListItem item = (ShoppingCartListItem) view.getTag();
                item.onItemClick();
                if (listener != null) {
                    listener.onSelectedChanged(getSelectedList());
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Toggles edit mode and copies the flag into every entry, so rows swap the check box for the
     * delete button; an empty cart just forces edit mode off without a redraw.
     */
    public void onNavClear() {
        try {

            if (isEmpty()) {
                isEdit = false;
            } else {
                isEdit = !isEdit;
                for(ShopCartInfo i:list) {
                    i.isEdit = isEdit;
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // ignored
        }
    }
    /**
     * Only forwards the entry to the listener; the adapter's list is not changed here.
     */
    public void onItemDeleteClick(ShopCartInfo data) {
        if (listener != null) {
            try {
                listener.onItemDelete(data);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * View holder for one cart row; info is the entry last bound by update and is what clicks and
     * quantity changes act on.
     */
    public static class ShoppingCartListItem implements View.OnClickListener{
        public ShopCartInfo info;

        public ImageView item_cart_check_box;
        public ImageButton item_cart_delete;

        public ImageView item_cart_pic;
        public TextView item_cart_name;
        public TextView item_cart_price;
        public TextView item_cart_total_price;
        public TextView item_cart_attrs;
        public NumberSelector item_cart_num_selector;

        public ShoppingCartListAdapter adapter = null;

        public static ShoppingCartListItem create(View view, ShoppingCartListAdapter adapter) {
            ShoppingCartListItem holder = new ShoppingCartListItem();
            try {
                holder.adapter = adapter;

                holder.item_cart_check_box = (ImageView) view.findViewById(R.id.item_cart_check_box);
                // The check box itself is disabled, so selection changes come only through row
                // clicks via onItemClick.
                holder.item_cart_check_box.setEnabled(false);

                holder.item_cart_delete = (ImageButton) view.findViewById(R.id.item_cart_delete);
                holder.item_cart_delete.setOnClickListener(holder);

                holder.item_cart_pic = (ImageView) view.findViewById(R.id.item_cart_pic);
                holder.item_cart_name = (TextView) view.findViewById(R.id.item_cart_name);
                holder.item_cart_price = (TextView) view.findViewById(R.id.item_cart_price);
                holder.item_cart_total_price = (TextView) view.findViewById(R.id.item_cart_total_price);
                holder.item_cart_attrs = (TextView) view.findViewById(R.id.item_cart_attrs);
                holder.item_cart_num_selector = (NumberSelector) view.findViewById(R.id.item_cart_num_selector);

                // The holder passed to the constructor is reached as userObject. A quantity change
                // writes the new value into the entry, refreshes the count and line total, and
                // reports the selected subset so the listener can recompute totals.
                holder.item_cart_num_selector.setListener(new NumberSelectorListener<ShoppingCartListItem>(holder) {
                    @Override
                    public void onNumChanged(String oldValue, String newValue) {
                        ShopCartInfo data = userObject.info;
                        data.num = newValue;

                        userObject.updateNum();
                        userObject.updatePrice();
                        if (userObject.adapter.listener != null) {
                            userObject.adapter.listener.onSelectedChanged(userObject.adapter.getSelectedList());
                        }
                    }
                });
            } catch (Exception e) {
                // ignored
            }
            return holder;
        }

        public void update(ShopCartInfo data) {
            try {
                // info is set first because setItemSelected, updateNum and updatePrice all read
                // it.
                this.info = data;

                ImageLoader.getInstance().displayImage(data.pic, item_cart_pic, ImageLoaderUtil.getPoints());

                setItemSelected(data.isSelected);
                // Edit mode shows the delete button in place of the check box.
                if (data.isEdit) {
                    item_cart_delete.setVisibility(View.VISIBLE);
                    item_cart_check_box.setVisibility(View.GONE);
                } else {
                    item_cart_check_box.setVisibility(View.VISIBLE);
                    item_cart_delete.setVisibility(View.GONE);
                }

                item_cart_name.setText(data.g_name);
                item_cart_price.setText(data.now_price_str);
                item_cart_attrs.setText(data.attr_name);

                updateNum();
                updatePrice();
            } catch (Exception e) {
                // ignored
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_cart_delete) {
                if (adapter != null) {
                    adapter.onItemDeleteClick(info);
                }
            }
        }

        /**
         * Flips the bound entry's flag and updates the check box image; it does nothing until
         * update has bound an entry.
         */
        public void onItemClick() {
            if (info != null) {
                info.isSelected = !info.isSelected;

                setItemSelected(info.isSelected);
            }
        }

        public void setItemSelected(boolean isSelected) {
            // The image follows info.isSelected; both callers pass that same value.
            if (info.isSelected) {
                item_cart_check_box.setImageResource(R.drawable.check_box_selected);
            } else {
                item_cart_check_box.setImageResource(R.drawable.check_box_unselect);
            }
        }

        private void updatePrice() {
            // The line total is quantity times unit price, both parsed from the entry's strings
            // and rounded to two decimals; a non-numeric string throws NumberFormatException. If
            // the result is 59.7 the text reads "59.7元", and a whole value such as 20 shows as
            // "20.0元".
            double item_total_price = ArithUtil.mul(Double.parseDouble(info.num), Double.parseDouble(info.now_price));
            item_total_price = ArithUtil.round(item_total_price,2);
            item_cart_total_price.setText(String.valueOf(item_total_price) + "元");
        }

        private void updateNum() {
            item_cart_num_selector.setNumber(info.num);
        }
    }
}

/*
 * Wraps a caller-supplied ArrayList as a list view data source. The add and clear methods change
 * that shared list and refresh attached views through notifyDataSetChanged, while frontInsert and
 * backInsert change it without refreshing. The reading methods treat a null list as empty.
 */
package com.telratia.groupbuying.Base.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class NLArrayAdapter<T> extends BaseAdapter {

	protected Context context = null;

	protected ArrayList<T> list = null;

	/**
	 * Keeps the given list itself, so the caller and the adapter see the same items; a null list
	 * turns every add and clear into a no-op.
	 */
	public NLArrayAdapter(Context context, ArrayList<T> list) {
		this.context = context;

		this.list = list;
	}

	public void add(T item) {
		if (item != null) {
			if (list != null) {
				list.add(item);

				notifyDataSetChanged();
			}
		}
	}

	public void add(ArrayList<T> list) {
		if (list != null) {
			if (this.list != null) {
				this.list.addAll(list);

				notifyDataSetChanged();
			}
		}
	}

	public void clear() {
		clear(true);
	}

	public void clear(boolean update) {
		if (list != null) {
			list.clear();

			if (update) {
				notifyDataSetChanged();
			}
		}
	}

	public ArrayList<T> getList() {
		return list;
	}

	/**
	 * If oldT is absent, indexOf gives -1, set throws, and the catch returns false with the list
	 * unchanged.
	 */
	public boolean updateItem(T oldT, T newT, boolean update) {
		boolean ret = false;

		try {
			int index = getList().indexOf(oldT);

			getList().set(index, newT);

			if (update) {
				notifyDataSetChanged();
			}

			ret = true;
		} catch (Exception e) {
		}

		return ret;
	}

	public T firstItem() {
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	public T lastItem() {
		try {
			if (list != null && list.size() > 0) {
				return list.get(list.size() - 1);
			}
		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * Neither insert notifies observers, so the caller must call notifyDataSetChanged afterwards;
	 * a null argument or null list makes addAll throw and the method returns false.
	 */
	public boolean frontInsert(ArrayList<T> list) {
		boolean ret = false;

		try {
			this.list.addAll(0, list);

			ret = true;
		} catch (Exception e) {
		}

		return ret;
	}

	public boolean backInsert(ArrayList<T> list) {
		boolean ret = false;

		try {
			this.list.addAll(list);

			ret = true;
		} catch (Exception e) {
		}

		return ret;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && position < list.size() ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}

package com.normelin.royal.adaptercustom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout: rows are inflated once and recycled through
 * BaseAdapterHelper, and subclasses only fill a row in convert(). The list given to the
 * constructor is kept, not copied, so callers change it and call notifyDataSetChanged().
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final int layoutResId;
	protected final List<T> data;
	private final List<BaseAdapterHelper> holderHelpers = new ArrayList<BaseAdapterHelper>();

	public QuickAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.data = data == null ? new ArrayList<T>() : data;
	}

	/** The list view is not needed for the rows; the form is kept for callers that pass it. */
	public QuickAdapter(Context context, AbsListView listView, int layoutResId, List<T> data) {
		this(context, layoutResId, data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return position >= data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
		if (!holderHelpers.contains(helper)) {
			holderHelpers.add(helper);
		}
		T item = getItem(position);
		helper.setAssociatedObject(item);
		convert(helper, item, position);
		return helper.getView();
	}

	/** The row holders made so far (the rows on screen and the recycled ones). */
	protected List<BaseAdapterHelper> getHolderHelpers() {
		return holderHelpers;
	}

	/** Binds again, in place, the rows that show this very item. */
	public void refreshData(T item) {
		for (BaseAdapterHelper helper : holderHelpers) {
			if (helper.getAssociatedObject() == item) {
				convert(helper, item, helper.getPosition());
			}
		}
	}

	public Context getContext() {
		return context;
	}

	public List<T> getData() {
		return data;
	}

	public void addAll(List<T> elem) {
		data.addAll(elem);
		notifyDataSetChanged();
	}

	public void replaceAll(List<T> elem) {
		data.clear();
		data.addAll(elem);
		notifyDataSetChanged();
	}

	public void remove(T elem) {
		data.remove(elem);
		notifyDataSetChanged();
	}

	public boolean contains(T elem) {
		return data.contains(elem);
	}

	protected abstract void convert(BaseAdapterHelper helper, T item, int position);
}

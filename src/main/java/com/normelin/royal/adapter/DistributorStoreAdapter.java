/*
 * Binds each distribution category to a grid cell. The cell's second line shows the store that
 * already holds the category, or the area name when there is none. Taps pass the tapped entry to
 * the listener. A null list gives zero cells, and the framework then never asks getView or getItem
 * to read it.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Grid of the first-level distribution categories of the chosen area (currentName). Each cell
 * shows the category and, when a store already distributes it there, that store's name; a tap
 * goes to the OnItemCheckListener.
 */
public class DistributorStoreAdapter extends BaseAdapter {

	private final Context context;
	private final List<DistributeStore> list;
	private final String currentName;
	private final OnItemCheckListener listener;

	public DistributorStoreAdapter(Context context, List<DistributeStore> list, String currentName, OnItemCheckListener listener) {
		this.context = context;
		this.list = list;
		this.currentName = currentName;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid simply shows nothing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_text, parent, false);
		}
		final DistributeStore store = list.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
		tv_name.setText(store.getName());
		if (!TextUtils.isEmpty(store.getStorename())) {
			tv_sub.setVisibility(View.VISIBLE);
			tv_sub.setText(store.getStorename());
		} else {
			// Both branches leave the line visible, so with neither a store name nor an area name
			// the cell keeps a blank second line instead of hiding it.
			tv_sub.setVisibility(View.VISIBLE);
			tv_sub.setText(TextUtils.isEmpty(currentName) ? "" : currentName);
		}
		// The listener captures this bind's entry, so a recycled cell reports the entry it now
		// shows, not an earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCheck(store);
				}
			}
		});
		return convertView;
	}

	public interface OnItemCheckListener {
		void onCheck(DistributeStore store);
	}
}

/*
 * Shows each string of the list in one cell of the two-line grid layout, with the second line
 * hidden. The adapter keeps the caller's list reference and reads it by position, so changes to
 * that list show after notifyDataSetChanged.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;

import java.util.List;

/**
 * Grid of distribution category names of one level.
 */
public class DistributorAssortAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;

	public DistributorAssortAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position));
		TextView tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
		// Set on every bind, so the second line of the layout never shows, whatever its default
		// visibility.
		tv_sub.setVisibility(View.GONE);
		return convertView;
	}
}

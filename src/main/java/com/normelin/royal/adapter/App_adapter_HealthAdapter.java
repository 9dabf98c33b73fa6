/*
 * Lists the strings of app_health_items, one item_text_row per entry; the string is the item and
 * its index is the id.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * The fixed list of health topics of the health screen (string array app_health_items).
 */
public class App_adapter_HealthAdapter extends BaseAdapter {

	private final Context context;
	private final String[] items;

	public App_adapter_HealthAdapter(Context context) {
		this.context = context;
		// The array is read once here, so resource changes need a new adapter.
		this.items = context.getResources().getStringArray(R.array.app_health_items);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row only needs its text replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(items[position]);
		return convertView;
	}
}

/*
 * Lists phone numbers as text rows with a visible call label beside each. Tapping a row passes
 * that number and the adapter's context to AppTools.toPhone.
 */
package com.normelin.royal.adapter.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Customer-service telephone numbers; a tap on one dials it.
 */
public class CustomPhoneAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;

	public CustomPhoneAdapter(Context context, List<String> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		// Final so the click listener can capture this bind's number; the listener is set anew on
		// each bind, so a recycled row dials the number it now shows.
		final String phone = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(phone);
		TextView tv_value = (TextView) convertView.findViewById(R.id.tv_value);
		// Made visible explicitly rather than relying on the shared row layout's default.
		tv_value.setVisibility(View.VISIBLE);
		tv_value.setText("拨打");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppTools.toPhone(context, phone);
			}
		});
		return convertView;
	}
}

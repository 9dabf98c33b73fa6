package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;

import java.util.List;
import java.util.Map;

/**
 * Point or voucher records: what it was for, the amount and the time. Each row is a map whose keys
 * are the given tag followed by "txt1" (title), "txt2" (amount) and "txt3" (time), e.g. "jftxt1".
 */
public class IntegrationAdapter extends BaseAdapter {

	private final Context context;
	private final List<Map<String, Object>> list;
	private final String tag;

	public IntegrationAdapter(Context context, List<Map<String, Object>> list, String tag) {
		this.context = context;
		this.list = list;
		this.tag = tag;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_integration_record, parent, false);
		}
		Map<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_record_title)).setText(valueOf(item, "txt1"));
		((TextView) convertView.findViewById(R.id.tv_record_amount)).setText(valueOf(item, "txt2"));
		((TextView) convertView.findViewById(R.id.tv_record_time)).setText(valueOf(item, "txt3"));
		return convertView;
	}

	private String valueOf(Map<String, Object> item, String suffix) {
		Object value = item.get(tag + suffix);
		return value == null ? "" : value.toString();
	}
}

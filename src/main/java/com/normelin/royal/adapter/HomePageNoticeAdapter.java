/*
 * Binds each notice into the shared text-row layout, with the title in the name slot and
 * getAddtime in the value slot; rows are recycled and ids are positions.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.StoreNoticBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * A store's notices: title and time; the screen opens the notice page of the tapped one.
 */
public class HomePageNoticeAdapter extends BaseAdapter {

	private final Context context;
	private final List<StoreNoticBean> list;

	public HomePageNoticeAdapter(Context context, List<StoreNoticBean> list) {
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
		StoreNoticBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTitle());
		TextView tv_value = (TextView) convertView.findViewById(R.id.tv_value);
		// The value slot is made visible on each bind instead of relying on its state in the
		// layout, which PayWayAdapter and ReportAdapter bind without touching it.
		tv_value.setVisibility(View.VISIBLE);
		tv_value.setText(bean.getAddtime());
		return convertView;
	}
}

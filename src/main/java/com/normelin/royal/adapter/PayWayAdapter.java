/*
 * Binds each payment method's getPayment name into the shared text-row layout and recycles rows.
 * Ids are plain positions, and getItem returns the PayWayBean at a tapped position.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Payment methods offered in the pay-way popup, by name.
 */
public class PayWayAdapter extends BaseAdapter {

	private final Context context;
	private final List<PayWayBean> list;

	public PayWayAdapter(Context context, List<PayWayBean> list) {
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
			// Only a null convertView is inflated; the name is rewritten on each bind, so a
			// recycled row shows the right method.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getPayment());
		return convertView;
	}
}

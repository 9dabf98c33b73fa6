package com.normelin.royal.adapter.storemoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.storemoney.model.TradeList;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * The store wallet's income and spending: what it was, the amount and the time. The title view
 * (tv_jflv1) carries the row's TradeList as its tag, which the screen reads to open the detail.
 */
public class StoreBillsAdapter extends BaseAdapter {

	private final Context context;
	private final List<TradeList> list;

	public StoreBillsAdapter(Context context, List<TradeList> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_bill, parent, false);
		}
		TradeList trade = list.get(position);
		TextView tv_jflv1 = (TextView) convertView.findViewById(R.id.tv_jflv1);
		tv_jflv1.setText(trade.getTradename());
		tv_jflv1.setTag(trade);
		((TextView) convertView.findViewById(R.id.tv_jflv2)).setText(trade.getMoney());
		((TextView) convertView.findViewById(R.id.tv_jflv3)).setText(trade.getCreattime());
		return convertView;
	}
}

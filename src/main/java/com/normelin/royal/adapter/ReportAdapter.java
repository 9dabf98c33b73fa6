/*
 * Binds each reason's getArreason into the shared text-row layout and shows the tick image only on
 * the row whose position equals checkPosition.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.ReportBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Reasons for reporting a user; the chosen one (setCheckPosition, none at first) carries a tick.
 */
public class ReportAdapter extends BaseAdapter {

	private final Context context;
	private final List<ReportBean> list;
	/**
	 * -1 matches no position, so no row is ticked at first.
	 */
	private int checkPosition = -1;

	public ReportAdapter(Context context, List<ReportBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setCheckPosition(int checkPosition) {
		// Only stores the position; rows show the new tick once the adapter is notified or the
		// list redraws.
		this.checkPosition = checkPosition;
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
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getArreason());
		ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
		// The tick image and its visibility are set on every bind, so a recycled row loses a tick
		// that belonged to its previous position.
		iv_check.setImageResource(R.drawable.check_red);
		iv_check.setVisibility(position == checkPosition ? View.VISIBLE : View.GONE);
		return convertView;
	}
}

/*
 * Draws each logistics step as a time-line row with its text and time. Only position 0 is styled
 * as the current step, with red text and the selected dot. The list is used in the order received,
 * so it must already be newest first when it is passed in.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.RouteInfoBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Tracking steps of a parcel, newest first, as a time line: the newest step is marked red.
 */
public class FollowExpressAdapterTwo extends BaseAdapter {

	private final Context context;
	private final List<RouteInfoBean.BodyBean.LogisticsBean> list;

	public FollowExpressAdapterTwo(Context context, List<RouteInfoBean.BodyBean.LogisticsBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_express_step, parent, false);
		}
		RouteInfoBean.BodyBean.LogisticsBean bean = list.get(position);
		TextView tv_context = (TextView) convertView.findViewById(R.id.tv_express_context);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_express_time);
		ImageView iv_dot = (ImageView) convertView.findViewById(R.id.iv_express_dot);
		tv_context.setText(bean.getContext());
		tv_time.setText(bean.getTime());
		// Both the colour and the dot are set on every bind, so a recycled row that once held
		// position 0 goes back to grey with the unselected dot.
		boolean newest = position == 0;
		tv_context.setTextColor(newest ? Color.parseColor("#FF4E3D") : Color.parseColor("#666666"));
		iv_dot.setImageResource(newest ? R.drawable.dot_sel : R.drawable.dot_nosel);
		return convertView;
	}
}

/*
 * Shows each clerk in a row built from a StoreClerkListBean: a display name, the account, a
 * location line and a distance. The row background is set from the bean's checked flag. That flag
 * is kept in the beans by the caller; this adapter only reads it.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.StoreClerkListBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * The store's clerks (sub-accounts): name and account, where they last were and how far away;
 * the row last tapped (checked) is highlighted. A clerk without a position (status_time "0")
 * shows 暂无位置.
 */
public class StoreClerkListAdapter extends BaseAdapter {

	private final Context context;
	private final List<StoreClerkListBean> list;

	public StoreClerkListAdapter(Context context, List<StoreClerkListBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_clerk, parent, false);
		}
		StoreClerkListBean bean = list.get(position);
		// The custom name wins when it is non-empty; otherwise the nickname is used, so an empty
		// custom name with nickname X shows X.
		String name = !TextUtils.isEmpty(bean.getCustom_name()) ? bean.getCustom_name() : bean.getNickname();
		((TextView) convertView.findViewById(R.id.tv_clerk_name)).setText(name);
		((TextView) convertView.findViewById(R.id.tv_clerk_account)).setText(bean.getCustom_account());
		// Only the exact string 0 marks a clerk as having no position; null or any other value
		// keeps the address.
		boolean noPosition = "0".equals(bean.getStatus_time());
		((TextView) convertView.findViewById(R.id.tv_clerk_address)).setText(noPosition ? "暂无位置" : bean.getAddress());
		TextView tv_distance = (TextView) convertView.findViewById(R.id.tv_clerk_distance);
		// The distance is blanked both for clerks without a position and when it is empty, so a
		// recycled row never keeps an old value.
		tv_distance.setText(noPosition || TextUtils.isEmpty(bean.getDistance()) ? "" : bean.getDistance());
		// Set on every bind, checked or not, because recycled rows carry their last background.
		convertView.setBackgroundColor(bean.isChecked() ? Color.parseColor("#FFF3F2") : Color.WHITE);
		return convertView;
	}
}

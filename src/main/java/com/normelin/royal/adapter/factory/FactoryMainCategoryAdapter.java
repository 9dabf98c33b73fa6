/*
 * Shows one level of factory main categories as text rows. Each row's tick is drawn from the
 * bean's type, so the caller changes the picked set by editing the beans and calling
 * notifyDataSetChanged.
 */
package com.normelin.royal.adapter.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.bean.factories.FactoryMainCategoryBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * One level of a factory's main categories to pick from, by name; the ones picked (type 1) carry a tick.
 */
public class FactoryMainCategoryAdapter extends BaseAdapter {

	private final Context context;
	private final List<FactoryMainCategoryBean> list;

	public FactoryMainCategoryAdapter(Context context, List<FactoryMainCategoryBean> list) {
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
		FactoryMainCategoryBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getCategory_name());
		ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
		iv_check.setImageResource(R.drawable.check_red);
		// Only type 1 shows the tick, and any other value hides it. Visibility is set on each bind
		// so a recycled row drops a tick left from its earlier bean.
		iv_check.setVisibility(bean.getType() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}

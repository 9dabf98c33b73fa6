/*
 * Fills one page of the city-wide grid with text cells from CityWideItemBean2 entries, showing
 * each s_cat_name with the one special entry relabelled. A null list is an empty page.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.CityWideItemBean2;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * One page of the city-wide category grid: the category names; the entry named "back" is shown
 * as 返回 (it leads up a level).
 */
public class CategoryAdapter extends BaseAdapter {

	private final Context context;
	private final List<CityWideItemBean2> list;

	public CategoryAdapter(Context context, List<CityWideItemBean2> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_text, parent, false);
		}
		String name = list.get(position).getS_cat_name();
		((TextView) convertView.findViewById(R.id.tv_name)).setText("back".equals(name) ? "返回" : name);
		// The cell's second text line is always hidden here.
		convertView.findViewById(R.id.tv_sub).setVisibility(View.GONE);
		return convertView;
	}
}

/*
 * Fills one page of a category grid with text cells, one per BoutiqueCategoryBean, showing its
 * cat_name. A null list is shown as an empty page.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.BoutiqueCategoryBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * One page of the boutique category grid: the category names.
 */
public class BoutiqueCategoryAdapter extends BaseAdapter {

	private final Context context;
	private final List<BoutiqueCategoryBean> list;

	public BoutiqueCategoryAdapter(Context context, List<BoutiqueCategoryBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty page rather than throwing.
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
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getCat_name());
		// The grid cell layout has a second text line. It is hidden on every bind, since these
		// cells show only the name.
		convertView.findViewById(R.id.tv_sub).setVisibility(View.GONE);
		return convertView;
	}
}

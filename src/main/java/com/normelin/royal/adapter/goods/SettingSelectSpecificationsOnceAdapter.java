/*
 * Shows one row per SpecificationsListOnceAdapterBean: the spec name, a delete button and a grid
 * of its values. The grid is backed by a new SettingSelectSpecificationsAdapter built on each bind
 * from the bean's value list, with the row position as parentPosition. A single
 * TopGridViewItemListener serves the delete button and every value grid. The grids copy the
 * listener when they are created, so it should be set before rows are bound.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * The specs chosen for a goods, one row each: the spec's name with a delete button (removeSpec)
 * and its values as a grid (SettingSelectSpecificationsAdapter). Taps and long presses on the
 * values, and the delete button, go to the TopGridViewItemListener.
 */
public class SettingSelectSpecificationsOnceAdapter extends BaseAdapter {

	private final Context context;
	private final List<SpecificationsListOnceAdapterBean> list;
	/**
	 * May be null; each callback checks it first.
	 */
	private TopGridViewItemListener topGridViewItemListener;

	public SettingSelectSpecificationsOnceAdapter(Context context, List<SpecificationsListOnceAdapterBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The delete buttons read this field at click time, but value grids already bound keep the old
	 * listener until their rows are bound again.
	 */
	public void setTopGridViewItemListener(TopGridViewItemListener topGridViewItemListener) {
		this.topGridViewItemListener = topGridViewItemListener;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_spec, parent, false);
		}
		final SpecificationsListOnceAdapterBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_spec_name)).setText(bean.getSpeci_name());
		// Re-set on each bind so a recycled row reports its current position and spec id.
		convertView.findViewById(R.id.tv_spec_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topGridViewItemListener != null) {
					topGridViewItemListener.removeSpec(position, bean.getSpeci_id());
				}
			}
		});
		ScrollGridView gridView = (ScrollGridView) convertView.findViewById(R.id.gv_spec_values);
		// The row's position becomes the grid's parentPosition, tying value callbacks back to this
		// spec.
		gridView.setAdapter(new SettingSelectSpecificationsAdapter(context, bean.getSpeci_value_list(), position, topGridViewItemListener));
		return convertView;
	}

	/** Receives the taps of the spec rows and their value grids. */
	public interface TopGridViewItemListener {
		/**
		 * Gets the spec row's position and its speci_id.
		 */
		void removeSpec(int postion, String specId);

		/**
		 * Tap on a value cell, placeholder included; childView is the tapped cell.
		 */
		void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter adapter, int parentPosition, int position, View childView);

		void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter adapter, int parentPosition, int childPosition);

		/**
		 * Long press on a real value; placeholder cells never send it.
		 */
		void OnTopGridViewRemoveListener(SettingSelectSpecificationsAdapter adapter, int parentPosition, int childPosition);
	}
}

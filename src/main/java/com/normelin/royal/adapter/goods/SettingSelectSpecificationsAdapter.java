/*
 * Builds each value cell of one spec's grid as a plain TextView made in code, with no layout file.
 * Colours follow the bean's type and wheatherSelect flags. Taps and long presses go to the
 * listener passed in by the parent row, tagged with that row's parentPosition and the cell's
 * position. The adapter never changes its beans; any selection change is up to the listener.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrevex.bean.goods.SpecificationValuesBean;

import java.util.List;

/**
 * The values of one spec as a grid of buttons: chosen values (wheatherSelect 1) red, the "自定义"
 * entry (type 1) for adding a value grey. A tap goes to the listener's
 * OnTopGridViewItemListener, a long press on a real value to OnTopGridViewRemoveListener, both
 * with this spec's position (parentPosition) and the value's position.
 */
public class SettingSelectSpecificationsAdapter extends BaseAdapter {

	private final Context context;
	private final List<SpecificationValuesBean> list;
	private final int parentPosition;
	private final SettingSelectSpecificationsOnceAdapter.TopGridViewItemListener listener;

	public SettingSelectSpecificationsAdapter(Context context, List<SpecificationValuesBean> list, int parentPosition,
			SettingSelectSpecificationsOnceAdapter.TopGridViewItemListener listener) {
		this.context = context;
		this.list = list;
		this.parentPosition = parentPosition;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null value list counts as no cells.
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
		// A recycled view is reused only if it is a TextView. Layout, padding and text are set on
		// each bind, so nothing from an earlier cell survives.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Converts 8 dp to pixels and truncates: density 1.5 gives 12 px, 2.0 gives 16 px.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		SpecificationValuesBean bean = list.get(position);
		tv.setText(bean.getSpeci_value_name());
		final boolean placeholder = bean.getType() == 1;
		// A placeholder is never drawn as selected, even if its wheatherSelect is 1.
		boolean selected = !placeholder && bean.getWheatherSelect() == 1;
		// Selected values are white on red. Placeholders get light grey text and the rest dark
		// grey, both on the light grey background.
		tv.setTextColor(selected ? Color.WHITE : placeholder ? Color.parseColor("#999999") : Color.parseColor("#333333"));
		tv.setBackgroundColor(selected ? Color.parseColor("#FF4E3D") : Color.parseColor("#F2F2F2"));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The placeholder cell comes here too, since every cell gets a click listener.
					// The adapter, both positions and the tapped view are passed.
					listener.OnTopGridViewItemListener(SettingSelectSpecificationsAdapter.this, parentPosition, position, v);
				}
			}
		});
		// null clears any long-press listener left on a reused cell by a real value, so the
		// placeholder cannot reach the remove callback.
		tv.setOnLongClickListener(placeholder ? null : new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.OnTopGridViewRemoveListener(SettingSelectSpecificationsAdapter.this, parentPosition, position);
				}
				// true consumes the press so no click follows it.
				return true;
			}
		});
		return tv;
	}
}

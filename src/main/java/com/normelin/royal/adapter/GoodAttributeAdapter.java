package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrevex.bean.goods.SpecificationMatchingBean;
import com.alrevex.bean.goods.SpecificationValuesBean;
import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;
import com.normelin.royal_home.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Spec chooser of the goods detail dialog: one row per spec (colour, size…) with its values as
 * buttons; a tap selects a value of that spec, a second tap clears it. After every change the
 * choice is matched against the goods' combinations (whose value ids, in spec order, are in each
 * combination's map) and the SetDataCallback is told: status -1 while a spec has no value chosen,
 * 1 when the chosen values form no combination, 2 with the combination's id, price and stock.
 * The map handed over holds the chosen value names by spec position.
 */
public class GoodAttributeAdapter extends BaseAdapter {

	private final Context context;
	private final List<SpecificationsListOnceAdapterBean> specList;
	private final List<SpecificationMatchingBean> matchingBeans;
	private final SetDataCallback callback;
	/** Chosen value id and name by spec position. */
	private final Map<Integer, String> selectedIds = new HashMap<Integer, String>();
	private final Map<Integer, String> selectedNames = new HashMap<Integer, String>();

	public GoodAttributeAdapter(Context context, List<SpecificationsListOnceAdapterBean> specList,
			List<SpecificationMatchingBean> matchingBeans, SetDataCallback callback) {
		this.context = context;
		this.specList = specList;
		this.matchingBeans = matchingBeans;
		this.callback = callback;
	}

	/** Chooses the only value of every spec that has just one, then reports the state. */
	public void setSigleSpecToSelect() {
		for (int i = 0; i < specList.size(); i++) {
			List<SpecificationValuesBean> values = specList.get(i).getSpeci_value_list();
			if (values != null && values.size() == 1) {
				selectedIds.put(i, values.get(0).getSpeci_value_id());
				selectedNames.put(i, values.get(0).getSpeci_value_name());
			}
		}
		notifyDataSetChanged();
		report();
	}

	private void report() {
		if (callback == null) {
			return;
		}
		Map<Integer, String> names = new HashMap<Integer, String>(selectedNames);
		if (selectedIds.size() < specList.size()) {
			callback.setPopupwindowView("", "", "", names, -1);
			return;
		}
		for (SpecificationMatchingBean bean : matchingBeans) {
			Map<Integer, String> map = bean.getMap();
			if (map == null || map.size() != specList.size()) {
				continue;
			}
			boolean match = true;
			for (int i = 0; i < specList.size(); i++) {
				if (!String.valueOf(selectedIds.get(i)).equals(map.get(i))) {
					match = false;
					break;
				}
			}
			if (match) {
				callback.setPopupwindowView(bean.getCom_specivalue_id(), bean.getPrice(), bean.getInventory(), names, 2);
				return;
			}
		}
		callback.setPopupwindowView("", "", "", names, 1);
	}

	@Override
	public int getCount() {
		return specList.size();
	}

	@Override
	public Object getItem(int position) {
		return specList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_good_attribute, parent, false);
		}
		SpecificationsListOnceAdapterBean spec = specList.get(position);
		((TextView) convertView.findViewById(R.id.tv_attribute_name)).setText(spec.getSpeci_name());
		FlowLayout flowLayout = (FlowLayout) convertView.findViewById(R.id.fl_attribute_values);
		flowLayout.removeAllViews();
		List<SpecificationValuesBean> values = spec.getSpeci_value_list();
		if (values == null) {
			return convertView;
		}
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		for (final SpecificationValuesBean value : values) {
			TextView tv = new TextView(context);
			tv.setText(value.getSpeci_value_name());
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padding * 2, padding, padding * 2, padding);
			final boolean selected = value.getSpeci_value_id() != null && value.getSpeci_value_id().equals(selectedIds.get(position));
			tv.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
			tv.setBackgroundColor(selected ? Color.parseColor("#FF4E3D") : Color.parseColor("#F2F2F2"));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selected) {
						selectedIds.remove(position);
						selectedNames.remove(position);
					} else {
						selectedIds.put(position, value.getSpeci_value_id());
						selectedNames.put(position, value.getSpeci_value_name());
					}
					notifyDataSetChanged();
					report();
				}
			});
			FlowLayout.MarginLayoutParams lp = new FlowLayout.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, padding / 2, padding, padding / 2);
			flowLayout.addView(tv, lp);
		}
		return convertView;
	}

	public interface SetDataCallback {
		void setPopupwindowView(String com_specivalue_id, String price, String inventory, Map<Integer, String> map, int status);
	}
}

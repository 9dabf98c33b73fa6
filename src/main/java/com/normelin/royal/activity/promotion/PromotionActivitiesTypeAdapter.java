/*
 * Single-choice list adapter over the caller's ActivityModle list, where each model's selected
 * flag decides its checkbox state. getView inflates a new row on every call, binds the name, then
 * sets the checkbox from the model. Checking a row marks it selected and calls setOtherUnSelect,
 * which clears the other rows and notifies so every row rebinds; isCheckMap records the last
 * checkbox state per position.
 */
package com.normelin.royal.activity.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normelin.royal_home.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionActivitiesTypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<ActivityModle> list;
	private Map<Integer,Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public PromotionActivitiesTypeAdapter(Context context, List<ActivityModle> list) {
		super();
		this.list = list;
		mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// convertView is ignored, so each row gets fresh views and a fresh listener.
		convertView = mInflater.inflate(R.layout.promotion_activities_type_listview_item, null);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);

		final ActivityModle bean = list.get(position);
		// The listener is attached before setChecked below, so binding a selected row fires it;
		// wasSelected is then already true, so setOtherUnSelect and its notifyDataSetChanged are
		// skipped instead of starting another rebind.
		holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isCheckMap.put(position, true);
					boolean wasSelected = bean.isSelected();
					bean.setSelected(true);
					if (!wasSelected) {
						setOtherUnSelect(bean);
					}
				} else {
					isCheckMap.put(position, false);		
					bean.setSelected(false);
				}
			}
		});
		if (bean != null) {
			holder.tv_name.setText(bean.getAwname());

			if(bean.isSelected()){
				holder.cb_check.setChecked(true);
			}else{
				holder.cb_check.setChecked(false);
			}

		}
		return convertView;
	}

	/**
	 * Clears the selection on each row whose awid differs from bean's, then notifies so the
	 * checkboxes rebind to the new flags.
	 */
	private void setOtherUnSelect(ActivityModle bean) {
		for (ActivityModle modle : list) {
			if (bean.getAwid() != modle.getAwid()) {
				modle.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}
	
	public class ViewHolder {
		private CheckBox cb_check;
		private TextView tv_name;
	}

	public Map<Integer,Boolean> getIsCheckMap() {
		return isCheckMap;
	}

	public void setIsCheckMap(Map<Integer,Boolean> isCheckMap) {
		this.isCheckMap = isCheckMap;
	}
}

/*
 * Lists service time slots as day and hour text with a round checkbox, and wires each row's taps
 * back into the hosting activity. The chosen row is not kept here but in the activity's
 * selectPosition field. The adapter reads that field when drawing and writes it on a tap, then
 * redraws all rows so only one tick shows. Edit and delete are passed on to the activity by
 * position. When the context is not that activity, taps do nothing and no row shows as chosen.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_ServiceTimeActivity;
import com.normelin.royal.bean.HoursBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * The store's service time slots (days and hours). Tapping a row chooses it (the screen's
 * selectPosition, shown with a tick); each row has edit and delete, which the screen
 * (Mine_activity_ServiceTimeActivity.editTime / deleteTiem) carries out.
 */
public class ServiceTimeAdapter extends BaseAdapter {

	private final Context context;
	private final List<HoursBean> list;

	public ServiceTimeAdapter(Context context, List<HoursBean> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_service_time, parent, false);
		}
		final HoursBean bean = list.get(position);
		// Resolved on each bind; it is null when the adapter sits on another context, which turns
		// all three click handlers into no-ops.
		final Mine_activity_ServiceTimeActivity activity = context instanceof Mine_activity_ServiceTimeActivity
				? (Mine_activity_ServiceTimeActivity) context : null;
		((TextView) convertView.findViewById(R.id.tv_day)).setText(bean.getDaystr());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getTimestr());
		ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
		// Only the row equal to selectPosition is ticked; every other row gets the empty oval.
		iv_select.setImageResource(activity != null && activity.selectPosition == position
				? R.drawable.checkbox_red_oval_sel : R.drawable.checkbox_oval_nor);
		// Listeners are set on every bind so a recycled row acts on its new position, not the one
		// it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity != null) {
					activity.selectPosition = position;
					// Redrawing all rows clears the old tick and puts it on the tapped one.
					notifyDataSetChanged();
				}
			}
		});
		convertView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity != null) {
					activity.editTime(position);
				}
			}
		});
		convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity != null) {
					// Both the slot's otid and its list position are passed on.
					activity.deleteTiem(bean.getOtid(), position);
				}
			}
		});
		return convertView;
	}
}

/*
 * ListView adapter that shows the type_val text of each RecordListBean, reusing recycled row
 * views. The list is used as passed in, and the adapter never changes it. A null list shows no
 * rows.
 */
package com.normelin.royal.activity.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;

import java.util.List;

/**
 * 退款类型 / 退款原因的选择列表：每行一项的文字。
 */
public class RecordListAdapter extends BaseAdapter {

	private Context context;
	private List<RecordListBean> list;

	public RecordListAdapter(Context context, List<RecordListBean> list) {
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
		// Ids are the positions themselves, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its text is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recordlist, parent, false);
		}
		((TextView) convertView.findViewById(R.id.itm_rlist_tv)).setText(list.get(position).type_val);
		return convertView;
	}
}

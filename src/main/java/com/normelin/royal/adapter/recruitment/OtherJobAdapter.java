/*
 * Shows other-job items as rows with a position text and a salary. Each row is inflated once and
 * its two text views are cached in a holder kept in the row's tag.
 */
package com.normelin.royal.adapter.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.OtherJobItemBean;
import com.normelin.royal_home.R;

import java.util.List;

public class OtherJobAdapter extends BaseAdapter {

	private List<OtherJobItemBean> list;
	private Context context;
	private LayoutInflater mInflater = null;

	public OtherJobAdapter(Context context, List<OtherJobItemBean> list) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Counts straight from the caller's list, which is held without copying, so a null list
		// throws.
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows carry their holder as a tag. Only new rows are inflated and have their
		// views looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.item_other_job, null);

			holder.tv_position = (TextView) convertView
					.findViewById(R.id.tv_position);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OtherJobItemBean bean = this.list.get(position);
		// Skipping a null item leaves the recycled row's earlier texts in place.
		if (bean != null) {
			// The position text is filled from the small category of the item.
			holder.tv_position.setText(bean.getCategory_small());
			holder.tv_price.setText(bean.getSalary());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_position;
		private TextView tv_price;
	}
}

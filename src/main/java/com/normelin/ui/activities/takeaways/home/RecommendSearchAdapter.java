/*
 * Adapter that shows the keyword of each hot search record as one text row, reusing row views
 * through a tag holder.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.HotSearchRecordResponse;

import java.util.ArrayList;

public class RecommendSearchAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Begins empty. setAdapterList swaps in the caller's list itself, so clear empties that list
	 * too.
	 */
	private ArrayList<HotSearchRecordResponse.HotSearchRecordResponseBody> adapterList;

	public ArrayList<HotSearchRecordResponse.HotSearchRecordResponseBody> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(
			ArrayList<HotSearchRecordResponse.HotSearchRecordResponseBody> adapterList) {
		this.adapterList = adapterList;
	}

	public RecommendSearchAdapter(Context context) {
		this.context = context;
		adapterList = new ArrayList<HotSearchRecordResponse.HotSearchRecordResponseBody>();
	}

	@Override
	public int getCount() {
		// Counts the held list directly, so setAdapterList must not be given null.
		return adapterList.size();
	}

	@Override
	public HotSearchRecordResponse.HotSearchRecordResponseBody getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.takeaway_home_top_recommend_search_item_layout,
					parent, false);
			holder.item_text = (TextView) convertView.findViewById(com.alrevex.api.R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the record at this position and shows its keyword; a null record sets no text.
		HotSearchRecordResponse.HotSearchRecordResponseBody topQuery = adapterList.get(position);
		if (topQuery != null) {
			holder.item_text.setText(topQuery.keyword);
		}
		return convertView;
	}

	public void clear() {
		adapterList.clear();
	}

	public class ViewHolder {
		TextView item_text;
	}
}

/*
 * Shows the first-level category names as rows and styles as selected the row whose position
 * equals the static ViewPositionUtil.classification_listView_position. The adapter keeps no
 * selection of its own: to move the highlight, the host changes that static field and calls
 * notifyDataSetChanged. A value outside the list's range leaves every row unselected.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.FenLeiLeftClassificationBean;
import com.normelin.royal.util.ViewPositionUtil;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * First-level goods categories down the left side; the row chosen last
 * (ViewPositionUtil.classification_listView_position) is shown selected, white with red text.
 */
public class HomeFenLeiLeftAdapter extends BaseAdapter {

	private final Context context;
	private final List<FenLeiLeftClassificationBean> list;

	public HomeFenLeiLeftAdapter(Context context, List<FenLeiLeftClassificationBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getG_catgryname());
		// Background and text colour are both set on every bind, so a recycled row that was
		// selected goes back to grey with dark text.
		boolean selected = position == ViewPositionUtil.classification_listView_position;
		convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
		tv_name.setTextColor(selected ? Color.parseColor("#FF4E3D") : Color.parseColor("#333333"));
		return convertView;
	}
}

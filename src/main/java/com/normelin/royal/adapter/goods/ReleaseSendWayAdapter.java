/*
 * Shows SendWayBean delivery ways in item_text_row rows, each with its name, any tip, its fare and
 * a round checkbox drawn from the bean's selected flag. A tap flips that flag and rebinds the
 * list. The choice therefore lives in the beans of the list passed in, which is held by reference.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.bean.goods.SendWayBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Delivery ways a goods can use: name and fare; a tap adds or removes the way (selected), so
 * several can be chosen.
 */
public class ReleaseSendWayAdapter extends BaseAdapter {

	private final Context context;
	private final List<SendWayBean> list;

	public ReleaseSendWayAdapter(Context context, List<SendWayBean> list) {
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
		final SendWayBean bean = list.get(position);
		String name = bean.getShipping();
		if (!TextUtils.isEmpty(bean.getTip())) {
			// For example, shipping "Express" with tip "free" shows "Express（free）" with
			// full-width parentheses; an empty or null tip shows the name alone.
			name = name + "（" + bean.getTip() + "）";
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
		TextView tv_value = (TextView) convertView.findViewById(R.id.tv_value);
		// Visibility is set on each bind because item_text_row is also used with these views
		// hidden.
		tv_value.setVisibility(View.VISIBLE);
		// An empty or null fare shows as "运费¥0"; otherwise the fare string is shown as stored.
		tv_value.setText("运费¥" + (TextUtils.isEmpty(bean.getFare()) ? "0" : bean.getFare()));
		ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
		iv_check.setVisibility(View.VISIBLE);
		iv_check.setImageResource(bean.isSelected() ? R.drawable.checkbox_red_oval_sel : R.drawable.checkbox_oval_nor);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this bean is toggled and the others are untouched, so any number of ways
				// can be selected, none included.
				bean.setSelected(!bean.isSelected());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}

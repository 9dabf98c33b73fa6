/*
 * Binds each city-wide category to an icon-and-name cell. Position 0 gets the pressed icon and red
 * text, and every other position gets the normal icon and black text. The highlight is tied to
 * position 0 in this code, so any notifyDataSetChanged draws the first cell highlighted again,
 * whatever the host showed before.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.CityWideItemBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Category icons of the city-wide job map. The first category starts highlighted (its pressed
 * icon and red name), as the screen selects it first; the screen moves the highlight on taps.
 */
public class GridAdapter extends BaseAdapter {

	private final Context context;
	private final List<CityWideItemBean> list;

	public GridAdapter(Context context, List<CityWideItemBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city_wide_category, parent, false);
		}
		CityWideItemBean bean = list.get(position);
		ImageView pic = (ImageView) convertView.findViewById(R.id.baidu_item_pic);
		TextView text = (TextView) convertView.findViewById(R.id.baidu_item_text);
		text.setText(bean.getCgryName());
		// Colour and icon are both chosen on every bind, so a recycled cell loses any earlier
		// highlight; the cell at position 3, for example, always gets getIcon and black.
		boolean first = position == 0;
		text.setTextColor(first ? Color.rgb(214, 0, 0) : Color.BLACK);
		ImageLoader.getInstance().displayImage(first ? bean.getIconDown() : bean.getIcon(), pic,
				ImageLoaderConfig.initDisplayOptions(6));
		return convertView;
	}
}

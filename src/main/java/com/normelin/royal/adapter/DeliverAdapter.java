/*
 * Binds each CourierBean in list to an item_deliver_courier row with name and photo, caching the
 * two views in a ViewHolder stored as the row tag. The list is held by reference; the caller
 * changes it and calls notifyDataSetChanged.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.CourierBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Couriers near the store: head portrait and name.
 */
public class DeliverAdapter extends BaseAdapter {

	private final Context context;
	private final List<CourierBean> list;

	public DeliverAdapter(Context context, List<CourierBean> list) {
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
		ViewHolder holder;
		// A new row builds its holder once, and recycled rows read it back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_deliver_courier, parent, false);
			holder = new ViewHolder();
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourierBean bean = list.get(position);
		holder.tv_name.setText(bean.getName());
		// The photo loads asynchronously; the new URL replaces any earlier request for the
		// recycled ImageView.
		ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.iv_photo, ImageLoaderConfig.initDisplayOptions(4));
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_photo;
		TextView tv_name;
	}
}

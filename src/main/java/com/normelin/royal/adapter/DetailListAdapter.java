/*
 * Shows the users recorded for one goods item, one item_user_record row each, with name, time and
 * photo. The list starts empty and setData replaces it wholesale. category, fixed at construction,
 * only decides whether the quantity line appears.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.StoreGoodsDetailBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Who looked at (category 1) or bought (category 2) one of the store's goods: head portrait,
 * name and time, and for a purchase the quantity bought.
 */
public class DetailListAdapter extends BaseAdapter {

	private final Context context;
	private final int category;
	/**
	 * Starts empty, so getCount is 0 until setData is called.
	 */
	private List<StoreGoodsDetailBean.GoodsSkimList> list = new ArrayList<StoreGoodsDetailBean.GoodsSkimList>();

	public DetailListAdapter(Context context, int category) {
		this.context = context;
		this.category = category;
	}

	/** Shows the given list (kept, not copied). */
	public void setData(List<StoreGoodsDetailBean.GoodsSkimList> list) {
		this.list = list;
		// A full refresh follows each swap, because the new list may differ in every row.
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_record, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoreGoodsDetailBean.GoodsSkimList item = list.get(position);
		holder.tv_name.setText(item.username);
		holder.tv_time.setText(item.time);
		// Only category 2 shows the quantity, so num 3 gives "购买3件"; any other category hides the
		// line.
		if (category == 2) {
			holder.tv_other.setVisibility(View.VISIBLE);
			holder.tv_other.setText("购买" + item.num + "件");
		} else {
			holder.tv_other.setVisibility(View.GONE);
		}
		// The photo loads asynchronously into the recycled ImageView, replacing any earlier
		// request for it.
		ImageLoader.getInstance().displayImage(item.photo, holder.iv_head, ImageLoaderConfig.initDisplayOptions(4));
		return convertView;
	}

	/** Holder of the shared user row layout item_user_record. */
	static class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_other;

		ViewHolder(View view) {
			iv_head = (ImageView) view.findViewById(R.id.iv_head);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_other = (TextView) view.findViewById(R.id.tv_other);
		}
	}
}

/*
 * Shows each BrowseBean in list as an item_goods_row with name, member price and picture. A
 * ViewHolder kept in the row's tag lets recycled rows skip findViewById. The list is held by
 * reference, so the caller changes it and then calls notifyDataSetChanged.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.BrowseBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Goods the user has looked at: picture, name and price.
 */
public class BrowseGoodsAdapter extends BaseAdapter {

	private final Context context;
	private final List<BrowseBean> list;

	public BrowseGoodsAdapter(Context context, List<BrowseBean> list) {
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
		// Every row inflated here gets its holder tagged, so a recycled row's tag is always a
		// ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_row, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BrowseBean bean = list.get(position);
		holder.tv_goods_name.setText(bean.getGoodsName());
		// The price is prefixed with a yen sign, so "12.5" shows as "¥12.5".
		holder.tv_goods_price.setText("¥" + bean.getMemberPrice());
		// The layout is shared with other lists, and this list never uses the extra line.
		holder.tv_goods_other.setVisibility(View.GONE);
		// Universal Image Loader loads the picture asynchronously; the new URL replaces any
		// earlier request for the recycled ImageView.
		ImageLoader.getInstance().displayImage(bean.getPhotoUri(), holder.iv_goods, ImageLoaderConfig.initDisplayOptions(2));
		return convertView;
	}

	/** Holder of the shared goods row layout item_goods_row. */
	static class ViewHolder {
		ImageView iv_goods;
		TextView tv_goods_name;
		TextView tv_goods_price;
		TextView tv_goods_other;

		/**
		 * Each lookup is done once per inflated row.
		 */
		ViewHolder(View view) {
			iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
			tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
			tv_goods_other = (TextView) view.findViewById(R.id.tv_goods_other);
		}
	}
}

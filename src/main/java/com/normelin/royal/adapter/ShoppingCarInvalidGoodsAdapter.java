/*
 * Shows each no-longer-purchasable cart item in the shared goods row. Its thumbnail is loaded
 * through the image loader, the name and price are plain text, and the row's extra text field is
 * made visible with the fixed 失效 mark. Rows get no click handling here.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.bean.shopcart.ShopChatChild;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Cart goods that can no longer be bought (off the shelf or sold out): picture, name and price,
 * marked 失效.
 */
public class ShoppingCarInvalidGoodsAdapter extends BaseAdapter {

	private final Context context;
	private final List<ShopChatChild> list;

	public ShoppingCarInvalidGoodsAdapter(Context context, List<ShopChatChild> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_row, parent, false);
		}
		ShopChatChild child = list.get(position);
		ImageLoader.getInstance().displayImage(child.getGoods_thumb(), (ImageView) convertView.findViewById(R.id.iv_goods),
				ImageLoaderConfig.initDisplayOptions(2));
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(child.getGname());
		((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥" + child.getSale_price());
		TextView tv_other = (TextView) convertView.findViewById(R.id.tv_goods_other);
		// The goods row layout is also used by other lists, so the extra field is made visible
		// here rather than relying on the layout.
		tv_other.setVisibility(View.VISIBLE);
		tv_other.setText("失效");
		return convertView;
	}
}

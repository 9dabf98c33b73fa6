/*
 * Binds each promotion bean into the shared goods-row layout and reuses recycled rows. The picture
 * comes from getPromImg through the shared ImageLoader, the title goes in the name slot and the
 * time in the extra slot, and the price slot is hidden; row ids are plain positions.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.HomePageActiveAndPromotionBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A store's activities and promotions: picture, title and time; the screen opens the page of the
 * tapped one.
 */
public class HomePageActiviceAndPromotionAdapter extends BaseAdapter {

	private final Context context;
	private final List<HomePageActiveAndPromotionBean> list;

	public HomePageActiviceAndPromotionAdapter(Context context, List<HomePageActiveAndPromotionBean> list) {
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
		// A recycled row already holds the layout, so only a null convertView is inflated; every
		// field below is set on each bind, so a reused row shows no data from its previous
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_row, parent, false);
		}
		HomePageActiveAndPromotionBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getPromImg(), (ImageView) convertView.findViewById(R.id.iv_goods),
				ImageLoaderConfig.initDisplayOptions(2));
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(bean.getPromTitle());
		((TextView) convertView.findViewById(R.id.tv_goods_price)).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.tv_goods_other)).setText(bean.getPromTime());
		return convertView;
	}
}

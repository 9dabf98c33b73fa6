/*
 * Each row is a promotion with a title, a "start - end" time line and a nested goods grid filled
 * by HomePageNewGoodsAdapter.bindGoodsGrid. As a result, grid cells open goods details and add to
 * the cart without a loading dialog.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.HomePromotionGoodsBean;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * A store's running promotions: the promotion's title and time, then a grid of its goods; a tap
 * on a goods opens its detail.
 */
public class HomePromotionGoodsAdapter extends BaseAdapter {

	private final Context context;
	private final List<HomePromotionGoodsBean> list;

	public HomePromotionGoodsAdapter(Context context, List<HomePromotionGoodsBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_group, parent, false);
		}
		HomePromotionGoodsBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_group_title)).setText(bean.getTitle());
		TextView tv_group_sub = (TextView) convertView.findViewById(R.id.tv_group_sub);
		// The subtitle is made visible on each bind. Start and end are joined with a spaced dash;
		// for example, "10:00" and "12:00" give "10:00 - 12:00".
		tv_group_sub.setVisibility(View.VISIBLE);
		tv_group_sub.setText(bean.getStarttime() + " - " + bean.getEndtime());
		// The grid is rebound on each call, so a recycled row shows only this promotion's goods.
		HomePageNewGoodsAdapter.bindGoodsGrid(context, (ScrollGridView) convertView.findViewById(R.id.gv_group_goods), bean.getGoodsList());
		return convertView;
	}
}

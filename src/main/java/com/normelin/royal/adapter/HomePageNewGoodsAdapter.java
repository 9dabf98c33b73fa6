/*
 * Lists dated groups of goods, each row a title and a nested grid. getView puts getDatime in the
 * title and passes the grid and that day's goods to bindGoodsGrid. HomePromotionGoodsAdapter uses
 * the same helper for its promotion groups.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrevex.bean.hotsale.HomePageGoodsBean;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.HomePageNewsGoodsBean;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * A store's new goods grouped by the day they came out: the date, then a grid of that day's
 * goods; a tap on a goods opens its detail.
 */
public class HomePageNewGoodsAdapter extends BaseAdapter {

	private final Context context;
	private final List<HomePageNewsGoodsBean> list;

	public HomePageNewGoodsAdapter(Context context, List<HomePageNewsGoodsBean> list) {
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
		HomePageNewsGoodsBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_group_title)).setText(bean.getDatime());
		// bindGoodsGrid builds a fresh grid adapter on every bind, so a recycled row drops the
		// previous group's goods and shows only this one's.
		bindGoodsGrid(context, (ScrollGridView) convertView.findViewById(R.id.gv_group_goods), bean.getGoodsList());
		return convertView;
	}

	/** Fills a goods grid whose items open the goods detail. */
	static void bindGoodsGrid(final Context context, ScrollGridView gridView, final List<HomePageGoodsBean> goods) {
		// A null LoadingDialog is passed, so the cart icon in these cells adds to the cart without
		// showing a dialog.
		gridView.setAdapter(new HomePageGoodsAdapter(context, goods, null));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes the goods list captured here, the same list the
				// grid's adapter shows.
				ActivityJumpManager.toGoodDetail(context, goods.get(position).getGid());
			}
		});
	}
}

/*
 * Binds Goods for search results through the same four accessors as the home grids. Only the row
 * layout differs.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;

import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Goods found by a search, one per row.
 */
public class SearchResultAdapter extends HomeIndexGoodsAdapter<Goods> {

	public SearchResultAdapter(Context context, List<Goods> list) {
		// This layout is the only difference from the recommended-goods grid.
		super(context, list, R.layout.item_goods_row);
	}

	@Override
	protected String imageOf(Goods item) {
		return item.getGoods_img();
	}

	@Override
	protected String nameOf(Goods item) {
		return item.getGoodsname();
	}

	@Override
	protected String priceOf(Goods item) {
		return item.getPrice();
	}

	@Override
	protected String minPriceOf(Goods item) {
		return item.getMin_price();
	}
}

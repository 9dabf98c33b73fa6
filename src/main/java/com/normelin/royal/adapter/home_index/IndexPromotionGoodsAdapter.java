/*
 * Feeds PromotionGoods rows to the shared HomeIndexGoodsAdapter base through four accessors: image
 * url, name, price and minimum price. Each value is returned exactly as the bean holds it.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;

import com.normelin.royal.bean.home_index.PromotionGoods;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Grid of a store's promotion goods.
 */
public class IndexPromotionGoodsAdapter extends HomeIndexGoodsAdapter<PromotionGoods> {

	public IndexPromotionGoodsAdapter(Context context, List<PromotionGoods> list) {
		// The same item_home_page_goods cell as the recommended-goods grid, so both grids look
		// alike.
		super(context, list, R.layout.item_home_page_goods);
	}

	@Override
	protected String imageOf(PromotionGoods item) {
		return item.getGoods_img();
	}

	@Override
	protected String nameOf(PromotionGoods item) {
		return item.getGoodsname();
	}

	@Override
	protected String priceOf(PromotionGoods item) {
		return item.getPrice();
	}

	@Override
	protected String minPriceOf(PromotionGoods item) {
		return item.getMin_price();
	}
}

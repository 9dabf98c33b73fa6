/*
 * Gives HomeIndexGoodsAdapter the image, name, price and minimum price of each Goods, one override
 * per field. This is the same mapping as the promotion grid, but over Goods.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;

import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Grid of the goods recommended on the home page.
 */
public class IndexRecommendGoodsAdapter extends HomeIndexGoodsAdapter<Goods> {

	public IndexRecommendGoodsAdapter(Context context, List<Goods> list) {
		// The cell layout is shared with IndexPromotionGoodsAdapter.
		super(context, list, R.layout.item_home_page_goods);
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

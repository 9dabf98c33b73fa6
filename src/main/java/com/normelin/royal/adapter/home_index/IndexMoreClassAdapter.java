/*
 * Adapts IndexClassBean.Body to HomeIndexGoodsAdapter by returning its image, name, price and
 * lowest price, shown in the item_home_page_goods layout.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;

import com.normelin.royal.bean.home_index.IndexClassBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Grid of the goods of a home category.
 */
public class IndexMoreClassAdapter extends HomeIndexGoodsAdapter<IndexClassBean.Body> {

	public IndexMoreClassAdapter(Context context, List<IndexClassBean.Body> list) {
		super(context, list, R.layout.item_home_page_goods);
	}

	@Override
	protected String imageOf(IndexClassBean.Body item) {
		return item.getGoods_img();
	}

	@Override
	protected String nameOf(IndexClassBean.Body item) {
		return item.getGoodsname();
	}

	@Override
	protected String priceOf(IndexClassBean.Body item) {
		return item.getPrice();
	}

	/**
	 * A non-empty value here is shown in place of the price.
	 */
	@Override
	protected String minPriceOf(IndexClassBean.Body item) {
		return item.getMin_price();
	}
}

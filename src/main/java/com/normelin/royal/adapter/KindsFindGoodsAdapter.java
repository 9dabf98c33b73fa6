/*
 * Fills the caller-given row layout through the QuickAdapter base, which calls convert for each
 * item with a helper bound to that row's views. Each row gets a picture, a name and a "¥"-prefixed
 * price, and its extra slot is hidden.
 */
package com.normelin.royal.adapter;

import android.content.Context;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.KindsFindGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Goods of a category: picture, name and price.
 */
public class KindsFindGoodsAdapter extends QuickAdapter<KindsFindGoodsBean> {

	public KindsFindGoodsAdapter(Context context, int layoutResId, List<KindsFindGoodsBean> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, KindsFindGoodsBean item, int position) {
		helper.setImageUrlOptions(R.id.iv_goods, item.getGoods_thumb(), ImageLoaderConfig.initDisplayOptions(2));
		helper.setText(R.id.tv_goods_name, item.getGoodsname());
		helper.setText(R.id.tv_goods_price, "¥" + item.getPrice());
		// Every view id used here has to exist in the layout passed to the constructor.
		helper.setVisible(R.id.tv_goods_other, false);
	}
}

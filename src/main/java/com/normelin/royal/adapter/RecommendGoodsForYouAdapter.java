/*
 * Binds recommended goods into a RecyclerView through BaseRecyclerAdapter's onCreate and onBind
 * hooks. onCreate inflates a cell and wraps it in GoodsHolder, which looks up its four views once.
 * onBind fills those views from the Body's public fields, and the showStoreName flag set at
 * construction decides whether the store line appears.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevex.bean.shopcart.RecommendGoodsForYouBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid of goods recommended to the user (under the shopping cart, under an in-store order):
 * picture, name and price, and, when showStoreName is set, the store selling it.
 */
public class RecommendGoodsForYouAdapter extends BaseRecyclerAdapter<RecommendGoodsForYouBean.Body> {

	private final Context context;
	private final boolean showStoreName;

	public RecommendGoodsForYouAdapter(Context context, boolean showStoreName) {
		this.context = context;
		this.showStoreName = showStoreName;
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_goods, parent, false));
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, RecommendGoodsForYouBean.Body data) {
		GoodsHolder holder = (GoodsHolder) viewHolder;
		ImageLoader.getInstance().displayImage(data.goods_thumb, holder.iv_goods, ImageLoaderConfig.initDisplayOptions(2));
		holder.tv_goods_name.setText(data.goodsname);
		holder.tv_goods_price.setText("¥" + data.price);
		// Visibility is set on each bind and the store name text is set even when hidden, so a
		// reused holder does not keep another cell's name.
		holder.tv_store_name.setVisibility(showStoreName ? View.VISIBLE : View.GONE);
		holder.tv_store_name.setText(data.storename);
	}

	/**
	 * Caches the cell's views so that binding does not call findViewById again for each bind.
	 */
	static class GoodsHolder extends RecyclerView.ViewHolder {
		ImageView iv_goods;
		TextView tv_goods_name;
		TextView tv_goods_price;
		TextView tv_store_name;

		GoodsHolder(View itemView) {
			super(itemView);
			iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
			tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
			tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
			tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
		}
	}
}

/*
 * Grid of a store category's goods, kept in the adapter's own list and filled only through
 * refreshData, which either replaces the shown goods or appends a further page. Rows use the
 * item_home_page_goods layout with the cart and tag views hidden. Each row shows an image loaded
 * through the image loader, the name and the price. A tap reports the bound goods' gid to the
 * OnItemclickListener, if one is set.
 */
package com.normelin.royal.adapter.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the goods in one of a store's own categories: picture, name and price; a tap reports
 * the goods id to the OnItemclickListener.
 */
public class StoreCategoryGoodsAdapter extends BaseAdapter {

	/**
	 * Created empty and never replaced, so getCount is 0 until refreshData adds goods.
	 */
	private final List<CustomCategoryGoodsBean.BodyBean.ListBean> list = new ArrayList<CustomCategoryGoodsBean.BodyBean.ListBean>();
	private OnItemclickListener onItemclickListener;

	public void setOnItemclickListener(OnItemclickListener onItemclickListener) {
		this.onItemclickListener = onItemclickListener;
	}

	/** Appends the goods when isLoadMore is true, otherwise replaces the shown ones. */
	public void refreshData(List<CustomCategoryGoodsBean.BodyBean.ListBean> goods, boolean isLoadMore) {
		if (!isLoadMore) {
			// Clearing first makes a non-append call a full replace; with null goods it leaves the
			// grid empty.
			list.clear();
		}
		// Null goods add nothing, but the grid is still refreshed.
		if (goods != null) {
			list.addAll(goods);
		}
		notifyDataSetChanged();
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
			// The parent's context is used because this adapter keeps none of its own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_page_goods, parent, false);
			// Hidden once at inflation; recycled rows keep them hidden because nothing else in
			// this adapter shows them.
			convertView.findViewById(R.id.iv_add_cart).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_goods_tag).setVisibility(View.GONE);
		}
		final CustomCategoryGoodsBean.BodyBean.ListBean bean = list.get(position);
		// The image loader fills the view asynchronously using display options built by
		// initDisplayOptions(2).
		ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), (ImageView) convertView.findViewById(R.id.iv_goods),
				ImageLoaderConfig.initDisplayOptions(2));
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(bean.getGoodsname());
		((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥" + bean.getPrice());
		// The click reports the gid of the bean bound here, replaced on each bind so recycled rows
		// stay correct.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemclickListener != null) {
					onItemclickListener.onGoodsItemClick(bean.getGid());
				}
			}
		});
		return convertView;
	}

	/**
	 * Receives the gid of the tapped goods.
	 */
	public interface OnItemclickListener {
		void onGoodsItemClick(String goodid);
	}
}

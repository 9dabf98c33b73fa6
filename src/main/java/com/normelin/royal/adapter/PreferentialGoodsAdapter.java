/*
 * Binds JuHuaSuanGoodsBean items to rows showing a thumbnail, name, crossed-out original price,
 * member price, sales count and distance. Views are recycled through a ViewHolder kept in the
 * row's tag. A recycled row has its image cleared by resetViewHolder before the new item is bound,
 * so the old picture does not show while the new one loads.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.JuHuaSuanGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PreferentialGoodsAdapter extends BaseAdapter {
	public List<JuHuaSuanGoodsBean> list;
	private LayoutInflater mInflater = null;

	Context context;

	public PreferentialGoodsAdapter(Context context,
			List<JuHuaSuanGoodsBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.item_juhuasuan_goods, null);
			holder.iv_goodsImg = (ImageView) convertView
					.findViewById(R.id.iv_goods_img);
			holder.tv_goodsSynopsis = (TextView) convertView
					.findViewById(R.id.tv_synopsis);
			holder.tv_goodsPriceOrigin = (TextView) convertView
					.findViewById(R.id.tv_goodsPriceOrgin);
			holder.tv_goodsPrice = (TextView) convertView
					.findViewById(R.id.tv_goodsPrice);
			holder.tv_saleNumber = (TextView) convertView
					.findViewById(R.id.tv_saleNumber);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Only the image is reset here. Texts are overwritten below, but only when the item is
			// non-null.
			resetViewHolder(holder);
		}

		JuHuaSuanGoodsBean juHuaSuanGoodsBean = list.get(position);
		// A null item leaves the recycled row's old texts in place, with a blank image.
		if (juHuaSuanGoodsBean != null) {
			holder.tv_goodsSynopsis.setText(juHuaSuanGoodsBean.getGoodsname());
			// Builds price and unit into one string, e.g. price 12.5 with unit "kg" gives
			// "¥12.5/kg".
			holder.tv_goodsPriceOrigin.setText("¥"
					+ juHuaSuanGoodsBean.getPrice() + "/"
					+ juHuaSuanGoodsBean.getUnit());
			// Prefixes the sales value with 已售, e.g. sales 30 shows 已售30.
			holder.tv_saleNumber.setText("已售"
					+ juHuaSuanGoodsBean.getSales());
			holder.tv_goodsPrice.setText("¥"
					+ juHuaSuanGoodsBean.getMemberPrice() +"/"
					+ juHuaSuanGoodsBean.getUnit());
			holder.tv_distance.setText(juHuaSuanGoodsBean.getKilometer());
			// Applied on every bind, so every row shows the original price struck through, whether
			// it was newly inflated or recycled.
			holder.tv_goodsPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			ImageLoader.getInstance().displayImage(
					juHuaSuanGoodsBean.getGoods_thumb(), holder.iv_goodsImg,
					ImageLoaderConfig.initDisplayOptions(2));
		}

		return convertView;
	}

	/**
	 * Clears the bitmap of a reused row; protected so a subclass can reset more fields.
	 */
	protected void resetViewHolder(ViewHolder holder) {
		holder.iv_goodsImg.setImageBitmap(null);
	}

	private class ViewHolder {
		private ImageView iv_goodsImg;
		private TextView tv_goodsSynopsis;
		private TextView tv_goodsPriceOrigin;
		private TextView tv_goodsPrice;
		private TextView tv_saleNumber;// 已售量
		private TextView tv_distance;
	
	}
}

/*
 * Lists the store's goods in the shared goods row, starting from an empty list until
 * setAdapterList supplies one. Each row loads the goods picture through the image loader and
 * prints the name, price, and view and purchase counts. It also gets a click listener that starts
 * the goods detail screen for that row's good_id through the adapter's context.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.storedata.ShopGoodsDetailActivity;
import com.normelin.royal.bean.StoreListDataBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's goods with how often each was looked at and bought; a tap opens that goods' data
 * (ShopGoodsDetailActivity, extra "good_id").
 */
public class StoreListDataAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts empty, not null, so getCount works before any data arrives; setAdapterList replaces
	 * it wholesale.
	 */
	private List<StoreListDataBean.StoreListBody> list = new ArrayList<StoreListDataBean.StoreListBody>();

	public StoreListDataAdapter(Context context) {
		this.context = context;
	}

	/** Shows the given list (kept, not copied). */
	public void setAdapterList(List<StoreListDataBean.StoreListBody> list) {
		// Must not be null, since getCount reads its size on the redraw that follows.
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_row, parent, false);
		}
		final StoreListDataBean.StoreListBody body = list.get(position);
		ImageLoader.getInstance().displayImage(body.goods_img, (ImageView) convertView.findViewById(R.id.iv_goods),
				ImageLoaderConfig.initDisplayOptions(2));
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(body.goodsname);
		((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥" + body.price);
		((TextView) convertView.findViewById(R.id.tv_goods_other)).setText("浏览" + body.skim_num + "次  购买" + body.buy_num + "次");
		// Set anew on each bind, since the listener captures this row's body; otherwise a recycled
		// row would open the goods it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShopGoodsDetailActivity.class);
				intent.putExtra("good_id", body.good_id);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

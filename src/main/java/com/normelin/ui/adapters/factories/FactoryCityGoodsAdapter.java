/*
 * Shows city factory goods as list rows with a goods image, name, HTML description, factory logo
 * and name, and the distance from the coordinates held in Home. Selection is tracked by object
 * identity in mCurrentGoods, which is shared by the adapter and every row holder. Clicking a row
 * either reports a repeat click on the current goods, or makes that row current, reports it and
 * redraws so the highlight moves. refreshData replaces the rows and appendData adds to them.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.util.Gps;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.factories.CityFactoryGoods;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class FactoryCityGoodsAdapter extends BaseAdapter {
	private List<CityFactoryGoods> mGoodsList = new ArrayList<>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Callback mCallback;
	/**
	 * Compared with == everywhere, so an equal but distinct object from a reloaded list is not
	 * treated as selected.
	 */
	private CityFactoryGoods mCurrentGoods;	//当前选中的商品
	private DisplayImageOptions imageOptions =  new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_image)
			.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
			.cacheOnDisk(true).build();
	
	public FactoryCityGoodsAdapter(Context context, Callback callback) {
		this.mContext = context;
		this.mCallback = callback;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Null or empty input leaves the list empty, and the view is still notified so old rows
	 * disappear.
	 */
	public void refreshData(List<CityFactoryGoods> data) {
		mGoodsList.clear();
		if(data != null && data.size() > 0) {
			mGoodsList.addAll(data);
		}
		notifyDataSetChanged();
	}
	/**
	 * Nothing is notified when there is nothing to add.
	 */
	public void appendData(List<CityFactoryGoods> data) {
		if(data != null && data.size() > 0) {
			mGoodsList.addAll(data);
			notifyDataSetChanged();
		}
	}
	/**
	 * 设置选中的条目
	 * 
	 * @param currentGoods
	 */
	public void setCurrentSelectItem(CityFactoryGoods currentGoods) {
		// No redraw happens here, so the highlight only shows after the caller refreshes the list.
		mCurrentGoods = currentGoods;
	}
	/**
	 * Returns the live backing list, so changes made through it skip notifyDataSetChanged.
	 */
	public List<CityFactoryGoods> getGoodsList() {
		return mGoodsList;
	}
	/**
	 * Searches by identity and returns -1 if the goods object is not in the list.
	 */
	public int getPosition(CityFactoryGoods goods) {
		for (int i = 0; i < mGoodsList.size(); i++) {
			if (goods == mGoodsList.get(i)) {
				return i;
			}
		}
		return -1;
	}
	@Override
	public int getCount() {
		return mGoodsList == null ? 0 : mGoodsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_factory_category_goods, null);
			holder.init(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Rebinding on every call is needed because recycled rows still hold the previous item's
		// views and data.
		holder.setData(mGoodsList.get(position));
		return convertView;
	}
	class ViewHolder {
		ImageView goodsImageView;//sku图
		TextView nameTextView;	// 商品名称
		TextView describeTextView;	// 商品描述
		ImageView factoryImageView;	//工厂logo
		TextView factoryNameTextView;	// 工厂名称
		TextView distanceTextView;	// 距离
		LinearLayout contentLL;
		CityFactoryGoods data;
		public void init(View convertView) {
			goodsImageView = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			factoryImageView = (ImageView) convertView.findViewById(R.id.iv_factory_img);
			nameTextView = (TextView) convertView.findViewById(R.id.tv_goods_name);
			describeTextView = (TextView) convertView.findViewById(R.id.tv_goods_describe);
			factoryNameTextView = (TextView) convertView.findViewById(R.id.tv_factory_name);
			distanceTextView = (TextView) convertView.findViewById(R.id.tv_distance);
			contentLL = (LinearLayout) convertView.findViewById(R.id.ll_content);
			// Registered once per inflated row, but it reads the holder's data field, which
			// setData updates, so a recycled row reports the goods it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second click on the current goods reports true and keeps the selection.
					// Any other row becomes current, reports false and triggers a full redraw to
					// move the background.
					if (data == mCurrentGoods) {
						mCallback.onFactoryCityGoodsClick(data, true);
					} else {
						mCurrentGoods = data;
						mCallback.onFactoryCityGoodsClick(data, false);
						notifyDataSetChanged();
					}
				}
			});
		}
		public void setData(CityFactoryGoods goods) {
			data = goods;
			nameTextView.setText(goods.goodsname);
			// 描述支持html
			HtmlUtil.setTextWithHtml(describeTextView, goods.goods_desc);
			factoryNameTextView.setText(goods.factory_name);
			ImageLoader.getInstance().displayImage(goods.main_pic, goodsImageView, imageOptions);
			ImageLoader.getInstance().displayImage(goods.logo, factoryImageView, imageOptions);
			// 选中时改变背景
			contentLL.setBackgroundColor(mCurrentGoods == goods ? 0x10000000 : Color.TRANSPARENT);
			// 距离
			double distance = Gps.Distance(Home.latitude,Home.longitude, goods.getMapLatitude(),goods.getMapLongitude());
			if(distance < 1000){
				distanceTextView.setText((int)distance + "米");
			} else {
				distanceTextView.setText(NumberUtil.round(distance / 1000,1) + "公里");
			}
		}
	}
	/**
	 * The second argument is true only when the clicked goods was already the current one.
	 */
	public interface Callback {
		void onFactoryCityGoodsClick(CityFactoryGoods goods, boolean isSelected);
	}
}

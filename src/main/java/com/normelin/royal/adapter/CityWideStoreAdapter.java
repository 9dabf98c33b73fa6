/*
 * Binds nearby store entries into a list with a logo, name, distance, rating and an authentication
 * badge. Entries flagged as coming from a map source hide the rating bar and score. For other
 * entries, the large-store flag hides the rating and score instead. The badge is shown only for
 * large stores. Logos load through ImageLoader with one default shop image for the loading,
 * empty-URI and failure states. Without a logo URL, the bean's bundled drawable is used. A checked
 * flag on the bean picks a tinted or white row background.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class CityWideStoreAdapter extends BaseAdapter {
	private List<CityWideStroeBean> list;
	private LayoutInflater mInflater = null;
	Context context;

	public CityWideStoreAdapter(Context context, List<CityWideStroeBean> list) {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_city_wide_store, null);
			viewHolder.iv_storeLogo = (ImageView) convertView.findViewById(R.id.iv_storeLogo);
			viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
			viewHolder.rb_storeRatingbar = (RatingBar) convertView.findViewById(R.id.rb_storeRatingbar);
			viewHolder.tv_storePrate = (TextView) convertView.findViewById(R.id.tv_storePrate);
			viewHolder.tv_storeDistance = (TextView) convertView.findViewById(R.id.tv_storeDistance);
			viewHolder.tv_Authentication = (TextView) convertView.findViewById(R.id.tv_Authentication);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CityWideStroeBean bean = list.get(position);
		if (bean != null) {
			viewHolder.tv_shopName.setText(bean.getStorename());
			if (bean != null) {
				// With a null distance the text is left alone, so a recycled row keeps its earlier
				// distance.
				if (bean.getAllDataDistance() != null) {
					double distance = bean.getAllDataDistance();
					viewHolder.tv_storeDistance.setText(formatMeter(distance) + "");
				}
			}
			if (bean.isFromAmap()) {
				viewHolder.rb_storeRatingbar.setVisibility(View.GONE);
				viewHolder.tv_storePrate.setVisibility(View.GONE);
			} else {
				viewHolder.rb_storeRatingbar.setVisibility(View.VISIBLE);
				viewHolder.tv_storePrate.setVisibility(View.VISIBLE);
				// The score is cast to float before halving, so an odd score keeps its half: 9
				// gives a rating of 4.5.
				viewHolder.rb_storeRatingbar.setRating((float) bean.getHprate()/2f);
				viewHolder.tv_storePrate.setText(bean.getHprate() + "分");
				// These two lines override the VISIBLE set just above. For a large store, the
				// score and rating stay hidden even though the entry is not map-sourced.
				viewHolder.tv_storePrate.setVisibility(bean.isBigStoreMaket()?View.GONE:View.VISIBLE);
				viewHolder.rb_storeRatingbar.setVisibility(bean.isBigStoreMaket()?View.GONE:View.VISIBLE);
			}
			if(!TextUtils.isEmpty(bean.getLogo())){
				ImageLoader.getInstance().displayImage(bean.getLogo(), viewHolder.iv_storeLogo, getOptions(R.drawable.default_shop_logo_over));
			}else{
				// With no logo URL, the entry's own resource id is shown directly, without a
				// network request.
				viewHolder.iv_storeLogo.setImageResource(bean.getResourceId());
			}
		}
		// Background and badge are set here, outside the null check above. The tint is ARGB with
		// alpha 0x10, and unchecked rows are reset to white.
		if(bean.isChecked()){
			convertView.setBackgroundColor(Color.parseColor("#10000000"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		// The badge depends only on the large-store flag, so map-sourced large stores show it too.
		viewHolder.tv_Authentication.setVisibility(bean.isBigStoreMaket()?View.VISIBLE:View.GONE);
		return convertView;
	}

	/**
	 * Same thresholds as in the list rows, with Chinese units: 2500 gives "2.5公里", 350.7 gives
	 * "350米", and 0.1 or less gives "0米".
	 */
	private String formatMeter(double metre) {
		if (metre >= 1000) {
			return new DecimalFormat("#.0").format(metre / 1000) + "公里";
		} else if (metre > 0.1) {
			int f = (int) metre;
			return f + "米";
		} else {
			return "0米";
		}
	}

	/**
	 * Builds new options on each call, with one drawable for loading, empty URI and failure. Both
	 * memory and disk caching are enabled.
	 */
	public DisplayImageOptions getOptions(int defaultResId){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultResId) 	//设置图片在下载期间显示的图片
		.showImageForEmptyUri(defaultResId)	//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(defaultResId)  	//设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)				//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)					//设置下载的图片是否缓存在SD卡中
		.build();							//构建完成	
		return options;  
	}
	
	private class ViewHolder {
		private ImageView iv_storeLogo;
		private TextView tv_shopName;
		private RatingBar rb_storeRatingbar;
		private TextView tv_storePrate;
		private TextView tv_storeAddress;
		private TextView tv_storeDistance;
		private TextView tv_Authentication;
	}

	
}

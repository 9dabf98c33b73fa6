/*
 * Shows mixed search results from a list of SearchBean, each row with an icon, title, time, logo
 * image and text fields whose meaning depends on the bean's category. getView fills the same row
 * in one of three ways: news and video entries show read and comment counts with the time, goods
 * entries show a price prefixed with ¥, and any other category shows only the getMeter text with a
 * round placeholder logo. Rows are recycled through Voder.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.SearchBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class SreachStoreAdapter extends BaseAdapter {

	/**
	 * 页面
	 */
	private Context context;

	/**
	 * 名单
	 */
	private List<SearchBean> list;

	/**
	 * 初始化数据
	 * @param context 上下文
	 * @param list 名单
	 */
	public SreachStoreAdapter(Context context, List<SearchBean> list) {
		this.context = context;
		this.list = list;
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
		Voder voder = null;
		if (convertView == null) {
			voder = new Voder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sreach_store_item, null);
			voder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			// The title and content ids come from the com.alrevex.api resources, so the row layout
			// must use those ids.
			voder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
			voder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			voder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			voder.iv_store = (ImageView) convertView
					.findViewById(R.id.iv_store);
			voder.tv_son_title = (TextView) convertView
					.findViewById(R.id.tv_son_title);
			voder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			voder.tv_content = (TextView) convertView
					.findViewById(com.alrevex.api.R.id.tv_content);

			convertView.setTag(voder);
		} else {
			voder = (Voder) convertView.getTag();
		}
		SearchBean bean = list.get(position);
		if (bean != null) {

			// The icon uses display option set 2; the logo below gets a per-category placeholder
			// from ImageLoaderConfigFactory.
			ImageLoader.getInstance().displayImage(bean.getIco(),
					voder.iv_icon, ImageLoaderConfig.initDisplayOptions(2));
			// Title and time go through HtmlUtil.setTextWithHtml, unlike the other text fields,
			// which are set as plain text.
			HtmlUtil.setTextWithHtml(voder.tv_title, bean.getTitle());
			HtmlUtil.setTextWithHtml(voder.tv_time, bean.getOperatime());
			// getCat must be non-null or trim throws; trimming lets labels with surrounding spaces
			// still match news (新闻) or video (视频).
			if (bean.getCat().trim().equals("新闻")
					|| bean.getCat().trim().equals("视频")) {
				ImageLoader.getInstance().displayImage(bean.getLogo(),
						voder.iv_store,
						ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
				// Every branch sets tv_time visibility and tv_price text because a recycled row
				// may come from another category; only this branch shows the time.
				voder.tv_time.setVisibility(View.VISIBLE);
				// In this branch price and meter hold a read count and a comment count; a price of
				// 120 shows as "阅读量 120".
				voder.tv_price.setText("阅读量 " + bean.getPrice());
				voder.tv_distance.setText("评论 " + bean.getMeter());
			} else if (bean.getCat().trim().equals("商品")) {
				ImageLoader.getInstance().displayImage(bean.getLogo(),
						voder.iv_store,
						ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
				voder.tv_time.setVisibility(View.GONE);
				voder.tv_price.setText("¥ " + bean.getPrice());
				voder.tv_distance.setText(bean.getMeter());
			} else {
				ImageLoader.getInstance().displayImage(bean.getLogo(),
						voder.iv_store,
						ImageLoaderConfigFactory.getImageOptions(
								R.drawable.shop_defaultround_head));
				voder.tv_time.setVisibility(View.GONE);
				voder.tv_distance.setText(bean.getMeter());
				voder.tv_price.setText("");
			}
			// Address and content are filled the same way for all categories.
			voder.tv_son_title.setText(bean.getAddress());
			voder.tv_content.setText(bean.getContent());
		}
		return convertView;
	}

	class Voder {
		ImageView iv_icon, iv_store;
		TextView tv_title, tv_time, tv_price, tv_son_title, tv_distance,
				tv_content;
	}
}

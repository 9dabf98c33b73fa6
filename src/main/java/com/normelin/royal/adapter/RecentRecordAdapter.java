/*
 * Holds a replaceable list of visited goods and binds each one into the shared goods-row layout,
 * with the price slot filled and the visit time in the extra slot. Row taps go through a listener
 * set on each bind to the optional callback, which receives only the row position.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.bean.vipmanager.RecentStoreRecordBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods a visitor looked at in the store: picture, name and when; a tap reports the row's
 * position to the RecentItemOnclickInterface.
 */
public class RecentRecordAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts empty, so getCount is 0 before the first setAdapterList.
	 */
	private List<RecentStoreRecordBean.BodyBean.GoodsBean> list = new ArrayList<RecentStoreRecordBean.BodyBean.GoodsBean>();
	private RecentItemOnclickInterface recentItemOnclickInterface;

	public RecentRecordAdapter(Context context) {
		this.context = context;
	}

	/** Shows the given list (kept, not copied). */
	public void setAdapterList(List<RecentStoreRecordBean.BodyBean.GoodsBean> list) {
		this.list = list;
		// notifyDataSetChanged makes the list redraw its rows from the new list.
		notifyDataSetChanged();
	}

	public void setRecentItemOnclickInterface(RecentItemOnclickInterface recentItemOnclickInterface) {
		this.recentItemOnclickInterface = recentItemOnclickInterface;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_row, parent, false);
		}
		RecentStoreRecordBean.BodyBean.GoodsBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getGoods_img(), (ImageView) convertView.findViewById(R.id.iv_goods),
				ImageLoaderConfig.initDisplayOptions(2));
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(bean.getGoods_name());
		((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥" + bean.getPrice());
		((TextView) convertView.findViewById(R.id.tv_goods_other)).setText(bean.getVisit_time());
		// A new listener is set on each bind and captures this row's position, so a recycled row
		// reports the position it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, taps do nothing.
				if (recentItemOnclickInterface != null) {
					recentItemOnclickInterface.onClick(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * The position is an index into the list last passed to setAdapterList.
	 */
	public interface RecentItemOnclickInterface {
		void onClick(int position);
	}
}

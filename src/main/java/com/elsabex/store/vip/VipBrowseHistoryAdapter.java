/*
 * Renders each browse-history entry as a row with the main picture, an HTML-formatted goods name
 * and a price. It owns the backing list, which the activity clears and refills through
 * getAdapterList before calling notifyDataSetChanged. Rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.store.vip.bean.VipBrowseHistoryBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

public class VipBrowseHistoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list starts empty and is handed out by reference, so changes made through getAdapterList
	 * or setAdapterList show only after notifyDataSetChanged.
	 */
	private ArrayList<VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints> adapterList;
	private DisplayImageOptions options = null;

	public VipBrowseHistoryAdapter(Context context) {
		super();
		this.context = context;
		adapterList = new ArrayList<VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints>();
		// This placeholder is what ImageLoader shows while a row's picture loads.
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
	}

	public ArrayList<VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// A new row is inflated and its three child views are looked up once. Recycled rows reuse
		// the holder stored in their tag and skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.vipbrowsehistory_item_content_layout, parent, false);
			holder.icon = (ImageView) view.findViewById(butterknife.R.id.icon);
			holder.title = (TextView) view.findViewById(butterknife.R.id.title);
			holder.price = (TextView) view.findViewById(com.normelin.royal_home.R.id.price);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The position must be below adapterList.size(), which getCount reports.
		VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints data = adapterList.get(position);
		ImageLoader.getInstance().displayImage(data.getMain_pic(), holder.icon, options);
		HtmlUtil.setTextWithHtml(holder.title, data.getGoodsname());
		// The price string is shown as given with a yuan sign in front, so "12.50" becomes
		// "¥12.50".
		holder.price.setText("¥"+data.getPrice());
		return view;
	}

	/**
	 * Holds the three child views of one row, so they are found only when the row is inflated.
	 */
	public class ViewHolder {
		ImageView icon;
		TextView title;
		TextView price;
	}
}

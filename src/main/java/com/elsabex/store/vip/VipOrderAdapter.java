/*
 * Binds order rows for VipOrderActivity. Each row shows an image loaded by ImageLoader, the goods
 * name set through HtmlUtil, the unit price, the quantity, the line total and a status label
 * chosen from the order's osid. The backing list is created once and handed out through
 * getAdapterList, so callers fill it in place and then call notifyDataSetChanged. Row views are
 * inflated once and reused through a ViewHolder stored as the view's tag.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.store.vip.bean.VipOrderBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

/**
 * vipadapter
 */

public class VipOrderAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter. getCount and getView read it directly, so it must not be null, and
	 * callers must notify the adapter after changing it.
	 */
	private ArrayList<VipOrderBean.VipOrderBeanBodyOrders> adapterList;
	private Context context;
	private DisplayImageOptions options = null;

	public VipOrderAdapter(Context context) {
		super();
		this.context = context;
		this.adapterList = new ArrayList<VipOrderBean.VipOrderBeanBodyOrders>();

		// Built once in the constructor and shared by every row's image load.
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);

	}

	public ArrayList<VipOrderBean.VipOrderBeanBodyOrders> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<VipOrderBean.VipOrderBeanBodyOrders> adapterList) {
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
		ViewHolder holder;
		// Only a freshly inflated view looks up its children; a recycled view gets them back from
		// its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.viporder_item_layout, parent, false);
			holder.icon = (ImageView) convertView.findViewById(butterknife.R.id.icon);
			holder.title = (TextView) convertView.findViewById(butterknife.R.id.title);
			holder.prize = (TextView) convertView.findViewById(com.normelin.royal_home.R.id.prize);
			holder.count = (TextView) convertView.findViewById(com.normelin.royal_home.R.id.count);
			holder.state = (TextView) convertView.findViewById(com.normelin.royal_home.R.id.state);
			holder.total_prize = (TextView) convertView.findViewById(com.normelin.royal_home.R.id.total_prize);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getOsid() must not return null for any row, since equals is called on it directly below.
		VipOrderBean.VipOrderBeanBodyOrders val = adapterList.get(position);

		ImageLoader.getInstance().displayImage(val.getImg(), holder.icon, options);
		HtmlUtil.setTextWithHtml(holder.title, val.getGname());
		// Price and total get a ¥ prefix and the quantity an "x " prefix, with the values shown as
		// the bean returns them.
		holder.prize.setText("¥" + val.getPrice());
		holder.count.setText("x " + val.getNums());
		holder.total_prize.setText("¥" + val.getTotal());

		// osid codes "2" to "10" map to status labels. Codes outside that set clear the state text.
		if (val.getOsid().equals("2")) {
			holder.state.setText("未付款");
		} else if (val.getOsid().equals("3")) {
			holder.state.setText("未发货");
		} else if (val.getOsid().equals("4")) {
			holder.state.setText("已发货");
		} else if (val.getOsid().equals("5")) {
			holder.state.setText("已收货");
		} else if (val.getOsid().equals("6")) {
			holder.state.setText("已评价");
		} else if (val.getOsid().equals("7")) {
			holder.state.setText("已关闭");
		} else if (val.getOsid().equals("8")) {
			holder.state.setText("已删除");
		} else if (val.getOsid().equals("9")) {
			holder.state.setText("退款");
		} else if (val.getOsid().equals("10")) {
			holder.state.setText("已完成");
		} else {
			// Clearing the text matters for recycled rows, which would otherwise keep the status
			// of the order they showed before.
			holder.state.setText("");
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView prize;
		TextView count;
		TextView state;
		TextView total_prize;
	}

}

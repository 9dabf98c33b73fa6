/*
 * Lists hot categories from a private copy of the data, so changes to the caller's list show only
 * after reloadData. getView binds each row's icon and name, then gives taps to the listener from
 * setItemOnclickInterface. The click reads that field when the tap happens, so the listener may be
 * set after the rows exist.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.bean.homes.HotCategoryBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot goods categories: icon and name; a tap reports the category to the
 * ItemOnclickInterface.
 */
public class MoreClassificationAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Filled by copying the caller's list; a null list leaves it empty instead of failing.
	 */
	private final List<HotCategoryBean.Body> list = new ArrayList<HotCategoryBean.Body>();
	private ItemOnclickInterface itemOnclickInterface;

	public MoreClassificationAdapter(Context context, List<HotCategoryBean.Body> list) {
		this.context = context;
		if (list != null) {
			this.list.addAll(list);
		}
	}

	public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
		this.itemOnclickInterface = itemOnclickInterface;
	}

	/** Replaces the categories when clear is true, otherwise appends them. */
	public void reloadData(List<HotCategoryBean.Body> data, boolean clear) {
		if (clear) {
			list.clear();
		}
		if (data != null) {
			list.addAll(data);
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
			// A recycled convertView is reused, so inflation happens only when none is passed in.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city_wide_category, parent, false);
		}
		final HotCategoryBean.Body bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getSymbol_pic(), (ImageView) convertView.findViewById(R.id.baidu_item_pic),
				ImageLoaderConfig.initDisplayOptions(6));
		((TextView) convertView.findViewById(R.id.baidu_item_text)).setText(bean.getG_catgryname());
		// A fresh listener is set on every bind, so a recycled row reports the category it shows
		// now, not the one it was built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before a listener is set are ignored.
				if (itemOnclickInterface != null) {
					itemOnclickInterface.onClick(bean);
				}
			}
		});
		return convertView;
	}

	public interface ItemOnclickInterface {
		void onClick(HotCategoryBean.Body itemBean);
	}
}

/*
 * Binds a list of PhotoBean items to rows that each show a thumbnail and a selection mark. The
 * manage flag decides what a tap on the thumbnail does. In manage mode it toggles the mark and
 * records the result in the position-keyed check map. Otherwise it opens ImagePagerActivity with
 * every item's full image URL and the tapped index. Callers read the same map through getCheckMap,
 * and configCheckMap resets it.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.bean.PhotoBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAdapter extends BaseAdapter {
	public List<PhotoBean> list;
	private LayoutInflater mInflater = null;

	/** 是否处于管理模式 */
	private boolean manage;
	/** 用于记录各项的选中状况 */
	private Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();
	private Context context;

	public PhotoAdapter(Context context, List<PhotoBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		setManage(false);
		// Seeds one false entry per position, so a 4-item list starts as {0=false, 1=false,
		// 2=false, 3=false}.
		for (int i = 0; i < list.size(); i++) {
			isCheck.put(i, false);
		}
	}

	public boolean isManage() {
		return manage;
	}

	public void setManage(boolean manage) {
		this.manage = manage;
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheck;
	}

	/**
	 * Clears the map and refills it for the list's current size, so keys past the end of a shrunk
	 * list are dropped and every entry goes back to false.
	 */
	public void configCheckMap(boolean bool) {
		isCheck.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheck.put(i, false);
		}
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_photo, null);
			holder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.iv_select = (ImageView) convertView
					.findViewById(com.secure.pay.R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// show or hide the selection mark
		if (!manage) {
			holder.iv_select.setVisibility(ImageView.GONE);
		} else if (isCheck.containsKey(position) && isCheck.get(position)) {
			holder.iv_select.setVisibility(ImageView.VISIBLE);
			isCheck.put(position, true);
		} else {
			holder.iv_select.setVisibility(ImageView.GONE);
			isCheck.put(position, false);
		}
		PhotoBean photo = list.get(position);
		if (photo != null) {
			ImageLoader.getInstance().displayImage(photo.getStoretumb(),
					holder.iv_photo,
					ImageLoaderConfig.initDisplayOptions(2));
		}
		// A new listener is attached on every bind, so it captures this call's position and
		// holder, and a recycled row toggles the entry of the item it now shows.
		holder.iv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (manage) {
					if (holder.iv_select.getVisibility() == ImageView.GONE) {
						holder.iv_select.setVisibility(ImageView.VISIBLE);
						isCheck.put(position, true);
					} else {
						holder.iv_select.setVisibility(ImageView.GONE);
						isCheck.put(position, false);
					}
				} else {
					// Sends the URLs of all items, not only the visible ones, so the pager can
					// page through the whole list. Tapping item 3 of 10 passes 10 URLs and index
					// 3.
					Intent intent = new Intent(context, ImagePagerActivity.class);
					ArrayList<String> imageUrls = new ArrayList<String>();
					for (int i = 0, len = list.size(); i < len; i += 1) {
						imageUrls.add(list.get(i).getStoreimg());
					}
					intent.putExtra("image_urls", imageUrls);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_photo;
		ImageView iv_select;
	}
}

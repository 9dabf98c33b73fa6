/*
 * Shows each entry of the path list as one grid tile. The add tile comes from a local drawable,
 * and every other entry is loaded asynchronously through the shared image loader with options from
 * ImageLoaderConfig.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of chosen pictures (urls or "file://" paths). An entry starting with "drawable://" is the
 * add tile, shown as the add-picture image.
 */
public class SelectImageAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;

	public SelectImageAdapter(Context context, List<String> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_image, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
		String path = list.get(position);
		// A null path falls to the else branch and goes to the loader as is.
		if (path != null && path.startsWith("drawable://")) {
			// Cancelling first matters with recycled tiles: a load still running for the tile's
			// earlier picture could otherwise finish later and cover the add image.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.add_picture_bg);
		} else {
			ImageLoader.getInstance().displayImage(path, imageView, ImageLoaderConfig.initDisplayOptions(2));
		}
		return convertView;
	}
}

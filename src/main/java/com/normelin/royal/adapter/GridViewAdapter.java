/*
 * Inflates one image cell per URL with the inflater passed in and loads the picture through the
 * shared image loader with display option 2. The list's size sets the number of cells, and each
 * cell shows the URL at its position.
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
 * Row of square picture thumbnails (a person's latest moment pictures on the profile card); the
 * host sets the column width and count.
 */
public class GridViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> imgList;
	private final LayoutInflater inflater;

	public GridViewAdapter(Context context, List<String> imgList, LayoutInflater inflater) {
		this.context = context;
		this.imgList = imgList;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only the first bind inflates; a recycled cell is reused, and just its image is
			// loaded again for the new URL.
			convertView = inflater.inflate(R.layout.item_grid_image, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_grid_image);
		ImageLoader.getInstance().displayImage(imgList.get(position), imageView, ImageLoaderConfig.initDisplayOptions(2));
		return convertView;
	}
}

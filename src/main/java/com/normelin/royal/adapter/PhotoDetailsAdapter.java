/*
 * Binds PhotoAlbumBean items to rows showing a thumbnail and a mark icon, using the same
 * manage/check-map scheme as the plain photo adapter. In manage mode a thumbnail tap flips the
 * mark and the position's map entry. Outside it, a tap opens ImagePagerActivity with each item's
 * full image URL and the tapped position. getCheckMap exposes the live map, so callers see
 * selections as they happen.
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
import com.normelin.royal.bean.PhotoAlbumBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoDetailsAdapter extends BaseAdapter {
	private Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();
	private Context context;
	private List<PhotoAlbumBean> list;
	private boolean manage;

	public PhotoDetailsAdapter(Context context, List<PhotoAlbumBean> list) {
		this.context = context;
		this.list = list;
		setManage(false);
		// Starts every position unselected, so getCheckMap is fully populated before the first
		// bind.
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
	 * Rebuilds the map from scratch against the current list length, e.g. a list grown from 3 to 5
	 * gets keys 0..4, all false.
	 */
	public void configCheckMap(boolean bool) {
		isCheck.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheck.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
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
			// Builds a row only when no recycled view is offered; reused rows keep their holder in
			// the view tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_details_item, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.item_grida_image);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// show or hide the selection mark
		if (!manage) {
			holder.iv_del.setVisibility(ImageView.GONE);
		} else if (isCheck.containsKey(position) && isCheck.get(position)) {
			holder.iv_del.setVisibility(ImageView.VISIBLE);
			isCheck.put(position, true);
		} else {
			holder.iv_del.setVisibility(ImageView.GONE);
			isCheck.put(position, false);
		}

		// Loads the thumbnail URL with option set 15, while the tap handler below passes the
		// separate full-size URL to the pager.
		ImageLoader.getInstance().displayImage(
				list.get(position).getPerson_thumb(),
				holder.iv_pic,
				ImageLoaderConfig.initDisplayOptions(15));
		holder.iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (manage) {
					// The icon's visibility is the source of truth for the toggle, so the map and
					// the icon are flipped together to stay in step.
					if (holder.iv_del.getVisibility() == ImageView.GONE) {
						holder.iv_del.setVisibility(ImageView.VISIBLE);
						isCheck.put(position, true);
					} else {
						holder.iv_del.setVisibility(ImageView.GONE);
						isCheck.put(position, false);
					}
				} else {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					ArrayList<String> imageUrls = new ArrayList<String>();
					// Collects every item's image URL in list order, so image_index matches the
					// tapped row, e.g. row 2 opens the third URL.
					for (PhotoAlbumBean photo : list) {
						imageUrls.add(photo.getPerson_img());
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
		ImageView iv_pic;
		ImageView iv_del;
	}
}

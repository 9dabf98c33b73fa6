/*
 * Shows one row per inner list of VideoBean. The row title is the first video's date, and below it
 * a four-column grid is backed by a ReleaseGoodsVideoGVAdapter built over that inner list. The
 * outer list is held by reference, so changes appear after notifyDataSetChanged.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.activity.goods.VideoBean;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * Local videos grouped by the day they were made: the date, then the day's videos as a grid
 * (ReleaseGoodsVideoGVAdapter, which previews or picks a video).
 */
public class ReleaseGoodsVideoListAdapter extends BaseAdapter {

	private final Context context;
	private final List<List<VideoBean>> list;

	public ReleaseGoodsVideoListAdapter(Context context, List<List<VideoBean>> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_group, parent, false);
		}
		// The title comes from the first video only. An empty group gets an empty title instead of
		// failing on get(0).
		List<VideoBean> videos = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_group_title)).setText(videos.isEmpty() ? "" : videos.get(0).getDate());
		ScrollGridView gridView = (ScrollGridView) convertView.findViewById(R.id.gv_group_goods);
		gridView.setNumColumns(4);
		// A new grid adapter is created on each bind, recycled rows included, so the grid never
		// keeps the group it showed before.
		gridView.setAdapter(new ReleaseGoodsVideoGVAdapter(context, videos));
		return convertView;
	}
}

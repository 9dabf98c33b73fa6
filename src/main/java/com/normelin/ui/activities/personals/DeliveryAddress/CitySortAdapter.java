/*
 * Backs the city ListView, grouping rows by the first character of each city's aleph. getView
 * shows that letter on the first row of each group and hides it on the others.
 * getPositionForSection serves both that check and the fragment's SideBar jumps. A tap on a city
 * name goes to the OnItemClickListener with that row's bean.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.areas.ShippingCitiesResponse;

import java.util.ArrayList;
import java.util.List;

public class CitySortAdapter extends BaseAdapter {

	/**
	 * Keeps the caller's list reference itself, so setNew clears and refills the caller's list.
	 */
	private List<ShippingCitiesResponse.BodyBean.CommonCityListBean> list = null;
	private Context context;
	OnItemClickListener onItemClickListener;

	public CitySortAdapter(Context context, List<ShippingCitiesResponse.BodyBean.CommonCityListBean> list) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		MyViewHolder mViewHolder;
		// A recycled view reuses the holder stored in its tag instead of calling findViewById
		// again.
		if (view == null) {
			mViewHolder = new MyViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_sort_listview, null);
			mViewHolder.tvLetter = (TextView) view.findViewById(R.id.tvLetter);
			mViewHolder.tvCityName = (TextView) view.findViewById(R.id.tvCityName);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) view.getTag();
		}

		// 根据position获取首字母的char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的找一次位置 则标题首字母显示
		if (position == getPositionForSection(section)) {
			// Example: with alephs A, A, B, row 1 has section 'A' (65) and
			// getPositionForSection(65) returns 0, so its letter is hidden. Row 2 maps to itself,
			// so 'B' is shown.
			mViewHolder.tvLetter.setVisibility(View.VISIBLE);
			mViewHolder.tvLetter.setText(list.get(position).getAleph());
		} else {
			mViewHolder.tvLetter.setVisibility(View.GONE);
		}
		// 设置系统名
		if (!AppTools.isEmpty(list.get(position).getAmap_name())) {
			mViewHolder.tvCityName.setText(list.get(position).getAmap_name());
		}
		// The listener is set on every bind, so a recycled view reports the position it currently
		// shows.
		mViewHolder.tvCityName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onClick(list.get(position));
				}
			}
		});

		return view;

	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the raw first char as an int, with no case change.
		return list.get(position).getAleph().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan that uppercases each aleph before comparing; it runs once per bound row and
		// once per sidebar touch.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getAleph().toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// Returned when no aleph starts with that character.
		return -1;
	}

	static final class MyViewHolder {
		TextView tvLetter;
		TextView tvCityName;
	}

	public void setNew(List<ShippingCitiesResponse.BodyBean.CommonCityListBean> datas) {
		// A null list is replaced with an empty one before refilling.
		if (this.list == null) {
			this.list = new ArrayList<>();
		}
		list.clear();
		list.addAll(datas);
		notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onClick(ShippingCitiesResponse.BodyBean.CommonCityListBean data);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}

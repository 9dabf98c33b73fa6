/*
 * Lists sort options by name, hiding the count and arrow views of the shared row layout and
 * showing the icon only on the chosen row. The chosen row is the one whose index equals
 * ITEM_SELECT on the FilterCommon given to the constructor. FilterOrderFragment writes that field
 * on a click and then calls notifyDataSetChanged, so getView repaints every row against it. The
 * options sit in adapterList, which the fragment fills in place once the sort list loads.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.SortlistResponse;

import java.util.ArrayList;

public class FilterOrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SortlistResponse.SortlistResponseBody> adapterList;
	private FilterCommon mbaseFilterCommon;
	
	public ArrayList<SortlistResponse.SortlistResponseBody> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<SortlistResponse.SortlistResponseBody> adapterList) {
		this.adapterList = adapterList;
	}

	public FilterOrderAdapter(Context context, FilterCommon mbaseFilterCommon) {
		this.context = context;
		// Empty until the fragment adds the loaded options, so the list first shows no rows.
		adapterList = new ArrayList<SortlistResponse.SortlistResponseBody>();
		this.mbaseFilterCommon = mbaseFilterCommon;
	}
	
	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; a click reads its option from getAdapterList() by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
			holder.itemName = (TextView) convertView.findViewById(R.id.itemName);
			holder.itemNumber = (TextView) convertView.findViewById(R.id.itemNumber);
			holder.itemIcon = (ImageView) convertView.findViewById(R.id.itemIcon);
			holder.itemArrows = (ImageView) convertView.findViewById(R.id.itemArrows);
			holder.item_lay = (RelativeLayout) convertView.findViewById(R.id.item_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SortlistResponse.SortlistResponseBody itemData = adapterList.get(position);
		holder.itemName.setText(itemData.sortname);
		// Hidden on every bind, so neither the count nor the arrow ever shows in this list, even
		// in a recycled row.
		holder.itemNumber.setVisibility(View.GONE);
		holder.itemArrows.setVisibility(View.GONE);
		
		// Example: after a click on row 2, only row 2 gets the selected background, the selected
		// text state and a visible icon; the else branch resets all three for other rows that may
		// be recycled from a selected one.
		if(mbaseFilterCommon.ITEM_SELECT == position) {
			holder.item_lay.setBackgroundResource(com.alrevex.api.R.color.filter_item_sel);
			holder.itemName.setSelected(true);
			holder.itemIcon.setVisibility(View.VISIBLE);
		} else {
			holder.item_lay.setBackgroundResource(R.drawable.filter_item_selector);
			holder.itemName.setSelected(false);
			holder.itemIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		TextView itemName;
		TextView itemNumber;
		ImageView itemIcon;
		ImageView itemArrows;
		RelativeLayout item_lay;

	}

}

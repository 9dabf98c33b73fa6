/*
 * Shows child categories as rows of name and store count, highlighting the row whose index equals
 * ITEM_SUBSELECT on the shared FilterCommon. The rows come from adapterList, which callers either
 * replace with setAdapterList or fill in place through getAdapterList, and then they call
 * notifyDataSetChanged. getView reads that list by position on each redraw. The selection is not
 * kept here; it is read from the FilterCommon passed to the constructor, so whoever changes
 * ITEM_SUBSELECT must also ask the adapter to redraw.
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
import com.alrevex.bean.takeaway.home.ClassstorecountResponse;

import java.util.ArrayList;

public class FilterCategoryRightAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ClassstorecountResponse.ClassstorecountResponseBodyChildrenList> adapterList;
	private FilterCommon mbaseFilterCommon;
	
	
	
	public ArrayList<ClassstorecountResponse.ClassstorecountResponseBodyChildrenList> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(
			ArrayList<ClassstorecountResponse.ClassstorecountResponseBodyChildrenList> adapterList) {
		this.adapterList = adapterList;
	}


	public FilterCategoryRightAdapter(Context context, FilterCommon mbaseFilterCommon) {
		this.context = context;
		// Starts empty, so getCount returns 0 until data is added.
		adapterList = new ArrayList<ClassstorecountResponse.ClassstorecountResponseBodyChildrenList>();
		this.mbaseFilterCommon = mbaseFilterCommon;
	}
	
	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null here, and getItemId always 0: rows are reached through getAdapterList() by
		// position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Each row is inflated once and its children are cached in a ViewHolder set as the tag; a
		// recycled convertView reuses that holder.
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
		
		holder.itemArrows.setVisibility(View.GONE);
		
		ClassstorecountResponse.ClassstorecountResponseBodyChildrenList itemData = adapterList.get(position);
		holder.itemName.setText(itemData.name);
		holder.itemNumber.setText(itemData.storeCount+"");
		
		// Both branches set the background and the selected state, because a recycled row may
		// still carry the other look; e.g. with ITEM_SUBSELECT 1, row 1 gets filter_item_sel and
		// rows 0 and 2 the normal selector.
		if(mbaseFilterCommon.ITEM_SUBSELECT == position) {
			holder.item_lay.setBackgroundResource(com.alrevex.api.R.color.filter_item_sel);
			holder.itemName.setSelected(true);
		} else {
			holder.item_lay.setBackgroundResource(R.drawable.filter_item_selector);
			holder.itemName.setSelected(false);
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

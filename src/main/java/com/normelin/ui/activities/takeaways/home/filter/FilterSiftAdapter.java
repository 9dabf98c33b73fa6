/*
 * Builds one row per filter group, each a title over a TagFlowLayout of option tags, and turns the
 * picked tags into SiftBean pairs of option id and group type. Two maps carry state between calls.
 * viewMap holds the flow layout last built for each row, and positionMap holds the last confirmed
 * tag index per row plus a -1 key that marks a pending clear. clearOnClick sets that mark,
 * okOnClick applies it and records the new picks, and hiddenView drops a mark that was never
 * applied so the confirmed picks come back. getView restores picks from positionMap whenever rows
 * are rebuilt.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.ScreennameResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FilterSiftAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ScreennameResponse.ScreennameResponseBody> adapterList;
	/**
	 * Maps a row index to the flow layout getView built last for it; rows never drawn have no
	 * entry and are skipped when selections are read.
	 */
	HashMap<Integer, TagFlowLayout> viewMap;
	/**
	 * Maps a row index to its confirmed tag index, or to null when none is picked; key -1 with
	 * value -1 marks a clear that OK has not yet confirmed.
	 */
	HashMap<Integer, Integer> positionMap;

	public ArrayList<ScreennameResponse.ScreennameResponseBody> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<ScreennameResponse.ScreennameResponseBody> adapterList) {
		this.adapterList = adapterList;
	}

	public FilterSiftAdapter(Context context) {
		this.context = context;
		adapterList = new ArrayList<ScreennameResponse.ScreennameResponseBody>();
		viewMap = new HashMap<Integer, TagFlowLayout>();
		positionMap = new HashMap<Integer, Integer>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

			// Every call inflates a fresh row, so its tags start unselected and only positionMap
			// carries a choice across redraws.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.filter_option_item_layout, parent, false);

			TextView title = (TextView) convertView.findViewById(butterknife.R.id.title);

			TagFlowLayout tagFlowLayout = (TagFlowLayout) convertView
					.findViewById(R.id.tagFlowLayout);

			final ScreennameResponse.ScreennameResponseBody itemData = adapterList.get(position);

			title.setText(itemData.name);

			// Each row gets its own ItemAdapter over that group's screenlist, so tag positions
			// index that list.
			final ItemAdapter itemAdapter = new ItemAdapter(itemData.screenlist);
			tagFlowLayout.setAdapter(itemAdapter);

			// 恢复上次确认的选中项（-1 表示已清空）
			if(positionMap.get(-1) == null && positionMap.get(position) != null) {
				itemAdapter.setSelectedList(new int[] { positionMap
						.get(position) });
			}

			// Replaces any older layout for this row, so okOnClick and the refresh loops act on
			// the latest one.
			viewMap.put(position, tagFlowLayout);

		return convertView;
	}

	class ItemAdapter extends TagAdapter {

		public ItemAdapter(ArrayList<ScreennameResponse.ScreennameResponseBodyScreenlist> list) {
			super(list);
		}

		@Override
		public View getView(FlowLayout parent, int position, Object o) {
			LayoutInflater inflator = LayoutInflater.from(context);
			TextView tv = (TextView) inflator.inflate(
					R.layout.filter_option_item_item_layout, parent, false);
			ScreennameResponse.ScreennameResponseBodyScreenlist temp = (ScreennameResponse.ScreennameResponseBodyScreenlist) getItem(position);
			tv.setText(temp.screenname);
			return tv;
		}

	}
	
	public void hiddenView() {
		// Removing the mark before the redraw lets getView restore the confirmed picks, undoing a
		// clear that OK never confirmed.
		if(positionMap.get(-1) != null) {
			positionMap.remove(-1);
		}
		for(int i=0; i<getCount(); i++) {
			TagFlowLayout tagFlowLayout = viewMap.get(i);
			
			if(tagFlowLayout == null) {
				continue;
			}
			tagFlowLayout.onChanged();
			notifyDataSetChanged();
		}
	}

	public void clearOnClick() {
		for(int i=0; i<getCount(); i++) {
			// Sets the -1 mark, so the redraw that follows restores no picks and every row's tags
			// show unselected.
			positionMap.put(-1, -1);
			
			TagFlowLayout tagFlowLayout = viewMap.get(i);
			
			if(tagFlowLayout == null) {
				continue;
			}
			
			tagFlowLayout.onChanged();
			notifyDataSetChanged();
		}
	}
	
	public static class SiftBean {
		public String screenid;
		public String type;
	}
	
	/**
	 * After a clear, this first empties positionMap. It then records each row's selection (after a
	 * clear, the tags picked since) and returns one SiftBean per selected tag.
	 */
	public ArrayList<SiftBean> okOnClick() {
		ArrayList<SiftBean> list = new ArrayList<SiftBean>();
		
		if(positionMap.get(-1) != null) {
			positionMap.clear();
		}
		
		for(int i=0; i<getCount(); i++) {
			TagFlowLayout tagFlowLayout = viewMap.get(i);
			
			if(tagFlowLayout == null) {
				continue;
			}
			
			Set<Integer> temp = tagFlowLayout.getSelectedList();
			// A row may have several tags selected. Each one adds its own SiftBean, but
			// positionMap keeps only the index written last, so at most one pick per row is
			// restored later.
			if(temp.size() > 0) {
				for(Integer yy : temp) {
					positionMap.put(i, yy);

					ScreennameResponse.ScreennameResponseBody itemData = adapterList.get(i);
					SiftBean sfb = new SiftBean();
					// yy indexes this row's screenlist, the same list its ItemAdapter shows.
					sfb.screenid = itemData.screenlist.get(yy).screenid;
					sfb.type = itemData.type;
					list.add(sfb);
				}
			} else {
				// Stores null, so getView restores nothing for a row that was confirmed empty.
				positionMap.put(i, null);
			}
		}
		
		Gson gson = new Gson();
		String listStr = gson.toJson(list);
		return list;
	}

	
	
}

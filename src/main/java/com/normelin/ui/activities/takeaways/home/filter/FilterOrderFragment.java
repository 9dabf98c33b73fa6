/*
 * Shows the sort options as a single-choice list and reports the chosen one to the filter host.
 * initView builds the list, its adapter and a FilterCommon they share, then starts the sortlist
 * request, whose success fills the adapter's list in place. A tap stores the row index in
 * ITEM_SELECT and redraws the list. It then hands onFilterClickListener a Bundle holding the
 * option's sort value under ORDER_ID, together with the option's name.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.SortlistResponse;
import com.alrevex.widget.filter.FilterFragment;

public class FilterOrderFragment extends FilterFragment implements AdapterView.OnItemClickListener {

	public static final String ORDER_ID = "order_id";
	
	private View fragmentView;
	private FilterOrderAdapter adapter;
	private ListView mListView;
	private FilterCommon mbaseFilterCommon;
	

	public static FilterOrderFragment getInstance() {
		FilterOrderFragment temp = new FilterOrderFragment(); 
		return temp;
	}


	@Override
	public View initView(LayoutInflater inflater) {
		// This instance is the only link between the click handler and the adapter's highlight.
		mbaseFilterCommon = new FilterCommon();
		fragmentView = inflater.inflate(R.layout.filter_listview_layout, null);
		mListView = (ListView) fragmentView.findViewById(R.id.mListView);
		
		adapter = new FilterOrderAdapter(getActivity(), mbaseFilterCommon);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(this);

		sortlist();
		
		return fragmentView;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Set before notifyDataSetChanged, so the redraw highlights the tapped row.
		mbaseFilterCommon.ITEM_SELECT = position;
		adapter.notifyDataSetChanged();
		
		String itemText = adapter.getAdapterList().get(position).sortname;
		String tempItemid = adapter.getAdapterList().get(position).sort;
		
		Bundle bundle = new Bundle();
		// The concatenation turns a null sort into the text "null" rather than storing null.
		bundle.putString(ORDER_ID, ""+tempItemid);
		
		onFilterClickListener.filterComplete(bundle, itemText);
		
	}

	

	/**
	 * 排序列表
	 */
	private void sortlist() {
		ApiManager.sortlist(new BaseMetaCallBack<SortlistResponse>() {

			@Override
			public void onSuccess(SortlistResponse response, int code) {
				// A null body leaves the current options in place; errors are ignored, so the list
				// stays empty if the first load fails.
				if(response.body != null) {
					adapter.getAdapterList().clear();
					adapter.getAdapterList().addAll(response.body);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int code, String error, int order) {
			}
		});
	}
	

}

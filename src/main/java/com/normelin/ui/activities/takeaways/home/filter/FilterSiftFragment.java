/*
 * Hosts the filter option groups with a Clear button and an OK button, and reports the confirmed
 * picks to the filter host. initView wires the list to a FilterSiftAdapter and requests the
 * groups; on success they replace the adapter's list in place. Clear only changes the adapter's
 * display. OK reads the picks through okOnClick and sends them as JSON under SIFT_ID. Hiding the
 * fragment calls hiddenView, so an unconfirmed clear is dropped; all selection state lives in the
 * adapter, and this class only forwards these three events.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.ScreennameResponse;
import com.alrevex.widget.filter.FilterFragment;

import java.util.ArrayList;

public class FilterSiftFragment extends FilterFragment implements
		View.OnClickListener {

	public static final String SIFT_ID = "sift_id";

	private View fragmentView;
	private FilterSiftAdapter adapter;
	private ListView mListView;
	private TextView cleanBtn, okBtn;

	public static FilterSiftFragment getInstance() {
		FilterSiftFragment temp = new FilterSiftFragment();
		return temp;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		fragmentView = inflater.inflate(R.layout.filter_option_layout, null);
		mListView = (ListView) fragmentView.findViewById(R.id.mListView);

		cleanBtn = (TextView) fragmentView.findViewById(R.id.cleanBtn);
		okBtn = (TextView) fragmentView.findViewById(R.id.okBtn);

		adapter = new FilterSiftAdapter(getActivity());
		mListView.setAdapter(adapter);

		cleanBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);

		screenname();

		return fragmentView;
	}

	@Override
	public void onClick(View v) {
		if (v == okBtn) {
			// Sends a JSON array of {screenid, type}; after a clear with no tag picked since, this
			// is "[]".
			ArrayList<FilterSiftAdapter.SiftBean> siftAry = adapter.okOnClick();
			Gson gson = new Gson();
			String json = gson.toJson(siftAry);
			
			Bundle bundle = new Bundle();
			bundle.putString(SIFT_ID, "" + json);

			// Without a listener the picks are still recorded in the adapter, just not reported.
			if (onFilterClickListener != null) {
				onFilterClickListener.filterComplete(bundle, "筛选");
			}
		} else if(v == cleanBtn) {
			// Nothing is reported here; the cleared state takes effect only when OK is pressed.
			adapter.clearOnClick();
		}
	}

	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// On hide, the rows are rebuilt from positionMap, so tags picked but not confirmed with OK
		// are lost and the confirmed ones return.
		if(hidden) {
			adapter.hiddenView();
		}
	}

	/**
	 * 获取筛选名
	 */
	private void screenname() {
		ApiManager.screenname(new BaseMetaCallBack<ScreennameResponse>() {

			@Override
			public void onSuccess(ScreennameResponse response, int code) {
				// A null body keeps the current groups in place; errors are ignored.
				if (response.body != null) {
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

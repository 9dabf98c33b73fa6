/*
 * Shows a list holding six copies of the same rating-row layout, with no data behind it. The list
 * is found through the activity's views rather than this fragment's own root. That lookup works
 * once the fragment's view is attached, as it is by onActivityCreated.
 */
package com.normelin.royal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.normelin.royal_home.R;

/**
 * 
 * 用户评价
 * */
public class Mine_fragment_UserRatingFragment extends Fragment {
	private Mine_adapter_shop_MyDistributor adapter;
	private ListView mWdfxs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mine_fragment_userratingfragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		adapter = new Mine_adapter_shop_MyDistributor(getActivity());
		mWdfxs = (ListView) getActivity().findViewById(R.id.lv_wdfxs);
		mWdfxs.setAdapter(adapter);
	}

	/**
	 * Inflates a new row for every call and ignores convertView; getItem returns null and every id
	 * is 0.
	 */
	class Mine_adapter_shop_MyDistributor extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public Mine_adapter_shop_MyDistributor(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public android.view.View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.mine_adapter_userratingadapter, null);
			return convertView;
		};

		public int getCount() {
			// Fixed row count, so the list always shows six rows.
			return 6;
		};

		public Object getItem(int position) {
			return null;
		};

		public long getItemId(int position) {
			return 0;
		};
	}
}

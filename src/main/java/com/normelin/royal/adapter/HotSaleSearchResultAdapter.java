/*
 * Gives a RecyclerView a fixed count of ten rows, each inflated from the hot-sale search result
 * layout; it holds no data, and binding leaves every row exactly as inflated.
 */
package com.normelin.royal.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;

public class HotSaleSearchResultAdapter extends RecyclerView.Adapter
		<HotSaleSearchResultAdapter.ViewHolder>{

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.item_hot_sale_search_result_layout,null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

	}

	@Override
	public int getItemCount() {
		return 10;
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void initData() {

	}
}

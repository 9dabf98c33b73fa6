/*
 * Keeps an ordered list of search-history strings, newest first, and shows each one as a clickable
 * text row. The host fills it with initData, adds or refreshes terms with addData or update, and
 * empties it with clearData; each call redraws the whole list. Tapping a row moves that term to
 * the front, then reports it to the IItemClickListener given at construction.
 */
package com.normelin.royal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class HotSearchHistoryAdapter extends RecyclerView.Adapter<HotSearchHistoryAdapter.ViewHolder>{

	private List<String> mList = new ArrayList<>();
	private IItemClickListener mIItemClickListener;

	public HotSearchHistoryAdapter(IItemClickListener iItemClickListener) {
		this.mIItemClickListener = iItemClickListener;
	}

	public void initData(List<String> list){
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void addData(String text){
		// No duplicate check here: adding "tea" to ["tea","milk"] gives ["tea","tea","milk"],
		// whereas update gives ["tea","milk"].
		mList.add(0,text);
		notifyDataSetChanged();
	}

	public void update(String text) {
		if(mList.contains(text)){
			// remove(Object) drops only the first equal entry.
			mList.remove(text);
		}
		mList.add(0,text);
		notifyDataSetChanged();
	}

	public void clearData(){
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.item_hot_sale_search_history_layout,null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.setItemText(mList.get(position));
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private TextView mTv;
		public ViewHolder(View itemView) {
			super(itemView);
			mTv = (TextView) itemView.findViewById(R.id.tv_hot_sale_search_history_item);
			mTv.setOnClickListener(this);
		}

		public void setItemText(String text) {
			mTv.setText(text);
		}

		@Override
		public void onClick(View v) {
			if(v instanceof TextView){
				String key = ((TextView) v).getText().toString();
				// The key is read from the tapped view's text, so the term moved is whatever that
				// row currently shows.
				mList.remove(key);
				mList.add(0,key);
				notifyDataSetChanged();
				mIItemClickListener.onItemClick(key);
			}
		}
	}

	public interface IItemClickListener{
		public void onItemClick(String key);
	}
}

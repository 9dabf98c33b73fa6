/*
 * A base RecyclerView adapter that maps adapter positions onto mDatas and can put a single header
 * view at position 0. Subclasses supply onCreate and onBind for normal rows. This class answers
 * header rows itself, shifts every position by one while a header is set, and wires item clicks.
 * onAttachedToRecyclerView installs a span lookup that makes the header fill a whole grid row, but
 * only if the RecyclerView already has a GridLayoutManager when the adapter is attached.
 */
package com.normelin.royal.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list (mDatas) with an optional header view above the items. In a
 * grid the header spans the whole row. Item taps go to the OnItemClickListener with the item's
 * position in mDatas.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_NORMAL = 1;

	/**
	 * The list is public; callers that change it directly must notify the adapter themselves.
	 */
	public List<T> mDatas = new ArrayList<T>();
	private View mHeaderView;
	private OnItemClickListener<T> mListener;

	public void setOnItemClickListener(OnItemClickListener<T> listener) {
		mListener = listener;
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		// Reports a new row at 0, so the existing items move down by one position.
		notifyItemInserted(0);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public void addDatas(List<T> datas) {
		if (datas != null) {
			mDatas.addAll(datas);
		}
		// A full refresh runs even when datas is null.
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header, and only while a header view is set.
		if (mHeaderView != null && position == 0) {
			return TYPE_HEADER;
		}
		return TYPE_NORMAL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			// Every header holder wraps the same view instance.
			return new Holder(mHeaderView);
		}
		return onCreate(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The header needs no binding.
		if (getItemViewType(position) == TYPE_HEADER) {
			return;
		}
		// With a header, layout position 3 maps to mDatas index 2; without one it maps to 3.
		final int pos = getRealPosition(viewHolder);
		final T data = mDatas.get(pos);
		onBind(viewHolder, pos, data);
		if (mListener != null) {
			// The listener is replaced on each bind and captures this bind's pos and data.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onItemClick(pos, data);
				}
			});
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// The header takes all spans and items take one, so with 3 columns the header
					// spans 3 and each item spans 1.
					return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	/** The item's position in mDatas. */
	public int getRealPosition(RecyclerView.ViewHolder holder) {
		// getLayoutPosition is the holder's position as of the latest layout pass.
		int position = holder.getLayoutPosition();
		return mHeaderView == null ? position : position - 1;
	}

	@Override
	public int getItemCount() {
		// Five items with a header give 6 rows.
		return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
	}

	public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

	public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

	public static class Holder extends RecyclerView.ViewHolder {
		public Holder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemClickListener<T> {
		void onItemClick(int position, T data);
	}
}

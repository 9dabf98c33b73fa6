/*
 * Holds its own copy of the category list, reorders it as onItemMove reports drags, and turns the
 * result into a delimited id string. A touch on a row's handle hands that row's holder to the
 * OnStartDragListener, which starts the drag. refreshData resets both the list and the moved flag,
 * so getAllCateforyIdsStr reports an order only after a real move since the last load.
 */
package com.normelin.ui.adapters.takeaways;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.elsabex.OnItemMoveListener;
import com.elsabex.OnStartDragListener;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag-to-reorder list of the store's dish categories. Dragging starts from a row's handle.
 */
public class TakeAwayCategorySortAdapter extends RecyclerView.Adapter<TakeAwayCategorySortAdapter.ViewHolder> implements OnItemMoveListener {

    /**
     * The adapter's own copy, so moves never reorder the list the caller passed in.
     */
    private final List<TakeAwayGoodsCategoryBean> mCategoryList = new ArrayList<>();
    private final OnStartDragListener mOnStartDragListener;
    /**
     * Set by any move between different positions, even one that later restores the first order;
     * cleared only by refreshData.
     */
    private boolean mChanged = false;

    public TakeAwayCategorySortAdapter(OnStartDragListener listener) {
        mOnStartDragListener = listener;
    }

    public void refreshData(List<TakeAwayGoodsCategoryBean> list) {
        mCategoryList.clear();
        if (list != null) {
            mCategoryList.addAll(list);
        }
        mChanged = false;
        notifyDataSetChanged();
    }

    /**
     * The category ids in their new order, joined by delim; empty when nothing was moved.
     */
    public String getAllCateforyIdsStr(String delim) {
        if (!mChanged) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // With ids 5, 7 and 9 in that order and delim ",", the loop yields "5,7,9"; no delimiter
        // comes before the first id or after the last.
        for (int i = 0; i < mCategoryList.size(); i++) {
            if (i > 0) {
                sb.append(delim);
            }
            sb.append(mCategoryList.get(i).getClassid());
        }
        return sb.toString();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_away_goods_sort_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HtmlUtil.setTextWithHtml(holder.mTvName, mCategoryList.get(position).getClassName());
        // Set on every bind because holders are reused. Returning false leaves the touch
        // unconsumed.
        holder.mIvHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mOnStartDragListener != null) {
                    mOnStartDragListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A move onto its own position changes nothing and does not mark the list as changed.
        if (fromPosition == toPosition) {
            return;
        }
        mChanged = true;
        // Remove first, then insert at toPosition: for [A,B,C], a move from 0 to 2 gives [B,C] and
        // then [B,C,A].
        TakeAwayGoodsCategoryBean moved = mCategoryList.remove(fromPosition);
        mCategoryList.add(toPosition, moved);
        notifyItemMoved(fromPosition, toPosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvHandle;
        private final TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvHandle = (ImageView) itemView.findViewById(R.id.iv_item_drag_handle);
            mTvName = (TextView) itemView.findViewById(R.id.tv_goods_category_name);
        }
    }
}

/*
 * Shows the goods of one category as a list that can be reordered by dragging, and records which
 * categories were reordered so that only those are sent as a new sort order. refreshData swaps in
 * a category's goods and remembers its class id. A touch-down on a row's handle asks the
 * OnStartDragListener to begin a drag. Each onItemMove reorders the list and marks the current
 * class id as changed. getAllSortJsonStr then turns the changed categories into JSON.
 */
package com.normelin.ui.adapters.takeaways;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.normelin.royal_home.R;
import com.elsabex.OnItemMoveListener;
import com.elsabex.OnStartDragListener;
import com.alrevex.bean.takeaway.TakeAwayGoodsSortBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsSortResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsSortResponse.BodyBean.GoodsListBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayGoodsSortAdapter extends RecyclerView.Adapter<TakeAwayGoodsSortAdapter.ViewHolder> implements OnItemMoveListener {

    /**
     * Held by reference, not copied, so onItemMove reorders the caller's list directly.
     */
    private List<GoodsListBean> mGoodsList;
    private int mCurrentClassId;
    /**
     * Holds the class ids, as strings, of every category that had at least one real move since the
     * adapter was built. Nothing clears it after the constructor, so it keeps growing across
     * refreshData calls.
     */
    private List<String> mChangeClassIdList = new ArrayList<>();

    private OnStartDragListener mOnStartDragListener;

    public TakeAwayGoodsSortAdapter(OnStartDragListener listener) {
        this.mOnStartDragListener = listener;
        mChangeClassIdList.clear();
    }

    public void refreshData(int classId, List<GoodsListBean> goodsList){
        mCurrentClassId = classId;
        mGoodsList = goodsList;
        notifyDataSetChanged();
    }

    /**
     * Walks list in order. For each category whose class id is in mChangeClassIdList, it emits the
     * classid and the goods ids in the list's current order; untouched categories are left out.
     * Example: if only class 5 was moved and now holds goods 12 then 8, the result has one entry
     * with classid 5 and goodsSort [12, 8]. The order comes from the argument, so it reflects
     * drags only when its goods lists are the same lists given to refreshData.
     */
    public String getAllSortJsonStr(List<TakeAwayGoodsSortResponse.BodyBean> list){
        List<TakeAwayGoodsSortBean> netGoodSortList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int classId = list.get(i).getClassid();
            if(mChangeClassIdList.contains(String.valueOf(classId))){
                TakeAwayGoodsSortBean bean = new TakeAwayGoodsSortBean();
                bean.classid = classId;
                bean.goodsSort = new ArrayList<>();
                List<GoodsListBean> goodsList = list.get(i).getGoodsList();
                for (int j = 0; j < goodsList.size(); j++) {
                    bean.goodsSort.add(Integer.valueOf(goodsList.get(j).getGoodsid()));
                }
                netGoodSortList.add(bean);
            }
        }

        return new Gson().toJson(netGoodSortList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_away_goods_sort_layout, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // 不需要特地设置这个Holder的标志位。直接每次都设置好了
        if(mGoodsList != null) {
            viewHolder.setData(mGoodsList.get(i));
        }

        // A new touch listener is set on each bind so that it captures this holder; returning
        // false leaves the event unconsumed.
        viewHolder.mIvItemDragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    if (mOnStartDragListener != null) {
                        mOnStartDragListener.onStartDrag(viewHolder
                        );
                    }
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mGoodsList != null ? mGoodsList.size() : 0;
    }



    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A move onto the same position neither reorders the list nor marks the category as
        // changed.
        if(fromPosition == toPosition){
            return;
        }

        if(!mChangeClassIdList.contains(String.valueOf(mCurrentClassId))) {
            mChangeClassIdList.add(String.valueOf(mCurrentClassId));
        }

        // The item is removed and then inserted at toPosition. Example: moving 0 to 2 in [A, B, C]
        // gives [B, C] after the remove, then [B, C, A].
        GoodsListBean mPrevious = mGoodsList.get(fromPosition);
        mGoodsList.remove(fromPosition);
        mGoodsList.add(toPosition, mPrevious);
        //交换自身的数据源
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvItemDragHandle;
        private TextView mTvGoodsCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvItemDragHandle = itemView.findViewById(R.id.iv_item_drag_handle);
            mTvGoodsCategoryName = itemView.findViewById(R.id.tv_goods_category_name);
        }

        public void setData(GoodsListBean bean){
            HtmlUtil.setTextWithHtml(mTvGoodsCategoryName, bean.getGoodsName());

        }
    }
}

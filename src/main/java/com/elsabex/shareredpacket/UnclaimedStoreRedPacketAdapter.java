/*
 * Keeps an in-memory list of unclaimed red packet beans and binds each one to a row showing its
 * activity type name and store name through HtmlUtil. The owner replaces the whole list with
 * refreshData, appends with loadMoreData and removes one packet with deleteData. A click on a
 * row's item view hands the bean at that holder's current position to the IRedPacketItemClickImpl
 * given at construction.
 */
package com.elsabex.shareredpacket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.alrevex.bean.shareredpacket.UnclaimedStoreRedPacketResponse;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class UnclaimedStoreRedPacketAdapter extends RecyclerView.Adapter<UnclaimedStoreRedPacketAdapter.ViewHolder> {

    /**
     * Never reassigned; getDataList returns this same list, so the caller reads the live contents,
     * for example to check whether it is empty after a delete.
     */
    private List<UnclaimedStoreRedPacketResponse.UnclaimedBodyBean> mResponseList = new ArrayList<>();

    private IRedPacketItemClickImpl mIRedPacketItemClick;

    public interface IRedPacketItemClickImpl {
        void onRedPacketItemClick(View view, UnclaimedStoreRedPacketResponse.UnclaimedBodyBean bean);
    }

    public UnclaimedStoreRedPacketAdapter(IRedPacketItemClickImpl iRedPacketItemClick) {
        mIRedPacketItemClick = iRedPacketItemClick;
    }

    /**
     * Copies the given elements into the owned list rather than keeping the caller's list, then
     * redraws everything.
     */
    public void refreshData(List<UnclaimedStoreRedPacketResponse.UnclaimedBodyBean> list) {
        mResponseList.clear();
        mResponseList.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMoreData(List<UnclaimedStoreRedPacketResponse.UnclaimedBodyBean> list) {
        mResponseList.addAll(list);
        // The range starts at the first appended index: with 3 existing rows and 2 added, the size
        // becomes 5, giving start 5 - 2 = 3 and count 2.
        notifyItemRangeChanged(mResponseList.size() - list.size(), list.size());
    }

    /**
     * Linear search that removes only the first entry whose trade number and receive id both
     * match, ignoring case, then stops; when nothing matches the list is left unchanged.
     */
    public void deleteData(String trdeno, String hbReceiveId) {
        for (int i = 0; i < mResponseList.size(); i++) {
            String packetTrdeno = mResponseList.get(i).getTrdeno();
            String packetHbReceiveId = mResponseList.get(i).getHbreceiveinfoid();
            if (packetTrdeno.equalsIgnoreCase(trdeno) && packetHbReceiveId.equalsIgnoreCase(hbReceiveId)) {
                mResponseList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public List<UnclaimedStoreRedPacketResponse.UnclaimedBodyBean> getDataList() {
        return mResponseList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unclaimed_store_red_packet_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
        // Each row gets 29dp left, 35dp top and 38dp right padding; only the last position gets
        // 35dp bottom padding, and every other row gets 0.
        holder.itemView.setPadding(DensityUtil.dp2px(holder.itemView.getContext(), 29f), DensityUtil.dp2px(holder.itemView.getContext(), 35f), DensityUtil.dp2px(holder.itemView.getContext(), 38f),
                position == mResponseList.size() - 1 ? DensityUtil.dp2px(holder.itemView.getContext(), 35f) : 0);
    }

    @Override
    public int getItemCount() {
        return mResponseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View mRedPakcetItem;
        private TextView mTvRedPacketType;
        private TextView mTvRedPakcetName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvRedPacketType = (TextView) itemView.findViewById(R.id.tv_unclaimed_store_red_packet_type);
            mTvRedPakcetName = (TextView) itemView.findViewById(R.id.tv_unclaimed_store_red_packet_name);
            mRedPakcetItem = itemView.findViewById(R.id.ll_unclaimed_red_packet_item);
            mRedPakcetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIRedPacketItemClick != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // clicks after removals map to the current item; the check skips
                        // NO_POSITION and any index past the end of the list.
                        int position = ViewHolder.this.getLayoutPosition();
                        if (position != RecyclerView.NO_POSITION && position < mResponseList.size()) {
                            mIRedPacketItemClick.onRedPacketItemClick(view, mResponseList.get(position));
                        }
                    }
                }
            });
        }

        public void setData(int postion) {
            UnclaimedStoreRedPacketResponse.UnclaimedBodyBean bean = mResponseList.get(postion);
            HtmlUtil.setTextWithHtml(mTvRedPacketType, bean.getActivitytypename());
            HtmlUtil.setTextWithHtml(mTvRedPakcetName, bean.getStorename());
        }
    }
}

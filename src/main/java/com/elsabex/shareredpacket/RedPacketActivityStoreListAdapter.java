/*
 * Adapter for red-packet store rows, working in one of two modes fixed at construction. In list
 * mode a background image header sits at adapter position 0 and store i is shown at position i+1;
 * in search mode positions map one-to-one onto stores. refreshData replaces or appends rows and
 * clearData empties them, each followed by a full redraw. In list mode, binding also shapes each
 * card by its place in the run, so the stores together look like one rounded white card. Tapping a
 * store row opens that store's info screen with its user id.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.ActivityJumpManager;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.bean.shareredpacket.RedPacketActivityStoreBean;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketActivityStoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only stores. The list-mode header has no entry here, so adapter positions are offset
     * by one.
     */
    private List<RedPacketActivityStoreBean> mStoreList = new ArrayList<>();
    private int mAdapterType;
    /**
     * ITEM_TYPE_ONE is the list-mode header; ITEM_TYPE_TWO is every store row.
     */
    private final int ITEM_TYPE_ONE = 1;
    private final int ITEM_TYPE_TWO = 2;
    /**
     * Paddings are converted once from dp: large is 20dp, normal 10dp and middle 15dp.
     */
    private int largePadding;
    private int normalPadding;
    private int middlePadding;

    /**
     * TYPE_STORE_LIST adds the header and card shaping and uses the list row layout.
     * TYPE_STORE_SEARCH uses the search row layout with no header.
     */
    public static final int TYPE_STORE_LIST = 1;
    public static final int TYPE_STORE_SEARCH = 2;

    private final DisplayImageOptions mOptionsAvatar;

    public RedPacketActivityStoreListAdapter(Context context, int type) {
        mAdapterType = type;
        largePadding = DensityUtil.dp2px(context, 20);
        normalPadding = DensityUtil.dp2px(context, 10);
        middlePadding = DensityUtil.dp2px(context, 15);
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    public void refreshData(List<RedPacketActivityStoreBean> list, boolean isLoadMore) {
        // A null or empty list is ignored, so it neither clears nor redraws. clearData is the way
        // to empty the adapter.
        if (list != null && list.size() > 0) {
            if (!isLoadMore) {
                mStoreList.clear();
            }
            mStoreList.addAll(list);

            notifyDataSetChanged();
        }
    }

    /**
     * Removes every store row, e.g. when a new search finds nothing.
     */
    public void clearData() {
        mStoreList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header is a plain ImageView in a generic holder, so position 0 in list mode is never
        // cast to ViewHolder.
        if (viewType == ITEM_TYPE_ONE) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setBackgroundResource(com.normelin.royal_home.R.drawable.red_packet_bg_hb);
            return new RecyclerView.ViewHolder(imageView) {
            };
        } else {
            int resLayout;
            if (mAdapterType == TYPE_STORE_LIST) {
                resLayout = com.normelin.royal_home.R.layout.item_red_packet_activity_store_list_layout;
            } else {
                resLayout = com.normelin.royal_home.R.layout.item_search_red_packet_activity_store_layout;
            }
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(resLayout, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mAdapterType == TYPE_STORE_LIST) {
            // Position 0 is the header, so store data is read at position - 1.
            if (position > 0) {
                ((ViewHolder) holder).setData(position - 1);
            }
        } else {
            ((ViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 stores give 4 items in list mode and 3 in search mode.
        return mStoreList.size() + (mAdapterType == TYPE_STORE_LIST ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mAdapterType == TYPE_STORE_LIST && position == 0) {
            return ITEM_TYPE_ONE;
        } else {
            return ITEM_TYPE_TWO;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mStoreLogo;
        private TextView mTvStoreName;
        private TextView mTvStoreGrade;
        private TextView mTvStoreAuthStatus;
        private ImageView mIvStoreCollection;
        private TextView mTvInStore;
        private TextView mTvActivityStatus;
        private View mDividerLine;
        private View mItemCard;

        public ViewHolder(View itemView) {
            super(itemView);
            mStoreLogo = itemView.findViewById(com.normelin.royal_home.R.id.riv_store_logo);
            mTvStoreName = itemView.findViewById(com.normelin.royal_home.R.id.tv_store_name);
            mTvStoreGrade = itemView.findViewById(com.normelin.royal_home.R.id.tv_store_grade);
            mTvStoreAuthStatus = itemView.findViewById(com.normelin.royal_home.R.id.tv_store_auth_status);
            mIvStoreCollection = itemView.findViewById(com.normelin.royal_home.R.id.iv_store_collection_icon);
            mTvInStore = itemView.findViewById(com.normelin.royal_home.R.id.btn_in_store);
            mTvActivityStatus = itemView.findViewById(com.normelin.royal_home.R.id.tv_store_activity_status);
            mDividerLine = itemView.findViewById(com.normelin.royal_home.R.id.divider_line);
            mItemCard = itemView.findViewById(com.normelin.royal_home.R.id.rl_item_card_root_layout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the tapped adapter position back to a store index by removing the
                    // header offset. The bounds check skips positions beyond the current rows.
                    int position = getAdapterPosition() - (mAdapterType == TYPE_STORE_LIST ? 1 : 0);
                    if (position < mStoreList.size()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("storeUserId", mStoreList.get(position).getUserid());
                        bundle.putInt("showType", 100400);
                        ActivityJumpManager.toNewStoreInfoActivity(v.getContext(), bundle);
                    }
                }
            });
        }

        /**
         * position is a store index, not an adapter position. Negative values are ignored.
         */
        public void setData(int position) {
            if (position < 0) {
                return;
            }
            // In list mode getItemCount() - 2 is the last store's index, so the divider under it
            // is hidden. For example, 3 stores give a count of 4 and a last index of 2.
            mDividerLine.setVisibility(position == getItemCount() - 2 ? View.INVISIBLE : View.VISIBLE);
            if (mAdapterType == TYPE_STORE_LIST) {
                // A count of 2 means the header plus one store, which gets a fully rounded card
                // padded on every side.
                if (getItemCount() == 2) {
                    mItemCard.setPadding(normalPadding, largePadding, normalPadding, normalPadding);
                    mItemCard.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(com.normelin.royal_home.R.drawable.shape_corner_rectangle_white_bg_10dp));
                    itemView.setPadding(middlePadding, 0, middlePadding, middlePadding);
                } else {
                    // Example with 3 stores: index 0 gets the top-rounded card, index 1 plain
                    // white, and index 2 (count 4 minus 2) the bottom-rounded card.
                    if (position == 0) {
                        mItemCard.setPadding(normalPadding, largePadding, normalPadding, 0);
                        mItemCard.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(com.normelin.royal_home.R.drawable.shape_top_corner_rectangle_white_bg_10dp));
                    } else if (position == getItemCount() - 2) {
                        mItemCard.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
                        mItemCard.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(com.normelin.royal_home.R.drawable.shape_bottom_corner_rectangle_white_bg_10dp));
                    } else {
                        mItemCard.setPadding(normalPadding, normalPadding, normalPadding, 0);
                        mItemCard.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
                    }
                    // Side padding frames the combined card. Only the last store adds bottom
                    // padding, leaving a gap below the card.
                    itemView.setPadding(middlePadding, 0, middlePadding, position == getItemCount() - 2 ? middlePadding : 0);
                }
            }
            RedPacketActivityStoreBean itemData = mStoreList.get(position);
            ImageLoader.getInstance().displayImage(itemData.getLogo(), mStoreLogo, mOptionsAvatar);
            // An isCollected value of 1 shows the collection icon. An authorized value of 2 shows
            // the auth badge.
            mIvStoreCollection.setVisibility(itemData.getIsCollected() == 1 ? View.VISIBLE : View.GONE);
            mTvStoreAuthStatus.setVisibility(itemData.getAuthorized() == 2 ? View.VISIBLE : View.GONE);
            HtmlUtil.setTextWithHtml(mTvStoreName, itemData.getStorename());
            mTvStoreGrade.setText(String.format("%s分", itemData.getHprate()));
            // Activity status 1 shows the in-progress label in red. Any other value shows the
            // sold-out label in grey.
            mTvActivityStatus.setText(itemData.getActivitystatus() == 1 ? "正在疯抢..." : "已抢光");
            mTvActivityStatus.setTextColor(mTvActivityStatus.getContext().getResources().getColor(itemData.getActivitystatus() == 1 ? com.normelin.royal_home.R.color.red : R.color.color_999999));
        }
    }
}

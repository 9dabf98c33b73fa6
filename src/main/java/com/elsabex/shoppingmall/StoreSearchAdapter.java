/*
 * Shows stores from a store search in a RecyclerView, backed by a list the adapter owns and that
 * addData either replaces or extends. onBindViewHolder picks one of two row styles from
 * mIsShopMall, which is fixed at construction, so every row in one adapter uses the same style.
 * Each ViewHolder registers its own click handler when it is created. The handler reads the row's
 * current adapter position and hands the matching bean from mData to the listener.
 */
package com.elsabex.shoppingmall;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores found by a store search: logo, name and rating; in a mall's search the settlement type
 * (租赁 / 联营) shows in place of the score. A tap is passed to the listener.
 */
public class StoreSearchAdapter extends RecyclerView.Adapter<StoreSearchAdapter.ViewHolder> {

    public interface IStoreSearchItemClickListener {
        void onStoreSearchItemClick(View view, int pos, StoreInfoBean data);
    }

    /**
     * May be null; clicks are then ignored by the check in the ViewHolder.
     */
    private final IStoreSearchItemClickListener mListener;
    /**
     * true hides the rating bar and shows the settlement type; false shows the star rating and a
     * score.
     */
    private final boolean mIsShopMall;
    /**
     * getData hands out this same list, so a caller that edits it directly must notify the adapter
     * itself.
     */
    private final List<StoreInfoBean> mData = new ArrayList<>();
    private final DisplayImageOptions mOptionsAvatar;

    public StoreSearchAdapter(IStoreSearchItemClickListener listener, boolean isShopMall) {
        mListener = listener;
        mIsShopMall = isShopMall;
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    /**
     * The adapter's own list.
     */
    public List<StoreInfoBean> getData() {
        return mData;
    }

    /**
     * isAdd false replaces the rows, true appends them.
     */
    public void addData(List<StoreInfoBean> stores, boolean isAdd) {
        // With 10 rows, addData(threeStores, false) leaves 3 rows and addData(threeStores, true)
        // leaves 13; a null list with isAdd false just empties the adapter.
        if (!isAdd) {
            mData.clear();
        }
        if (stores != null) {
            mData.addAll(stores);
        }
        // A full refresh, because rows may have been both removed and added.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_head_branch_store_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreInfoBean store = mData.get(position);
        // The name goes through Html.fromHtml, so markup in it is rendered rather than shown; a
        // null name becomes empty text.
        holder.mTvName.setText(Html.fromHtml(store.storename == null ? "" : store.storename));
        if (mIsShopMall) {
            // Visibility is set in both branches so a recycled holder never keeps the bar state of
            // the row it showed before.
            holder.mRatingBar.setVisibility(View.GONE);
            holder.mTvStar.setText(store.isZuling() ? "租赁" : "联营");
        } else {
            holder.mRatingBar.setVisibility(View.VISIBLE);
            holder.mRatingBar.setRating(store.star);
            // The text shows twice the star value, so a star of 4.5 passes 9.0 to
            // StringUtil.moneyFormat with 1 as the second argument.
            holder.mTvStar.setText(String.format("%s分", StringUtil.moneyFormat(store.star * 2.0F, 1)));
        }
        // The logo loads asynchronously; mOptionsAvatar supplies the default drawable given at
        // construction.
        ImageLoader.getInstance().displayImage(store.logo, holder.mIvLogo, mOptionsAvatar);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A non-static inner class, so the click handler can reach the adapter's mListener and mData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvLogo;
        private TextView mTvName;
        private TextView mTvStar;
        private RatingBar mRatingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_store_logo);
            mTvName = (TextView) itemView.findViewById(R.id.tv_store_name);
            mTvStar = (TextView) itemView.findViewById(R.id.tv_store_star);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured at bind time. NO_POSITION
                    // means the holder has no current place in the data, for example while an
                    // update is still waiting for layout.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && mListener != null) {
                        mListener.onStoreSearchItemClick(view, pos, mData.get(pos));
                    }
                }
            });
        }
    }
}

/*
 * Holds the list screen's store rows in one ArrayList and binds each to a logo, an HTML-decoded
 * name, a star bar and a score text. The activity replaces or appends pages through addData and
 * reads the same list instance back through getCurrentDataAll. A row tap records its position and
 * opens the branch or head store detail screen for that store id. deleteStore later tries that
 * recorded position first when another screen reports a deletion.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 总店 / 分店列表适配器
 * {@link com.elsabex.shoppingmall.MyHeadBranchStoreListActivity}
 */

public class MyHeadBranchStoreListAdapter extends RecyclerView.Adapter<MyHeadBranchStoreListAdapter.ViewHolder> {

    //分店 2，总店 1
    private int mBranchType;
    private DisplayImageOptions mOptionsAvatar;

    private ArrayList<StoreInfoBean> mStoresBeanList;
    //最近一次点击的位置
    private int mClickPosition;

    /**
     * The type is kept only to choose the detail screen on tap; the avatar options use a default
     * placeholder image.
     */
    public MyHeadBranchStoreListAdapter(int branchType) {
        mStoresBeanList = new ArrayList<>();
        this.mBranchType = branchType;
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    /**
     * Returns the live list rather than a copy, so the activity's size checks and batch-delete
     * intent see the current rows.
     */
    public ArrayList<StoreInfoBean> getCurrentDataAll() {
        return mStoresBeanList;
    }

    /**
     * isAdd false clears first, so page 1 replaces and later pages append; notifyDataSetChanged
     * then redraws every row either way.
     */
    public void addData(List<StoreInfoBean> lists, boolean isAdd) {
        if (!isAdd) {
            mStoresBeanList.clear();
        }
        mStoresBeanList.addAll(lists);
        notifyDataSetChanged();
    }

    //优先比对最近点击的店铺，不符时再遍历查找
    public void deleteStore(int storeId) {
        // mClickPosition is 0 until a row is tapped, so the fast path checks the first row then;
        // when the id is not found by the loop either, the list is left unchanged.
        if (mStoresBeanList.get(mClickPosition).storeid != storeId) {
            for (int index = 0; index < mStoresBeanList.size(); index++) {
                if (storeId == mStoresBeanList.get(index).storeid) {
                    this.notifyItemRemoved(index);
                    mStoresBeanList.remove(index);
                    return;
                }
            }
            return;
        }
        notifyItemRemoved(mClickPosition);
        mStoresBeanList.remove(mClickPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.normelin.royal_home.R.layout.my_head_branch_store_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind sets a fresh background whose pressed state is light grey.
        holder.itemView.setBackgroundDrawable(SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).create());

        final StoreInfoBean store = mStoresBeanList.get(position);
        holder.mTvName.setText(Html.fromHtml(store.storename));
        // The text shows double the star value: a star of 4.5 passes 9.0 to StringUtil.moneyFormat
        // with 1 as its second argument and adds the 分 suffix, while the bar shows the raw 4.5.
        holder.mTvStar.setText(String.format("%s分", StringUtil.moneyFormat(store.star * 2.0F, 1)));
        holder.mRatingBar.setRating(store.star);

        ImageLoader.getInstance().displayImage(store.logo, holder.mIvLogo, mOptionsAvatar);
    }

    @Override
    public int getItemCount() {
        return mStoresBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView mIvLogo;
        private TextView mTvName;
        private TextView mTvStar;
        private RatingBar mRatingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvLogo = (RoundedImageView) itemView.findViewById(com.normelin.royal_home.R.id.iv_store_logo);
            mTvName = (TextView) itemView.findViewById(com.normelin.royal_home.R.id.tv_store_name);
            mTvStar = (TextView) itemView.findViewById(com.normelin.royal_home.R.id.tv_store_star);
            mRatingBar = (RatingBar) itemView.findViewById(com.normelin.royal_home.R.id.rating_bar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is returned while a row is being removed or before the layout
                    // catches up with a data change; the tap is ignored then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mClickPosition = position;
                    StoreInfoBean branch = mStoresBeanList.get(mClickPosition);
                    // Type 2 opens the branch detail screen and every other type the head store
                    // detail screen, both keyed by the store id.
                    Intent detailIntent = new Intent(view.getContext(), mBranchType == 2 ? BranchStoreDetailActivity.class : HeadStoreDetailActivity.class);
                    detailIntent.putExtra("branch_type", mBranchType);
                    detailIntent.putExtra("branch_store_id", branch.storeid);
                    view.getContext().startActivity(detailIntent);
                }
            });
        }

    }

}

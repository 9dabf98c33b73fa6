/*
 * RecyclerView adapter that lists stores, each with a check mark, for batch deletion. The
 * selection is kept as store ids in string form, apart from the rows, so it outlives a list
 * replacement for any store still listed. Tapping a row toggles its id, redraws only that row and
 * then tells the listener, so the host can refresh its counters. Select-all, clear-all and the
 * comma-joined id string let the host drive the selection and send it in a delete request.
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

import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class BatchDeleteAdapter extends RecyclerView.Adapter<BatchDeleteAdapter.ViewHolder> {


    /**
     * 选中的店铺id
     */
    private List<String> mSelectedIds;

    /**
     * item 监听事件
     */
    private IBatchDeleteItemClickListener mItemClickListener;

    /**
     * 数据
     */
    private ArrayList<StoreInfoBean> mStoreList = new ArrayList<>();

    /**
     * 图片加载配置
     */
    private DisplayImageOptions mOptionsAvatar;

    /**
     * Returns the adapter's own list, not a copy, so the host reads the current count straight
     * from it.
     */
    public List<String> getSelectedIdsList(){
        return mSelectedIds;
    }

    /**
     * For example, ids "12", "7" and "30" become "12,7,30", and an empty selection gives an empty
     * string.
     */
    public String getSelectedIdsString(){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mSelectedIds.size(); i++) {
            stringBuilder.append(mSelectedIds.get(i));
            if (i < mSelectedIds.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 全选
     */
    public void selectedAll(){
        for (int i = 0; i < mStoreList.size(); i++) {
            int storeId = mStoreList.get(i).storeid;
            // The contains check keeps ids unique, so calling select-all twice does not grow the
            // list.
            if (!mSelectedIds.contains(String.valueOf(storeId))) {
                mSelectedIds.add(String.valueOf(storeId));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 反选
     */
    public void unSelectedAll(){
        mSelectedIds.clear();
        notifyDataSetChanged();

    }

    /**
     * 是否全选
     */
    public boolean hasSelectedAll(){
       // Compares counts only. With no stores and nothing selected it also returns true.
       return mSelectedIds.size() == mStoreList.size();

    }

    /**
     * The selection list is created here and lives as long as the adapter. Image options use the
     * default rectangle placeholder.
     */
    public BatchDeleteAdapter(IBatchDeleteItemClickListener listener){
        mItemClickListener = listener;
        mSelectedIds = new ArrayList<>();
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);

    }

    /**
     * 添加数据
     *
     * @param list      list
     * @param addToLast 是否追加到末尾
     */
    public void addData(List<StoreInfoBean> list, boolean addToLast) {
        // false replaces the whole list. Selected ids no longer in the list are dropped.
        if (!addToLast) {
            mStoreList.clear();
        }
        // When appending, the selection is left as it is, because no rows were removed.
        mStoreList.addAll(list);
        if (!addToLast) {
            List<String> ids = new ArrayList<>();
            for (StoreInfoBean item : mStoreList) {
                ids.add(String.valueOf(item.storeid));
            }
            // Drops selected ids that the new list no longer holds. For example, a selection of 5
            // and 9 over new stores 5 and 8 keeps only 5, which keeps the count and hasSelectedAll
            // in step with the visible rows.
            mSelectedIds.retainAll(ids);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout parameters come from the RecyclerView,
        // not from the item's root attributes.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.normelin.royal_home.R.layout.my_head_branch_store_batch_delete_item_layout, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreInfoBean bean = mStoreList.get(position);
        // A new pressed/normal background selector is built on every bind.
        holder.itemView.setBackgroundDrawable(SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).setDefaultBgColor
                (0xffffffff).create());

        //设置是否隐藏
        holder.mIvCheckBox.setVisibility(View.VISIBLE);
        //设置是否被选中
        holder.mIvCheckBox.setSelected(mSelectedIds.contains(String.valueOf(bean.storeid)));
        //设置名字
        holder.mTvName.setText(Html.fromHtml(bean.storename));
        //星星
        holder.mTvStar.setText(String.format("%s分", bean.star * 2));
        // The label above shows twice the star value, while the bar shows the star value itself.
        // For example, star 4 gives a label of 8 and four filled stars.
        holder.mRatingBar.setRating(bean.star);
        //logo
        ImageLoader.getInstance().displayImage(bean.logo, holder.mIvLogo, mOptionsAvatar);


    }

    @Override
    public int getItemCount() {
        return mStoreList.size();
    }


    /**
     * Not static, so the click handler can reach the adapter's store list, selection and listener
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 选中
         */
        private ImageView mIvCheckBox;

        /**
         * 图标
         */
        private RoundedImageView mIvLogo;

        /**
         * 店铺名字
         */
        private TextView mTvName;

        /**
         * 等级
         */
        private TextView mTvStar;

        /**
         * 星星
         */
        private RatingBar mRatingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            initView();
            //设置点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the layout is changing, the holder can have no position. The click is
                    // then ignored rather than indexing the list with -1.
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The id comes from the row's current position, so the toggle matches the data
                    // shown now, not the data from when the holder was bound.
                    int storeId = mStoreList.get(ViewHolder.this.getAdapterPosition()).storeid;
                    if (mSelectedIds.contains(String.valueOf(storeId))) {
                        //已经选中
                        mSelectedIds.remove(String.valueOf(storeId));
                    } else {
                        //没有选中
                        mSelectedIds.add(String.valueOf(storeId));

                    }
                    // Only the tapped row is redrawn to update its check mark.
                    notifyItemChanged(ViewHolder.this.getAdapterPosition());

                    // The listener is told after the selection has changed, so the host reads the
                    // new count.
                    if (mItemClickListener != null) {
                        mItemClickListener.onBatchDeleteItemClick(v,ViewHolder.this.getAdapterPosition());
                    }


                }
            });

        }

        private void initView() {
            mIvCheckBox = itemView.findViewById(com.normelin.royal_home.R.id.iv_check_box);
            mIvLogo = itemView.findViewById(com.normelin.royal_home.R.id.iv_store_logo);
            mTvName = itemView.findViewById(com.normelin.royal_home.R.id.tv_store_name);
            mTvStar = itemView.findViewById(com.normelin.royal_home.R.id.tv_store_star);
            mRatingBar = itemView.findViewById(com.normelin.royal_home.R.id.rating_bar);
        }
    }

    /**
     * item 条目监听事件
     */
    interface IBatchDeleteItemClickListener {
        /**
         * item 点击事件
         *
         * @param view view
         * @param pos  pos
         */
        void onBatchDeleteItemClick(View view, int pos);
    }
}

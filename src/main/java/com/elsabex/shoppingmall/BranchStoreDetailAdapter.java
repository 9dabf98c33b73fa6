/*
 * Lays out the branch detail list as one header row at position 0 followed by one row per store
 * class entry. getItemCount is the class count plus one, so the header row exists even when there
 * are no classes. initData replaces both the header bean and the class list; loadMoreData only
 * appends classes. Header taps and class-row taps are forwarded to an
 * IBranchStoreItemClickListener, and class positions are shifted down by one to skip the header.
 */
package com.elsabex.shoppingmall;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class BranchStoreDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type for position 0, the store summary header; TYPE_TWO is used for every class row
     * after it.
     */
    private final int TYPE_ONE = 1;
    private final int TYPE_TWO = 2;
    private IBranchStoreItemClickListener mStoreItemClickListener;
    /**
     * The adapter's own list. Entries are copied into it, so clearing it does not clear the bean's
     * storeClassIndexs.
     */
    private List<StoreBranchDetailBean.BodyBean.StoreClassIndexsBean> mStoreClassList = new ArrayList<>();
    /**
     * Header data; its storeClassIndexs also feeds the header's sales total.
     */
    private StoreBranchDetailBean.BodyBean mStoreInfoBean;
    private DisplayImageOptions mOptionsAvatar;
    /**
     * The image options are built once with a default placeholder drawable and reused for every
     * logo load.
     */
    public BranchStoreDetailAdapter(IBranchStoreItemClickListener itemClickListener)
    {
        mStoreItemClickListener = itemClickListener;
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    /**
     * Clears the list first, so calling it again on refresh leaves no duplicate rows. With null
     * data or an empty class list only the header remains, and it binds no values.
     */
    public void initData(StoreBranchDetailBean.BodyBean data)
    {
        mStoreClassList.clear();
        mStoreInfoBean = data;
        if (mStoreInfoBean != null && mStoreInfoBean.storeClassIndexs != null && mStoreInfoBean.storeClassIndexs.size() > 0)
        {
            mStoreClassList.addAll(mStoreInfoBean.storeClassIndexs);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing rows and leaves the header bean as it was; the activity calls this
     * only with a non-empty list.
     */
    public void loadMoreData(List<StoreBranchDetailBean.BodyBean.StoreClassIndexsBean> data)
    {
        mStoreClassList.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_ONE)
        {
            return new StoreInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.normelin.royal_home.R.layout.branch_store_detail_info_layout,null));
        }
        return new StoreClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.normelin.royal_home.R.layout.branch_store_detail_class_item_layout,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The row type is decided purely by position, matching getItemViewType.
        if (getItemViewType(position) == TYPE_ONE)
        {
            StoreInfoViewHolder viewHolder = (StoreInfoViewHolder)holder;
            if (mStoreInfoBean != null)
            {
                // storename and, further down, class_name are rendered through Html.fromHtml, so
                // any markup in them is interpreted.
                viewHolder.mTvBranchName.setText(Html.fromHtml(mStoreInfoBean.storename));
                ImageLoader.getInstance().displayImage(mStoreInfoBean.logo, viewHolder.mIvBranchLogo,
                        mOptionsAvatar);
                // 星级评价
                viewHolder.mRatingBar.setRating(mStoreInfoBean.hprate / 2);
                // The grade text shows the raw hprate with one decimal via StringUtil.moneyFormat.
                // The rating bar above gets half of it; for example, 8 gives 4 stars next to the
                // text for 8.
                viewHolder.mTvBranchGrade.setText(String.format("%s分",StringUtil.moneyFormat(mStoreInfoBean.hprate,1)));

                viewHolder.mTvBranchSales.setText(String.valueOf(mStoreInfoBean.salesCount));
                viewHolder.mTvBranchIncome.setText(mStoreInfoBean.currentAmount);
                viewHolder.mTvBranchVip.setText(String.valueOf(mStoreInfoBean.memberCount));
                viewHolder.tvSaleNum.setText(String.valueOf(mStoreInfoBean.saleNum));
                // This total sums sales over the header bean's own storeClassIndexs, which holds
                // page 1 only. Rows added by loadMoreData do not change it. For example, classes
                // with sales 5, 2 and 0 show 7.
                int salesCount = 0;
                if (mStoreInfoBean.storeClassIndexs != null) {
                    for (StoreBranchDetailBean.BodyBean.StoreClassIndexsBean storeClassIndexsBean : mStoreInfoBean.storeClassIndexs) {
                        salesCount += storeClassIndexsBean.sales;
                    }
                }
                viewHolder.tvSalesCount.setText(String.valueOf(salesCount));

                // Listeners are set on every bind so they always pass the current header bean.
                viewHolder.rlOnSale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mStoreItemClickListener!=null) {
                            mStoreItemClickListener.checkGoods(mStoreInfoBean);
                        }
                    }
                });
                viewHolder.ivStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mStoreItemClickListener!=null) {
                            mStoreItemClickListener.toStoreInfo(mStoreInfoBean);
                        }
                    }
                });
            }
        }
        else
        {
            StoreClassViewHolder viewHolder = (StoreClassViewHolder)holder;
            // Row positions are offset by the header: adapter position 1 maps to list index 0. The
            // bounds check leaves a stale row unbound instead of throwing.
            int pos = position - 1;
            if (pos >= 0 && pos < mStoreClassList.size())
            {
                StoreBranchDetailBean.BodyBean.StoreClassIndexsBean data = mStoreClassList.get(pos);
                viewHolder.mTvBranchClassSales.setText(String.valueOf(data.sales));
                viewHolder.mTvBranchClassName.setText(Html.fromHtml(data.class_name));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mStoreClassList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ONE : TYPE_TWO;
    }

    public class StoreInfoViewHolder extends RecyclerView.ViewHolder
    {
        private RoundedImageView mIvBranchLogo;
        private RatingBar mRatingBar;
        private TextView mTvBranchName;
        private TextView mTvBranchGrade;
        private TextView mTvBranchSales;
        private TextView mTvBranchIncome;
        private TextView mTvBranchVip;
        private TextView tvSaleNum;
        private TextView tvSalesCount;
        RelativeLayout  rlOnSale;
        private ImageView ivStore;

        public StoreInfoViewHolder(View itemView)
        {
            super(itemView);
            mIvBranchLogo = (RoundedImageView) itemView.findViewById(com.normelin.royal_home.R.id.iv_branch_store_logo);
            mRatingBar = (RatingBar)itemView.findViewById(com.normelin.royal_home.R.id.branch_rating_bar);
            mTvBranchName = (TextView)itemView.findViewById(com.normelin.royal_home.R.id.tv_branch_store_name);
            mTvBranchGrade = (TextView)itemView.findViewById(com.normelin.royal_home.R.id.tv_branch_store_grade);
            mTvBranchSales = (TextView)itemView.findViewById(com.normelin.royal_home.R.id.tv_branch_store_sales_num);
            mTvBranchIncome = (TextView)itemView.findViewById(com.normelin.royal_home.R.id.tv_branch_store_income);
            mTvBranchVip = (TextView)itemView.findViewById(com.normelin.royal_home.R.id.tv_branch_store_vip_num);
            tvSaleNum=  (TextView)itemView.findViewById(com.normelin.royal_home.R.id.tvSaleNum);
            tvSalesCount=  (TextView)itemView.findViewById(com.normelin.royal_home.R.id.tvSalesCount);
            rlOnSale = (RelativeLayout) itemView.findViewById(com.normelin.royal_home.R.id.rlOnSale);
            ivStore = (ImageView)itemView.findViewById(com.normelin.royal_home.R.id.ivStore);
        }
    }

    public class StoreClassViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mTvBranchClassName;
        private TextView mTvBranchClassSales;
        public StoreClassViewHolder(View itemView)
        {
            super(itemView);
            mTvBranchClassName = (TextView) itemView.findViewById(com.normelin.royal_home.R.id.tv_branch_store_custom_class_name);
            mTvBranchClassSales = (TextView) itemView.findViewById(com.normelin.royal_home.R.id.tv_branch_store_custom_class_sales);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the row is detached, which
                    // becomes -2 here. The pos >= 0 check skips that case as well as the header.
                    int pos = getAdapterPosition() - 1;
                    if (mStoreItemClickListener != null && pos >= 0) {
                        mStoreItemClickListener.onBranchStoreItemClick(v, pos, mStoreClassList.get(pos));
                    }
                }
            });
        }
    }



    /**
     * Implemented by BranchStoreDetailActivity, which receives the header bean or the clicked
     * class entry.
     */
    interface IBranchStoreItemClickListener
    {
        void onBranchStoreItemClick(View v,int position, StoreBranchDetailBean.BodyBean.StoreClassIndexsBean bean);
        void checkGoods(StoreBranchDetailBean.BodyBean infoBean);
        void toStoreInfo(StoreBranchDetailBean.BodyBean infoBean);
     }

}

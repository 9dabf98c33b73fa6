/*
 * Flattens the year-grouped bill response into one list of monthly rows and serves it to a
 * RecyclerView with sticky year headers. refreshData copies each year onto its rows, and that year
 * is used both as the header ID and as the header text. Each row shows the month, the settled
 * amount and the settlement status, and a tap opens the month detail screen with the adapter's
 * type, mall and store IDs.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal_home.R;
import com.alrevex.bean.shoppingmall.ShopMallAccounResponse;
import com.alrevex.widget.stickyrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商城全部账单的数据适配器
 */
public class MallAllAccountAdapter extends RecyclerView.Adapter<MallAllAccountAdapter.MallAllAccountHolder> implements StickyRecyclerHeadersAdapter<MallAllAccountAdapter.HeadViewHolder> {
    /**
     * Flat list of all monthly rows in response order; positions here are shared by rows and
     * headers.
     */
    private List<ShopMallAccounResponse.BodyBean.AccountingBean> mDatas;
    private int mScreenWidth, mAccountType;
    private String mMallId, mStoreId;

    public MallAllAccountAdapter(int screenWidth, int accountType, String mallId, String storeId) {
        this.mScreenWidth = screenWidth;
        this.mAccountType = accountType;
        this.mMallId = mallId;
        this.mStoreId = storeId;
        this.mDatas = new ArrayList<>();
    }

    public void refreshData(List<ShopMallAccounResponse.BodyBean> bodyBeans) {
        // Rows are appended to those already held and nothing is cleared first; years whose
        // accounting list is null or empty add no rows.
        for (ShopMallAccounResponse.BodyBean body : bodyBeans) {
            if (body.accounting != null && body.accounting.size() > 0) {
                // 把年份写入每条账单，供分组头使用
                for (ShopMallAccounResponse.BodyBean.AccountingBean accounting : body.accounting) {
                    accounting.year = body.year;
                }

                mDatas.addAll(body.accounting);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public MallAllAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_all_account_childer_layout, null);
        return new MallAllAccountHolder(v);
    }

    @Override
    public void onBindViewHolder(MallAllAccountHolder holder, int position) {
        ShopMallAccounResponse.BodyBean.AccountingBean accountingBean = mDatas.get(position);
        holder.setData(accountingBean);
    }

    /**
     * Adjacent rows with the same ID share one sticky header, so with 3 rows from 2023 followed by
     * 2 from 2022, positions 0–2 show a 2023 header and 3–4 show a 2022 header.
     */
    @Override
    public long getHeaderId(int position) {
        ShopMallAccounResponse.BodyBean.AccountingBean accountingBean = mDatas.get(position);
        return accountingBean.year;
    }

    @Override
    public HeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_all_account_header_layout, null);
        return new HeadViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(HeadViewHolder holder, int position) {
        ShopMallAccounResponse.BodyBean.AccountingBean accountingBean = mDatas.get(position);
        holder.mTvYear.setText(String.format("%s年", accountingBean.year));
        // The cast requires the year view's parent to be a LinearLayout; the header is stretched
        // to the full screen width given to the constructor.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mTvYear.getLayoutParams();
        layoutParams.width = mScreenWidth;
        holder.mTvYear.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class MallAllAccountHolder extends RecyclerView.ViewHolder {
        TextView mTvMonth, mTvMoney, mTvStatus;

        public MallAllAccountHolder(View itemView) {
            super(itemView);
            mTvMonth = itemView.findViewById(R.id.tv_account_month);
            mTvMoney = itemView.findViewById(R.id.tv_account_money);
            mTvStatus = itemView.findViewById(R.id.tv_account_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up by the holder's current layout position at click time,
                    // not by the position it was bound with.
                    ShopMallAccounResponse.BodyBean.AccountingBean accountingBean = mDatas.get(getLayoutPosition());
                    Intent intent = new Intent(v.getContext(), MallMonthAccountDetailListActivity.class);
                    intent.putExtra("key_bundle_data_1", mAccountType);
                    intent.putExtra("key_mall_id", mMallId);
                    intent.putExtra("key_store_id", mStoreId);
                    intent.putExtra("key_year", accountingBean.year);
                    intent.putExtra("key_month", accountingBean.month);
                    v.getContext().startActivity(intent);
                }
            });
        }

        public void setData(ShopMallAccounResponse.BodyBean.AccountingBean accountingBean) {
            // Type 2 rows read as statements ("%s月对账单") and all other types as bills ("%s月账单").
            mTvMonth.setText(String.format(mAccountType == 2 ? "%s月对账单" : "%s月账单", accountingBean.month));
            mTvMoney.setText(accountingBean.settleAmount);
            // A settleFlag of 1 shows "已结算"; any other value shows the unsettled amount, for
            // example "待结算" followed by the unsettleAmount text.
            mTvStatus.setText(accountingBean.settleFlag == 1 ? "已结算" : String.format("待结算%s", accountingBean.unsettleAmount));
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView mTvYear;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mTvYear = itemView.findViewById(R.id.tv_account_year);
        }
    }
}

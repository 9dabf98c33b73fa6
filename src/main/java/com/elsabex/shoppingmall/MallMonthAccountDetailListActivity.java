/*
 * Shows one month's bills in a pull-to-refresh list, with a total header and a count line above
 * it. Creation, pull-down, the retry button and a settlement-success event all go through
 * refreshRequest, which resets to page one. Pull-up raises mCurrentPage and calls requestData
 * directly. requestData picks the API call by account type, and both callbacks end in onSuccessUI
 * or onErrorUI. Those fill the header on page one, append rows, and choose between the content,
 * empty and error views. Only type 1 pages; types 2 and 3 get one whole list. Requests are tagged
 * with the activity so onDestroy can cancel them.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.AccountingListBean;
import com.alrevex.bean.shoppingmall.MallAndStoreMonthAccountResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The bills of one month ("key_year", "key_month"). Extra "key_bundle_data_1" tells whose:
 * 1 the mall's bills with all its stores ("key_mall_id", paged), 2 a store's statement with its
 * mall and 3 the mall's bills of one store ("key_store_id"). A bill opens its detail.
 */
public class MallMonthAccountDetailListActivity extends MBaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private static final int PAGE_SIZE = 20;

    private int mAccountType;
    private String mMallId;
    private String mStoreId;
    private int mYear;
    private int mMonth;
    private int mCurrentPage = 1;

    private PullToRefreshView mPullToRefreshView;
    private MallMonthAccountTotalHeaderView mHeaderView;
    private TextView mTvCount;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private final List<AccountingListBean> mDataList = new ArrayList<>();
    private CommonAdapter<AccountingListBean> mAdapter;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Falls back to type 1 when the extra is absent.
        mAccountType = getIntent().getIntExtra("key_bundle_data_1", 1);
        mMallId = getIntent().getStringExtra("key_mall_id");
        mStoreId = getIntent().getStringExtra("key_store_id");
        // Year and month default to 0 when missing; the same values feed both the title and the
        // request.
        mYear = getIntent().getIntExtra("key_year", 0);
        mMonth = getIntent().getIntExtra("key_month", 0);
        setContentView(R.layout.activity_mall_month_account_detail_list);
        initView();
        mBaseLayoutContainer.showLoadingViewProgress();
        refreshRequest();
    }

    private void initView() {
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setTitle(String.format("%s年%s月账单", mYear, mMonth));
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeaderView = (MallMonthAccountTotalHeaderView) findViewById(R.id.mall_month_account_total_header_view);
        mTvCount = (TextView) findViewById(R.id.tv_month_account_count);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_month_account_detail_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<AccountingListBean>(this, R.layout.item_mall_settlement_account_layout, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final AccountingListBean itemBean, int position) {
                bindItem(holder, itemBean);
            }
        };
        recyclerView.setAdapter(mAdapter);

        // The container wraps the pull-to-refresh view, so its loading, empty and error views
        // cover the whole list area.
        mBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View mBaseLayoutView, View viewClicked, IMBaseLayout mBaseLayout) {
                // The retry button of the error view restarts from page one.
                mBaseLayoutContainer.showLoadingViewProgress();
                refreshRequest();
            }
        });
    }

    private void bindItem(ViewHolder holder, final AccountingListBean itemBean) {
        holder.setOnClickListener(R.id.item_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MallAccountDetailActivity.class);
                // The detail page gets 2 only when a store views its own statement (type 2); the
                // mall types 1 and 3 both open it as 1.
                intent.putExtra("key_bundle_data_1", (mAccountType != 2) ? 1 : 2);
                intent.putExtra("key_store_id", itemBean.getStoreid());
                intent.putExtra("key_account_id", itemBean.getAccountingId());
                startActivity(intent);
            }
        });
        // Only a flag of 1 counts as settled. Any other value shows the pending label and colour
        // and the automatic settlement day.
        boolean settled = itemBean.getSettleFlag() == 1;
        holder.setText(R.id.tv_store_name, itemBean.getStorename());
        holder.setText(R.id.tv_store_settlement_state, settled ? "已结算" : "待结算");
        holder.setTextColor(R.id.tv_store_settlement_state, getResources().getColor(settled ? R.color.mall_green : R.color.mall_orange));
        holder.setText(R.id.tv_settlement_title, mAccountType == 2 ? "商场结算回款" : "商场结算返款");
        holder.setText(R.id.tv_settlement_date_title, settled ? "结算时间" : "自动结算日期");
        String amount = itemBean.getSettleAmount();
        if (StringUtil.isEmpty(amount)) {
            holder.setText(R.id.tv_settlement_money, "");
        } else if (settled) {
            // Settled amounts carry a sign: "+" for type 2 and "-" for the mall types. For
            // example, type 2 with "100.00" shows "+100.00". Pending amounts are shown without a
            // sign.
            holder.setText(R.id.tv_settlement_money, ((mAccountType == 2) ? "+" : "-") + amount);
        } else {
            holder.setText(R.id.tv_settlement_money, amount);
        }
        // A settled bill shows its settle date; a pending one shows its settle day.
        holder.setText(R.id.tv_settlement_date, settled ? itemBean.getSettleDate() : itemBean.getSettleDay());
    }

    private void refreshRequest() {
        // Load-more is turned back on here because an earlier empty or short page may have turned
        // it off.
        mCurrentPage = 1;
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        requestData();
    }

    private void requestData() {
        BaseMetaCallBack<MallAndStoreMonthAccountResponse> callBack = new BaseMetaCallBack<MallAndStoreMonthAccountResponse>() {
            @Override
            public void onSuccess(MallAndStoreMonthAccountResponse response, int id) {
                onSuccessUI(response);
            }

            @Override
            public void onError(int id, String errString, int errCode) {
                onErrorUI(errString);
            }
        };
        // Holds the API's return value. -1 means the parameters passed its check; any other value
        // is looked up in ParamVerifyCodeContainer and shown as a toast.
        int delta;
        if (mAccountType == 1) {
            delta = StoreMarketApi.getMallMonthAccounting(mMallId, mYear, mMonth, PAGE_SIZE, mCurrentPage, callBack, this);
        } else {
            // The store-level list comes whole, so there is no loading of more pages.
            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
            // Type 2 passes 1 to the API and type 3 passes 2.
            delta = StoreMarketApi.getStoreMonthAccountList((mAccountType == 2) ? 1 : 2, mMallId, mStoreId, mYear, mMonth, callBack, this);
        }
        if (delta != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(delta));
        }
    }

    private void onSuccessUI(MallAndStoreMonthAccountResponse response) {
        if (isFinishing()) {
            return;
        }
        // Both completions are called because either pull may have started this request.
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        MallAndStoreMonthAccountResponse.BodyBean body = response.getBody();
        // A non-empty server message takes over the page as the empty view. Rows, header and count
        // are left untouched.
        if (body != null && !StringUtil.isEmpty(body.getValue())) {
            // The server tells why there is no bill yet (e.g. it is still being made).
            mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty, body.getValue());
            return;
        }
        // The header and count are filled only from page one, and the list is cleared first so a
        // refresh does not duplicate rows.
        if (mCurrentPage == 1) {
            mDataList.clear();
            if (body != null) {
                String storeName = "";
                // Only type 3 names the store, taken from the first bill. Other types pass an
                // empty name, which hides the name line.
                if (mAccountType == 3 && body.getAccountingList() != null && body.getAccountingList().size() > 0) {
                    storeName = body.getAccountingList().get(0).getStorename();
                }
                mHeaderView.refreshUI(false, storeName, "本月待结算总额  (元)", body.getUnsettleAmount());
                if (mAccountType == 1) {
                    // Type 1 counts the stores that took part; the other types count bills.
                    mTvCount.setText(String.format("本月共%s家店铺参与联营结算", body.getTotalNum()));
                } else {
                    mTvCount.setText(String.format("本月共%s张账单", body.getAccountingNum()));
                }
            }
        }
        List<AccountingListBean> list = body == null ? null : body.getAccountingList();
        if (list != null) {
            mDataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        // Any empty answer turns load-more off. On page one it shows the empty view; on a later
        // page the rows already shown stay.
        if (list == null || list.size() == 0) {
            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
            if (mCurrentPage == 1) {
                mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty, "本月还没有账单哦");
            }
        } else {
            mBaseLayoutContainer.showContentView();
            if (mAccountType == 1) {
                // Only type 1 keeps load-more on, and only after a full page: 20 rows leave it on,
                // 13 rows turn it off. The other types turned it off in requestData.
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(list.size() == PAGE_SIZE);
            }
        }
    }

    private void onErrorUI(String errorMsg) {
        if (isFinishing()) {
            return;
        }
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        // A failed page one shows the error view with a retry button. A failed later page steps
        // mCurrentPage back, so the next pull-up asks for it again, and the rows stay.
        if (mCurrentPage == 1) {
            mBaseLayoutContainer.showCustomView(R.drawable.icon_mall_account_empty, errorMsg, "重新加载", "");
        } else {
            mCurrentPage--;
        }
        showToast(errorMsg);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshRequest();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the request; onErrorUI lowers it again if this page fails.
        mCurrentPage++;
        requestData();
    }

    /**
     * Reloads from page one after a bill is settled, so the settled states and the totals update.
     */
    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettlementSuccess(MBaseEvent event) {
        if (!isFinishing()) {
            refreshRequest();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, which is the tag passed as the last
        // argument of both API calls.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}

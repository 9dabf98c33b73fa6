/*
 * Shows the current month's settlement statements, loading them through StoreMarketApi and listing
 * them with a CommonAdapter inside a HeaderAndFooterWrapper that carries a summary header.
 * mAccountType, read from the arguments that getInstance stores, picks the request: type 1 asks
 * getMallMonthAccounting for pages of PAGE_SIZE rows, and every other type asks
 * getStoreMonthAccountList with load-more turned off. Both requests report to onSuccessUI or
 * onErrorUI, which share mDataList, mCurrentPage and the pull-to-refresh state. Pull-down, the
 * reload button and two event-bus tags all go through refreshRequest, which starts again from page
 * 1. Tapping a row opens MallAccountDetailActivity, and tapping any month container opens
 * MallAllAccountActivity.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.AccountingListBean;
import com.alrevex.bean.shoppingmall.MallAndStoreMonthAccountResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 商场和联营商对账fragment
 */
public class MallSettlementAccountFragment extends MBaseFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Account kind from the arguments. 1 selects the paged mall request, 2 selects "回款" labels, a
     * "+" sign and a hidden settled-amount row, and 3 adds the store name and a bill count to the
     * header.
     */
    private int mAccountType;
    private String mMallId;
    private String mStoreId;
    private TextView mTvEmptyAccountHeadMonthTitle;
    private TextView mTvEmptyAccountHeadMonth;
    private TextView mAccountMonthTitle;
    private TextView mAccountMonth;
    private TextView mHasSettleMoney;

    /**
     * Month and year sent with every request. The month is 1-based (Calendar.MONTH + 1, so January
     * is 1) and both are set only once, in onMBaseCreateView.
     */
    private int month, year;

    /**
     * 1-based page index used only by the type 1 request. It is reset by refreshRequest, raised by
     * onFooterRefresh and lowered again when a later page fails.
     */
    private int mCurrentPage = 1;
    private final int PAGE_SIZE = 20;

    private PullToRefreshView mPullToRefreshView;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private RecyclerView mRecyclerView;
    /**
     * Backing list that the adapter holds. It is cleared when page 1 succeeds and appended to on
     * every successful page.
     */
    private List<AccountingListBean> mDataList;
    private HeaderAndFooterWrapper headerAndFooterWrapper;

    private MallMonthAccountTotalHeaderView mMonthAccountTotalHeaderView;
    private TextView mSettlementStoreCount;
    private RelativeLayout mRlEmptyAccountDateContainer;

    private String mStoreName;

    /**
     * The fragment must be built here, because onMBaseCreateView reads these argument keys from
     * getArguments() without any fallback.
     */
    public static MallSettlementAccountFragment getInstance(int accountType, String mallId, String storeId) {
        MallSettlementAccountFragment fragment = new MallSettlementAccountFragment();
        Bundle data = new Bundle();
        data.putInt("account_type", accountType);
        data.putString("key_mall_id", mallId);
        data.putString("key_store_id", storeId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);

        mAccountType = this.getArguments().getInt("account_type");
        mMallId = this.getArguments().getString("key_mall_id");
        mStoreId = this.getArguments().getString("key_store_id");

        setContentView(R.layout.fragment_mall_settlement_account);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_mall_account_statement);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRlEmptyAccountDateContainer = (RelativeLayout) findViewById(R.id.rl_empty_account_date_container);
        mRlEmptyAccountDateContainer.setOnClickListener(this);

        mTvEmptyAccountHeadMonthTitle = (TextView) findViewById(R.id.tv_empty_account_head_month_title);
        mTvEmptyAccountHeadMonth = (TextView) findViewById(R.id.tv_empty_account_head_month);

        // The list must exist before the adapter is built, because the adapter is handed this same
        // list instance.
        mDataList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;

        // Binds one statement row. settleFlag 1 counts as settled, and every other value is
        // treated as pending.
        CommonAdapter<AccountingListBean> commonAdapter = new CommonAdapter<AccountingListBean>(this.getActivity(), R.layout.item_mall_settlement_account_layout, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final AccountingListBean itemBean, int position) {
                if (itemBean == null) {
                    return;
                }

                holder.setOnClickListener(R.id.item_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), MallAccountDetailActivity.class);
                        // Passes 2 for account type 2 and 1 for any other type.
                        intent.putExtra("key_bundle_data_1", (mAccountType != 2) ? 1 : 2);
                        intent.putExtra("key_store_id", itemBean.getStoreid());
                        intent.putExtra("key_account_id", itemBean.getAccountingId());
                        startActivity(intent);
                    }
                });

                holder.setText(R.id.tv_store_name, itemBean.getStorename());
                // Settled rows show "已结算" in green, and any other flag shows "待结算" in orange.
                holder.setText(R.id.tv_store_settlement_state, itemBean.getSettleFlag() == 1 ? "已结算" : "待结算");
                holder.setTextColor(R.id.tv_store_settlement_state, getResources().getColor(itemBean.getSettleFlag() == 1 ? R.color.mall_green : R.color.mall_orange));

                holder.setText(R.id.tv_settlement_title, mAccountType == 2 ? "商场结算回款" : "商场结算返款");
                holder.setText(R.id.tv_settlement_date_title, itemBean.getSettleFlag() == 1 ? "结算时间" : "自动结算日期");

                // Settled amounts get a sign: "+" for type 2 and "-" otherwise, so "50.00" becomes
                // "+50.00" or "-50.00". Pending amounts are shown unsigned, and an empty amount
                // leaves the field blank.
                if (itemBean.getSettleFlag() == 1) {
                    String prefix = (mAccountType == 2) ? "+" : "-";
                    holder.setText(R.id.tv_settlement_money, StringUtil.isEmpty(itemBean.getSettleAmount()) ? "" : (prefix + itemBean.getSettleAmount()));
                } else {
                    holder.setText(R.id.tv_settlement_money, StringUtil.isEmpty(itemBean.getSettleAmount()) ? "" : itemBean.getSettleAmount());
                }

                // Settled rows show the settlement date, and pending rows show the automatic
                // settlement day.
                holder.setText(R.id.tv_settlement_date, itemBean.getSettleFlag() == 1 ? itemBean.getSettleDate() : itemBean.getSettleDay());
            }
        };
        // The wrapper must exist before initHeaderView, which adds the header to it and installs
        // it on the RecyclerView.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(commonAdapter);
        initHeaderView();

        // The container swaps the RecyclerView among the loading, content, empty, error and custom
        // views.
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View mBaseLayoutView, View viewClicked, IMBaseLayout mBaseLayout) {
                //点击重新加载按钮
                mBaseLayoutContainer.showLoadingViewProgress();
                // Retries from page 1 after the error view's reload button is pressed.
                refreshRequest();
            }
        });
        // The loading view stays up until the first response calls onSuccessUI or onErrorUI.
        mBaseLayoutContainer.showLoadingViewProgress();

        refreshRequest();
    }

    /**
     * Resets paging and turns load-more back on. For types other than 1, requestData turns
     * load-more off again straight away.
     */
    private void refreshRequest() {
        mCurrentPage = 1;
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        requestData();
    }

    private void initHeaderView() {
        // Inflated without a parent and added as the wrapper's single header.
        View headView = LayoutInflater.from(this.getActivity()).inflate(R.layout.mall_account_statement_header_layout, null);

        mMonthAccountTotalHeaderView = (MallMonthAccountTotalHeaderView) headView.findViewById(R.id.mall_month_account_total_header_view);

        mAccountMonthTitle = (TextView) headView.findViewById(R.id.tv_account_head_month_title);
        mAccountMonth = (TextView) headView.findViewById(R.id.tv_account_head_month);

        mHasSettleMoney = (TextView) headView.findViewById(R.id.tv_has_settlement_head_money);
        mSettlementStoreCount = (TextView) headView.findViewById(R.id.tv_all_settlement_store_count);

        // Type 2 hides both the settled-amount row and the store-count line. Every other type
        // shows them.
        if (mAccountType == 2) {
            headView.findViewById(R.id.rl_has_settlement_money_container).setVisibility(View.GONE);
            mSettlementStoreCount.setVisibility(View.GONE);
        } else {
            headView.findViewById(R.id.rl_has_settlement_money_container).setVisibility(View.VISIBLE);
            mSettlementStoreCount.setVisibility(View.VISIBLE);
        }

        // Routes the header's month container to onClick, which opens the full account list.
        headView.findViewById(R.id.rl_account_date_container).setOnClickListener(this);

        headerAndFooterWrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(headerAndFooterWrapper);
    }

    private void requestData() {
        // Stays -1 when the request was sent. Any other value returned by the API is turned into a
        // message by ParamVerifyCodeContainer and shown as a toast.
        int delta = -1;
        if (mAccountType == 1) {
            // Only type 1 pages its results, using PAGE_SIZE and mCurrentPage.
            delta = StoreMarketApi.getMallMonthAccounting(mMallId, year, month, PAGE_SIZE, mCurrentPage, new BaseMetaCallBack<MallAndStoreMonthAccountResponse>() {
                @Override
                public void onSuccess(MallAndStoreMonthAccountResponse response, int id) {
                    onSuccessUI(response);
                }

                @Override
                public void onError(int id, String errString, int errCode) {
                    onErrorUI(errString);
                }
            }, this);
        } else {
            // This request takes no page arguments, so load-more is turned off for it.
            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
            // The first argument is 1 for type 2 and 2 for any other type.
            delta = StoreMarketApi.getStoreMonthAccountList((mAccountType == 2) ? 1 : 2, mMallId, mStoreId, year, month, new BaseMetaCallBack<MallAndStoreMonthAccountResponse>() {
                @Override
                public void onSuccess(MallAndStoreMonthAccountResponse response, int id) {
                    onSuccessUI(response);
                }

                @Override
                public void onError(int id, String errString, int errCode) {
                    onErrorUI(errString);
                }
            }, this);
        }

        if (delta != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(delta));
        }
    }

    private void onSuccessUI(MallAndStoreMonthAccountResponse response) {
        // Drops the response when the fragment is no longer attached to a live activity.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            // not attached to an activity; ignore
            return;
        }
        // Both indicators are finished, since either a pull-down or a load-more may have started
        // the request.
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.setEnablePullTorefresh(true);

        // A non-empty body value takes precedence over the list. A freshly inflated panel shows
        // the month and that text, and mDataList is left unchanged.
        if (response.getBody() != null && !StringUtil.isEmpty(response.getBody().getValue())) {
            View emptyAccountItemHeaderView = LayoutInflater.from(this.getActivity()).inflate(R.layout.mall_account_statement_empty_layout, null);
            // This panel's month container also goes to onClick.
            emptyAccountItemHeaderView.findViewById(R.id.rl_account_creating_date_container).setOnClickListener(this);

            ((TextView) emptyAccountItemHeaderView.findViewById(R.id.tv_account_empty_head_month)).setText(String.format("%s年%s月", year, month));
            ((TextView) emptyAccountItemHeaderView.findViewById(R.id.tv_account_creating_prompt)).setText(response.getBody().getValue());
            mBaseLayoutContainer.addExtendCustomView(emptyAccountItemHeaderView);

            mBaseLayoutContainer.showExtendCustomView(emptyAccountItemHeaderView);
        } else {
            if (response.getBody() != null) {
                // Page 1 replaces the list and refreshes the header, and later pages only append.
                if (mCurrentPage == 1) {
                    mDataList.clear();
                    refreshMallHeaderData(response.getBody());
                }
                if (response.getBody().getAccountingList() != null) {
                    mDataList.addAll(response.getBody().getAccountingList());
                    headerAndFooterWrapper.notifyDataSetChanged();
                }
            }

            // A missing or empty list ends paging. On page 1 it also shows the empty view, reveals
            // the month container and turns pull-down off, so the month container and the two
            // event subscribers remain the ways to reload.
            if (response.getBody() == null || response.getBody().getAccountingList() == null || response.getBody().getAccountingList().size() == 0) {
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                if (mCurrentPage == 1) {

                    mTvEmptyAccountHeadMonthTitle.setText(mAccountType == 2 ? "对账单月份" : "账单月份");
                    mTvEmptyAccountHeadMonth.setText(String.format("%s年%s月", year, month));

                    mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty, "本月还没有账单哦");
                    mRlEmptyAccountDateContainer.setVisibility(View.VISIBLE);
                    mPullToRefreshView.setEnablePullTorefresh(false);
                }
            } else {
                // Hides the empty-state month container, because the header shows the month when
                // rows exist.
                mBaseLayoutContainer.showContentView();
                mRlEmptyAccountDateContainer.setVisibility(View.GONE);
                if (mAccountType == 1) {
                    // Load-more stays on only after a full page: 20 rows means another page may
                    // exist, while 13 rows means this was the last.
                    mPullToRefreshView.setEnablePullLoadMoreDataStatus(response.getBody().getAccountingList().size() == PAGE_SIZE);
                }
            }
        }
    }

    /**
     * On page 1 a failure shows the error view, whose reload button goes to the listener set
     * above. On a later page the counter is rolled back, so after page 3 fails mCurrentPage
     * returns to 2 and the next pull-up asks for page 3 again.
     */
    private void onErrorUI(String errorMsg) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            // not attached to an activity; ignore
            return;
        }
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        if (mCurrentPage == 1) {
            mBaseLayoutContainer.showCustomView(R.drawable.icon_mall_account_empty, errorMsg, "重新加载", "");
        } else {
            mCurrentPage--;
        }
        showToast(errorMsg);
    }

    /**
     * The store name is taken from the first row, and only for type 3. Other types pass along
     * whatever mStoreName already holds, which starts as null.
     */
    private void refreshMallHeaderData(MallAndStoreMonthAccountResponse.BodyBean body) {
        if (mAccountType == 3) {
            if (body.getAccountingList() != null && body.getAccountingList().size() > 0) {
                mStoreName = body.getAccountingList().get(0).getStorename();
            }
        }
        mMonthAccountTotalHeaderView.refreshUI(false, mStoreName, "本月待结算总额  (元)", body.getUnsettleAmount());

        mAccountMonthTitle.setText(mAccountType == 2 ? "对账单月份" : "账单月份");
        mAccountMonth.setText(String.format("%s年%s月", year, month));
        // Set for every type, even type 2, where this row is hidden.
        mHasSettleMoney.setText(body.getSettleAmount());

        // Type 1 shows the number of stores and type 3 the number of bills. Type 2 hides this
        // line, so it is left unset.
        if (mAccountType == 1) {
            mSettlementStoreCount.setText(String.format("本月共%s家店铺参与联营结算", body.getTotalNum()));
        } else if (mAccountType == 3) {
            mSettlementStoreCount.setText(String.format("本月共%s张账单", body.getAccountingNum()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header, empty-state and server-text panels all open the same full account list.
            case R.id.rl_account_date_container:
            case R.id.rl_empty_account_date_container:
            case R.id.rl_account_creating_date_container:
                Intent intent = new Intent(this.getActivity(), MallAllAccountActivity.class);
                intent.putExtra("key_bundle_data_1", mAccountType);
                intent.putExtra("key_mall_id", mMallId);
                // The store id is passed only for types other than 1 and only when it is
                // non-empty. The store name is passed only for type 3.
                if (mAccountType != 1) {
                    if (!StringUtil.isEmpty(mStoreId)) {
                        intent.putExtra("key_store_id", mStoreId);
                    }
                }
                if (!StringUtil.isEmpty(mStoreName) && mAccountType == 3) {
                    intent.putExtra("key_store_name", mStoreName);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshRequest();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is raised before the request and lowered again by onErrorUI on failure.
        mCurrentPage++;
        requestData();
    }

    @Subscriber(tag = "tag_account_generate_success")
    public void onAccountGenerateSuccess(MBaseEvent event) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            // not attached to an activity; ignore
            return;
        }
        refreshRequest();
    }

    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettleSuccess(MBaseEvent event) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            // not attached to an activity; ignore
            return;
        }
        refreshRequest();
    }

    @Override
    public void onDetach() {
        // Cancels OkHttp calls tagged with this fragment. The API calls in requestData receive
        // this fragment as their last argument.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDetach();
    }
}

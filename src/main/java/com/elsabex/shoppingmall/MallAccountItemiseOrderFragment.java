/*
 * Shows one settlement account's order income as a paged list, under a header that sums the trade
 * count and amounts. onMBaseCreateView reads the arguments set by getInstance, builds the list,
 * header and loading/empty container in initView, then calls requestData for page 1. Pulling the
 * footer raises mCurrentPage and calls requestData again, which appends rows to mDataList, the
 * list the adapter renders through the header wrapper. The header totals come from the host
 * activity when it is one of two known detail activities, not from the list request. The
 * RecyclerView is handed to HeaderScrollHelper as the scrollable view.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.AccountOrderListResponse;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐户结算 -> 单笔详情 -> 订单收入
 */

public class MallAccountItemiseOrderFragment extends MBaseFragment implements HeaderScrollHelper.ScrollableContainer, PullToRefreshView.OnFooterRefreshListener {
    /**
     * A value of 1 selects the "已入账单" header wording. A value of 2 routes item taps to
     * OrderIntoOrderDetailActivity. Any other value gets the mall header wording and
     * ShopmallOrderDetailActivity.
     */
    private int mAccountType;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private PullToRefreshView mPullToRefreshView;
    /**
     * listview空白页面
     */
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * 每页条数
     */
    private int PAGE_SIZE = 20;
    /**
     * One-based page index sent with each request. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int mCurrentPage = 1;
    private String mStoreId;
    private String mAccountId;

    private TextView mOrderIncomeCountAndMoney;
    private TextView mOrderIncomeFromGoods;
    private TextView mOrderIncomeFromExtra;
    /**
     * The same list instance is passed to the adapter, so rows are added to it in place and the
     * wrapper is then notified.
     */
    private List<AccountOrderListResponse.BodyBean> mDataList;

    /**
     * The bundle keys here must match the ones read back in onMBaseCreateView.
     */
    public static MallAccountItemiseOrderFragment getInstance(int accountType, String storeId, String accountId) {
        MallAccountItemiseOrderFragment fragment = new MallAccountItemiseOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("account_type", accountType);
        bundle.putString("key_store_id", storeId);
        bundle.putString("key_account_id", accountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // Depends on arguments set by getInstance, so the fragment should be created through that
        // factory.
        mAccountType = getArguments().getInt("account_type");
        mStoreId = getArguments().getString("key_store_id");
        mAccountId = getArguments().getString("key_account_id");
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.fragment_mall_account_itemise_order);
        initView();
        requestData();
    }

    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Pull-down refresh is off, so only the footer load-more path fetches further data.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_mall_account_itemise_order);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataList = new ArrayList<>();
        CommonAdapter adapter =
                new CommonAdapter<AccountOrderListResponse.BodyBean>(getActivity(),
                        R.layout.item_store_not_settlement_account_layout, mDataList) {
                    @Override
                    protected void convert(ViewHolder holder,
                                           final AccountOrderListResponse.BodyBean itemBean, int position) {
                        holder.setText(R.id.tv_not_settlement_order_number, itemBean.getBalanceType());
                        holder.setText(R.id.tv_not_settlement_order_date, itemBean.getTradeTime());
                        holder.setText(R.id.tv_not_settlement_order_money, itemBean.getTradeAmount());
                        holder.setOnClickListener(R.id.store_not_settlement_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                // The target activity and its extra key both depend on the account
                                // type: "orderId" plus type 2 for account type 2, and "order_id"
                                // otherwise.
                                if (mAccountType == 2) {
                                    intent.setClass(getActivity(), OrderIntoOrderDetailActivity.class);
                                    intent.putExtra("type", 2);
                                    intent.putExtra("orderId", itemBean.getOrderid());
                                } else {
                                    intent.setClass(getActivity(), ShopmallOrderDetailActivity.class);
                                    intent.putExtra("order_id", itemBean.getOrderid());
                                }
                                startActivity(intent);
                            }
                        });
                    }
                };
        // The header takes adapter position 0, so data changes are signalled through the wrapper
        // rather than the inner adapter.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);

        MallAccountDetailResponse.BodyBean accountInfo = null;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        //头布局填充
        View headerView = inflater.inflate(R.layout.mall_account_itemise_order_header_layout, null);
        mOrderIncomeCountAndMoney = headerView.findViewById(R.id.tv_order_income_count_and_money);
        mOrderIncomeFromGoods = headerView.findViewById(R.id.tv_order_income_from_goods);
        mOrderIncomeFromExtra = headerView.findViewById(R.id.tv_order_income_from_extra);
        // The header is added before setAdapter, so the first layout pass already includes it.
        headerAndFooterWrapper.addHeaderView(headerView);
        mRecyclerView.setAdapter(headerAndFooterWrapper);

        // The container wraps the pull view to switch between loading, content and empty states.
        // Tapping its empty or error view retries requestData with the current mCurrentPage, which
        // stays 1 after a failed first page.
        mBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View mbaseLayout, View childView, IMBaseLayout layout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        // The loading view stays up until requestData's first callback switches it to content or
        // empty.
        mBaseLayoutContainer.showLoadingViewProgress();
        if (getActivity() != null) {
            // The header is filled only when the host is one of these two activities and returns
            // non-null info. Otherwise the texts keep their layout defaults.
            if (getActivity() instanceof MallAccountDetailItemiseActivity) {
                accountInfo = ((MallAccountDetailItemiseActivity) getActivity()).getAccountDetailInfo();
            } else if (getActivity() instanceof MallAwaitingAccountCreateActivity) {
                accountInfo = ((MallAwaitingAccountCreateActivity) getActivity()).getAccountDetailInfo();
            }
            //初始化显示收入
            if (accountInfo != null) {
                if (mAccountType == 1) {
                    mOrderIncomeCountAndMoney.setText(
                            String.format("已入账单共%s笔，共%s元", accountInfo.getTradeNum(), accountInfo.getTotalAmount()));
                } else {
                    mOrderIncomeCountAndMoney.setText(
                            String.format("商场已入账单共%s笔，共%s元", accountInfo.getTradeNum(), accountInfo.getTotalAmount()));
                }
                mOrderIncomeFromGoods.setText(String.format("其中订单商品收入共%s元", accountInfo.getGoodsAmount()));
                mOrderIncomeFromExtra.setText(
                        String.format("其中订单其他费用收入共%s元", accountInfo.getOtherTotalAmount()));
            }
        }
    }

    /**
     * 加载订单收入列表
     */
    private void requestData() {
        // A return value other than -1 is treated as a parameter-check error code and shown
        // through its mapped message. The callbacks are not the path for that case.
        int errorCode = StoreMarketApi.getAccountOrderList(mStoreId, mAccountId, mCurrentPage,
                PAGE_SIZE, new BaseMetaCallBack<AccountOrderListResponse>() {
                    @Override
                    public void onSuccess(AccountOrderListResponse response, int bizCode) {
                        // Callbacks can arrive after the fragment or its activity has gone, so the
                        // UI is touched only while both are still alive.
                        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                            mPullToRefreshView.onHeaderRefreshComplete();
                            mPullToRefreshView.onFooterRefreshComplete();
                            if (response.getBody() != null && response.getBody().size() > 0) {
                                //第一页数据需要先清空holder数据
                                if (mCurrentPage == 1) {
                                    mDataList.clear();
                                }
                                mDataList.addAll(response.getBody());
                                headerAndFooterWrapper.notifyDataSetChanged();
                                mBaseLayoutContainer.showContentView();
                                // More data is assumed only when a full page arrives. With
                                // PAGE_SIZE 20, 20 rows keep load-more on, while 13 rows turn it
                                // off.
                                mPullToRefreshView.setEnablePullLoadMoreDataStatus(
                                        response.getBody().size() == PAGE_SIZE);
                            } else {
                                // An empty later page stops load-more but keeps the rows already
                                // shown. Only an empty first page shows the empty view.
                                mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                                if (mCurrentPage == 1) {
                                    mBaseLayoutContainer.showEmptyView();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, int bizCode) {
                        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                            mPullToRefreshView.onHeaderRefreshComplete();
                            mPullToRefreshView.onFooterRefreshComplete();
                            showToast(msg);
                            // On a later page the counter is lowered so the next footer pull asks
                            // for the same page again. For example, a failed page 3 sets the
                            // counter back to 2, and the next pull requests 3 again.
                            if (mCurrentPage == 1) {
                                mBaseLayoutContainer.showEmptyView(msg);
                            } else {
                                mCurrentPage--;
                            }
                        }
                    }
                }, "");
        if (errorCode != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number is raised before the request, which reads mCurrentPage when it is sent.
        mCurrentPage++;
        requestData();
    }

    @Override
    public View getScrollableView() {
        // HeaderScrollHelper uses this view to decide whether the list or the sticky header should
        // take scroll events.
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

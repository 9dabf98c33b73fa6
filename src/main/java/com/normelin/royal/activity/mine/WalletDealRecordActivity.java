/*
 * Shows a paged list of wallet transactions fetched from the trade-list endpoint. Pulling down
 * reloads the list and pulling up loads more. mPage is the shared cursor: header refresh sets it
 * to 1, footer refresh increments it, and a click on the status layout resets it to 1 before
 * postData runs. postData sends the page request, and its callback either replaces the list (page
 * 1) or appends to it, then picks the content, empty or network-error view from how many rows are
 * held. On failure, or on an empty later page, the cursor is stepped back so the next pull-up asks
 * for the same page again.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.mine.TradeListBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 交易明细
 */
public class WalletDealRecordActivity extends AbsBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private TopView topbar;
    private ListView dealRecodrList;

    /**
     * Wraps the ListView so it can swap in loading, empty and network-error views; clicking one of
     * those views reloads page 1.
     */
    MBaseLayoutContainer layoutContainer;//无数据展示布局
    private PullToRefreshView mPullToRefreshView;
    private QuickAdapter<TradeListBean.BodyBean> mAdapter;
    /**
     * Backing list shared with mAdapter; postData clears or appends to this same instance, so the
     * adapter only needs notifyDataSetChanged.
     */
    private List<TradeListBean.BodyBean> mDatas = new ArrayList<>();
    /**
     * 1-based page number sent with each request; advanced only by onFooterRefresh and rolled back
     * when a page beyond the first fails or comes back empty.
     */
    private int mPage = 1;

    @Override
    public void initView() {
        topbar = (TopView) fViewById(R.id.topbar);
        topbar.setTitle("交易明细");
        topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dealRecodrList = (ListView) fViewById(R.id.dealRecodrList);
        // Created in initView because postData uses it, so it must exist before initData sends the
        // first request.
        layoutContainer = new MBaseLayoutContainer(dealRecodrList);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View rootView, IMBaseLayout iMBaseLayout) {
                mPage = 1;
                postData();
            }
        });
    }

    @Override
    public void initData() {
        // Built over mDatas; tapping a row opens the transaction detail screen with that row's
        // consid under the key "DealConsid".
        mAdapter = new QuickAdapter<TradeListBean.BodyBean>(this, R.layout.item_dealrecord, mDatas) {
            @Override
            protected void convert(BaseAdapterHelper helper, final TradeListBean.BodyBean item, int position) {
                helper.setText(R.id.dealTypeName, item.getCtitle());
                helper.setText(R.id.dealTime, item.getCreattime());
                helper.setText(R.id.dealMoney, item.getMoney());

                helper.setOnClickListener(R.id.rootClick, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DealConsid", item.getConsid());
                        gotoActivity(WalletDealDeailActivity.class, bundle);
                    }
                });
            }
        };
        dealRecodrList.setAdapter(mAdapter);

        // First load: mPage is still 1 and mDatas is empty, so the full loading view shows.
        postData();
    }

    private void postData() {
        // The full loading view is used only while no rows are shown; later refreshes rely on the
        // pull-to-refresh indicators.
        boolean isFirst = mDatas.size() == 0;
        if (isFirst) {
            layoutContainer.showLoadingViewProgress();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", RoyalApplication.getInstance().getLoginToken());
        params.put("page", String.valueOf(mPage));
        // generateKey receives the map after all three fields are set, so whatever it adds goes
        // out with the request; params must be complete before this call.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.GET_TRADE_LIST, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Undoes the footer's increment so the next pull-up retries this page; page 1 is
                // never decremented.
                if (mPage > 1) {
                    mPage--;
                }
                // Both indicators are ended because either the header or the footer may have
                // started this request.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                // With rows already shown, the list stays and a toast reports the error; with
                // none, the network-error view takes over and its click reloads page 1.
                if (mDatas.size() > 0) {
                    layoutContainer.showContentView();
                    showToast("网络异常");
                } else {
                    layoutContainer.showInternetExceptionView();
                }
            }

            @Override
            public void onResponse(String json) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                try {
                    TradeListBean data = new Gson().fromJson(json, TradeListBean.class);
                    if (data.getMeta().getCode() == 200) {
                        // On page 1 the old rows are dropped before adding, so a header refresh
                        // replaces the list instead of duplicating it.
                        if (mPage == 1) {
                            mDatas.clear();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // A null or empty body means this page has no rows. On page 1 it shows the
                        // empty view, because mDatas was just cleared.
                        if (data.getBody() == null || data.getBody().isEmpty()) {
                            // Example: at mPage 3 an empty reply steps it back to 2, so the next
                            // pull-up requests page 3 again.
                            if (mPage > 1) {
                                mPage--;
                            }
                            if (mDatas.size() > 0) {
                                layoutContainer.showContentView();
                                showToast("没有跟多数据");
                            } else {
                                layoutContainer.showEmptyView();
                            }
                            return;
                        }

                        mDatas.addAll(data.getBody());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mDatas.size() == 0) {
                            layoutContainer.showEmptyView();
                        } else {
                            layoutContainer.showContentView();
                        }
                        return;
                    }
                } catch (Exception e) {
                }
                // Reached on a non-200 code, or when parsing or a null meta throws; handled like a
                // network failure, including rolling mPage back.
                onError(null, null);
            }
        }, params);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_pay_dealrecord;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request; onError and the empty-page branch decrement it if
        // nothing new arrives.
        mPage++;
        postData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPage = 1;
        postData();
    }
}

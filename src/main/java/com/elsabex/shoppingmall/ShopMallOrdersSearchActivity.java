/*
 * Searches the user's shopping-mall orders by keyword, using the same expandable list, adapter and
 * paging as the full order list. Nothing is requested until the user submits text through the
 * search field's right button. A non-empty text that differs from the last keyword cancels any
 * pending request, resets to page one, clears the list and loads. Refresh, retry and load more
 * then reuse the stored keyword. Without a keyword, initData only stops the list and swipe
 * indicators.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.takeaway.OrdersBeanJavaResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopMallOrdersSearchActivity extends MBaseActivity {
    LoadMoreExpandableListView refreshExListView;
    ShopMallOrdersAdapter ordersAdapter;
    SwipeRefreshView swipeRefreshLayout;
    MBaseLayoutContainer layoutContainer;

    /**
     * The search field. Its right button reports a click in its normal state and in its edit state
     * separately.
     */
    MBaseEditTextView mMBaseEditTextView;

    private List<OrdersBean> datas = new ArrayList<>();
    private int pageNum = 1;
    private int pageSize = 20;

    // 搜索订单
    final String searchMarketOrderList = "searchMarketOrderList";

    /**
     * The last submitted search text, null until the first search. It is sent as the request
     * filter and used to ignore a repeat submission of the same text.
     */
    private String keyWord;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.shopmall_ordersearch_activity);

        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.edt_input_search);

        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        refreshExListView = (LoadMoreExpandableListView) findViewById(R.id.refreshExListView);

        mMBaseEditTextView.setEditHint("商品名称/店铺名称/订单号");
        mMBaseEditTextView.setOnEditRightBtnClickListener(new MBaseEditTextView.OnEditRightBtnClickListener() {

            @Override
            public void rightBtnNormalClickListener(View v) {
                // In its normal state the right button only shows a prompt to type a query.
                showToast("请输入店铺名称或者订单信息");
            }

            @Override
            public void rightBtnEditClickListener(View v) {
                // 请求数据
                String inputText = mMBaseEditTextView.getMBaseEditText();

                if (TextUtils.isEmpty(inputText)) {
                    return;
                }

                // Submitting the current keyword again does nothing, so a second tap does not
                // restart the same search.
                if (inputText.equals(keyWord)) {
                    return;
                }

                // The old results are cleared and the adapter notified before the request, so
                // stale orders disappear and initData shows the full loading view because datas is
                // now empty.
                OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
                keyWord = inputText;
                pageNum = 1;
                datas.clear();
                if (ordersAdapter != null) {
                    ordersAdapter.notifyDataSetChanged();
                }
                initData();

            }
        });

        // The adapter shares datas by reference, so the clear and addAll calls below are what it
        // displays.
        ordersAdapter = new ShopMallOrdersAdapter(this, datas);
        refreshExListView.setAdapter(ordersAdapter);

        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

            @Override
            public void mbaseLayoutClick(View v, View view, IMBaseLayout self) {
                pageNum = 1;
                initData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reruns the current keyword from page one. With no keyword yet, initData
                // just stops the spinner.
                OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
                pageNum = 1;
                initData();
            }
        });

        refreshExListView.setLoadMoreListener(new LoadMoreExpandableListView.ILoadMoreListener() {

            @Override
            public void onLoadMore() {
                OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
                // Advances the page before initData reads it. onError steps it back if that page
                // fails.
                pageNum++;
                initData();
            }
        });

        refreshExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                Bundle bundle = new Bundle();
                // Groups map one-to-one onto datas, so groupPosition picks the tapped order.
                bundle.putString("order_id", datas.get(groupPosition).getOrderid());
                intentInto(ShopmallOrderDetailActivity.class, bundle);
                return false;
            }
        });

    }

    void initData() {

        // Without a keyword there is nothing to request. Resetting both indicators keeps a refresh
        // or load more started before any search from spinning.
        if (StringUtil.isEmpty(keyWord)) {
            refreshExListView.loadStateSucess();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The full loading view appears only when the list is empty, for example right after a new
        // keyword clears it.
        if (datas.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }

        // 请求接口
        final int requestPage = pageNum;
        StoreMarketApi.searchMarketOrderList(Home.storid, AppTools.getLoginId(), keyWord, pageNum, pageSize,
                searchMarketOrderList, new BaseMetaCallBack<OrdersBeanJavaResponse>() {

                    @Override
                    public void onSuccess(OrdersBeanJavaResponse t, int id) {
                        refreshExListView.loadStateSucess();
                        swipeRefreshLayout.setRefreshing(false);
                        if (t.body != null && t.body.list != null) {
                            // Page one replaces the list and later pages append. For example, two
                            // pages of 20 leave 40 orders.
                            if (pageNum == 1) {
                                datas.clear();
                            }
                            // An empty page marks the end for load more, while earlier results
                            // stay.
                            if (t.body.list.size() == 0) {
                                refreshExListView.loadStateEmpty();
                            }
                            datas.addAll(t.body.list);
                            if (datas.size() > 0) {
                                layoutContainer.showContentView();
                            } else {
                                // No matches for this keyword shows the search-specific empty icon
                                // and message instead of the default empty view.
                                layoutContainer.showEmptyView(R.drawable.icon_city_wide_class_search_empty,
                                        "没有找到相关订单");
                            }
                            if (ordersAdapter != null) {
                                ordersAdapter.notifyDataSetChanged();
                            }
                            // 展开组
                            for (int i = 0; i < datas.size(); i++) {
                                refreshExListView.expandGroup(i);
                            }

                        } else {
                            // A missing body or list is handled as an error, using the server's
                            // meta.msg when present, otherwise the generic network error text.
                            String bg_NetWorkErrText = getString(
                                    com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
                            if (t.meta != null && !StringUtil.isEmpty(t.meta.msg)) {
                                bg_NetWorkErrText = t.meta.msg;
                            }
                            onError(-1, bg_NetWorkErrText, -1);
                        }
                    }

                    @Override
                    public void onError(int code, String error, int id) {
                        refreshExListView.loadStateFail();
                        if (requestPage > 1 && requestPage == pageNum) {
                            // Example: load more asked for page 3 and it failed, so pageNum
                            // returns to 2 and the next load more requests 3 again. A page-one
                            // failure, or a newer request that moved pageNum, leaves it unchanged.
                            pageNum = requestPage - 1;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // With nothing listed, the error view with its retry button fills the
                        // screen. Otherwise the rows stay and the error appears as a toast.
                        if (datas.size() == 0) {
                            layoutContainer.showOtherExceptionView(error,
                                    getString(com.alrevex.api.R.string.MBaseLayout_btn_text));
                        } else {
                            layoutContainer.showContentView();
                            showToast(error);
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending search request with this tag when the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
    }
}

/*
 * Lists the logged-in user's shopping-mall orders for the current store in an expandable list,
 * fetched twenty per page. Each order is a group and its goods are the child rows. The first load,
 * pull-to-refresh and the container's retry click all set pageNum to 1 and call initData, while
 * load more increments it first. Every request carries one tag, so refresh, load more and destroy
 * can cancel an older request. Responses change the datas list that the adapter shares, and a tap
 * on any goods row opens that order's detail screen.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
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
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopMallOrdersActivity extends MBaseActivity implements View.OnClickListener {
    MBaseLayoutContainer layoutContainer;
    LoadMoreExpandableListView refreshExListView;
    ShopMallOrdersAdapter ordersAdapter;
    SwipeRefreshView swipeRefreshLayout;
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear, addAll)
     * and never reassigned, or the list view would stop seeing updates.
     */
    private List<OrdersBean> datas = new ArrayList<>();
    /**
     * One-based page sent to the API. When it is 1, onSuccess replaces datas; any higher value
     * appends to it.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    // 搜索订单
    final String searchMarketOrderList = "searchMarketOrderList";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.shopmall_orders_activity);

        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        refreshExListView = (LoadMoreExpandableListView) findViewById(R.id.refreshExListView);
        ordersAdapter = new ShopMallOrdersAdapter(this, datas);
        refreshExListView.setAdapter(ordersAdapter);

        // Wraps the swipe layout so it can switch between loading, content, empty and error views.
        // Its retry click restarts from page one.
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
                // Cancelling first drops the older request so its result is not applied on top of
                // the new page one.
                OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
                pageNum = 1;
                initData();
            }
        });

        refreshExListView.setLoadMoreListener(new LoadMoreExpandableListView.ILoadMoreListener() {

            @Override
            public void onLoadMore() {
                OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
                // The page is advanced before initData reads it. For example, after page 1 this
                // asks for page 2.
                pageNum++;
                initData();
            }
        });

        findViewById(R.id.btnBarBack).setOnClickListener(this);
        findViewById(R.id.ivSearchMore).setOnClickListener(this);

        refreshExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                Bundle bundle = new Bundle();
                // groupPosition indexes datas directly because the adapter's groups are the
                // elements of datas in order. Returning false leaves the click to default
                // handling.
                bundle.putString("order_id", datas.get(groupPosition).getOrderid());
                intentInto(ShopmallOrderDetailActivity.class, bundle);
                return false;
            }
        });
        pageNum = 1;
        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBarBack:
            finish();
            break;
        case R.id.ivSearchMore:
            intentInto(ShopMallOrdersSearchActivity.class);
            break;
        }
    }

    /**
     * Sends one request for pageNum with a null keyword, the store id from Home and the login id.
     * The full-screen loading view appears only when nothing is listed yet, so refresh and load
     * more keep the current rows visible.
     */
    void initData() {

        if (datas.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }

        // 请求接口
        final int requestPage = pageNum;
        StoreMarketApi.searchMarketOrderList(Home.storid, AppTools.getLoginId(), null, pageNum, pageSize,
                searchMarketOrderList, new BaseMetaCallBack<OrdersBeanJavaResponse>() {

                    @Override
                    public void onSuccess(OrdersBeanJavaResponse t, int id) {
                        // The callback can arrive while the screen is closing. Returning here
                        // keeps its views untouched.
                        if (isFinishing()) {
                            return;
                        }
                        refreshExListView.loadStateSucess();
                        swipeRefreshLayout.setRefreshing(false);
                        if (t.body != null && t.body.list != null) {
                            // A page-one result replaces the list and later pages append to it.
                            // For example, pages 1 and 2 with 20 orders each leave 40 groups.
                            if (pageNum == 1) {
                                datas.clear();
                            }
                            // An empty page tells the list view there is nothing more to load,
                            // while the rows already shown stay.
                            if (t.body.list.size() == 0) {
                                refreshExListView.loadStateEmpty();
                            }
                            datas.addAll(t.body.list);
                            if (datas.size() > 0) {
                                layoutContainer.showContentView();
                            } else {
                                layoutContainer.showEmptyView();
                            }
                            if (ordersAdapter != null) {
                                ordersAdapter.notifyDataSetChanged();
                            }
                            // 展开组
                            for (int i = 0; i < datas.size(); i++) {
                                refreshExListView.expandGroup(i);
                            }

                        } else {
                            // A response with no body or list counts as a failure. It goes through
                            // onError with the server's meta.msg if present, otherwise the generic
                            // network error text.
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
                        if (isFinishing()) {
                            return;
                        }
                        // A failed later page is asked for again on the next load more.
                        if (requestPage > 1 && pageNum == requestPage) {
                            // Example: load more moved pageNum from 2 to 3 and page 3 failed, so
                            // pageNum returns to 2. A page-one failure, or a newer request that
                            // changed pageNum, leaves it as it is.
                            pageNum--;
                        }
                        refreshExListView.loadStateFail();
                        swipeRefreshLayout.setRefreshing(false);
                        // With nothing listed, the full error view with its retry button takes the
                        // screen. Otherwise the rows stay and the error appears only as a toast.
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
        // Cancels any pending request with this tag, so no callback works against a destroyed
        // screen.
        OkHttpUtils.getInstance().cancelTag(searchMarketOrderList);
    }
}

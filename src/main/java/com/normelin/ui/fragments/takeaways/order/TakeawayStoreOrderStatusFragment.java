/*
 * Shows the status timeline of one takeaway order in a pull-to-refresh list and passes the order's
 * summary on to other screens. The factory puts the order id and detail type into the arguments,
 * and the lazy view-creation step reads them back. That step then wires two item delegates over
 * one shared list and starts the first load. Each load fetches state info for that order. On
 * success it replaces the list contents and posts an OrderStateBundle on the event bus, and an
 * incoming refresh event repeats the load in refresh mode. A first load shows progress and errors
 * through the layout container, while a refresh uses the swipe spinner and a toast.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.order.OrderStateBundle;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetTakeawayOrderStateInfoResponse;
import com.alrevex.bean.takeaway.TakeawayOrderStatusItemBean;
import com.alrevex.core.base.fragment.LazyFragment;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.ToastUtil;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 订单信息展示
 */
public class TakeawayStoreOrderStatusFragment extends LazyFragment {

    private ListView mListView;
    private SwipeRefreshView mSwipeRefreshLayout;
    private List<TakeawayOrderStatusItemBean> mDataList;
    MultiItemTypeAdapter mMultiItemTypeAdapter;
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * 订单id
     */
    private String mOrderId = "";
    /**
     * 详情类型
     */
    private int mDetailType = 1;

    /**
     * Arguments must be set here because onCreateViewLazy reads "order_id" and "detailtype" back
     * from them.
     */
    public static TakeawayStoreOrderStatusFragment instanceFragment(String orderId, int detailtype) {
        TakeawayStoreOrderStatusFragment orderStatusFragment = new TakeawayStoreOrderStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putInt("detailtype", detailtype);
        //判断是否进行懒加载
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        orderStatusFragment.setArguments(bundle);
        return orderStatusFragment;
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.takeaway_store_order_status_fragment_layout);
        // If "order_id" is absent, getString returns null and replaces the "" default; a missing
        // "detailtype" falls back to 1.
        mOrderId = getArguments().getString("order_id");
        mDetailType = getArguments().getInt("detailtype", 1);
        mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        mBaseLayoutContainer = new MBaseLayoutContainer(mSwipeRefreshLayout);
        mListView = (ListView) findViewById(R.id.listview);
        // The adapter and both delegates get this same list instance, so each load clears and
        // refills it rather than assigning a new list, which they would never see.
        mDataList = new ArrayList<>();
        mMultiItemTypeAdapter = new MultiItemTypeAdapter<>(getActivity(), mDataList);
        mMultiItemTypeAdapter.addItemViewDelegate(new OrderStatusCommonItemViewDelegate(mDataList, getActivity()));
        // Unlike the common delegate, this one also receives the detail type and order id read
        // above, so it must be built after they are set.
        mMultiItemTypeAdapter.addItemViewDelegate(new OrderStatusMapItemViewDelegate(getActivity(), mDetailType, mOrderId, mDataList));
        mListView.setAdapter(mMultiItemTypeAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderStatusList(true);
            }
        });
        // The first load runs with isRefresh false, so the container's loading view is shown
        // instead of the swipe spinner.
        getOrderStatusList(false);
    }

    /**
     * isRefresh fixes the feedback style for the whole request: false uses the container's
     * loading, content and error views; true uses the swipe spinner and a toast on error.
     */
    private void getOrderStatusList(final boolean isRefresh) {
        ApiManager.getOrderStateInfo(mOrderId, mDetailType, new BaseMetaCallBack<GetTakeawayOrderStateInfoResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!isRefresh) {
                    mBaseLayoutContainer.showLoadingViewProgress();
                } else {
                    // When the refresh came from a pull-down or the refresh event, the spinner is
                    // already showing, so no extra setRefreshing call is queued.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        // Posted to the view's message queue, so the spinner is switched on in a
                        // later pass of the UI thread rather than inside this callback.
                        mSwipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onSuccess(GetTakeawayOrderStateInfoResponse response, int id) {
                // A null activity means the fragment is no longer attached; the callback then
                // touches no views and posts no event.
                if (TakeawayStoreOrderStatusFragment.this.getActivity() != null) {
                    if (response.body != null) {
                        // Clearing before addAll makes every load, first or refresh, show only the
                        // latest timeline rather than appending to the old one.
                        mDataList.clear();
                        mDataList.addAll(response.body.items);
                        mMultiItemTypeAdapter.notifyDataSetChanged();
                        // Copies the summary fields of the response for subscribers of
                        // "tag_takeaway_order_data_change"; storeLogo is stored under the name
                        // logo.
                        OrderStateBundle bundle = new OrderStateBundle();
                        bundle.mOrderStatus = response.body.osid;
                        bundle.mSmid = response.body.smid;
                        bundle.mTakeoutAfterState = response.body.takeoutAfterState;
                        bundle.mTakeoutSaleOrderNo = response.body.takeoutSaleOrderNo;
                        bundle.mStoreId = response.body.storeId;
                        bundle.isReview = response.body.isReview;
                        bundle.reminderInfo = response.body.reminderInfo;
                        bundle.deliveryTime = response.body.deliveryTime;
                        bundle.noticeInfo = response.body.noticeInfo;
                        bundle.customList = response.body.customList;
                        bundle.contactList = response.body.contactList;
                        bundle.ticketState = response.body.ticketState;
                        bundle.reminder_state = response.body.reminder_state;
                        bundle.storeUserid = response.body.storeUserid;
                        bundle.storeName = response.body.storeName;
                        bundle.userid = response.body.userid;
                        bundle.userPhone = response.body.userPhone;
                        bundle.userNickName = response.body.userNickName;
                        bundle.logo = response.body.storeLogo;
                        bundle.sendwayType = response.body.sendwayType;
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_data_change", bundle), "tag_takeaway_order_data_change");
                    }
                    // This runs even when the body is null, so the spinner or loading view is
                    // dismissed after every successful call while attached.
                    if (isRefresh) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mBaseLayoutContainer.showContentView();
                    }
                }
            }

            @Override
            public void onError(int code, String msg, int id) {
                if (TakeawayStoreOrderStatusFragment.this.getActivity() != null) {
                    if (isRefresh) {
                        if (TakeawayStoreOrderStatusFragment.this.getActivity() != null) {
                            ToastUtil.showShort(TakeawayStoreOrderStatusFragment.this.getActivity(), msg);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // The error replaces the content with the message and the prompt "请点击重试";
                        // a tap retries with isRefresh still false, so the loading view appears
                        // again.
                        mBaseLayoutContainer.showOtherExceptionView(msg, "请点击重试");
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                            @Override
                            public void mbaseLayoutClick(View rootView, View errorExceptionView, IMBaseLayout iBaseLayout) {
                                getOrderStatusList(isRefresh);
                            }
                        });
                    }
                }
            }
        }, this);
    }

    /**
     * Handles events tagged "tag_takeaway_order_status_refresh" by showing the spinner first, so
     * the refresh-mode load below finds isRefreshing true and queues no second setRefreshing.
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void orderChangeEvent(EventBusBean bean) {
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.autoRefresh();
        getOrderStatusList(true);
    }
}

/*
 * Shows the signed-in user's takeaway orders in a paged list of 20 rows, listed either by an order
 * state id or by a search text. Pull-to-refresh, the retry view, load-more, countdowns and bus
 * events all set pageNum and call initData, which allows one request at a time and sends every
 * result to the shared callBack. callBack merges each page into datas, the same list the adapter
 * draws and the row actions index by position. Row actions open other screens or call order APIs,
 * and cancel, confirm and remind then post the status event that refreshOrderStatus listens for.
 * All list requests carry orderListTag, so a new search or view teardown can cancel them.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.TakeawayShopGoodsListHelper;
import com.normelin.ui.adapters.takeaways.TakeawayPersonOrderAdapter;
import com.elsabex.MBaseFragment;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.order.OrderApi;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.order.TakeAwayOrderMergePayResponse;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TakeawayPersonOrderFragment extends MBaseFragment {

    /**
     * Argument keys that newInstance writes and onMBaseCreateView reads back.
     */
    private static final String orderStateIdKey = "orderStateIdKey";
    private static final String orderStateIdSearchKey = "orderStateIdSearchKey";
    /**
     * Order state filter sent by initData only when the list is not in search mode.
     */
    private int orderStateId;
    /**
     * Rows asked for per page; a reply with fewer rows than this means there is no further page.
     */
    private int pageSize = 20;

    private SwipeRefreshView swipeRefreshLayout;
    private LoadMoreListView refresh_ListView;

    /**
     * Tag on every list request, set from toString() in onMBaseCreateView, so searchOrder and
     * onMBaseDestroyView can cancel them together.
     */
    private String orderListTag;
    private boolean isTakeawaySearch = false; // 订单查询
    /**
     * Sent with cancel requests and to the refund info screen; no shown code changes it.
     */
    private int orderType = 1;

    /**
     * The adapter gets this same list, so every change must be followed by notifyDataSetChanged,
     * and row callbacks read it by adapter position.
     */
    private List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> datas = new ArrayList<>();
    /**
     * One-based page to fetch; load-more raises it first and callBack.pageSub lowers it again
     * after an empty or failed page.
     */
    private int pageNum = 1;

    TakeawayPersonOrderAdapter takeawayOrderAdapter;

    MBaseLayoutContainer layoutContainer;

    /**
     * Set by initData and cleared in callBack.onAfter, so a second list request cannot start while
     * one is running.
     */
    private boolean isOnloading = false;

    /**
     * Lazy loading is turned off, so the list loads as soon as onMBaseCreateView runs.
     */
    public static TakeawayPersonOrderFragment newInstance(int orderStateId, boolean isTakeawaySearch) {
        TakeawayPersonOrderFragment f = new TakeawayPersonOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(orderStateIdKey, orderStateId);
        bundle.putBoolean(orderStateIdSearchKey, isTakeawaySearch);
        bundle.putBoolean("intent_boolean_lazyLoad", false);//是否懒加载
        f.setArguments(bundle);
        return f;
    }

    /**
     * Stays null until searchOrder accepts a text; while in search mode with no text, initData
     * sends nothing.
     */
    private String searchContent;

    /**
     * Empty text and a repeat of the current text are ignored. Otherwise the running list request
     * is cancelled by tag and the guard flag is cleared, so the new query is not blocked. The old
     * rows are then dropped and page 1 is loaded with the new text.
     */
    public void searchOrder(String searchContent) {
        if (StringUtil.isEmpty(searchContent))//不允许空串
            return;
        if (searchContent.equals(this.searchContent))//不允许相等
            return;
        //取消之前的网络请求
        if (!StringUtil.isEmpty(orderListTag)) {
            OkHttpUtils.getInstance().cancelTag(orderListTag);
        }
        isOnloading = false;
        pageNum = 1;
        datas.clear();
        if (takeawayOrderAdapter != null)
            takeawayOrderAdapter.notifyDataSetChanged();
        isTakeawaySearch = true;
        this.searchContent = searchContent;
        initData(false);
    }

    /**
     * 真正的initView
     */
    @Override
    protected void onMBaseCreateView(Bundle bundle) {
        super.onMBaseCreateView(bundle);
        if (getArguments() != null) {
            // With no arguments the state id stays 0 and search mode stays off.
            orderStateId = getArguments().getInt(orderStateIdKey, 0);
            isTakeawaySearch = getArguments().getBoolean(orderStateIdSearchKey, false);
        }

        setContentView(com.normelin.royal_home.R.layout.takeaway_shoporder_fragment);
        // The fragment's own string form serves as the request tag for this instance.
        orderListTag = toString();

        swipeRefreshLayout = (SwipeRefreshView) findViewById(com.normelin.royal_home.R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) findViewById(com.normelin.royal_home.R.id.refresh_ListView);

        // Wraps the refresh view so loading, empty and error views can be shown in place of the
        // list.
        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View v, IMBaseLayout layout) {
                // Retry from the error view starts again at page 1; callBack clears the old rows
                // when page 1 comes back.
                pageNum = 1;
                initData(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageNum = 1;
                initData(false);
            }
        });
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {

            @Override
            public void onLoadMore() {
                //加载更多
                pageNum++;
                // pageNum is raised before the request; if that page fails or comes back empty,
                // pageSub takes it back.
                initData(false);
            }
        });

        // When a row countdown runs out the whole list reloads from page 1, unless a load is
        // already running.
        takeawayOrderAdapter = new TakeawayPersonOrderAdapter(getActivity(), refresh_ListView, com.normelin.royal_home.R.layout.takeaway_personorderlist_item, datas, new TakeawayPersonOrderAdapter.ICountdownRefresh() {
            @Override
            public void coutDownRefresh() {
                //刷新订单
                refreshData(true);
            }
        });
        refresh_ListView.setAdapter(takeawayOrderAdapter);
        pageNum = 1;
        // datas is empty here, so initData shows the full loading view rather than the pull
        // spinner.
        initData(true);

        // Paired with unregisterCountdownServer in onMBaseDestroyView.
        takeawayOrderAdapter.registerCountdownServer();
        takeawayOrderAdapter.setiTakeAwayCallbck(new ITakeAwayCallbck() {
            @Override
            public void takeAwayCheckRefund(int position) {
                //点击查看退款
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean takeawayOrderBean = datas.get(position);

                // Opens refund info for the row's sub-order number, passing orderType.
                ActivityJumpManager.toTakeawayRefundInfo(getActivity(), takeawayOrderBean.takeout_sorder_no, orderType);
            }

            @Override
            public void takeAwayPayNow(int position) {
                //立即支付
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                if (ordersBean != null) {
                    // Pays for this single order through the merged-pay call, as the logged-in
                    // user.
                    takeAwayMergePayApi(ordersBean.orderid, AppTools.getLoginId());
                }
            }

            @Override
            public void takeAwayCancleOrder(int position) {
                //取消订单
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                // Only the right button sends the cancel request; the left one does nothing.
                MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(getActivity(), "",
                        "确定取消订单？", "取消", "确定");
                mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog mDialog) {
                        takeAwayCancleOrderRequest(ordersBean.orderid);
                    }
                });
                mBaseSimpleDialog.show();
            }

            @Override
            public void takeAwayApplyRefund(int position) {
                //再来一单
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                // Loads reorder data for the row's store and order, with a new loading dialog for
                // that call.
                TakeawayShopGoodsListHelper.getPlaceOrderAgainInfo(ordersBean.storeid, ordersBean.orderid, getActivity(), new LoadingDialog(getActivity(), ""));

            }

            @Override
            public void takeAwayLookCode(int position) {
                //查看提货码
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                // 外卖跳转优惠券二维码弹窗
                ActivityJumpManager.toLookingCouponCodeActivity(getActivity(), ordersBean.orderid, true);
            }

            @Override
            public void takeAwayReminderOrder(int position) {
                //催单
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                // Sends a reminder for the order; success reloads the list through the status
                // event.
                buyerReminder(ordersBean.orderid);

            }

            @Override
            public void takeAwayConfirmReceipt(int position) {
                //确认收货
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                // Confirming receipt needs the right button of this dialog.
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "",
                        "确认商品已送达", "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        userConfirmReceive(ordersBean.orderid);
                    }
                });
                dialog.show();


            }

            @Override
            public void takeAwayEvaluation(int position) {
                //评价
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                // Passes the store logo, name and delivery way along to the rating screen.
                ActivityJumpManager.toTakeawayOrderEvaluate(getActivity(), ordersBean.orderid, ordersBean.logo, ordersBean.storename, ordersBean.sendwayType);
            }

            @Override
            public void takeAwayRequestRefund(int position) {
                //退款
                String orderId = datas.get(position).orderid;
                // Opens the refund request screen for the row's order id.
                ActivityJumpManager.toTakeawayApplyRefund(getActivity(), orderId);
            }
        });

    }

    /**
     * 外卖订单合并支付
     */
    private void takeAwayMergePayApi(String orderIds, String userId) {
        // A blank order id sends no request and shows no wait dialog.
        if (StringUtil.isStrictEmpty(orderIds)) {
            return;
        }
        showMBaseWaitDialog();
        // The wait dialog is closed in onSuccess or onError, and only while the activity is still
        // alive and attached.
        OrderApi.takeAwayOrderMergePay(orderIds, userId, new BaseMetaCallBack<TakeAwayOrderMergePayResponse>() {

            @Override
            public void onSuccess(TakeAwayOrderMergePayResponse response, int requestCode) {
                Activity fa = getActivity();
                // Stops here once the screen is finishing or the fragment is detached, so no UI is
                // touched.
                if (fa == null || fa.isFinishing() || isDetached()) {
                    return;
                }
                closeMBaseWaitDialog();
                // With no body the dialog closes and nothing else happens.
                if (response.body != null) {
                    ToH5PayParameterBean toH5PayParameterBean = new ToH5PayParameterBean();
                    toH5PayParameterBean.setTradeNo(response.body.tradeNo);
                    toH5PayParameterBean.setAmount(response.body.amount);
                    toH5PayParameterBean.setGoodsName(response.body.subject);
                    toH5PayParameterBean.setUserType(response.body.userType);
                    toH5PayParameterBean.setUserId(response.body.userId);
                    toH5PayParameterBean.setBizType(response.body.bizType);
                    toH5PayParameterBean.setNotifyUrl(response.body.notifyUrl);
                    toH5PayParameterBean.setOrigin(response.body.origin);
                    toH5PayParameterBean.setOrderTime(response.body.orderTime);
                    // Copies every field of the pay reply into the checkout bean and opens the
                    // checkout with request code 2.
                    LLPayCheckstandActivity.intoIntent(getActivity(), toH5PayParameterBean, 2);
                }
            }

            @Override
            public void onError(int fromCode, String messageCn, int haError) {
                Activity fa = getActivity();
                if (fa == null || fa.isFinishing() || isDetached()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(messageCn);
            }
        });

    }

    /**
     * Skipped while a list request is running; otherwise shows the spinner and reloads page 1,
     * with the flag handed on as initData's autoRefresh.
     */
    private void refreshData(boolean isCountDownRefresh) {
        if (isOnloading) {
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        initData(isCountDownRefresh);
    }

    /**
     * 确认收货
     */
    private void userConfirmReceive(String orderId) {
        // The wait dialog opens in onBefore and closes in both outcomes; success posts the status
        // event, so this fragment reloads its list.
        ApiManager.userConfirmReceive(orderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int requestCode) {
                closeMBaseWaitDialog();
                showToast("确认收货成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int fromCode, String messageCn, int haError) {
                showToast(messageCn);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * 取消订单
     */
    private void takeAwayCancleOrderRequest(String orderId) {
        // Sends orderType with the id; as with confirm, success triggers a list reload through the
        // status event.
        ApiManager.cancelOrder(orderId, orderType, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int requestCode) {
                closeMBaseWaitDialog();
                showToast("取消订单成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int fromCode, String messageCn, int haError) {
                showToast(messageCn);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * 催单
     */
    private void buyerReminder(String orderId) {
        // The second argument is a fixed action string; the flow matches the two calls above.
        ApiManager.buyerReminder(orderId, "buyerReminder", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int requestCode) {
                closeMBaseWaitDialog();
                showToast("催单成功, 商家将尽快处理");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int fromCode, String messageCn, int haError) {
                showToast(messageCn);
                closeMBaseWaitDialog();
            }
        });
    }

    /**
     * 获取数据
     */
    private void initData(boolean autoRefresh) {
        // Search mode with no text yet: stop spinners, leave the list as it is and send nothing.
        if (isTakeawaySearch && StringUtil.isEmpty(searchContent)) {//查询订单的情况
            refresh_ListView.loadStateSucess();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (isOnloading) {
            return;
        }
        // Pull and auto load-more stay off while the request runs; onAfter turns pull back on, and
        // callBack sets load-more again from the result.
        isOnloading = true;
        //强制阻断手指滑动
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_ListView.setEnableAutoLoadMore(!isOnloading);
        // An empty list gets the full loading view, while a list that has rows keeps showing them.
        boolean firstPage = datas.size() == 0;
        if (firstPage) {
            layoutContainer.showLoadingViewProgress();
        }
        if (autoRefresh && !firstPage) {
            // Only a refresh asked for with rows already shown triggers the spinner's autoRefresh.
            swipeRefreshLayout.autoRefresh();
        }

        //第一页刷新第一页
        //其他页都是加载更多
        if (this.isTakeawaySearch) {
            // Search asks by text; the state filter is not sent.
            TakeawayOrderApi.searchWmOrderList(searchContent, pageNum, pageSize, 1, AppTools.getLoginId(), orderListTag, callBack);
        } else {
            // The state list sends null text plus orderStateId; both calls share the tag and
            // callBack.
            TakeawayOrderApi.searchWmOrderList(null, orderStateId, pageNum, pageSize, 1, AppTools.getLoginId(), 0, orderListTag, callBack);
        }
    }

    /**
     * One callback for all list requests; it reads pageNum when the reply arrives, so the page
     * counter must not change while a request is running.
     */
    BaseMetaCallBack<TakeawayOrderResponse> callBack = new BaseMetaCallBack<TakeawayOrderResponse>() {
        @Override
        public void onSuccess(TakeawayOrderResponse response, int requestCode) {
            swipeRefreshLayout.setRefreshing(false);
            refresh_ListView.loadStateSucess();
            if (response.body != null && response.body.list != null) {
                // Load-more stays on only after a full page: 20 rows turn it on, 7 turn it off.
                refresh_ListView.setEnableAutoLoadMore(response.body.list.size() >= pageSize);//数据判断是否有更多 ，刷新特殊处理
                // Page 1 replaces the rows, and later pages append to them.
                if (pageNum == 1) {
                    datas.clear();
                }

                // An empty later page shows the empty footer and steps back: at page 3 with no
                // rows, pageNum becomes 2, so the next load-more asks for page 3 again.
                if (response.body.list.size() == 0 && pageNum > 1) {//加载更多时候的空数据
                    refresh_ListView.loadStateEmpty();
                    pageSub();
                }
                datas.addAll(response.body.list);
                // Chooses between the list and the "no orders" view by the total rows, not by this
                // page alone.
                if (datas.size() > 0) {
                    layoutContainer.showContentView();
                } else {
                    layoutContainer.showEmptyView(R.drawable.img_zwdd, "暂无订单");
                }

                if (takeawayOrderAdapter != null)
                    takeawayOrderAdapter.notifyDataSetChanged();

            } else {
                // A reply without a body or list is treated as an error, with the server's desc if
                // present, else the generic network message.
                String otherExceptionHint = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                int otherExceptionHintCode = -1;
                if (response.meta != null && !StringUtil.isEmpty(response.meta.desc)) {
                    otherExceptionHint = response.meta.desc;

                }
                onError(-1, otherExceptionHint, otherExceptionHintCode);
            }

        }

        @Override
        public void onError(int fromCode, String messageCn, int haError) {
            swipeRefreshLayout.setRefreshing(false);
            refresh_ListView.loadStateSucess();
            // Rows already shown stay on screen: a later page shows a footer error, while a failed
            // page-1 refresh only shows a toast.
            if (datas.size() > 0) {//之前列表有数据却加载失败啊就不开启异常view模式
                if (pageNum > 1) {
                    refresh_ListView.loadStateFail();
                } else {
                    showToast(messageCn);
                    // The rows kept may span several pages: load-more goes on after the last full
                    // one (pageSub below takes this back by one), and stays off after a short one.
                    pageNum = datas.size() / pageSize + 1;
                    // With 45 rows kept, pageNum becomes 45/20+1 = 3 and load-more stays off since
                    // 45 % 20 = 5; with 40 rows it becomes 3 with load-more on, and pageSub makes
                    // it 2.
                    refresh_ListView.setEnableAutoLoadMore(datas.size() % pageSize == 0);
                }
                layoutContainer.showContentView();
            } else {
                // With no rows, the full error view shows a retry button whose click reloads page
                // 1.
                layoutContainer.showOtherExceptionView(messageCn, "重新加载");
            }
            // After a failed load-more at page 2, pageNum goes back to 1, so the next attempt asks
            // for page 2 again.
            pageSub();
        }

        /**
         * 加载失败或无数据时回退页码
         */
        void pageSub() {
            // Never goes below page 1.
            if (pageNum > 1) {
                pageNum--;
            }
        }

        @Override
        public void onAfter(int requestCode) {
            super.onAfter(requestCode);
            // Clearing the guard here makes it apply to success and error alike, so the next
            // refresh or load-more can start.
            isOnloading = false;
            swipeRefreshLayout.setEnabled(!isOnloading);
        }
    };

    @Override
    protected void onMBaseDestroyView() {
        // Cancels list requests that are still running and stops the row countdowns along with the
        // view.
        super.onMBaseDestroyView();
        if (!StringUtil.isEmpty(orderListTag))
            OkHttpUtils.getInstance().cancelTag(orderListTag);
        if (takeawayOrderAdapter != null) {
            takeawayOrderAdapter.unregisterCountdownServer();
        }
    }

    /**
     * A refund message event reloads page 1 through refreshData, so it is skipped while a load is
     * running.
     */
    @Subscriber(tag = "tag_takeaway_refund_message_refresh")
    public void refreshRefundApplyMessage(EventBusBean mEventBusBean) {
        refreshData(true);
    }

    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean bean) {
        refreshData(true);
    }
}

/*
 * Shows one tab of orders as an expandable list and runs the actions on each order. Order pages
 * come from TakeawayOrderApi into the shared `list`, and OrdersDynamicAdapter draws that same
 * list. The row buttons reach `orderCallback` or `iTakeAwayCallbck` with a group position, then
 * open another screen, show a confirm dialog, or post a request. Many successful actions post the
 * "tag_takeaway_order_status_refresh" event, and `refreshOrderStatus` answers it by reloading page
 * 1. `isOnloading` stops loads from overlapping, and `pageNumber` is stepped back when a later
 * page fails or comes back empty. On the sale-order, state-3, non-takeaway tab, a bottom bar lets
 * the user select several orders and send them together to ConfirmDispatchInfoActivity.
 */
package com.normelin.royal.activity.mine.neworder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.DeliverGoodsActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.activity.mine.OrderCallback;
import com.normelin.royal.activity.modifyprice.ShopModifyPriceActivity;
import com.normelin.royal.adapter.mine.OrdersDynamicAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.TakeawayApplyRefundActivity;
import com.normelin.ui.activities.takeaways.TakeawayShopGoodsListHelper;
import com.elsabex.MBaseFragment;
import com.elsabex.cityexpress.AppraiseExpressOderActicviy;
import com.elsabex.cityexpress.ConfirmDispatchInfoActivity;
import com.elsabex.cityexpress.ExpressTrackActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shoppingmall.LoadMoreExpandableListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.order.TakeAwayOrderMergePayResponse;
import com.alrevex.bean.order.php.NormalMergePayResponse;
import com.alrevex.bean.takeaway.OrdersBeanJavaResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.dialog.common.MBaseThreeBtnDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.views.dialogs.DialogUtil;
import com.alrevex.views.dialogs.OkCancelTipDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

// 订单管理
public class NewOrderFragment extends MBaseFragment {
    /**
     * Bundle keys. The factory methods write them and onMBaseCreateView reads them back, so both
     * sides must use these same constants.
     */
    private final static String orderTypeKey = "orderTypeKey";
    private final static String orderStateKey = "orderStateKey";
    private final static String isSearchOrderKey = "isSearchOrderKey";

    /**
     * Set to getActivity() in onMBaseCreateView, so it is null until the view is created. Every
     * dialog and Intent below uses it.
     */
    private Context context = null;
    private OrdersDynamicAdapter adapter;
    /**
     * The adapter gets this same list object at construction. The code here only clears and
     * refills it and never assigns a new list, so rows, callbacks and group positions all point at
     * one backing list.
     */
    private List<OrdersBean> list = new ArrayList<OrdersBean>();
    /**
     * The payload sent as the "orderInfo" extra to ConfirmDispatchInfoActivity. Each dispatch path
     * clears it before filling it, so one send never carries orders from an earlier one.
     */
    private ArrayList<IntentToDispatchBean> toDispatchBeanList = new ArrayList<>();
    /**
     * The postpone-shipping dialog. It is kept in a field so its own button listeners can dismiss
     * it.
     */
    private Dialog myDialog;

    /**
     * User and store snapshots read once at view creation. The form-post request builders take the
     * user id and store id from these two objects.
     */
    private UserInfoBean userInfoBean;
    private UserStoreBean userStoreBean;

    /**
     * Set to true when a list request starts and back to false only in baseMetaCallBack.onAfter.
     * While it is true, loadOrderListApi returns at once, so pull-to-refresh, load-more and event
     * refreshes cannot stack requests.
     */
    private boolean isOnloading = false;


    /**
     * Each confirm dialog is held in a field so the click listeners created with it can check
     * isShowing and dismiss the same instance.
     */
    private Dialog deleteOrderDialog;
    private Dialog noLogisticDialog;
    private Dialog receiptGoods;
    private Dialog receiptGoodsDialog;

    /**
     * 删除订单的id
     */
    private String deleteOrderId;
    /**
     * The OkHttp tag for list requests, set to this fragment's toString(). searchOrder and
     * onMBaseDestroyView cancel any pending page load through it.
     */
    private String getOrderListTag;//获取订单　OrderList　的　tag

    //1客户点餐，2商家接单
    private int orderType = 1;
    //是否是商家搜索
    private boolean isSearchOrder = false;
    /**
     * Sent as a string to the order-list API. Together with orderType 2, the value 3 turns on the
     * batch city-delivery bar.
     */
    private int orderState;
    //分页加载的当前页
    private int pageNumber = 1;
    //分页加载的每页数量
    private int pageSize = 20;
    /**
     * These views are bound in initView and are used only after onMBaseCreateView has called it.
     */
    SwipeRefreshView swipeRefreshLayout;
    LoadMoreExpandableListView refresh_expandListView;
    LinearLayout llButtomExpressLayout;
    TextView tvCheckAll;
    TextView btnCityExpress;
    /**
     * Wraps swipeRefreshLayout and switches between loading, content, empty and error views. A
     * click on the error view reloads page 1.
     */
    MBaseLayoutContainer layoutContainer;
    //是否是全选
    private boolean isSelectAll = false;

    /**
     * Row action handlers for ordinary orders. Each one reads `list.get(grounp)`, so the position
     * is only valid while the list still matches what the adapter shows. The child index is never
     * used.
     */
    private OrderCallback orderCallback = new OrderCallback() {

        @Override
        public void toPay(final int grounp, int child) {
            // Starts merged payment for the whole order; the result opens the payment checkstand.
            normalMergePayApi(list.get(grounp).getOrderid());
        }

        @Override
        public void scanCheckCode(final int grounp, int child) {
            CaptureActivity.goToCaptureActivity(context, 2);
        }

        @Override
        public void lookEwmCode(final int grounp, int child) {
            ActivityJumpManager.toLookingCouponCodeActivity(context, list.get(grounp).getOrderid(), false);
        }

        @Override
        public void delay(final int grounp, int child) {
            // Passes orderType on, because the postpone dialog hides the 5-day and 7-day options
            // when orderType is 1.
            showPostPoneShipDailog(orderType, list.get(grounp).getOrderid());
        }

        @Override
        public void reminderdelivery(final int grounp, int child) {
            // Posts the reminder with the store id of this order, not the logged-in store.
            remainSellerShipApi(list.get(grounp).getOrderid(), list.get(grounp).getStoreid());
        }

        @Override
        public void seeLogistics(final int grounp, int child) {
            // Opens tracking with the ship number, carrier name and carrier code of this order.
            ActivityJumpManager.toOrderFollowActivity(getActivity(), list.get(grounp).getShipno(), list.get(grounp).getShip_name(), list.get(grounp).ship_code);
        }

        @Override
        public void receiptGoods(final int grounp, int child) {
            OrdersBean ordersBean = list.get(grounp);
            // after_sale_status 1 means a refund request is pending, so a warning dialog is shown
            // first. Both dialogs end in confirmReceiveOrderApi.
            if (list.get(grounp).getAfter_sale_status() == 1) {//如果退款的状态为1，提交申请中
                showReceiptGoodsDialog(ordersBean.getOrderid());
            } else {
                showReceiptGoods(ordersBean.getOrderid());
            }

        }

        @Override
        public void deliverGoods(final int grounp, int child) {
            // Request code 99 makes onActivityResult post the refresh event when this screen
            // returns RESULT_OK.
            Intent drectIntent = new Intent(context, DeliverGoodsActivity.class);
            drectIntent.putExtra("orderid", list.get(grounp).getOrderid());
            startActivityForResult(drectIntent, 99);
        }

        @Override
        public void replyComment(int grounp, int child) {
            ActivityJumpManager.toCommentManagementActivity(getActivity());
        }

        @Override
        public void deliverCity(final int grounp, int child) {
            final OrdersBean ordersBean = list.get(grounp);
            // Orders with no city delivery info cannot be dispatched, so the tap does nothing.
            if (ordersBean.cityOrderInfo == null) {
                return;
            }

            // Orders that show city delivery but whose cityOrderInfo.isCityWdeExpress() is false
            // go through a confirm dialog. All others go straight to ConfirmDispatchInfoActivity.
            if (ordersBean.isShowCityDeliver() && !ordersBean.cityOrderInfo.isCityWdeExpress()) {//推送到其他定城配平台（同城或跑腿）
                // Dismisses any earlier tip dialog before the field is replaced, so no
                // unreferenced dialog stays on screen.
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                tipDialog = DialogUtil.getOkCancelTipDialog(context, getString(R.string.city_express_title_tip), getString(R.string.city_express_content_order),
                        getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipDialog != null && tipDialog.isShowing()) {
                                    tipDialog.dismiss();
                                }
                                // Clearing first means only this single order is dispatched, even
                                // if the batch bar filled the list before.
                                toDispatchBeanList.clear();
                                addToList(ordersBean);
                                Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
                                intent.putExtra("orderInfo", toDispatchBeanList);
                                startActivity(intent);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipDialog != null && tipDialog.isShowing()) {
                                    tipDialog.dismiss();
                                }
                            }
                        }, true);
                if (tipDialog != null) {
                    tipDialog.show();
                }

            } else {//推送自有同城配平台
                // Same single-order payload as the confirm path, built without asking.
                toDispatchBeanList.clear();
                addToList(ordersBean);
                Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
                intent.putExtra("orderInfo", toDispatchBeanList);
                startActivity(intent);
            }

        }

        @Override
        public void deleteOrder(final int grounp, int child) {
            // Opens a confirm dialog; the delete request is posted only if the user accepts.
            showDeleteOrderDialogDialog(list.get(grounp).getOrderid());
        }


        @Override
        public void commentOrder(final int grounp, int child) {
            OrdersBean ordersBean = list.get(grounp);
            if (ordersBean != null) {
                // Passes orderType as a string, built by concatenation, to the rating screen.
                AppraiseExpressOderActicviy.gotoAppraise(getActivity(), "" + orderType, ordersBean.getOrderid());
            }
        }

        @Override
        public void cancleOrder(final int grounp, int child) {
            // Posts the cancel request at once, with no confirmation. The URL and id parameter
            // depend on orderType.
            cancleOrderApi(list.get(grounp).getOrderid());

        }

        @Override
        public void againComment(final int grounp, int child) {
            // Uses request code 99 so a successful follow-up comment triggers a list refresh.
            ActivityJumpManager.toOrderAdditionalCommentActivity(getActivity(), 1, list.get(grounp), null, 99);
        }

        @Override
        public void revisedPrice(int grounp, int child) {
            Intent intent = new Intent(context, ShopModifyPriceActivity.class);
            intent.putExtra("orderId", list.get(grounp).getOrderid());
            intent.putExtra("storeId", list.get(grounp).getStoreid());
            // The price-change screen also returns through request code 99, which refreshes the
            // list on RESULT_OK.
            startActivityForResult(intent, 99);
        }

        @Override
        public void noLogistics(int grounp, int child) {
            OrdersBean ordersBean = list.get(grounp);
            // Shows the no-logistics confirm dialog for this order and its store.
            showNoLogistic(ordersBean.getOrderid(), ordersBean.getStoreid());
        }

        @Override
        public void trackingSeelogistics(int grounp, int child) {
            if (list != null && list.size() >= grounp) {
                OrdersBean ordersBean = list.get(grounp);
                if (ordersBean != null && ordersBean.cityOrderInfo != null) {
                    // Tracking is keyed by the store id and the city order number, not by the shop
                    // order id.
                    ExpressTrackActivity.gotoExpressTrackActivity(getActivity(), ordersBean.getStoreid(), ordersBean.cityOrderInfo.order_no);
                }
            }
        }

        @Override
        public void receivedGoods(int grounp, int child) {
            OrdersBean ordersBean = list.get(grounp);
            // Same refund-pending check as receiptGoods, but both dialogs here call
            // getConfirmReceiveOrder, which also sends the store id.
            if (list.get(grounp).getAfter_sale_status() == 1) {//如果退款的状态为1，提交申请中
                showReceiptGoodsDialogTwo(ordersBean.getOrderid());
            } else {
                showReceiptGoodsTwo(ordersBean.getOrderid());
            }
        }
    };


    /**
     * Takeaway row handlers, handed to the adapter in initView. Each one resolves the order from
     * `list` by group position.
     */
    private ITakeAwayCallbck iTakeAwayCallbck = new ITakeAwayCallbck() {
        @Override
        public void takeAwayCheckRefund(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            // Refund details are looked up by takeout_sorder_no, not by order id.
            ActivityJumpManager.toTakeawayRefundInfo(getActivity(), ordersBean.takeout_sorder_no, orderType);
        }

        @Override
        public void takeAwayCancleOrder(int groupPosition) {
            final OrdersBean ordersBean = list.get(groupPosition);
            // Only the right button ("确定") sends the cancel request; the left button does nothing.
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "", "确定取消订单？", "取消", "确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View currentView, Dialog dialog) {
                    takeAwayCancleOrderRequest(ordersBean.getOrderid());
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View currentView, Dialog dialog) {

                }
            });
            dialog.show();
        }

        @Override
        public void takeAwayPayNow(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            if (ordersBean != null) {
                // The paying user is the current login id from AppTools, not a field of the order.
                takeAwayMergePayApi(ordersBean.getOrderid(), AppTools.getLoginId());
            }
        }

        @Override
        public void takeAwayApplyRefund(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            // Opens the shop page and, in parallel, asks TakeawayShopGoodsListHelper to load this
            // order's items, with its own loading dialog.
            ActivityJumpManager.toTakeawayShopDetails(getActivity(), ordersBean.getStoreid());
            TakeawayShopGoodsListHelper.getPlaceOrderAgainInfo(ordersBean.getStoreid(), ordersBean.getOrderid(), getActivity(), new LoadingDialog(getActivity(), ""));
        }

        @Override
        public void takeAwayEvaluation(int groupPosition) {

        }

        @Override
        public void takeAwayRequestRefund(int groupPosition) {
            final OrdersBean ordersBean = list.get(groupPosition);
            final String mOrderId = ordersBean.getOrderid();
            try {
                // Three choices: the left button does nothing, the center button lists the store
                // phone numbers to call, and the right button opens the refund form.
                MBaseThreeBtnDialog dialog = new MBaseThreeBtnDialog(getActivity(), "", "商家已为你准备商品，确定取消订单？\n建议你优先联系商家协商，如因您自身原因导致的申请，商家和客服有权利拒绝",
                        "取消", "联系商家取消", "在线申请退款");
                dialog.setOnDialogClickListener(new MBaseThreeBtnDialog.OnDialogClickListener() {
                    @Override
                    public void mCenterBtnClick(View currentView, Dialog dialog) {
                        String store_phone = ordersBean.store_phone;
                        if (!StringUtil.isEmpty(store_phone)) {
                            // store_phone may hold several numbers joined by commas. For example,
                            // "111,222" becomes two entries in the call list dialog.
                            String[] phones = store_phone.split(",");
                            if (phones != null) {
                                com.normelin.royal.util.DialogUtil.showCallListDailog(getActivity(), Arrays.asList(phones));
                            }
                        } else {
                            showToast("无店铺联系电话");
                        }
                    }

                    @Override
                    public void mRightBtnClick(View currentView, Dialog dialog) {
                        // Opens the refund form in user-refund mode, with this order id and the
                        // tab's orderType.
                        ActivityJumpManager.toTakeawayApplyRefund(getActivity(), mOrderId, orderType, TakeawayApplyRefundActivity.TAKEAWAY_USER_REFUND);
                    }

                    @Override
                    public void onLeftBtnClick(View currentView, Dialog dialog) {

                    }
                });
                dialog.show();
            } catch (Exception e) {

            }

        }

        @Override
        public void takeAwayOnRefunding(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            // Refunding and cancel-requested orders open the same refund detail screen as
            // takeAwayCheckRefund.
            ActivityJumpManager.toTakeawayRefundInfo(getActivity(), ordersBean.takeout_sorder_no, orderType);
        }

        @Override
        public void takeAwayApplyCancle(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            ActivityJumpManager.toTakeawayRefundInfo(getActivity(), ordersBean.takeout_sorder_no, orderType);
        }

        @Override
        public void takeAwayConfirmReceipt(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            // Confirm receipt and confirm arrival both post the same userConfirmReceive request.
            userConfirmReceive(ordersBean.getOrderid());
        }

        @Override
        public void takeAwayConfirmArrive(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            userConfirmReceive(ordersBean.getOrderid());
        }

        @Override
        public void takeAwayComfirmOrder(int groupPosition) {
            // Merchant accept and the switch to store delivery both use takeAwayActionCallBack, so
            // on success each shows a toast and posts the refresh event.
            ApiManager.merchantTakeOrder(list.get(groupPosition).getOrderid(), takeAwayActionCallBack(), NewOrderFragment.this);
        }

        @Override
        public void takeAwayChangeStoreSend(int groupPosition) {
            ApiManager.storeChangeStoreShipMethod(list.get(groupPosition).getOrderid(), takeAwayActionCallBack(), NewOrderFragment.this);
        }
    };

    /**
     * Creates a tab for one order type and state. It also stores false under
     * "intent_boolean_lazyLoad", a key this class never reads itself.
     */
    public static NewOrderFragment newInstance(int orderType, int orderState) {
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(orderTypeKey, orderType);
        bundle.putInt(orderStateKey, orderState);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * No state is stored, so orderState reads back as 0 from getInt. No list is loaded until
     * searchOrder supplies text.
     */
    public static NewOrderFragment newInstanceSearch(int orderType) {
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(orderTypeKey, orderType);
        bundle.putBoolean(isSearchOrderKey, true);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Ignores empty text and text equal to the last search, so repeated submits post nothing.
     */
    public void searchOrder(String searchContent) {
        if (StringUtil.isEmpty(searchContent)) {
            return;
        }
        if (searchContent.equals(this.searchContent)) {
            return;
        }
        // Cancels any pending page before resetting state, so an older response cannot fill the
        // list with stale results.
        if (!StringUtil.isEmpty(getOrderListTag)) {
            OkHttpUtils.getInstance().cancelTag(getOrderListTag);
        }
        // Clears the flag, so the load below is not dropped by the isOnloading guard after the
        // cancel.
        this.isOnloading = false;
        this.pageNumber = 1;
        this.list.clear();
        // Notifies the adapter right after clearing, so old rows disappear before the new results
        // arrive.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        isSearchOrder = true;
        this.searchContent = searchContent;
        loadOrderListApi(false);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.orders_fragment_new);
        // The tag must be set before the first loadOrderListApi call, which passes it with every
        // request.
        getOrderListTag = toString();
        if (getArguments() != null) {
            orderType = getArguments().getInt(orderTypeKey);
            orderState = getArguments().getInt(orderStateKey);
            // Search mode can come from the arguments or later from searchOrder, which also sets
            // it to true.
            isSearchOrder = getArguments().getBoolean(isSearchOrderKey, false);
        }
        context = getActivity();
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        initView();
        // Created after initView because it wraps swipeRefreshLayout, which is null until initView
        // finds it.
        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View currentView, View clickView, IMBaseLayout mbaseLayout) {
                // The retry tap restarts from page 1, and the success path then replaces the list.
                pageNumber = 1;
                loadOrderListApi(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadOrderListApi(false);
            }
        });
        refresh_expandListView.setLoadMoreListener(new LoadMoreExpandableListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments before loading. If this page fails or returns no rows, pageSub steps
                // it back: asking for page 3 and getting nothing leaves pageNumber at 2, so the
                // next load-more asks for page 3 again.
                pageNumber++;
                loadOrderListApi(false);
            }
        });
        pageNumber = 1;
        // On first load the list is empty, so the full loading view appears instead of the pull
        // spinner, even with goRefresh true.
        loadOrderListApi(true);

        // Search results are not pull-refreshed or auto-paged; new results come only from
        // searchOrder.
        if (isSearchOrder) {
            swipeRefreshLayout.setEnabled(false);
            refresh_expandListView.setEnableAutoLoadMore(false);
        }
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        llButtomExpressLayout = (LinearLayout) findViewById(R.id.ll_release_express);
        tvCheckAll = (TextView) findViewById(R.id.tvCheckAll);
        btnCityExpress = (TextView) findViewById(R.id.btn_city_express);
        refresh_expandListView = (LoadMoreExpandableListView) findViewById(R.id.refresh_expandListView);
        // Pauses image loading while the list scrolls or flings, for smoother scrolling.
        refresh_expandListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        adapter = new OrdersDynamicAdapter(context, list, orderCallback);
        // Any orderType other than 2 is given to the adapter as 1.
        adapter.setOrderType(orderType == 2 ? 2 : 1);
        refresh_expandListView.setAdapter(adapter);
        refresh_expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The row's own orderType decides the detail screen: 1 opens the takeaway details.
                // Any other value opens OrderIntoOrderDetailActivity with request code 99, so
                // changes made there refresh the list.
                if (list.get(groupPosition).orderType == 1) {//外卖
                    ActivityJumpManager.toTakeawayOrderDetails(context, list.get(groupPosition).getOrderid(), orderType, list.get(groupPosition).getStorename());
                } else {
                    Intent intent = new Intent(context, OrderIntoOrderDetailActivity.class);
                    intent.putExtra("type", orderType);
                    intent.putExtra("orderId", list.get(groupPosition).getOrderid());
                    startActivityForResult(intent, 99);
                }
                return false;
            }
        });
        adapter.setiTakeAwayCallbck(iTakeAwayCallbck);

        //设置底部两个（全选，同城配送）
        if (orderType == 2 && orderState == 3 && !RoyalApplication.getInstance().isTakeaway()) {
            // Tapping toggles isSelectAll and applies it to every eligible row. notifyCityDeliver
            // later recomputes the bar label and icon from the actual checks.
            tvCheckAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isSelectAll = !isSelectAll;
                    setBeanIsSelect(isSelectAll);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            //调起同城或跑腿配送
            btnCityExpress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The payload is rebuilt from the checked eligible rows on each tap.
                    toDispatchBeanList.clear();
                    getToIntentData();

                    // The first selected order that is not on the own platform shows the
                    // other-platform confirm dialog and stops. Accepting it still dispatches the
                    // whole selection.
                    for (IntentToDispatchBean bean : toDispatchBeanList) {
                        if (!bean.isCityWdeExpress) {
                            // Reuses an existing dialog that is not showing. If it is currently
                            // showing, a new one is built and replaces the field.
                            if (pulishCityDialog != null && !pulishCityDialog.isShowing()) {
                                pulishCityDialog.show();
                                return;
                            }
                            pulishCityDialog = DialogUtil.getOkCancelTipDialog(context, getString(R.string.city_express_title_tip), getString(R.string.city_express_content_notSameCity),
                                    getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (pulishCityDialog != null && pulishCityDialog.isShowing()) {
                                                pulishCityDialog.dismiss();
                                            }

                                            Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
                                            intent.putExtra("orderInfo", toDispatchBeanList);
                                            startActivity(intent);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (pulishCityDialog != null && pulishCityDialog.isShowing()) {
                                                pulishCityDialog.dismiss();
                                            }
                                        }
                                    }, true);
                            if (pulishCityDialog != null) {
                                pulishCityDialog.show();
                            }
                            return;
                        }
                    }

                    // Reached only when every selected order is on the own platform. If nothing is
                    // selected, a toast asks the user to add orders.
                    if (toDispatchBeanList != null && toDispatchBeanList.size() > 0) {
                        Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
                        intent.putExtra("orderInfo", toDispatchBeanList);
                        startActivity(intent);
                    } else {
                        showToast(getString(R.string.add_order_to_delivery));
                    }
                }

            });

            // The adapter calls this when a row's check changes. It counts rows that show city
            // delivery and have cityOrderInfo.
            adapter.setiCheckCityDeliver(new OrdersDynamicAdapter.ICheckCityDeliver() {
                @Override
                public void notifyCityDeliver() {
                    boolean isAnyElseCityDeliver = false;
                    //判断adapter里面的所有item都选中，如果是，那么底部bar的checkBox也选中
                    int cityExpressCount = 0;
                    int selectCityExpressCount = 0;
                    for (OrdersBean bean : list) {
                        if (bean.cityOrderInfo != null && bean.isShowCityDeliver()) {
                            isAnyElseCityDeliver = bean.cityOrderInfo.isCityWdeExpress();
                            if (bean.isChecked) {
                                selectCityExpressCount++;
                            }
                            cityExpressCount++;
                        }
                    }
                    // All eligible rows checked means select-all. For example, 3 eligible and 3
                    // checked gives true; 3 eligible and 2 checked gives false; 0 eligible gives
                    // false.
                    isSelectAll = cityExpressCount > 0 && selectCityExpressCount == cityExpressCount;
                    tvCheckAll.setText(isSelectAll ? RoyalApplication.getInstance().getString(R.string.not_select_all) : RoyalApplication.getInstance().getString(R.string.select_all));
                    // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                    // are set to its minimum size first.
                    Drawable drawable = getResources().getDrawable(isSelectAll ? R.drawable.address_select_true : R.drawable.address_select_false);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCheckAll.setCompoundDrawables(drawable, null, null, null);

                    // The bar shows only while at least one row can be city delivered.
                    if (cityExpressCount > 0) {
                        llButtomExpressLayout.setVisibility(View.VISIBLE);
                    } else {
                        llButtomExpressLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // All other tabs never show the batch bar.
            llButtomExpressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Changes only rows eligible for city delivery, so other orders never become checked.
     */
    private void setBeanIsSelect(boolean select) {
        for (int i = 0; i < list.size(); i++) {
            OrdersBean bean = list.get(i);
            if (bean.cityOrderInfo != null && bean.isShowCityDeliver()) {
                bean.isChecked = select;
            }
        }
    }

    /**
     * 遍历所有选中到item，并把数据添加到toDispatchBeanList，供下一步使用
     */
    private void getToIntentData() {
        // Appends without clearing, so callers must clear toDispatchBeanList first, as the batch
        // button does.
        for (int i = 0; i < list.size(); i++) {
            OrdersBean bean = list.get(i);
            if (bean.cityOrderInfo != null && bean.isShowCityDeliver() && bean.isChecked) {
                addToList(bean);
            }
        }
    }

    /**
     * Orders without city info are skipped. Numeric region ids become strings through
     * concatenation, for example 310 becomes "310".
     */
    private void addToList(OrdersBean bean) {
        if (bean == null || bean.cityOrderInfo == null) {
            return;
        }
        boolean isWanderDarAppExpress = bean.cityOrderInfo.isCityWdeExpress();

        IntentToDispatchBean itdb = new IntentToDispatchBean();
        itdb.isCityWdeExpress = isWanderDarAppExpress;
        itdb.orderid = bean.getOrderid();
        itdb.name = bean.cityOrderInfo.consignee_name;
        itdb.storeid = bean.getStoreid();
        itdb.phone = bean.cityOrderInfo.consignee_mobile;//收货人手机号
        itdb.from_province_id = bean.cityOrderInfo.from_province_id + "";//下单省份id
        itdb.from_city_id = bean.cityOrderInfo.from_city_id + "";//下单城市id
        itdb.from_area_id = bean.cityOrderInfo.from_area_id + "";//下单区县id
        itdb.from_pca = bean.cityOrderInfo.from_pca;//下单省市区
        itdb.from_address = bean.cityOrderInfo.from_address;//下单详细地址

        itdb.to_province_id = bean.cityOrderInfo.to_province_id + "";//买家收货省份id
        itdb.to_city_id = bean.cityOrderInfo.to_city_id + "";//买家收货城市id
        itdb.to_area_id = bean.cityOrderInfo.to_area_id + "";//买家收货区县id
        itdb.to_pca = bean.cityOrderInfo.to_pca;//买家收货省市区
        itdb.to_address = bean.cityOrderInfo.to_address;//买家收货详细地址

        // The goods are referenced from the order bean and go into the dispatch payload with the
        // address fields.
        itdb.goods = bean.getGoods();
        toDispatchBeanList.add(itdb);
    }

    /**
     * 同城配订单发布成功后刷新订单列表
     */
    @Subscriber(tag = "release_delivery_order_success_tag")
    public void updateData(String string) {
        // Ignores the event payload and reloads page 1 without the pull spinner.
        refreshData(false);
    }

    /**
     * 发货提醒
     */
    private void showMakeSureDialog(final int groupPosition) {
        // Asks for confirmation, then opens DeliverGoodsActivity with code 99 so a successful
        // shipment refreshes the list.
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "温馨提示", "您确定要发货吗？只有当您发货，然后买家确认收货后，您才能收到订单的钱。", "取消", "确定");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View currentView, Dialog dialog) {
                Intent drectIntent = new Intent(context, DeliverGoodsActivity.class);
                drectIntent.putExtra("orderid", list.get(groupPosition).getOrderid());
                startActivityForResult(drectIntent, 99);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View currentView, Dialog dialog) {

            }
        });
        dialog.show();
    }


    /**
     * 用户确认收货
     */
    private void userConfirmReceive(final String orderId) {
        // Uses the shared takeaway action callback, so success posts the order-status refresh
        // event.
        ApiManager.userConfirmReceive(orderId, takeAwayActionCallBack(), this);
    }

    /**
     * 确认收货、商家接单、改为商家配送的回调
     */
    private BaseMetaCallBack<BaseMetaResponse> takeAwayActionCallBack() {
        // A new callback is built on each call. onBefore shows the wait dialog, success toasts the
        // server description, and error toasts the message; both paths close the dialog.
        return new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast(response.meta.desc);
                // Posting this tag reaches refreshOrderStatus here, which reloads page 1.
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String message, int id) {
                showToast(message);
                closeMBaseWaitDialog();
            }
        };
    }

    /**
     * takeaway 取消订单
     */
    private void takeAwayCancleOrderRequest(final String orderId) {
        // orderType is sent with the cancel, so the same call covers buyer and merchant tabs.
        ApiManager.cancelOrder(orderId, orderType, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast("取消订单成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String message, int id) {
                showToast(message);
                closeMBaseWaitDialog();

            }
        }, this);
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 99 triggers a refresh; all other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 99:
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");

                    break;

                default:
                    break;
            }
        }
    }


    //删除订单的对话框
    private void showDeleteOrderDialogDialog(String orderid) {
        // Without an attached Activity there is nothing to inflate the dialog from, so nothing is
        // shown.
        if (getActivity() == null) {
            return;
        }
        // The confirm listener reads this field when tapped, so it deletes the id of the most
        // recently opened delete dialog.
        deleteOrderId = orderid;
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_tishi.setText("删除订单后，将无法查看和评价本订单，您确定要删除吗？");

        // Of the two listeners, the first dismisses the dialog and posts the delete; the second
        // only dismisses it.
        deleteOrderDialog = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), true, "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteOrderDialog != null && deleteOrderDialog.isShowing()) {
                    deleteOrderDialog.dismiss();
                }
                delOrderApi(deleteOrderId);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteOrderDialog != null && deleteOrderDialog.isShowing()) {
                    deleteOrderDialog.dismiss();
                }
            }
        });
        deleteOrderDialog.show();
    }

    //无法查收到包裹对话框
    private void showNoLogistic(final String orderid, final String storeid) {
        if (getActivity() == null) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_tishi.setText("您确定要发货吗？只有当您发货，然后买家确认收货后，您才能收到订单的钱。");

        // The first listener posts noLogisticApi for the captured order and store ids; the second
        // only closes the dialog.
        noLogisticDialog = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), true, "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noLogisticDialog != null && noLogisticDialog.isShowing()) {
                    noLogisticDialog.dismiss();
                }
                noLogisticApi(orderid, storeid);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noLogisticDialog != null && noLogisticDialog.isShowing()) {
                    noLogisticDialog.dismiss();
                }
            }
        });
        noLogisticDialog.show();
    }

    //确认收货对话框
    private void showReceiptGoods(final String orderid) {
        if (getActivity() == null) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_tishi.setGravity(Gravity.CENTER);
        tv_tishi.setText("是否要确定收货？");

        // This field is shared with showReceiptGoodsTwo. Whichever ran last owns it, and both
        // dismiss through it.
        receiptGoods = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), true, "取消", "确认收货", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptGoods != null && receiptGoods.isShowing()) {
                    receiptGoods.dismiss();
                }
                confirmReceiveOrderApi(orderid);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptGoods != null && receiptGoods.isShowing()) {
                    receiptGoods.dismiss();
                }
            }
        });
        receiptGoods.show();
    }

    //确认收货对话框
    private void showReceiptGoodsDialog(final String orderid) {
        if (getActivity() == null) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_tishi.setText("当前订单有退款正在处理，确认收货会自动撤销退款申请，是否继续？");

        // Continuing confirms receipt while a refund is pending. The dialog text says the refund
        // request will be withdrawn.
        receiptGoodsDialog = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), true, "取消", "继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
                    receiptGoodsDialog.dismiss();
                }
                confirmReceiveOrderApi(orderid);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
                    receiptGoodsDialog.dismiss();
                }
            }
        });
        receiptGoodsDialog.show();
    }


    //确认收货对话框
    private void showReceiptGoodsTwo(final String orderid) {
        if (getActivity() == null) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_tishi.setGravity(Gravity.CENTER);
        tv_tishi.setText("是否要确定收货？");

        // The same dialog as showReceiptGoods, but confirming calls getConfirmReceiveOrder instead
        // of confirmReceiveOrderApi.
        receiptGoods = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), true, "取消", "确认收货", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptGoods != null && receiptGoods.isShowing()) {
                    receiptGoods.dismiss();
                }
                getConfirmReceiveOrder(orderid);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptGoods != null && receiptGoods.isShowing()) {
                    receiptGoods.dismiss();
                }
            }
        });
        receiptGoods.show();
    }

    //确认收货对话框
    private void showReceiptGoodsDialogTwo(final String orderid) {
        if (getActivity() == null) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_tishi.setText("当前订单有退款正在处理，确认收货会自动撤销退款申请，是否继续？");

        // The refund-pending variant for the receivedGoods action; it also ends in
        // getConfirmReceiveOrder.
        receiptGoodsDialog = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), true, "取消", "继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
                    receiptGoodsDialog.dismiss();
                }
                getConfirmReceiveOrder(orderid);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
                    receiptGoodsDialog.dismiss();
                }
            }
        });
        receiptGoodsDialog.show();
    }

    /**
     * Holds the order being postponed, so the confirm listener reads the id saved when the dialog
     * opened.
     */
    private String postPoneShipOrderid = "";

    private void showPostPoneShipDailog(int ordertype, final String orderid) {
        if (getActivity() == null) {
            return;
        }
        postPoneShipOrderid = orderid;
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog_post_pone_ship, null);
        final RadioButton rb_three_day = (RadioButton) view.findViewById(R.id.rb_three_day);
        final RadioButton rb_five_day = (RadioButton) view.findViewById(R.id.rb_five_day);
        final RadioButton rb_seven_day = (RadioButton) view.findViewById(R.id.rb_seven_day);

        //如果是自购订单，隐藏5天和7天
        if (ordertype == 1) {
            // With orderType 1 only the 3-day option stays visible.
            rb_five_day.setVisibility(View.GONE);
            rb_seven_day.setVisibility(View.GONE);
        }


        myDialog = com.normelin.royal.util.DialogUtil.createOkCancleDialog2(view, getActivity(), "请选择你要延期的时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked radio button gives "3", "5" or "7" days. With none checked, a toast
                // is shown and the dialog stays open.
                String time = "";
                if (rb_three_day.isChecked()) {
                    time = "3";
                } else if (rb_five_day.isChecked()) {
                    time = "5";
                } else if (rb_seven_day.isChecked()) {
                    time = "7";
                }
                if (AppTools.isEmptyString(time)) {
                    AppTools.showToast(getActivity(), "请选择延期时间");
                    return;
                }
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                // Dismisses the dialog before posting, so it closes only after a duration has been
                // chosen.
                postPoneShipApi(postPoneShipOrderid, time);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
        myDialog.show();
    }

    /**
     * 加载订单列表
     */
    private void loadOrderListApi(boolean goRefresh) {
        //如果是搜索的，并且搜索内容为空，return
        if (isSearchOrder && StringUtil.isEmpty(searchContent)) {
            // Search mode with no text yet: it stops both loading indicators and sends no request.
            refresh_expandListView.loadStateSucess();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (isOnloading) {
            return;
        }
        // Pull and auto load-more are switched off while a page is loading; onAfter turns pull
        // back on.
        isOnloading = true;
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_expandListView.setEnableAutoLoadMore(!isOnloading);
        // An empty list gets the full-screen loading view. A non-empty list gets the pull spinner,
        // but only when goRefresh is true.
        boolean isEmptyOrder = list.size() == 0;
        if (isEmptyOrder) {
            layoutContainer.showLoadingViewProgress();
        }
        if (goRefresh && !isEmptyOrder) {
            swipeRefreshLayout.autoRefresh();
        }
        String orderStateStr = "" + orderState;
        if (isSearchOrder) {
            // Search and normal listing share the tag, callback and paging fields. Search filters
            // by text; the normal list filters by orderState.
            TakeawayOrderApi.searOrderList(searchContent, pageNumber, pageSize, orderType + "", 0, getOrderListTag, baseMetaCallBack);
        } else {
            TakeawayOrderApi.getOrderList(orderStateStr, pageNumber, pageSize, orderType + "", 0, getOrderListTag, baseMetaCallBack);
        }
    }

    /**
     * One shared callback for every page load. It reads pageNumber when the response arrives to
     * decide between replacing and appending rows.
     */
    private BaseMetaCallBack<OrdersBeanJavaResponse> baseMetaCallBack = new BaseMetaCallBack<OrdersBeanJavaResponse>() {
        @Override
        public void onSuccess(OrdersBeanJavaResponse response, int id) {
            // Drops responses that arrive after the fragment has left its Activity, since the
            // views may no longer be usable.
            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                return;
            }

            swipeRefreshLayout.setRefreshing(false);
            refresh_expandListView.loadStateSucess();
            if (response.body != null && response.body.list != null) {
                List<OrdersBean> listTemp = response.body.list;
                // Auto load-more stays on only when a full page came back. With pageSize 20, a
                // page of 20 keeps it on; a page of 12 turns it off.
                refresh_expandListView.setEnableAutoLoadMore(listTemp.size() >= pageSize);
                if (listTemp != null && listTemp.size() > 0) {
                    if (pageNumber == 1) {
                        // 同城配待发货，第一页需要记住用户选择过的订单，用于刷新后恢复勾选
                        if (orderType == 2 && orderState == 3 && !RoyalApplication.getInstance().isTakeaway()) {
                            for (OrdersBean bean : list) {
                                // Carries checks over to the refreshed page. contains and indexOf
                                // match by OrdersBean.equals, so a row keeps its check only if its
                                // new bean equals the old one.
                                if (bean != null && bean.isShowCityDeliver() && bean.isChecked && listTemp.contains(bean)) {
                                    listTemp.get(listTemp.indexOf(bean)).isChecked = true;
                                }
                            }
                        }
                        // 第一页先清空
                        list.clear();
                    }
                    list.addAll(listTemp);
                    // Expands every group so each order's child rows show without a tap.
                    for (int i = 0; i < list.size(); i++) {
                        refresh_expandListView.expandGroup(i);
                    }
                } else {
                    // 第一页也先清空
                    if (pageNumber == 1) {
                        // An empty first page clears old rows, so the empty view appears instead
                        // of stale orders.
                        list.clear();
                    }
                    // 第一页不处理
                    if (pageNumber > 1 && list.size() > 0) {
                        // An empty later page shows the end-of-list footer and does not touch rows
                        // already loaded.
                        refresh_expandListView.loadStateEmpty("没有更多订单");
                    }
                    pageSub();
                }

                if (list.size() > 0) {
                    layoutContainer.showContentView();
                } else {
                    // The empty view is chosen by the list size after merging, not by the size of
                    // this page.
                    layoutContainer.showEmptyView(com.alrevex.api.R.drawable.img_zwdd,
                            "暂无订单");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A response without body or list is treated as an error. It shows the server
                // description, or the generic network message if there is none.
                String errorMessage = RoyalApplication.getInstance().getResources().getString(com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
                onError(-1, response.meta != null && !StringUtil.isEmpty(response.meta.desc) ? response.meta.desc : errorMessage, -1);
            }

        }

        @Override
        public void onError(int code, String message, int id) {
            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                return;
            }
            swipeRefreshLayout.setRefreshing(false);
            refresh_expandListView.loadStateSucess();
            // If rows are already loaded they stay visible: a failed later page shows the footer's
            // failure state, and a failed page 1 only shows a toast.
            if (list.size() > 0) {
                if (pageNumber > 1) {
                    refresh_expandListView.loadStateFail();
                } else {
                    showToast(message);
                }
                layoutContainer.showContentView();
            } else {
                // With nothing loaded, the error view offers reload, which calls mbaseLayoutClick
                // and fetches page 1.
                layoutContainer.showOtherExceptionView(message, "重新加载");
            }
            pageSub();

        }

        // Steps back a failed or empty page but never goes below 1.
        void pageSub() {
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onAfter(int id) {
            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                return;
            }
            super.onAfter(id);
            // The request has finished, so another load may start and pull-to-refresh works again.
            isOnloading = false;
            swipeRefreshLayout.setEnabled(!isOnloading);
        }
    };
    /**
     * The last submitted search text; searchOrder compares it to skip repeats.
     */
    private String searchContent;

    /**
     * 取消订单
     */
    private void cancleOrderApi(String orderid) {
        // Shows the wait dialog before posting. resultCallback closes it on both success and
        // error.
        showMBaseWaitDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        String url = "";
        // Buyers cancel with their user id on the cancelOrder URL. Sellers close with their store
        // id on the closeOrder URL.
        if (orderType == 1) {//自购订单
            map.put("userid", userInfoBean.getUserid());
            url = ConstantsShopping.cancelOrder;
        } else if (orderType == 2) {//销售订单
            if (userStoreBean != null) {
                map.put("storeid", userStoreBean.getStoreid());
            }
            url = ConstantsShopping.closeOrder;
        }
        map.put("orderid", orderid);

        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");

        // Runs on the finished LinkedHashMap just before posting, so any new parameter must be
        // added before this call.
        Util.generateKey(map);

        // Every form post here shares resultCallback, which toasts the server description and
        // refreshes the list on code 200.
        OkHttpClientManager.postAsyn(url, resultCallback, map);
    }


    /**
     * 删除订单
     */
    private void delOrderApi(String orderid) {
        showMBaseWaitDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Buyers delete with their user id. Any other orderType deletes with the store id, when a
        // store is loaded.
        if (orderType == 1) {//自购订单
            map.put("userid", userInfoBean.getUserid());
        } else {//销售订单
            if (userStoreBean != null) {
                map.put("storeid", userStoreBean.getStoreid());
            }
        }
        map.put("orderid", orderid);
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");

        Util.generateKey(map);

        OkHttpClientManager.postAsyn(ConstantsShopping.delOrder, resultCallback, map);
    }

    /**
     * 提醒发货
     */
    private void remainSellerShipApi(String orderid, String storeid) {
        showMBaseWaitDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Sends both the buyer's user id and the order's store id, so the reminder reaches the
        // right store.
        map.put("userid", userInfoBean.getUserid());
        map.put("storeid", storeid);
        map.put("orderid", orderid);

        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");

        Util.generateKey(map);
        OkHttpClientManager.postAsyn(ConstantsShopping.remainSellerShip, resultCallback, map);
    }

    //确认收货
    private void confirmReceiveOrderApi(String orderid) {
        showMBaseWaitDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Sends the user id and order id only. getConfirmReceiveOrder also sends the store id and
        // uses a different URL.
        map.put("userid", userInfoBean.getUserid());
        map.put("orderid", orderid);
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(ConstantsShopping.confirmReceiveOrder, resultCallback, map);
    }

    /**
     * 确认收货
     *
     * @param orderid
     */
    private void getConfirmReceiveOrder(String orderid) {
        showMBaseWaitDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("userid", userInfoBean.getUserid());
        map.put("orderid", orderid);
        // Adds the logged-in store's id, unlike confirmReceiveOrderApi.
        map.put("storeid", userStoreBean.getStoreid());
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        // The URL comes from UrlContainer at call time, not from ConstantsShopping.
        OkHttpClientManager.postAsyn(UrlContainer.getConfirmReceiveOrder(), resultCallback, map);
    }


    //无法查收到包裹
    private void noLogisticApi(String orderid, String storeid) {
        showMBaseWaitDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Sends the order's own store id rather than the logged-in store.
        map.put("orderid", orderid);
        map.put("storeid", storeid);
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(ConstantsShopping.noLogistic, resultCallback, map);
    }

    //延期发货
    private void postPoneShipApi(String orderid, String time) {
        showMBaseWaitDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("orderid", orderid);
        // id_val holds the user id for buyers and the store id otherwise, and roleid repeats
        // orderType so the server knows which one it got.
        if (orderType == 1) {
            map.put("id_val", userInfoBean.getUserid());
        } else {
            if (userStoreBean != null) {
                map.put("id_val", userStoreBean.getStoreid());
            }
        }
        map.put("roleid", orderType + "");
        // optime is the chosen day count from the dialog: "3", "5" or "7".
        map.put("optime", time);
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(ConstantsShopping.postPoneShip, resultCallback, map);
    }


    /**
     * 合并支付
     */
    private void normalMergePayApi(String orderId) {
        // A blank order id posts nothing and shows no wait dialog.
        if (StringUtil.isStrictEmpty(orderId)) {
            return;
        }
        showMBaseWaitDialog();
        OrderApi.normalMergePay(orderId, new BaseMetaCallBack<NormalMergePayResponse>() {
            @Override
            public void onSuccess(NormalMergePayResponse response, int id) {
                // Skips result handling once the fragment is gone; otherwise the wait dialog is
                // closed before anything else.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                closeMBaseWaitDialog();
                // A missing llPayInfo aborts with a toast, because the checkstand needs those
                // fields.
                if (response.body == null || response.body.llPayInfo == null) {
                    showToast("订单错误");
                    return;
                }
                // Copies each llPayInfo field into the parameter bean and opens the checkstand
                // with mode 1. The takeaway version below passes 2.
                ToH5PayParameterBean toH5PayParameterBean = new ToH5PayParameterBean();
                toH5PayParameterBean.setTradeNo(response.body.llPayInfo.tradeNo);
                toH5PayParameterBean.setAmount(response.body.llPayInfo.amount);
                toH5PayParameterBean.setGoodsName(response.body.llPayInfo.subject);
                toH5PayParameterBean.setUserType(response.body.llPayInfo.userType);
                toH5PayParameterBean.setUserId(response.body.llPayInfo.userId);
                toH5PayParameterBean.setBizType(response.body.llPayInfo.bizType);
                toH5PayParameterBean.setNotifyUrl(response.body.llPayInfo.notifyUrl);
                toH5PayParameterBean.setOrigin(response.body.llPayInfo.origin);
                toH5PayParameterBean.setOrderTime(response.body.llPayInfo.orderTime);
                LLPayCheckstandActivity.intoIntent(getActivity(), toH5PayParameterBean, 1);
            }

            @Override
            public void onError(int code, String message, int id) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(message);
            }
        });
    }


    /**
     * takeaway 合并支付
     *
     * @param orderId
     * @param buyUserId
     */
    private void takeAwayMergePayApi(String orderId, String buyUserId) {
        if (StringUtil.isStrictEmpty(orderId)) {
            return;
        }
        showMBaseWaitDialog();
        OrderApi.takeAwayOrderMergePay(orderId, buyUserId, new BaseMetaCallBack<TakeAwayOrderMergePayResponse>() {
            @Override
            public void onSuccess(TakeAwayOrderMergePayResponse response, int id) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                closeMBaseWaitDialog();
                // A failed or empty takeaway response only closes the wait dialog, with no toast.
                if (response == null || !response.isSuccess() || response.body == null) {
                    return;
                }
                // The takeaway response has the payment fields directly on its body, not nested in
                // llPayInfo as above.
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
                LLPayCheckstandActivity.intoIntent(getActivity(), toH5PayParameterBean, 2);

            }

            @Override
            public void onError(int code, String message, int id) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(message);
            }
        });

    }


    /**
     * Held in fields so the click listeners built with each dialog can dismiss the same instance.
     */
    OkCancelTipDialog tipDialog;
    OkCancelTipDialog pulishCityDialog;
    /**
     * The shared result handler for every form post in this class. It closes the wait dialog and,
     * on a response, hands it to returnSuccess.
     */
    OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            // Both callbacks return early once the fragment is detached or its Activity is
            // finishing.
            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            closeMBaseWaitDialog();
            showToast(getString(R.string.connect_to_the_network_error));
        }

        @Override
        public void onResponse(String response) {
            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            closeMBaseWaitDialog();
            returnSuccess(response);
        }
    };


    private void returnSuccess(String response) {
        // Only the "meta" object is read. For example, code 200 with a description posts the
        // refresh event and then toasts that description; other codes only toast it.
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String meta = jsonObject.optString("meta");
            ResponMetaBean responMetaBean = gson.fromJson(meta, ResponMetaBean.class);
            if (responMetaBean != null) {
                if (responMetaBean.getCode() == 200) {//刷新订单状态
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
                showToast(responMetaBean.getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Spins the pull indicator and restarts at page 1. If a load is already running,
     * loadOrderListApi drops this call.
     */
    @Subscriber(tag = "Refresh_OrderList_EventTag")
    private void refreshData(boolean goRefresh) {
        swipeRefreshLayout.setRefreshing(true);
        pageNumber = 1;
        loadOrderListApi(goRefresh);
    }

    /**
     * 收到退款审核结果
     */
    @Subscriber(tag = "tag_takeaway_refund_message_refresh")
    public void refreshRefundApplyMessage(EventBusBean eventBusBean) {
        // A refund review result changes order states, so page 1 is reloaded with the pull
        // spinner.
        refreshData(true);
    }

    /**
     * 订单状态变化时刷新列表
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean eventBusBean) {
        // Receives the event this class posts after successful actions, and events posted
        // elsewhere with the same tag.
        refreshData(true);
    }

    @Override
    protected void onMBaseDestroyView() {
        // Cancels the pending page load when the view is destroyed, so no response reaches views
        // that are gone.
        if (!StringUtil.isEmpty(getOrderListTag)) {
            OkHttpUtils.getInstance().cancelTag(getOrderListTag);
        }
    }


}

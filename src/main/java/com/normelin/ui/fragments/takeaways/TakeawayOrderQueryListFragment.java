package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateReplyActivity;
import com.normelin.ui.activities.takeaways.TakeawayBluetoothSettingActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.ui.adapters.takeaways.TakeawayOrderQueryAdapter;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.PrintService;
import com.normelin.utils.WorkThread;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse.BodyBean.TakeawayOrderBean;
import com.alrevex.bean.takeaway.neworder.merchantTakeOrderResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TakeawayOrderQueryListFragment extends MBaseFragment {
    public static final int OrderCancle = 7;
    public static final int OrderFinish = 10;
    public static final int OrderProcessing = 13;
    /**
     * Passed as the order type to the refund info screen and to cancelOrder.
     */
    private int orderType = 2;
    private int pageNum = 1;
    private int pageSize = 20;
    private int orderStateId = 0;
    private int sendwayType = 0;
    private ArrayList<TakeawayOrderBean> datas = new ArrayList<>();
    private static final String orderStateIdKey = "orderStateIdKey";
    private static final String sendwayTypeKey = "sendwayTypeKey";
    private static final String isOrderQuryKey = "isOrderQuryKey";
    private String TakeawayOrderQueryListTag;
    SwipeRefreshView swipeRefreshLayout;
    LoadMoreListView refresh_ListView;
    MBaseLayoutContainer layoutContainer;
    TakeawayOrderQueryAdapter adapter;
    private int currentSelectPosition;
    private boolean isOnloading = false;
    private boolean isQuery = false;
    private String searchContent;

    /**
     * Empty text, or text equal to the current search, is ignored. Otherwise the pending list
     * request is cancelled by tag, and isOnloading is reset here so that initData is not blocked
     * by the cancelled request. The new search then starts again from page 1.
     */
    public void searchQueryOrder(String searchContent) {
        if (!StringUtil.isEmpty(searchContent)) {
            if (!searchContent.equals(this.searchContent)) {
                if (!StringUtil.isEmpty(this.TakeawayOrderQueryListTag)) {
                    OkHttpUtils.getInstance().cancelTag(this.TakeawayOrderQueryListTag);
                }

                this.isOnloading = false;
                this.swipeRefreshLayout.setEnabled(!this.isOnloading);
                this.refresh_ListView.setEnableAutoLoadMore(!this.isOnloading);
                this.searchContent = searchContent;
                this.pageNum = 1;
                this.initData(false);
            }
        }
    }

    /**
     * The argument keys match the constants read back in onMBaseCreateView. A missing key falls
     * back to 0, 0 and false.
     */
    public static TakeawayOrderQueryListFragment newInstance(int orderStateId, int sendwayType, boolean isQuery) {
        TakeawayOrderQueryListFragment fragment = new TakeawayOrderQueryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderStateIdKey", orderStateId);
        bundle.putInt("sendwayTypeKey", sendwayType);
        bundle.putBoolean("isOrderQuryKey", isQuery);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void onMBaseResume() {
        super.onMBaseResume();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    protected void onMBaseCreateView(Bundle saveInstanceBundle) {
        super.onMBaseCreateView(saveInstanceBundle);
        if (this.getArguments() != null) {
            this.orderStateId = this.getArguments().getInt("orderStateIdKey", 0);
            this.sendwayType = this.getArguments().getInt("sendwayTypeKey", 0);
            this.isQuery = this.getArguments().getBoolean("isOrderQuryKey", false);
        }

        // The per-instance tag identifies this fragment's list requests. It is passed to
        // searchWmOrderList and used with cancelTag on a new search and when the view is
        // destroyed.
        this.TakeawayOrderQueryListTag = this.toString();
        // The view may be rebuilt on a fragment that has already loaded data. Clearing datas makes
        // the first load show the full-screen loading view again.
        this.datas.clear();
        this.setContentView(R.layout.takeaway_shoporderquery_fragment);
        this.swipeRefreshLayout = (SwipeRefreshView) this.findViewById(R.id.swipeRefreshLayout);
        this.refresh_ListView = (LoadMoreListView) this.findViewById(R.id.refresh_ListView);
        this.adapter = new TakeawayOrderQueryAdapter(this.getActivity(), R.layout.takeaway_order_query_adapter, this.datas);
        this.refresh_ListView.setAdapter(this.adapter);
        this.layoutContainer = new MBaseLayoutContainer(this.swipeRefreshLayout);
        this.layoutContainer.setFullOnClick(true);
        this.layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            public void mbaseLayoutClick(View mbaseLayout, View action, IMBaseLayout layout) {
                TakeawayOrderQueryListFragment.this.pageNum = 1;
                TakeawayOrderQueryListFragment.this.initData(false);
            }
        });
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                TakeawayOrderQueryListFragment.this.pageNum = 1;
                TakeawayOrderQueryListFragment.this.initData(false);
            }
        });
        this.refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                ++TakeawayOrderQueryListFragment.this.pageNum;
                TakeawayOrderQueryListFragment.this.initData(false);
            }
        });
        // A query list has no pull-to-refresh and no auto load-more until a search returns
        // results. initData also returns early while there is no search text.
        if (this.isQuery) {
            this.swipeRefreshLayout.setEnabled(false);
            this.refresh_ListView.setEnableAutoLoadMore(false);
        }

        this.pageNum = 1;
        // datas is empty at this point, so isShowPopLoading has no effect here and the full-screen
        // loading view is shown.
        this.initData(true);
        // Every callback indexes datas by the adapter position. This works because the adapter was
        // built on this same list instance.
        this.adapter.setiTakeAwayCallbck(new ITakeAwayCallbck(){

            @Override
            public void takeAwayCheckRefund(int position) {
                TakeawayOrderBean ordersBean = datas.get(position);
                ActivityJumpManager.toTakeawayRefundInfo(getActivity(), ordersBean.takeout_sorder_no, orderType);
            }

            @Override
            public void takeAwayRefundOrder(int position) {
                TakeawayOrderBean ordersBean = datas.get(position);
                ActivityJumpManager.toTakeawayStoreOrderRefund(getActivity(), ordersBean.orderid);
            }

            @Override
            public void takeAwayRefusedOrder(int position) {
                final TakeawayOrderBean ordersBean = datas.get(position);
                // If the refuse-confirmation setting is off, the refusal request is sent straight
                // away without a dialog.
                if (!TakeAwayVolumeSetting.getIntance().getRefundOrderConfirmPop()) {
                    TakeawayOrderQueryListFragment.this.takeAwayCancleOrderRequest(ordersBean.orderid);
                } else {
                    final MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayOrderQueryListFragment.this.getActivity(), TakeawayOrderQueryListFragment.this.getString(R.string.wolian_takeaway_refuce_order_tip), TakeawayOrderQueryListFragment.this.getString(R.string.wolian_takeaway_refuce_order_content), "\u53d6\u6d88", "\u786e\u5b9a");
                    dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener(){

                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View vw, Dialog dlg) {
                        }

                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View vw, Dialog dlg) {
                            TakeawayOrderQueryListFragment.this.takeAwayCancleOrderRequest(ordersBean.orderid);
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void takeAwayComfirmOrder(int position) {
                final TakeawayOrderBean ordersBean = datas.get(position);
                // Prompt text depends on the delivery method of the order
                String content = "\u672c\u4ea7\u54c1\u914d\u9001\u65b9\u5f0f\u4e3a\uff1a\u540c\u57ce\u914d\u9001,\u786e\u8ba4\u540e\u8be5\u5355\u5c06\u81ea\u52a8\u540c\u6b65\u81f3\u540c\u57ce\u5feb\u9012";
                // smid picks the prompt text. 1002 and 1003 each have their own text, and any
                // other value keeps the default set above.
                if (TakeAwayDistributionManageHelper.SEND_TYPE_STORE == ordersBean.smid) {
                    content = "\u672c\u4ea7\u54c1\u914d\u9001\u65b9\u5f0f\u4e3a\uff1a\u5546\u5bb6\u914d\u9001,\u8bf7\u572860\u5206\u949f\u5185\u9001\u8fbe";
                }
                if (TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET == ordersBean.smid) {
                    content = "\u672c\u4ea7\u54c1\u914d\u9001\u65b9\u5f0f\u4e3a\uff1a\u5230\u5e97\u81ea\u63d0\u987e\u5ba2\u5c06\u4e0a\u95e8\u81ea\u63d0\uff0c\u53ef\u8054\u7cfb\u4e70\u5bb6\u786e\u8ba4\u4e0a\u95e8\u65f6\u95f4";
                }
                final MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayOrderQueryListFragment.this.getActivity(), "", content, "\u53d6\u6d88", "\u786e\u5b9a");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener(){

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View vw, Dialog dlg) {
                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View vw, Dialog dlg) {
                        TakeawayOrderQueryListFragment.this.confirmOrder(ordersBean.orderid);
                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayImmediatelyOrder(int position) {
                final TakeawayOrderBean ordersBean = datas.get(position);
                boolean isConfirm = TakeAwayVolumeSetting.getIntance().getNowOrderConfirmPop();
                // The confirmation dialog appears only when the setting is on and smid is 1001.
                // Every other smid takes the order straight away.
                boolean fansPush = ordersBean.smid != TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE;
                if (isConfirm && !fansPush) {
                    final MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayOrderQueryListFragment.this.getActivity(), TakeawayOrderQueryListFragment.this.getString(R.string.wolian_takeaway_get_order_tip), TakeawayOrderQueryListFragment.this.getString(R.string.wolian_takeaway_get_order_content), "\u53d6\u6d88", "\u786e\u5b9a");
                    dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener(){

                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View vw, Dialog dlg) {
                        }

                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View vw, Dialog dlg) {
                            TakeawayOrderQueryListFragment.this.confirmQucikgetOrder(ordersBean.orderid, ordersBean.debtAmount);
                        }
                    });
                    dialog.show();
                } else {
                    TakeawayOrderQueryListFragment.this.confirmQucikgetOrder(ordersBean.orderid, ordersBean.debtAmount);
                }
            }

            @Override
            public void takeAwayCancleOrder(int position) {
                TakeawayOrderBean ordersBean = datas.get(position);
                ActivityJumpManager.toTakeawayStoreCancelOrder(TakeawayOrderQueryListFragment.this.getActivity(), ordersBean.orderid);
            }

            @Override
            public void takeAwayChangeStoreSend(int position) {
                final TakeawayOrderBean ordersBean = datas.get(position);
                final MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayOrderQueryListFragment.this.getActivity(), "", "\u786e\u8ba4\u4fee\u6539\u4e3a\u5546\u5bb6\u914d\u9001\u5417\uff1f", "\u53d6\u6d88", "\u786e\u5b9a");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener(){

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View vw, Dialog dlg) {
                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View vw, Dialog dlg) {
                        TakeawayOrderQueryListFragment.this.changeStoreShipMethod(ordersBean.orderid);
                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayConfirmSent(int position) {
                final TakeawayOrderBean ordersBean = datas.get(position);
                final MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayOrderQueryListFragment.this.getActivity(), "", "\u786e\u8ba4\u5546\u54c1\u5df2\u9001\u8fbe\uff1f", "\u53d6\u6d88", "\u786e\u5b9a");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener(){

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View vw, Dialog dlg) {
                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View vw, Dialog dlg) {
                        TakeawayOrderQueryListFragment.this.confirmDelivery(ordersBean.orderid);
                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayReplyEvaluation(int position) {
                TakeawayOrderBean ordersBean = datas.get(position);
                TakeAwayEvaluateReplyActivity.goToTakeAwayEvaluateReplyActivity(TakeawayOrderQueryListFragment.this.getActivity(), ordersBean.storeid, ordersBean.orderid);
            }

            @Override
            public void takeAwayCheckOrder(int position) {
                TakeawayOrderBean ordersBean = datas.get(position);
                CaptureActivity.goToCaptureActivity(TakeawayOrderQueryListFragment.this.getActivity(), 1);
            }

            @Override
            public void takeAwayOrderPickUp(int position) {
                final TakeawayOrderBean ordersBean = datas.get(position);
                final MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayOrderQueryListFragment.this.getActivity(), "", "\u786e\u8ba4\u5546\u54c1\u5df2\u9001\u8fbe\uff1f", "\u53d6\u6d88", "\u786e\u5b9a");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener(){

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View vw, Dialog dlg) {
                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View vw, Dialog dlg) {
                        TakeawayOrderQueryListFragment.this.confirmReceived(ordersBean.orderid);
                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayPrinterOrder(int position) {
                // With a printer connected, the order prints immediately. Otherwise the row
                // position is saved for connectState, and the last saved device is reconnected if
                // there is one. Without a saved device, checkBlueConnectState is called with true.
                if (WorkThread.isConnected()) {
                    TakeawayOrderQueryListFragment.this.printData(TakeawayOrderQueryListFragment.this.datas.get(position));
                } else {
                    TakeawayOrderQueryListFragment.this.currentSelectPosition = position;
                    if (TakeawayBluetoothSettingActivity.connectedDevice != null) {
                        TakeawayOrderQueryListFragment.this.showMBaseWaitDialog("\u6b63\u5728\u8fde\u63a5\u6253\u5370\u673a");
                        BluetoothService.CONNECT_TAG = 2;
                        BluetoothService.connectBluetooth(TakeawayBluetoothSettingActivity.connectedDevice.deviceAddress);
                    } else {
                        BluetoothService.checkBlueConnectState(TakeawayOrderQueryListFragment.this.getActivity(), true);
                    }
                }
            }
        });
    }

    /**
     * Handles the bluetooth connect result event. It acts only when CONNECT_TAG is 3. The wait
     * dialog is closed in every case.
     */
    @Subscriber(tag = "bluetooth_connect_state_success")
    public void connectState(boolean state) {
        this.closeMBaseWaitDialog();
        if (BluetoothService.CONNECT_TAG == 3) {
            if (WorkThread.isConnected()) {
                // Copies the saved device's encoding into BluetoothService before printing the row
                // at currentSelectPosition.
                BluetoothService.Encoding = TakeawayBluetoothSettingActivity.connectedDevice.Encoding;
                EventBus.getDefault().post(2, "tag_update_bluetooth_state");
                this.printData(this.datas.get(this.currentSelectPosition));
            } else {
                BluetoothService.checkBlueConnectState(this.getActivity(), false);
            }
        }
    }

    /**
     * Asks the server to record the ticket for this order. Only on success is the order passed to
     * PrintService, and a status refresh is broadcast.
     */
    private void printData(final TakeawayOrderBean ordersBean) {
        TakeawayOrderApi.sellerWriteTicket(ordersBean.orderid, "sellerWriteTicket", new BaseMetaCallBack<BaseMetaResponse>(){

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                TakeawayOrderQueryListFragment.this.showToast("\u8ba2\u5355\u6253\u5370\u6210\u529f");
                PrintService.updatePrintData(ordersBean);
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
                TakeawayOrderQueryListFragment.this.showToast(msg);
            }
        });
    }

    /**
     * Shows the pull spinner and reloads from page 1.
     */
    private void refreshData(boolean isShowPopLoading) {
        this.swipeRefreshLayout.setRefreshing(true);
        this.pageNum = 1;
        this.initData(isShowPopLoading);
    }

    /**
     * Sends the merchant-take-order request through ApiManager. The wait dialog opens in onBefore
     * and closes in onAfter, so it is closed after success and after failure alike.
     */
    private void confirmOrder(String orderid) {
        ApiManager.merchantTakeOrder(orderid, new BaseMetaCallBack<BaseMetaResponse>(){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                TakeawayOrderQueryListFragment.this.showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                TakeawayOrderQueryListFragment.this.showToast("\u786e\u8ba4\u8ba2\u5355");
                // This event is also received by refreshOrderStatus below. Posting it reloads page
                // 1 of this list.
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                TakeawayOrderQueryListFragment.this.showToast(msg);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * The wait dialog is closed separately in onSuccess and in onError. Any later change must keep
     * both closes.
     */
    private void confirmDelivery(String orderid) {
        ApiManager.storeConfirmDelivery(orderid, new BaseMetaCallBack<BaseMetaResponse>(){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                TakeawayOrderQueryListFragment.this.showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
                TakeawayOrderQueryListFragment.this.showToast("\u786e\u8ba4\u9001\u8fbe\u6210\u529f");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                TakeawayOrderQueryListFragment.this.showToast(msg);
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * Unlike the other actions, this request never opens the wait dialog.
     */
    private void confirmReceived(String orderid) {
        ApiManager.userConfirmReceive(orderid, new BaseMetaCallBack<BaseMetaResponse>(){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                TakeawayOrderQueryListFragment.this.showToast("确认收货成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                TakeawayOrderQueryListFragment.this.showToast(msg);
            }
        }, this);
    }

    public void changeStoreShipMethod(String orderid) {
        ApiManager.storeChangeStoreShipMethod(orderid, new BaseMetaCallBack<BaseMetaResponse>(){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                TakeawayOrderQueryListFragment.this.showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
                TakeawayOrderQueryListFragment.this.showToast("改为商家配送成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                TakeawayOrderQueryListFragment.this.showToast(msg);
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * Sends orderType with the cancel request, the same value passed when opening refund info.
     */
    private void takeAwayCancleOrderRequest(String orderid) {
        ApiManager.cancelOrder(orderid, this.orderType, new BaseMetaCallBack<BaseMetaResponse>(){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                TakeawayOrderQueryListFragment.this.showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
                TakeawayOrderQueryListFragment.this.showToast("拒绝接单成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                TakeawayOrderQueryListFragment.this.showToast(msg);
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * Unlike the ApiManager requests, the wait dialog is shown here before the call, not in
     * onBefore.
     */
    void confirmQucikgetOrder(String orderid, double workCoinCount) {
        this.showMBaseWaitDialog();
        TakeawayOrderApi.merchantTakeOrder(orderid, "merchantTakeOrder", new BaseMetaCallBack<merchantTakeOrderResponse>(){

            @Override
            public void onSuccess(merchantTakeOrderResponse response, int id) {
                // The dialog is closed and the refresh is posted only when the reply reports
                // success.
                if (response != null && response.isSuccess()) {
                    TakeawayOrderQueryListFragment.this.showToast("接单成功");
                    TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                TakeawayOrderQueryListFragment.this.closeMBaseWaitDialog();
                TakeawayOrderQueryListFragment.this.showToast(msg);
            }
        });
    }

    /**
     * Loads page pageNum of the order list into datas. In query mode nothing is requested until
     * searchContent is non-empty, and the else branch only stops the spinners. isOnloading allows
     * one request at a time: while it is set, calls return without doing anything, and
     * pull-to-refresh and auto load-more stay disabled.
     */
    void initData(final boolean isShowPopLoading) {
        // In query mode nothing is loaded until a search text has been entered
        if (!this.isQuery || !StringUtil.isEmpty(this.searchContent)) {
            if (!this.isOnloading) {
                this.isOnloading = true;
                this.swipeRefreshLayout.setEnabled(!this.isOnloading);
                this.refresh_ListView.setEnableAutoLoadMore(!this.isOnloading);
                // An empty list gets the full-screen loading view. A list that already has rows
                // keeps them on screen and shows the pull spinner instead, and only when
                // isShowPopLoading is true.
                boolean isFirstLoadData = this.datas.size() == 0;
                if (isFirstLoadData) {
                    this.layoutContainer.showLoadingViewProgress();
                }

                if (isShowPopLoading && !isFirstLoadData) {
                    this.swipeRefreshLayout.autoRefresh();
                }

                TakeawayOrderApi.searchWmOrderList(this.searchContent, this.orderStateId, this.pageNum, this.pageSize, 2, AppTools.getStoreid(), this.sendwayType, this.TakeawayOrderQueryListTag, new BaseMetaCallBack<TakeawayOrderResponse>() {
                    @Override
                    public void onSuccess(TakeawayOrderResponse response, int id) {
                        TakeawayOrderQueryListFragment.this.swipeRefreshLayout.setRefreshing(false);
                        TakeawayOrderQueryListFragment.this.refresh_ListView.loadStateSucess();
                        if (response.body != null && response.body.list != null) {
                            // Auto load-more stays on only after a full page. With pageSize 20, a
                            // reply of 13 rows turns it off and a reply of 20 leaves it on.
                            TakeawayOrderQueryListFragment.this.refresh_ListView.setEnableAutoLoadMore(response.body.list.size() >= TakeawayOrderQueryListFragment.this.pageSize);
                            // Page 1 replaces the list, while later pages are appended to it.
                            if (TakeawayOrderQueryListFragment.this.pageNum == 1) {
                                TakeawayOrderQueryListFragment.this.datas.clear();
                            }

                            // An empty later page undoes the increment from onLoadMore. For
                            // example, if page 3 comes back empty, pageNum drops back to 2, so the
                            // next load-more asks for page 3 again.
                            if (response.body.list.size() == 0 && TakeawayOrderQueryListFragment.this.pageNum > 1) {
                                TakeawayOrderQueryListFragment.this.refresh_ListView.loadStateEmpty();
                                this.pageSub();
                            }

                            TakeawayOrderQueryListFragment.this.datas.addAll(response.body.list);
                            if (TakeawayOrderQueryListFragment.this.datas.size() > 0) {
                                TakeawayOrderQueryListFragment.this.layoutContainer.showContentView();
                            } else {
                                TakeawayOrderQueryListFragment.this.layoutContainer.showEmptyView(com.alrevex.api.R.drawable.img_zwdd, "暂无订单");
                            }

                            if (TakeawayOrderQueryListFragment.this.adapter != null) {
                                TakeawayOrderQueryListFragment.this.adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A reply without body or list goes through onError. The message is
                            // meta.desc when the server sent one, otherwise the generic network
                            // error string.
                            String errorMessage = RoyalApplication.getInstance().getResources().getString(com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
                            if (response.meta != null && !StringUtil.isEmpty(response.meta.desc)) {
                                errorMessage = response.meta.desc;
                            }

                            this.onError(-1, errorMessage, -1);
                        }

                    }

                    public void onError(int errorCode, String msg, int id) {
                        TakeawayOrderQueryListFragment.this.swipeRefreshLayout.setRefreshing(false);
                        TakeawayOrderQueryListFragment.this.refresh_ListView.loadStateSucess();
                        // Rows already shown are kept on failure. A failed later page marks the
                        // footer as failed, and a failed page 1 only shows a toast. With no rows,
                        // the exception view appears, and its click reloads from page 1.
                        if (TakeawayOrderQueryListFragment.this.datas.size() > 0) {
                            if (TakeawayOrderQueryListFragment.this.pageNum > 1) {
                                TakeawayOrderQueryListFragment.this.refresh_ListView.loadStateFail();
                            } else {
                                TakeawayOrderQueryListFragment.this.showToast(msg);
                            }

                            TakeawayOrderQueryListFragment.this.layoutContainer.showContentView();
                        } else {
                            TakeawayOrderQueryListFragment.this.layoutContainer.showOtherExceptionView(msg, "重新加载");
                        }

                        // Undoes the increment from onLoadMore after a failure, so retrying asks
                        // for the same page again.
                        this.pageSub();
                    }

                    // pageNum never drops below 1.
                    void pageSub() {
                        if (TakeawayOrderQueryListFragment.this.pageNum > 1) {
                            --TakeawayOrderQueryListFragment.this.pageNum;
                        }

                    }

                    // Runs after both success and failure. It clears isOnloading so the next
                    // initData can start. Auto load-more is left as onSuccess set it; after an
                    // error it stays off.
                    public void onAfter(int id) {
                        super.onAfter(id);
                        TakeawayOrderQueryListFragment.this.isOnloading = false;
                        TakeawayOrderQueryListFragment.this.swipeRefreshLayout.setEnabled(!TakeawayOrderQueryListFragment.this.isOnloading);
                    }
                });
            }
        } else {
            this.refresh_ListView.loadStateSucess();
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Cancels any list request still pending under this fragment's tag when the view is torn down.
     */
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        if (!StringUtil.isEmpty(this.TakeawayOrderQueryListTag)) {
            OkHttpUtils.getInstance().cancelTag(this.TakeawayOrderQueryListTag);
        }

    }

    @Subscriber(
            tag = "tag_takeaway_refund_message_refresh"
    )
    public void refreshRefundApplyMessage(EventBusBean tagBean) {
        this.refreshData(true);
    }

    /**
     * Every action above posts this tag on success. A refund message triggers the same refresh
     * through the handler above.
     */
    @Subscriber(
            tag = "tag_takeaway_order_status_refresh"
    )
    public void refreshOrderStatus(EventBusBean tagBean) {
        this.refreshData(true);
    }


}

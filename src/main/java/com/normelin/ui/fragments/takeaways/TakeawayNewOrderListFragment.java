/*
 * Shows one store's takeaway orders as a paged list that reloads itself every 3 seconds. On the
 * new-order tab it also has an auto-accept switch, a Bluetooth printer status label and automatic
 * receipt printing. initData fetches a page into datas, which the adapter displays; row actions
 * from the adapter open dialogs or other screens and call order APIs. Each order API call that
 * succeeds posts tag_takeaway_order_status_refresh, which this fragment also subscribes to, so the
 * list reloads from page 1. Printing goes through printData, then printQueue, then doPrint, which
 * prints one order at a time 3 seconds apart. Finished orders are removed from datas and
 * remembered in printedOrders.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateReplyActivity;
import com.normelin.ui.activities.takeaways.TakeawayBluetoothSettingActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.ui.adapters.takeaways.TakeawayNewOrderAdapter;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.PrintService;
import com.normelin.utils.ToastUtil;
import com.normelin.utils.WorkThread;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.tencent.wcdb.support.Log;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.goods.PrintAmountBena;
import com.alrevex.bean.takeaway.TakeAwayPrintOrderBean;
import com.alrevex.bean.takeaway.beans.BluetoothDeviceInfo;
import com.alrevex.bean.takeaway.neworder.OrderConfirmWayReponse;
import com.alrevex.bean.takeaway.neworder.TakeawayNewOrderDetailResponse;
import com.alrevex.bean.takeaway.neworder.merchantTakeOrderResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 外卖
 */

public class TakeawayNewOrderListFragment extends MBaseFragment {
    /**
     * Order-type codes. Only OrderToBelivered is used in this class, as the initial value of
     * orderType.
     */
    public static final int NewTakeawayOrder = 1;
    public static final int OrderToBelivered = 2;
    public static final int ReminderOrder = 3;
    public static final int CancleOrder = 4;

    /**
     * Bundle keys that Instance writes and onMBaseCreateView reads back.
     */
    private static final String orderStateIdKey = "orderStateIdKey";
    private static final String isNewTakeawayKey = "isNewTakeawayKey";
    /**
     * Never reassigned here, so every list query, cancelOrder call and refund-info jump sends 2.
     */
    private int orderType = OrderToBelivered;
    private LoadMoreListView refresh_ListView;
    private SwipeRefreshView swipeRefreshLayout;
    /**
     * Rows asked for per page; a page shorter than this also turns auto load-more off in initData.
     */
    private int pageSize = 10;
    /**
     * Order state filter sent with each list query. The value 2 also makes initData post a
     * tab-count refresh event.
     */
    private int orderStateId = 0;
    private MBaseLayoutContainer layoutContainer;
    /**
     * Index into datas of the row whose print button was last tapped; -1 until then. connectState
     * prints this row again once the printer connects; it reads datas as it stands at that moment.
     */
    private int currentSelectPosition = -1;
    /**
     * Backing list passed to the adapter. Every change to it here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<TakeawayNewOrderDetailResponse.OrderDetailBean> datas = new ArrayList<>();
    private TakeawayNewOrderAdapter adapter;
    /**
     * 1-based page to request next. Load-more raises it, and pageSub lowers it again when a page
     * fails or comes back empty. The 3-second poll does not reset it, so polling re-requests the
     * current page.
     */
    private int pageNum = 1;
    /**
     * Set while a list request is in flight; initData returns at once while it is true, so
     * overlapping polls and pulls are dropped.
     */
    private boolean isOnloading = false;
    /**
     * Request tag, set to this fragment's toString() in onMBaseCreateView; onMBaseDestroyView
     * cancels pending HTTP calls by it.
     */
    private String TakeawayNewOrderListFragmentTag;
    boolean isNewTakeaway;
    private CheckBox switchCheckBox;
    private TextView tvBluetooth;
    private Drawable drawable = null;
    /**
     * Receipt flag from PrintAmount. A value of 0 enables the auto-print path in initData and
     * updateData. It also starts at 0 before any response arrives.
     */
    private int isAutoPrint;
    private TakeAwayPrintOrderBean bean;

    /**
     * Copies to auto-print per order, from PrintAmount. It stays 0 until a response arrives, which
     * keeps auto-print from running.
     */
    private int amountNumber;
    private int defaultNumber;
    private boolean isManualPrint = false;
    /**
     * Main-thread handler that runs the polling runnable.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reloads the list without resetting the page, then posts itself again 3 seconds later. This
     * keeps polling until onMBaseDestroyView removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            initData(true);
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * True while doPrint waits out the 3-second gap after sending one order, so only one order
     * prints at a time.
     */
    private boolean isPrinting = false;
    /**
     * FIFO of orders whose ticket was written and that still wait for the printer.
     */
    private Queue<TakeawayNewOrderDetailResponse.OrderDetailBean> printQueue = new LinkedList<>();
    /**
     * Order ids already printed. The auto-print step checks it so the 3-second poll does not print
     * the same top order again.
     */
    private Set<String> printedOrders = new HashSet<>();
    /**
     * False until the first successful list load. printData and the auto-print runnable do nothing
     * before then.
     */
    private boolean isDataLoaded = false;

    /**
     * Factory that stores the state filter and the new-takeaway flag in the arguments bundle;
     * onMBaseCreateView reads both back.
     */
    public static TakeawayNewOrderListFragment Instance(int orderStateId, boolean isNewTakeaway) {
        TakeawayNewOrderListFragment fragment = new TakeawayNewOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(orderStateIdKey, orderStateId);
        bundle.putBoolean(isNewTakeawayKey, isNewTakeaway);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 传入TextView对象，进行设置资源图片的属性
     *
     * @param textView
     */
    private void setTextImage(TextView textView) {
        // Three states: Bluetooth off, Bluetooth on with no printer connected, or connected. Only
        // the connected state shows the device name kept by TakeawayBluetoothSettingActivity.
        if (BluetoothService.isOpen()) {
            if (WorkThread.isConnected()) {
                drawable = getResources().getDrawable(R.drawable.icon_ydyj);
                textView.setText(TakeawayBluetoothSettingActivity.connectedDevice.deviceName);
            } else {
                drawable = getResources().getDrawable(R.drawable.icon_wdyj);
                textView.setText("打印机尚未连接");
            }
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_wdyj);
            textView.setText("请打开手机蓝牙");

        }
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Puts the status icon on the right of the text, 10dp from it.
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(AppTools.dip2px(getActivity(), 10.0F));
    }


    // 关闭自动确认定单
    void showComfirmAutoOrderDialog() {
        // Confirmation before turning auto-accept off. The switch is already unchecked by the
        // click, so only the buttons decide its final state.
        final String tip = RoyalApplication.getInstance().getResources().getString(R.string.wolian_close_takeaway_autoOrder_tip);
        final String content = RoyalApplication.getInstance().getResources().getString(R.string.wolian_close_takeaway_autoOrder);
        MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(getActivity(), tip, content, "取消", "确认");
        simpleDialog.setCanceledOnTouchOutsides(false);
        simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                // Cancel flips the switch back to checked, because the click that opened this
                // dialog had already unchecked it.
                boolean isCheck = switchCheckBox.isChecked();
                switchCheckBox.setChecked(!isCheck); // 恢复开关状态
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // 关闭自动确认接单
                updateOrderConfirmWay(2);
            }
        });
        simpleDialog.show();
    }

    /**
     * Sends the new auto-accept mode: 1 turns it on and 2 turns it off. The wait dialog is closed
     * on both success and error.
     */
    void updateOrderConfirmWay(final int orderConfirmWay) {
        showMBaseWaitDialog();
        TakeawayShopInfoApi.updateOrderConfirmWay(orderConfirmWay, AppTools.getStoreid(), AppTools.getLoginId(), "updateOrderConfirmWay", new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                // The toast follows the requested mode, not the server reply; the server message
                // is shown only for other values.
                if (orderConfirmWay == 1)
                    showToast("自动确认接单开启");
                else if (orderConfirmWay == 2)
                    showToast("自动确认接单关闭");
                else
                    showToast(response.meta.msg);
            }

            @Override
            public void onError(int httpCode, String errorMsg, int id) {
                closeMBaseWaitDialog();
                // Reverts the switch. For example, a failed request to turn it on (1) leaves it
                // unchecked, and a failed request to turn it off (2) leaves it checked.
                switchCheckBox.setChecked(orderConfirmWay != 1); // 恢复开关状态
                showToast(errorMsg);
            }
        });
    }

    void getOrderConfirmWay() {
        // Loads the store's current auto-accept mode into the switch. A null body or an error
        // leaves the switch as it is.
        TakeawayShopInfoApi.getOrderConfirmWay(AppTools.getStoreid(), "getOrderConfirmWay", new BaseMetaCallBack<OrderConfirmWayReponse>() {

            @Override
            public void onSuccess(OrderConfirmWayReponse response, int id) {
                if (response.body != null) {
                    switchCheckBox.setChecked(response.body.isCheck());
                }
            }

            @Override
            public void onError(int httpCode, String errorMsg, int id) {
            }
        });
    }

    /**
     * Re-reads the auto-accept mode whenever this tab-switch event is posted; the boolean is
     * ignored.
     */
    @Subscriber(tag = "tag_take_away_switch_tab_to_refresh_order_confirm_way")
    public void refreshOrderConfirmWay(boolean isShow) {
        getOrderConfirmWay();
    }

    /**
     * Refreshes the printer label and reloads the print settings on every resume, so changes made
     * in other screens are picked up.
     */
    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        setTextImage(tvBluetooth);
        PrintAmount();
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
    }

    /**
     * On a Bluetooth state event, redraws the label. If a printer is now connected and auto-print
     * is enabled, it also reloads page 1, which can trigger an automatic print.
     */
    @Subscriber(tag = "tag_update_bluetooth_state")
    public void updateData(BluetoothDeviceInfo deviceInfo) {
        setTextImage(tvBluetooth);
        if (WorkThread.isConnected()) {
            if (isAutoPrint == 0) {
                refreshData(true);
            }
        }

    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // Without arguments, the defaults apply: state 0 and not the new-takeaway tab.
        if (getArguments() != null) {
            orderStateId = getArguments().getInt(orderStateIdKey);
            isNewTakeaway = getArguments().getBoolean(isNewTakeawayKey);
        }
        setContentView(R.layout.takeaway_newshoporder_list_fragment);
        // Fixed here so that requests sent and cancelled later use the same tag.
        TakeawayNewOrderListFragmentTag = toString();
        switchCheckBox = (CheckBox) findViewById(R.id.switchCheckBox);
        if (isNewTakeaway) {
            // The click has already toggled the box, so an unchecked box here means the user is
            // turning auto-accept off.
            switchCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!switchCheckBox.isChecked()) { // 关闭自动接单
                        showComfirmAutoOrderDialog();
                    } else { // 开启自动接单
                        updateOrderConfirmWay(1);
                    }
                }
            });
            getOrderConfirmWay();

        }
        tvBluetooth = (TextView) findViewById(R.id.tvBluetooth);
        // The printer label and the auto-accept row only appear on the new-takeaway tab.
        tvBluetooth.setVisibility(isNewTakeaway ? View.VISIBLE : View.GONE);
        findViewById(R.id.layoutNewTaka).setVisibility(isNewTakeaway ? View.VISIBLE : View.GONE);
        // Every branch calls setTextImage, so the label is drawn once whatever the Bluetooth
        // state.
        if (BluetoothService.isOpen()) {
            if (WorkThread.isConnected()) {
                setTextImage(tvBluetooth);
            } else {
                setTextImage(tvBluetooth);
            }
        } else {
            setTextImage(tvBluetooth);
        }

        if (isNewTakeaway) {
            tvBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), TakeawayBluetoothSettingActivity.class));
                }
            });
        }
        // Starts with an empty list, so the first initData shows the loading view.
        datas.clear();
        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        // The adapter gets the same datas list, plus the flag that tells it this is the
        // new-takeaway tab.
        adapter = new TakeawayNewOrderAdapter(getActivity(), R.layout.takeaway_neworder_adappter_layout, datas, isNewTakeaway);
        refresh_ListView.setAdapter(adapter);
        // Wraps the refresh view to switch between loading, content, empty and error views.
        // Tapping an empty or error view reloads page 1.
        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View view1, IMBaseLayout iMBaseLayout) {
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

        // Load-more asks for the next page. If that page fails or comes back empty, initData
        // lowers pageNum again.
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                initData(false);
            }
        });
        // The adapter reports row actions by position, and each handler reads the order from datas
        // at that index.
        adapter.setiTakeAwayCallbck(new ITakeAwayCallbck() {
            @Override
            public void takeAwayCheckRefund(int position) {
                TakeawayNewOrderDetailResponse.OrderDetailBean item = datas.get(position);
                ActivityJumpManager.toTakeawayRefundInfo(getActivity(), item.takeout_sorder_no, orderType);
            }

            @Override
            public void takeAwayCheckOrder(int position) {
                // Opens the scanner with request code 1; the position is not used.
                CaptureActivity.goToCaptureActivity(getActivity(), 1);
            }

            @Override
            public void takeAwayRefundOrder(int position) {
                TakeawayNewOrderDetailResponse.OrderDetailBean item = datas.get(position);
                ActivityJumpManager.toTakeawayStoreOrderRefund(getActivity(), item.orderid);
            }

            @Override
            public void takeAwayRefusedOrder(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                // When this setting is false, the order is cancelled without a dialog.
                boolean isSkipPop = TakeAwayVolumeSetting.getIntance().getRefundOrderConfirmPop();
                if (!isSkipPop) { // 跳过询问弹窗，直接取消订单
                    takeAwayCancleOrderRequest(ordersBean.orderid);
                    return;
                }
                MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(getActivity(), getString(R.string.wolian_takeaway_refuce_order_tip),
                        getString(R.string.wolian_takeaway_refuce_order_content), "取消", "确定");
                simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                        //取消
                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        takeAwayCancleOrderRequest(ordersBean.orderid);
                    }
                });
                simpleDialog.show();
            }

            @Override
            public void takeAwayComfirmOrder(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                String tip = "本产品配送方式为：同城配送,确认后该单将自动同步至同城快递";
                // The default text is for city-wide delivery. Store delivery and self-pickup
                // orders get their own text.
                if (TakeAwayDistributionManageHelper.SEND_TYPE_STORE == ordersBean.smid) {
                    tip = "本产品配送方式为：商家配送,请在60分钟内送达";
                } else if (TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET == ordersBean.smid) {
                    tip = "本产品配送方式为：到店自提顾客将上门自提，可联系买家确认上门时间";
                }
                MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(getActivity(), "",
                        tip, "取消", "确定");
                simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                        // 取消
                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        confirmOrder(ordersBean.orderid);
                    }
                });
                simpleDialog.show();
            }

            @Override
            public void takeAwayImmediatelyOrder(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                boolean isSkipPop = TakeAwayVolumeSetting.getIntance().getNowOrderConfirmPop();
                // isUser is true for any method except city-wide. So the confirmation dialog
                // appears only for city-wide orders, and only when the now-order pop setting is
                // on.
                boolean isUser = ordersBean.smid == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE ? false : true;
                if (!isSkipPop || isUser) { // 跳过询问弹窗，直接接单
                    confirmQucikgetOrder(ordersBean.orderid, ordersBean.debtAmount);

                    return;
                }
                MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(getActivity(), getString(R.string.wolian_takeaway_get_order_tip),
                        getString(R.string.wolian_takeaway_get_order_content), "取消", "确定");
                simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                        //取消
                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {

                        confirmQucikgetOrder(ordersBean.orderid, ordersBean.debtAmount);
                    }
                });
                simpleDialog.show();

            }

            @Override
            public void takeAwayCancleOrder(int position) {
                TakeawayNewOrderDetailResponse.OrderDetailBean item = datas.get(position);
                ActivityJumpManager.toTakeawayStoreCancelOrder(getActivity(), item.orderid);
            }

            @Override
            public void takeAwayChangeStoreSend(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(getActivity(), "",
                        "确认修改为商家配送吗？", "取消", "确定");
                simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                        // 取消
                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        changeStoreShipMethod(ordersBean.orderid);
                    }
                });
                simpleDialog.show();
            }

            @Override
            public void takeAwayConfirmSent(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(getActivity(), "",
                        "确认商品已送达？", "取消", "确定");
                simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                        // 取消
                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        confirmDelivery(ordersBean.orderid);
                    }
                });
                simpleDialog.show();
            }

            @Override
            public void takeAwayReplyEvaluation(int position) {
                TakeawayNewOrderDetailResponse.OrderDetailBean item = datas.get(position);

                TakeAwayEvaluateReplyActivity.goToTakeAwayEvaluateReplyActivity(getActivity(), item.storeid, item.orderid);
            }

            @Override
            public void takeAwayPrinterOrder(int position) {
                // Keeps the position so that connectState can print this row again once the
                // printer connects.
                currentSelectPosition = position;
                printData(datas.get(position));
            }
        });
        pageNum = 1;
        // First load of page 1. datas is empty here, so the full loading view shows rather than
        // the refresh spinner.
        initData(true);

        // Starts the polling loop 3 seconds after creation.
        handler.postDelayed(refreshRunnable, 3000); // 每3秒刷新一次

    }


    /**
     * Acts only when BluetoothService.CONNECT_TAG is 2. On a live connection it copies the device
     * encoding to BluetoothService, posts a state update and prints the remembered row.
     */
    @Subscriber(tag = "bluetooth_connect_state_success")
    public void connectState(boolean isSuccess) {
        // 蓝牙连接成功
        closeMBaseWaitDialog();
        if (BluetoothService.CONNECT_TAG == 2) {
            // 去连接
            if (WorkThread.isConnected()) {
                BluetoothService.Encoding = TakeawayBluetoothSettingActivity.connectedDevice.Encoding;
                EventBus.getDefault().post(Integer.valueOf(2), "tag_update_bluetooth_state");
                // 连接成功自动打印
                if (currentSelectPosition >= 0 && currentSelectPosition < datas.size()) {
                    // Prints the row only when currentSelectPosition is still a valid index into
                    // datas; the initial -1 fails this check.
                    printData(datas.get(currentSelectPosition));
                }
            } else {
                // If still not connected, the check goes back to BluetoothService.
                BluetoothService.checkBlueConnectState(getActivity(), false);
            }
        }
    }

    /**
     * Fetches the store's receipt settings: the auto-print flag, the copy count and the default
     * copy count. Only a reply with code 200 and a body updates them; otherwise they keep their
     * old values.
     */
    public void PrintAmount() {
        String url = UrlContainer.getIsPrintAndPrintAmount();

        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", AppTools.getStoreid());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PrintAmountBena>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast(e.toString());
            }

            @Override
            public void onResponse(PrintAmountBena response) {
                if (response.getMeta().getCode() == 200 && response.getBody() != null) {
                    isAutoPrint = response.getBody().getIs_send_delivery_receipts();
                    Log.d("=====isopen====", "isopen" + isAutoPrint);
                    // 小票打印份数
                    amountNumber = response.getBody().getReceipt_amount();
                    defaultNumber = response.getBody().getDefault_receipt_amount();
                }
            }
        }, params);
    }

    private void print(final String orderid) {
        TakeawayOrderApi.getStorePrinterPrint(AppTools.getUserId(), orderid, "StorePrinterPrint", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (response.isSuccess()) {

                    showToast("打印成功");
                    if (!printQueue.isEmpty()) {
                        TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = printQueue.poll();
                        removePrintedData(ordersBean);
                        printedOrders.add(ordersBean.orderid);
                    }
                }
            }

            @Override
            public void onError(int httpCode, String errorMsg, int id) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Writes the ticket on the server for one order, then queues it and starts printing. Each call
     * sends its own request, so n calls send n tickets.
     */
    private void printData(final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean) {
        showMBaseWaitDialog();
        // Before the first successful list load it returns here; the wait dialog shown just above
        // stays open.
        if (!isDataLoaded) {
            return;
        }
        TakeawayOrderApi.sellerWriteTicket(ordersBean.orderid, "sellerWriteTicket", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                if (response.isSuccess()) {
                    bean = PrintService.updatePrintData(ordersBean);
                    // 将订单添加到打印队列
                    if (!printQueue.contains(ordersBean)) {
                        // Adds the order only if it is not already waiting. An order that doPrint
                        // has already taken off the queue can be added again.
                        printQueue.offer(ordersBean);
                    }
                    // 尝试开始打印
                    doPrint();
                }
            }

            @Override
            public void onError(int httpCode, String errorMsg, int id) {
                closeMBaseWaitDialog();
                showToast(errorMsg);
            }
        });



    }

    /**
     * Prints the head of the queue and blocks further prints for 3 seconds. It then removes that
     * order from the list, marks it printed and calls itself for the next order. It returns at
     * once if a print is already running or the queue is empty.
     */
    private void doPrint() {
        if (!isPrinting && !printQueue.isEmpty()) {
            final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = printQueue.poll();

            isPrinting = true;
            if (WorkThread.isConnected()) {
                // Builds the print data from the order again, instead of reusing the bean stored
                // in printData.
                PrintService.print(PrintService.updatePrintData(ordersBean));

                // A new Handler() here is tied to the calling thread's looper. doPrint is only
                // called from callbacks and posted runnables in this file.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPrinting = false;
                        removePrintedData(ordersBean);
                        printedOrders.add(ordersBean.orderid);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        doPrint(); // 继续下一个打印
                    }
                }, 3000); // 3秒后进行下一个打印
            } else {
                // Without a connection the order goes back to the tail of the queue. Nothing
                // retries until the next printData call reaches doPrint.
                isPrinting = false;
                printQueue.offer(ordersBean); // 如果打印机未连接，重新加入队列
            }
        }
    }

    /**
     * Removes the first row whose orderid matches, then redraws; a missing order leaves datas
     * unchanged.
     */
    private void removePrintedData(TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).orderid.equals(ordersBean.orderid)) {
                datas.remove(i);
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads page pageNum into datas. isNotHind asks for the pull-to-refresh spinner, which only
     * shows when rows already exist. An empty list shows the full loading view instead.
     */
    void initData(boolean isNotHind) {
        if (isOnloading) {
            return;
        }
        // On the state-2 tab, every load also asks the tab bar to refresh its counts.
        if (orderStateId == 2) {
            EventBus.getDefault().post("updateTabNum", "tag_takeaway_newtab_refresh");
        }
        isOnloading = true;
        // Pull-to-refresh and auto load-more are off during the request. onAfter turns refresh
        // back on, and onSuccess sets load-more from the page size.
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_ListView.setEnableAutoLoadMore(!isOnloading);
        boolean isEmpty = datas.size() == 0;
        if (isEmpty) {
            layoutContainer.showLoadingViewProgress();
        }
        if (isNotHind && !isEmpty) {
            swipeRefreshLayout.autoRefresh();
        }

        // Page number at the time of the request. Page 1 results replace the rows; later pages are
        // appended.
        final int loadPageNum = pageNum;
        TakeawayOrderApi.searchWmOrderDetailList(pageNum, pageSize, orderStateId, orderType,
                AppTools.getStoreid(),
                TakeawayNewOrderListFragmentTag, new BaseMetaCallBack<TakeawayNewOrderDetailResponse>() {


                    @Override
                    public void onSuccess(final TakeawayNewOrderDetailResponse response, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateSucess();
                        if (response.body != null && response.body.list != null) {
                            // Load-more stays on only after a full page. For example, 10 rows keep
                            // it on, while 7 rows mean the last page was reached.
                            refresh_ListView.setEnableAutoLoadMore(response.body.list.size() >= pageSize);
                            // An empty page past page 1 marks the end of the list and takes
                            // pageNum back, so the next load-more asks for the same page again.
                            if (response.body.list.size() == 0 && pageNum > 1) {
                                refresh_ListView.loadStateEmpty();
                                pageSub();
                            }
                            // Rows already in datas are cleared when page 1 was asked for.
                            if (loadPageNum == 1) {
                                datas.clear();
                            }
                            // Only orders whose orderid is not yet present are appended. As page 1
                            // has just cleared datas, this matters when a later page is appended:
                            // if datas holds A and B and the next page returns B and C, only C is
                            // added.
                            List<TakeawayNewOrderDetailResponse.OrderDetailBean> filteredList = new ArrayList<>();
                            for (TakeawayNewOrderDetailResponse.OrderDetailBean newItem : response.body.list) {
                                boolean isDuplicate = false;
                                for (TakeawayNewOrderDetailResponse.OrderDetailBean existingItem : datas) {
                                    if (existingItem.orderid.equals(newItem.orderid)) {
                                        isDuplicate = true;
                                        break;
                                    }
                                }
                                if (!isDuplicate) {
                                    filteredList.add(newItem);
                                }
                            }
                            datas.addAll(filteredList);

                            if (datas.size() > 0) {
                                layoutContainer.showContentView();
                                // Auto-print runs when isAutoPrint is 0, a printer is connected
                                // and this is the new-takeaway tab.
                                if (isAutoPrint == 0) {
                                    if (WorkThread.isConnected() && isNewTakeaway) {
                                        // Posted rather than run inline: isDataLoaded is only set
                                        // further down in this callback, and the posted task runs
                                        // after the callback returns, so it sees true on the first
                                        // load as well.
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            if (isDataLoaded && !datas.isEmpty()) {
                                                // Only the top row is considered for auto-printing
                                                // on each load.
                                                TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(0);
                                                if (amountNumber > 0 && !printedOrders.contains(ordersBean.orderid)) {
                                                    // amountNumber is the receipt count from
                                                    // PrintAmount. When it is 0, the order is
                                                    // neither printed nor added to
                                                    // printedOrders.
                                                    for (int i = 0; i < amountNumber; i++) {
                                                        // Calls printData once per copy. With amountNumber
                                                        // 2, two ticket requests are sent for the same
                                                        // order.
                                                        printData(ordersBean);
                                                    }
                                                    // The order is marked printed at once, so the next
                                                    // 3-second poll skips it even before the prints
                                                    // finish.
                                                    printedOrders.add(ordersBean.orderid);
                                                }
                                            }

                                        });
                                    }
                                }
                            } else {
                                // No rows after filtering gives the empty view with the "暂无订单"
                                // placeholder.
                                layoutContainer.showEmptyView(com.alrevex.api.R.drawable.img_zwdd, "暂无订单");
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // From this point on, printData and the auto-print task can run.
                            isDataLoaded = true;
                        } else {
                            // A reply without a body or list is treated as a failure. The server's
                            // meta.desc is used when it is present, otherwise the network-error
                            // string.
                            String defeat_tip = RoyalApplication.getInstance().getResources().getString(com.alrevex.api.R.string.MBaseLayout_Internet_Exception);
                            if (response.meta != null && !StringUtil.isEmpty(response.meta.desc)) {
                                defeat_tip = response.meta.desc;
                            }
                            onError(-1, defeat_tip, -1);
                        }
                    }

                    @Override
                    public void onError(int httpCode, String errorMsg, int id) {
                        // Stops the spinner and resets the footer before the failure is shown.
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateSucess();
                        // When rows exist they stay on screen. A failed later page marks the
                        // footer as failed, and a failed page 1 only shows a toast. With no rows,
                        // the error view offers a reload.
                        if (datas.size() > 0) {
                            if (pageNum > 1) {
                                refresh_ListView.loadStateFail();
                            } else {
                                showToast(errorMsg);
                            }
                            layoutContainer.showContentView();
                        } else {
                            layoutContainer.showOtherExceptionView(errorMsg, "重新加载");
                        }
                        // Takes back the page that failed so the next load-more retries it.
                        pageSub();
                    }


                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Runs after success or error and allows the next initData call.
                        isOnloading = false;
                        swipeRefreshLayout.setEnabled(!isOnloading);
                    }

                    // Decrements pageNum but never below 1, so page 1 is always retried as page 1.
                    void pageSub() {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });

    }

    /**
     * Shows the spinner and reloads from page 1. If a request is already in flight, initData
     * returns and the earlier request clears the spinner when it ends.
     */
    private void refreshData(boolean refresh) {
        swipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        initData(refresh);
    }

    /**
     * 确认订单
     *
     * @param orderId
     */
    private void confirmOrder(String orderId) {
        // Sends the merchant's acceptance of the order. The wait dialog opens in onBefore and
        // closes in onAfter, so both outcomes close it.
        ApiManager.merchantTakeOrder(orderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }


            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showToast("确认订单成功");
                // This fragment is subscribed to this tag, so a successful confirm reloads page 1
                // here.
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int httpCode, String errorMsg, int id) {
                showToast(errorMsg);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * 确认送达
     *
     * @param orderId
     */
    private void confirmDelivery(final String orderId) {
        // Marks the order delivered. On success it posts the status-refresh event, which reloads
        // this list.
        ApiManager.storeConfirmDelivery(orderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast("确认送达成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int httpCode, String errorMsg, int id) {
                showToast(errorMsg);
                closeMBaseWaitDialog();
            }

        }, this);
    }

    /**
     * 改为商家配送
     *
     * @param orderId
     */
    public void changeStoreShipMethod(final String orderId) {
        // Switches the order to store delivery; success triggers the same list reload through the
        // status-refresh event.
        ApiManager.storeChangeStoreShipMethod(orderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast("改为商家配送");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int httpCode, String errorMsg, int id) {
                showToast(errorMsg);
                closeMBaseWaitDialog();
            }

        }, this);
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    private void takeAwayCancleOrderRequest(String orderId) {
        // Cancels the order with the fixed orderType; success reloads the list through the
        // status-refresh event.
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
            public void onError(int httpCode, String errorMsg, int id) {
                showToast(errorMsg);
                closeMBaseWaitDialog();
            }


        }, this);
    }

    /**
     * Quick accept through TakeawayOrderApi. Only a non-null, successful reply closes the wait
     * dialog, shows a toast and posts the status-refresh event.
     */
    void confirmQucikgetOrder(final String orderid, double debtAmount) {
        showMBaseWaitDialog();
        TakeawayOrderApi.merchantTakeOrder(orderid, "merchantTakeOrder", new BaseMetaCallBack<merchantTakeOrderResponse>() {
            @Override
            public void onSuccess(merchantTakeOrderResponse response, int id) {
                if (response == null || !response.isSuccess()) {
                    return;
                } else {
                    showToast("接单成功");
                    closeMBaseWaitDialog();
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int httpCode, String errorMsg, int id) {
                closeMBaseWaitDialog();
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        // Cancels any HTTP calls still running under this fragment's tag once the view is gone.
        if (!StringUtil.isEmpty(TakeawayNewOrderListFragmentTag)) {
            OkHttpUtils.getInstance().cancelTag(TakeawayNewOrderListFragmentTag);
        }

        // Stops the 3-second polling loop. Without this, the runnable would keep reposting itself
        // after the view is destroyed.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * 顾客申请退款取消消息提醒，刷新列表
     *
     * @param bean
     */
    @Subscriber(tag = "tag_takeaway_refund_message_refresh")
    public void refreshRefundApplyMessage(EventBusBean bean) {
        // A customer's refund-cancel notice reloads the list from page 1.
        refreshData(true);
    }

    /**
     * 接单、取消等操作后，刷新列表
     *
     * @param bean
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean bean) {
        // Ignores the event when the fragment is detached, because refreshData touches views.
        if (!isAdded() || getActivity() == null)
            return;

        refreshData(true);
    }

    /**
     * 刷新外卖订单列表
     *
     * @param bean
     */
    @Subscriber(tag = "tag_takeaway_order_auto_refresh")
    public void autoRefreshOrder(EventBusBean bean) {
        // 仅刷新新外卖界面
        if (isNewTakeaway) {
            // Sent to every instance, but only the new-takeaway tab reloads.
            refreshData(true);
        }
    }


}

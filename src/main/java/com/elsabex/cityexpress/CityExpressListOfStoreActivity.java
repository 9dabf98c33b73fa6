/*
 * Shows a store's delivery orders as a paged, expandable list and routes each per-order action
 * (edit, cancel, courier info, tracking, evaluation, dispute) to its screen, dialog or API call.
 * Creation runs initView, then initLayout, then initData. The container in initLayout wraps the
 * refresh view that initView binds, and requestData needs both the container and the adapter.
 * requestData reads the shared page field when it sends a request: refresh paths set it to 1 first
 * and the footer path increments it. Its callback then replaces or appends to the list instance
 * the adapter also holds.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.CityExpressListResponse;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.cityexpress.TypeListBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.views.dialogs.DialogUtil;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class CityExpressListOfStoreActivity extends MBaseActivity implements
        CityExpressListOfStoreAdapter.IClickCallBackListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, IMBaseLayout.OnMBaseLayoutClick {

    /**
     * Passed as the request tag on each CityExpressStoreApi call made here.
     */
    public final String tag = "CityExpressListOfStoreActivity";

    PullToRefreshView mRefreshExpress;
    ExpandableListView mExpandableListView;
    private MBaseLayoutContainer mbaseLayoutContainer;
    private CityExpressListOfStoreAdapter mAdapter;
    /**
     * The same instance is shared with the adapter and only mutated in place, so
     * notifyDataSetChanged sees the changes; every action callback indexes it by groupPosition.
     */
    private ArrayList<CityExpressListResponse.BodyBean.ListBean> list;
    /**
     * Replaced only when a page-1 response carries a type list, otherwise the previous one is
     * kept; it is forwarded as an extra to DisputeHandlingActivity.
     */
    private ArrayList<TypeListBean> typeList;// 类型列表
    /**
     * 1-based page number that requestData reads when it builds the request; it is not passed as
     * an argument.
     */
    private int page = 1;
    private final int pagerSize = 20;
    /**
     * Holds the latest tip dialog so its own button listeners can dismiss it.
     */
    private Dialog dialog;
    LinearLayout llSearch;
    private String remain;
    TopView topbar;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Must run before initView, whose findViewById calls need the inflated layout.
        setContentView(R.layout.activity_city_express_list_of_store);
        initView();
        initLayout();
        initData();
    }

    private void initLayout() {
        // Loading, empty and exception states are shown through this container around
        // mRefreshExpress, so initView must already have bound it.
        mbaseLayoutContainer = new MBaseLayoutContainer(mRefreshExpress);
        mbaseLayoutContainer.setFullOnClick(false);
        // Taps on a state view come back to mbaseLayoutClick, which retries as a first load.
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initData() {
        topbar.setTitle("同城配送");
        list = new ArrayList<>();
        typeList = new ArrayList<>();
        // The activity is passed twice, as context and as the click callback that receives the
        // per-order actions.
        mAdapter = new CityExpressListOfStoreAdapter(this, this, list);
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setVisibility(View.VISIBLE);
        // isFirst is true, so the loading view appears and an empty or failed result shows a state
        // view instead of a blank list.
        requestData(true);
    }

    /**
     * 请求同城配送列表数据
     */
    private void requestData(final boolean isFirst) {

        // Without a network no request is sent and the internet exception view is shown whether or
        // not this is a first load.
        if (AppTools.checkNetworkEnable(this)) {
            if(isFirst){
                mbaseLayoutContainer.showLoadingViewProgress();
            }
            CityExpressStoreApi.getStoreExpressList(Home.storid, null, page, pagerSize, tag, new BaseMetaCallBack<CityExpressListResponse>() {
                @Override
                public void onSuccess(CityExpressListResponse response, int code) {
                    // Ends both pull animations, because either the header or the footer may have
                    // started this request.
                    hideLoadingView();
                    // A failed meta or a null body leaves the list unchanged; the first load then
                    // shows the exception view, as a missing list does.
                    if (response.isSuccess() && response.body != null) {
                        remain = response.body.remain;
                        if (response.body.list != null) {
                            // Page 1 replaces the list and later pages append. For example, page 1
                            // with 20 orders gives 20 rows, and a footer load of page 2 returning
                            // 5 gives 25.
                            if (page == 1) {
                                list.clear();
                                if (response.body.typeList != null) {
                                    typeList.clear();
                                    typeList.addAll(response.body.typeList);
                                }
                            }
                            list.addAll(response.body.list);
                            if (list.size() > 0) {
                                mbaseLayoutContainer.showContentView();
                            } else {
                                // On refresh or paging an empty result leaves the current view as
                                // it is.
                                if(isFirst) {
                                    mbaseLayoutContainer.showEmptyView();
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if(isFirst) {
                                mbaseLayoutContainer.showInternetExceptionView();
                            }
                        }
                        // Runs after every successful response, even when the body list was null,
                        // so each group the adapter reports is shown expanded.
                        for (int groupPosition = 0; groupPosition < mAdapter.getGroupCount(); groupPosition++) {
                            mExpandableListView.expandGroup(groupPosition);
                        }

                    } else if (isFirst) {
                        mbaseLayoutContainer.showInternetExceptionView();
                    }
                }

                @Override
                public void onError(int code, String message, int extra) {
                    hideLoadingView();
                    // Code 202 is handled as "no data" and shows the empty view only on a first
                    // load. Every other error shows the exception view with the server message,
                    // including during refresh or paging.
                    if (code == 202) {
                        if(isFirst) {
                            mbaseLayoutContainer.showEmptyView();
                        }
                    } else {
                        mbaseLayoutContainer.showOtherExceptionView(message);
                    }
                }
            });
        } else {
            mbaseLayoutContainer.showInternetExceptionView();
        }
    }

    private void initView() {
        mRefreshExpress = (PullToRefreshView) findViewById(R.id.refresh_express);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_order);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        topbar = (TopView) findViewById(R.id.topbar);

        mRefreshExpress.setOnHeaderRefreshListener(this);
        mRefreshExpress.setOnFooterRefreshListener(this);

        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //查找物流
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CityExpressListOfStoreActivity.this,SearchCityExpressActivity.class));
            }
        });
    }

    /**
     * 隐藏下拉、上拉动画
     */
    private void hideLoadingView() {
        mRefreshExpress.onHeaderRefreshComplete();
        mRefreshExpress.onFooterRefreshComplete();
    }

    @Override
    public void onEditSingleExpressListener(View v, int groupPosition, int chirldPosition) {
        // Opens the edit screen with type 2 and the edit title for the tapped order of the current
        // store.
        Intent intent = new Intent(this, EditExpressInfoActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("storeId", Home.storid);
        intent.putExtra("orderNo", list.get(groupPosition).orderNo);
        intent.putExtra("title", getString(R.string.edit_delivery_info));
        startActivity(intent);
    }

    @Override
    public void onCancelOrderListener(View v, int groupPosition, int chirldPosition) {
        // The constant comes first, so a null flag falls through to a direct cancel. Only "1" asks
        // for confirmation first, using the server's alertText.
        if ("1".equals(list.get(groupPosition).isCancelAlert)) {
            showTipDialog(list.get(groupPosition).alertText, list.get(groupPosition).orderNo);

        } else {
            onCancelExpressOrder(list.get(groupPosition).orderNo);
        }
    }

    /**
     * 当isCancelAlert为1时显示弹窗提醒
     */
    private void showTipDialog(String content, final String orderNo) {
        // Rebuilt on every call so the text and the order to cancel match the tapped item
        dialog = DialogUtil.getOkCancelTipDialog(this, getString(R.string.common_dialog_title),
                content, getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirm cancels the order captured for this dialog, then dismisses it.
                        onCancelExpressOrder(orderNo);
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, true);
        dialog.show();
    }

    @Override
    public void onLookDeliveryInfo(View v, int groupPosition, int chirldPosition) {


        // Does nothing unless the item exists and the user is logged in. The storeId extra is
        // added only for shop logins, and orderNo only when it is non-empty.
        if (list != null && list.get(groupPosition) != null && AppTools.isLogin()){
            Intent intent = new Intent(CityExpressListOfStoreActivity.this, DeliverierBaseInfoActivity.class);
            if(Home.loginType.equals("shop")){
                intent.putExtra("storeId", RoyalApplication.getInstance().getUserStoreBean().getStoreid());
            }
            if (!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
                intent.putExtra("orderNo", list.get(groupPosition).orderNo);
            }
            startActivity(intent);
        }

    }

    @Override
    public void onPayMoneyToDelivery(View v, int groupPosition, int chirldPosition) {
        goToPay(groupPosition);
    }

    private void goToPay(int groupPosition) {

    }

    @Override
    public void onTrackExpress(View v, int groupPosition, int chirldPosition) {

        // Tracking opens only for shop logins with a non-empty order number; every other case does
        // nothing.
        if(list != null && list.get(groupPosition) != null && AppTools.isLogin()){
            if(Home.loginType.equals("shop")){
                if (!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
                    ExpressTrackActivity.gotoExpressTrackActivity(this, Home.storid, list.get(groupPosition).orderNo);
                }
            }
        }

    }

    @Override
    public void onEvaluateDelivery(View v, int groupPosition, int chirldPosition) {

        if(list != null && list.get(groupPosition) != null && AppTools.isLogin()){
            // Evaluation is allowed for both shop and custom logins and passes the id from
            // getReleaseFunctionUserId with the order number.
            if(Home.loginType.equals("shop") || Home.loginType.equals("custom")){
                if(!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
                    CourierEvaluateOfStoreActivity.gotoExpressTrackActivity(this,  AppTools.getReleaseFunctionUserId(),list.get(groupPosition).orderNo);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen that reports RESULT_OK reloads page 1 without the loading view.
        if (resultCode == RESULT_OK) {
            page = 1;
            requestData(false);
        }
    }


    @Override
    public void onDealDispute(View v, int groupPosition, int chirldPosition) {

        // Checks run in order: isDealing "1" shows the in-progress text, and isResult "1" shows
        // the result dialog, with a reapply button only when isApply is "1". Any other state opens
        // the dispute form. An empty text means no dialog appears.
        if (list != null && list.get(groupPosition) != null && AppTools.isLogin() &&
                (Home.loginType.equals("shop") || Home.loginType.equals("custom"))) {
            if (list.get(groupPosition).isDealing.equals("1")) {
                if (!AppTools.isEmptyString(list.get(groupPosition).dealingText))
                    showDealingDialog(list.get(groupPosition).dealingText);
            } else if (list.get(groupPosition).isResult.equals("1")) {
                if (list.get(groupPosition).isApply.equals("1")) {
                    if (!AppTools.isEmptyString(list.get(groupPosition).resultText))
                        showIsResultDialog(list.get(groupPosition).resultText, list.get(groupPosition).orderNo, list.get(groupPosition).mobile);
                }else{
                    if (!AppTools.isEmptyString(list.get(groupPosition).resultText))
                        showIsResultAgainDialog(list.get(groupPosition).resultText);
                }
            } else {
                Intent intent = new Intent(this, DisputeHandlingActivity.class);
                // These are the same four extras that the reapply button in showIsResultDialog
                // sends.
                intent.putExtra("key_bundle_data_1", typeList);
                intent.putExtra("key_bundle_data_2", 2);
                intent.putExtra("order_id", list.get(groupPosition).orderNo);
                intent.putExtra("MobilePhone", list.get(groupPosition).mobile);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onGotoPayAdvance(View v, int groupPosition, int chirldPosition) {
        goToPay(groupPosition);
    }

    private void showIsResultAgainDialog(String content) {
        // The right button text is empty and its handler does nothing, so only the left confirm
        // button closes this result dialog.
        final MBaseSimpleDialog mResultAgainDialog = new MBaseSimpleDialog(this,"纠纷处理结果",
                content, "确定", "");
        mResultAgainDialog.setMessageGravity(Gravity.CENTER);
        mResultAgainDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                mResultAgainDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {

            }
        });
        // Touching outside does not dismiss it; a button must be used.
        mResultAgainDialog.setCanceledOnTouchOutsides(false);
        if (!mResultAgainDialog.isShowing()) {
            mResultAgainDialog.show();
        }
    }

    /**
     * Same result dialog, but with a reapply button that dismisses it and opens the dispute form
     * for the given order and mobile.
     */
    private void showIsResultDialog(String content, final String orderNo, final String mobile){
        final MBaseSimpleDialog mSimpleDialog = new MBaseSimpleDialog(this,"纠纷处理结果",
                content, "确定", "再次申请");
        mSimpleDialog.setMessageGravity(Gravity.CENTER);
        mSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                mSimpleDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                mSimpleDialog.dismiss();
                Intent intent = new Intent(CityExpressListOfStoreActivity.this, DisputeHandlingActivity.class);
                intent.putExtra("key_bundle_data_1", typeList);
                intent.putExtra("key_bundle_data_2", 2);
                intent.putExtra("order_id", orderNo);
                intent.putExtra("MobilePhone", mobile);
                startActivity(intent);
            }
        });
        mSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mSimpleDialog.isShowing()) {
            mSimpleDialog.show();
        }
    }

    /**
     * Shows the in-progress text; both buttons only dismiss.
     */
    private void showDealingDialog(String content) {
        final MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, "提示",
                content, "取消", "确定");
        mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                mBaseSimpleDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                mBaseSimpleDialog.dismiss();
            }
        });
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mBaseSimpleDialog.isShowing()) {
            mBaseSimpleDialog.show();
        }
    }

    /**
     * 取消物流单订单
     */
    private void onCancelExpressOrder(final String orderNo) {
        // The wait dialog stays up until either callback closes it.
        showMBaseWaitDialog();
        CityExpressStoreApi.setDeliverOrderStatus(Home.storid, orderNo, tag, new BaseMetaCallBack<EmptyBodyResponse>() {
            @Override
            public void onSuccess(EmptyBodyResponse response, int code) {
                closeMBaseWaitDialog();
                // The server's meta description is toasted either way, and only success reloads
                // page 1.
                if (response.isSuccess()) {
                    showToast(response.meta.desc);
                    // 订单状态改变后刷新列表
                    page = 1;
                    requestData(false);
                } else {
                    showToast(response.meta.desc);
                }
            }

            @Override
            public void onError(int code, String message, int extra) {
                closeMBaseWaitDialog();
                showToast(message);
            }
        });
    }


    /**
     * Event-bus refresh with a boolean payload; false is ignored.
     */
    @Subscriber(tag = "tag_city_express_update")
    public void updateDeliveryList(boolean refresh) {
        if (refresh) {
            page = 1;
            requestData(false);
        }
    }

    /**
     * String-payload variant on another tag; it reloads page 1 whatever the payload is.
     */
    @Subscriber(tag = "bus_deliver_list_refresh")
    public void updateDeliveryList(String refresh) {
        page = 1;
        requestData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down restarts from page 1, so the response replaces the list.
        page = 1;
        requestData(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up asks for the next page, which requestData appends.
        page++;
        requestData(false);
    }

    @Override
    public void mbaseLayoutClick(View clickView, View contentView, IMBaseLayout baseLayout) {
        // Retry after tapping a state view, done as a first load so the loading view and state
        // views apply.
        requestData(true);
    }
}

/*
 * Lets a store search its city express orders by keyword and act on each result in an expandable
 * list. Pressing the edit box's right button stores the keyword and calls requestData. requestData
 * switches a MBaseLayoutContainer wrapped around the list between loading, empty, error and
 * content states, and on success setValue refills the shared order and type lists that the adapter
 * and the row actions read. The adapter calls back into the on... handlers with a group position;
 * they look up that order and open other screens, show dialogs or send a cancel request. initView
 * must run before initLayout, and initLayout before any request.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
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
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

public class SearchCityExpressActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, View.OnClickListener, MBaseEditTextView.OnEditRightBtnClickListener, CityExpressListOfStoreAdapter.IClickCallBackListener {
    private MBaseEditTextView mMBaseEditTextView;
    /**
     * The same tag goes with both network calls, the search and the cancel.
     */
    public final String getDeliverOrderListTag = "CityExpressListOfStoreActivity";
    /**
     * The adapter receives this instance in initData and it is refilled in place, so it must not
     * be reassigned after that.
     */
    private ArrayList<CityExpressListResponse.BodyBean.ListBean> list;
    private CityExpressListOfStoreAdapter mAdapter;
    private MBaseLayoutContainer mbaseLayoutContainer;
    private String keyword;
    private ExpandableListView mExpandableListView;
    private String remain;
    private Dialog dialog;
    /**
     * Dispute type options from the last search, forwarded as an extra to DisputeHandlingActivity.
     */
    private ArrayList<TypeListBean> typeList = new ArrayList<>();

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city_express);
        // initLayout wraps the list view found here, so the order of these three calls matters.
        initView();
        initLayout();
        initData();
    }

    private void initView() {
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_order);
        mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.edt_input_search);
        mMBaseEditTextView.setOnEditRightBtnClickListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        mAdapter = new CityExpressListOfStoreAdapter(this, this, list);
        mExpandableListView.setAdapter(mAdapter);
    }

    /**
     * 加载layout
     */
    private void initLayout() {
        mbaseLayoutContainer = new MBaseLayoutContainer(mExpandableListView);
        mbaseLayoutContainer.setFullOnClick(false);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    @Override
    public void mbaseLayoutClick(View mbaseLayout, View rootView, IMBaseLayout mbaseLayoutEnum) {
        // Tapping the container's status layout retries the last searched keyword; with none yet,
        // it asks the user to enter an express number or phone number.
        if (!TextUtils.isEmpty(keyword)) {
            requestData(keyword);
        }else {
            AppTools.showToast(this,getString(R.string.edit_express_no_or_phone));

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.alrevex.api.R.id.titleBarBack) {
            finish();
        }
    }

    @Override
    public void rightBtnEditClickListener(View mBaseEditTextView) {

        // Stored in the field so a later retry from the status layout reuses it; an empty entry
        // replaces the previous keyword and sends nothing.
        keyword = mMBaseEditTextView.getMBaseEditText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            requestData(keyword);
        }
    }

    @Override
    public void rightBtnNormalClickListener(View titlebarView) {
        finish();
    }

    /**
     * 搜索订单
     *
     * @param keyword
     */
    private void requestData(String keyword) {
        // Without a network connection no request is sent and the container shows its network
        // error view.
        if (AppTools.checkNetworkEnable(this)) {
            mbaseLayoutContainer.showLoadingViewProgress();
            // The search is scoped to the store in Home.storid.
            CityExpressStoreApi.getStoreExpressList(Home.storid, keyword, 0,0, getDeliverOrderListTag, new BaseMetaCallBack<CityExpressListResponse>() {
                @Override
                public void onSuccess(CityExpressListResponse response, int id) {
                    // Three outcomes: success fills the list, meta code 202 is shown as no orders,
                    // and any other code shows its description as an error.
                    if (response.isSuccess()) {
                        if (response.body != null) remain = response.body.remain;
                        setValue(response);
                    } else if (response.meta.code == 202) {//无订单显示空布局
                        mbaseLayoutContainer.showEmptyView();
                    } else {
                        mbaseLayoutContainer.showOtherExceptionView(response.meta.desc);//其他异常
                    }

                }

                @Override
                public void onError(int error, String msg, int id) {
                    // The error callback also maps code 202 to the empty view, so both callbacks
                    // treat it the same way.
                    if (error == 202) {
                        mbaseLayoutContainer.showEmptyView();
                    } else {
                        mbaseLayoutContainer.showOtherExceptionView(msg);
                    }
                }
            });
        } else {
            mbaseLayoutContainer.showInternetExceptionView();
        }
    }


    /**
     * 设置数据
     *
     * @param response
     */
    private void setValue(CityExpressListResponse response) {
        // A missing body or list is shown as the network error view, not as the empty view.
        if (response.body == null || response.body.list == null) {
            mbaseLayoutContainer.showInternetExceptionView();//数据异常
        } else {
            // Both lists are cleared and refilled in place because the adapter holds this same
            // list instance.
            list.clear();
            typeList.clear();
            typeList.addAll(response.body.typeList);
            list.addAll(response.body.list);
            // An empty result shows the empty view, and in that case the adapter is not notified.
            if (list.size() > 0) {
                mAdapter.notifyDataSetChanged();
                mbaseLayoutContainer.showContentView();
            } else {
                mbaseLayoutContainer.showEmptyView();
            }
        }
        //默认展开所有分组
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            // This loop runs on every call, including the error branch, and expands each group the
            // adapter reports, so every order appears with its children open.
            mExpandableListView.expandGroup(i);
        }
    }

    /**
     * 单独修改每个快递单的信息
     */
    @Override
    public void onEditSingleExpressListener(View v, int groupPosition, int childPosition) {
        // The extras carry type 2, the store and the tapped group's order number; the child
        // position is not used.
        Intent intent = new Intent(this, EditExpressInfoActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("storeId", Home.storid);
        intent.putExtra("orderNo", list.get(groupPosition).orderNo);
        intent.putExtra("title", getString(R.string.edit_delivery_info));
        startActivity(intent);
    }

    /**
     * 取消订单/拒绝订单
     */
    @Override
    public void onCancelOrderListener(View v, int groupPosition, int childPosition) {
        // When the order's isCancelAlert is the string "1", the user first confirms in a dialog
        // showing alertText; otherwise the cancel request is sent at once.
        if ("1".equals(list.get(groupPosition).isCancelAlert)) {
            showTipDialog(list.get(groupPosition).alertText, list.get(groupPosition).orderNo);
        } else {
            onCancelExpressOrder(list.get(groupPosition).orderNo);
        }

    }

    /**
     * 取消订单提示框
     *
     * @param messsage
     * @param orderNo
     */
    private void showTipDialog(String messsage, final String orderNo) {
        // 每次重新创建，以使用当前订单的提示和订单号
        dialog = DialogUtil.getOkCancelTipDialog(this, getString(R.string.common_dialog_title),
                messsage, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cancel is sent before the dialog closes; dialog is the field, so it
                        // refers to the most recently built dialog.
                        onCancelExpressOrder(orderNo);
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, true);
        dialog.show();
    }

    /**
     * 给付预付款
     */
    @Override
    public void onGotoPayAdvance(View v, int groupPosition, int childPosition) {

    }

    /**
     * 查看配送信息
     */
    @Override
    public void onLookDeliveryInfo(View v, int groupPosition, int childPosition) {
        if (list == null || list.get(groupPosition) == null || !AppTools.isLogin()) {
            return;
        }
        Intent intent = new Intent(this, DeliverierBaseInfoActivity.class);
        // Only shop logins pass a store id, taken from the application's store bean rather than
        // Home.storid; other logins open the screen with only the order number.
        if (Home.loginType.equals("shop")) {
            intent.putExtra("storeId", RoyalApplication.getInstance().getUserStoreBean().getStoreid());
        }
        // An empty order number is left out of the intent instead of being sent as an empty extra.
        if (!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
            intent.putExtra("orderNo", list.get(groupPosition).orderNo);
        }
        startActivity(intent);
    }

    /**
     * 跟踪快递/查看物流
     */
    @Override
    public void onTrackExpress(View v, int groupPosition, int childPosition) {
        // Tracking needs a logged-in shop user and a non-empty order number; if any condition
        // fails, the call ends with no feedback.
        if (list == null || list.get(groupPosition) == null || !AppTools.isLogin() || !Home.loginType.equals("shop") || TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
            return;
        }
        ExpressTrackActivity.gotoExpressTrackActivity(this, Home.storid, list.get(groupPosition).orderNo);
    }

    /**
     * 评价配送员
     */
    @Override
    public void onEvaluateDelivery(View v, int groupPosition, int childPosition) {
        if (list == null || list.get(groupPosition) == null || !AppTools.isLogin() || !Home.loginType.equals("shop") || TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
            return;
        }
        // The evaluation screen receives the user id from AppTools.getReleaseFunctionUserId, not
        // the store id that tracking uses.
        CourierEvaluateOfStoreActivity.gotoExpressTrackActivity(this, AppTools.getReleaseFunctionUserId(), list.get(groupPosition).orderNo);
    }

    /**
     * 付配送费
     */
    @Override
    public void onPayMoneyToDelivery(View v, int groupPosition, int childPosition) {

    }

    /**
     * 处理纠纷
     */
    @Override
    public void onDealDispute(View v, int groupPosition, int childPosition) {
        if (list == null || list.get(groupPosition) == null || !AppTools.isLogin() || !Home.loginType.equals("shop")) {
            return;
        }
        // The dispute state decides the action. If isDealing is "1", the dealing text is shown.
        // Otherwise, if isResult is "1", the result dialog is shown, with reapplying allowed only
        // when isApply is "1". Otherwise a new dispute screen opens. Example: isDealing "0",
        // isResult "1" and isApply "0" show the result with the reapply button greyed and
        // unclickable. An empty dealing or result text shows nothing.
        if (list.get(groupPosition).isDealing.equals("1")) {//客服处理中
            if (!AppTools.isEmptyString(list.get(groupPosition).dealingText)) {
                showDealingDialog(list.get(groupPosition).dealingText);
            }
        } else if (list.get(groupPosition).isResult.equals("1")) {//已有处理结果
            if (list.get(groupPosition).isApply.equals("1")) {
                if (!AppTools.isEmptyString(list.get(groupPosition).resultText)) {
                    showIsResultDialog(list.get(groupPosition).resultText, list.get(groupPosition).orderNo, list.get(groupPosition).mobile, true);
                }
            } else {
                if (!AppTools.isEmptyString(list.get(groupPosition).resultText)) {
                    showIsResultDialog(list.get(groupPosition).resultText, list.get(groupPosition).orderNo, list.get(groupPosition).mobile, false);
                }
            }
        } else {
            // Uses the same extras as the reapply path in showIsResultDialog, so both routes open
            // the dispute screen the same way.
            Intent intent = new Intent(this, DisputeHandlingActivity.class);
            intent.putExtra("key_bundle_data_1", typeList);
            intent.putExtra("key_bundle_data_2", 2);
            intent.putExtra("order_id", list.get(groupPosition).orderNo);
            intent.putExtra("MobilePhone", list.get(groupPosition).mobile);
            startActivity(intent);
        }
    }

    /**
     * 显示是否可以申诉
     *
     * @param result
     */
    private void showIsResultDialog(String result, final String orderId, final String mobile, boolean isApply) {
        final MBaseSimpleDialog mSimpleDialog = new MBaseSimpleDialog(this, "纠纷处理结果", result, "确定", "再次申请");
        // When reapplying is not allowed, the right button is greyed and made unclickable, so its
        // handler cannot start a new dispute.
        if (!isApply) {
            mSimpleDialog.getRightBtn().setTextColor(getResources().getColor(com.alrevex.api.R.color.color_999999));
            mSimpleDialog.getRightBtn().setClickable(false);
        }
        mSimpleDialog.setMessageGravity(Gravity.CENTER);
        mSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View dialogView, Dialog dialog) {
                mSimpleDialog.dismiss();

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View dialogView, Dialog dialog) {
                mSimpleDialog.dismiss();
                Intent intent = new Intent(SearchCityExpressActivity.this, DisputeHandlingActivity.class);
                intent.putExtra("key_bundle_data_1", typeList);
                intent.putExtra("key_bundle_data_2", 2);
                intent.putExtra("order_id", orderId);
                intent.putExtra("MobilePhone", mobile);
                startActivity(intent);

            }
        });
        // Touches outside the dialog do not close it, so the user must press one of its two
        // buttons.
        mSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mSimpleDialog.isShowing()) {
            mSimpleDialog.show();
        }
    }

    /**
     * 显示正在处理的dialog
     *
     * @param dealingText
     */
    private void showDealingDialog(String dealingText) {
        // Both buttons only dismiss; this dialog reports status and starts nothing.
        final MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, "提示", dealingText, "取消", "确定");
        mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View dialogView, Dialog dialog) {
                mBaseSimpleDialog.dismiss();

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View dialogView, Dialog dialog) {
                mBaseSimpleDialog.dismiss();
            }
        });
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mBaseSimpleDialog.isShowing()) {
            mBaseSimpleDialog.show();
        }
    }

    /**
     * 取消订单
     *
     * @param orderNo
     */
    private void onCancelExpressOrder(String orderNo) {
        // The wait dialog is closed in both callbacks below, whichever way the request ends.
        showMBaseWaitDialog();
        CityExpressStoreApi.setDeliverOrderStatus(Home.storid, orderNo, getDeliverOrderListTag, new BaseMetaCallBack<EmptyBodyResponse>() {
            @Override
            public void onSuccess(EmptyBodyResponse response, int id) {
                closeMBaseWaitDialog();
                // Only a successful result shows the server's description; an unsuccessful result
                // closes the wait dialog without a message.
                if (response.isSuccess()) {
                    showToast(response.meta.desc);
                }
            }

            @Override
            public void onError(int error, String msg, int id) {
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }
}

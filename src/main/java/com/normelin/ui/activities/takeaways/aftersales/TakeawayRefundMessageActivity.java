package com.normelin.ui.activities.takeaways.aftersales;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.mine.RefundMessageAdapter;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.elsabex.util.ArrayUtils;
import com.elsabex.util.ListUtils;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetAfterSaleSubmitResponse;
import com.alrevex.bean.takeaway.GetRefundApplyRecordListResponse;
import com.alrevex.bean.takeaway.RefundApplyRecordBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 退款详情
 */
public class TakeawayRefundMessageActivity extends MBaseActivity implements LlPayObserver {

    public QuickAdapter<RefundApplyRecordBean> mAdapter;
    public ListView mListView;
    public List<RefundApplyRecordBean> mRefundApplyRecordBeanList;
    public LinearLayout mBtnLayout;
    public LinearLayout mContentLayout;
    public MBaseLayoutContainer mBaseLayoutContainer;

    private String mSaleOrderNo;   //售后单号
    private String mOrderId; //订单ID
    public String mApplyStatus; //退款状态
    /**
     * 详情类型：1、买家；2、商家
     */
    private int mDetailType = 1;
    private MBaseSimpleDialog payTipDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_refund_message_activity);
        LlPayResultSubject.getInstance().attach(this);
        initView();
        initAdapter();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiManager.cancel(this);
        LlPayResultSubject.getInstance().detach(this);
        if(payTipDialog != null){
            if (payTipDialog.isShowing()){
                payTipDialog.dismiss();
            }
            payTipDialog = null;
        }
    }

    public void initView() {
        setTitle("退款详情");
        mListView = (ListView) findViewById(R.id.lv_message);
        mBtnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mBaseLayoutContainer = new MBaseLayoutContainer(mContentLayout);
    }

    private void initAdapter() {
        mRefundApplyRecordBeanList = new ArrayList<RefundApplyRecordBean>();
        mAdapter = new QuickAdapter<RefundApplyRecordBean>(this, R.layout.item_refundmessage, mRefundApplyRecordBeanList) {
            @Override
            protected void convert(BaseAdapterHelper helper, RefundApplyRecordBean item, int position) {
                helper.setTextColor(R.id.itm_refundmsg_txt_title, getResources().getColor(R.color.textcolor));
                helper.setTextColor(R.id.itm_refundmsg_txt_content, getResources().getColor(R.color.textcolor));
                helper.setVisible(R.id.itm_refundmsg_txt_systitle,false);
                if ("买家".equals(item.roleType)){
                    if(1 == mDetailType){
                        helper.setBackgroundRes(R.id.itm_refundmsg_lyt,R.drawable.refundmsg_chatto_bg);
                    }else {
                        helper.setBackgroundRes(R.id.itm_refundmsg_lyt,R.drawable.refundmsg_chatfrom_bg);
                    }
                }else if ("我连网系统".equals(item.roleType)){
                    helper.setBackgroundRes(R.id.itm_refundmsg_lyt,R.drawable.refundmsg_sys_bg);
                    helper.setTextColor(R.id.itm_refundmsg_txt_title, getResources().getColor(com.alrevex.api.R.color.white));
                    helper.setTextColor(R.id.itm_refundmsg_txt_content, getResources().getColor(com.alrevex.api.R.color.white));
                }else if ("卖家".equals(item.roleType)){
                    if(1 == mDetailType){
                        helper.setBackgroundRes(R.id.itm_refundmsg_lyt,R.drawable.refundmsg_chatfrom_bg);
                    }else {
                        helper.setBackgroundRes(R.id.itm_refundmsg_lyt,R.drawable.refundmsg_chatto_bg);
                    }
                }

                if (item.imgs != null && item.imgs.length > 0) {
                    helper.setVisible(R.id.gridView, true);
                    ArrayList<String> arrayList = new ArrayList<String>();
                    for (int i = 0; i < item.imgs.length; i++) {
                        arrayList.add(item.imgs[i]);
                    }
                    RefundMessageAdapter.ImageAdapter goodImgAdapter = new RefundMessageAdapter.ImageAdapter(context, arrayList);
                    helper.setAdapter(R.id.gridView, goodImgAdapter);
                    int imgWH = (int) ((AppTools.getScreenWidth((Activity) context) - 80) / 3.5);
                    ViewSetUtil.gridViewSpace(goodImgAdapter, (GridView) helper.getView(R.id.gridView), imgWH);
                } else {
                    helper.setVisible(R.id.gridView, false);
                }

                helper.setText(R.id.itm_refundmsg_txt_time, TimeUtil.getDateAndMinuteFromMillisecondText(item.logTime * 1000L));
                helper.setText(R.id.itm_refundmsg_txt_title, item.title);
                helper.setText(R.id.itm_refundmsg_txt_content, item.content);
            }
        };
        mListView.setAdapter(mAdapter);
    }

    public void initData() {
        mDetailType = getIntent().getIntExtra("detailtype", mDetailType);
        mSaleOrderNo = getIntent().getStringExtra("sale_order_number");
        getApplyRecordList();
    }

    /**
     * 设置操作按钮的界面
     */
    private void setButtonView(String applyStatus) {
        if(1 == mDetailType){
            //操作按钮   留言   撤销申请   修改申请
            //申请状态为   1 、3   可进行   撤销申请、修改申请
            if ("1".equals(applyStatus) || "3".equals(applyStatus)) {
                showButton(new String[]{"留言", "撤销申请", "修改申请"},
                        new OrderOperate[]{OrderOperate.LEAVING_MESSAGE, OrderOperate.CANCEL_APPLY, OrderOperate.MODIFY_APPLY});
            } else {
                hideButton();
            }

        }else {
            //操作按钮   留言   拒绝退款   同意退款
            if ("1".equals(applyStatus)) {
                showButton(new String[]{"留言", "拒绝退款", "同意退款"},
                        new OrderOperate[]{OrderOperate.LEAVING_MESSAGE, OrderOperate.REFUSED_REFUND, OrderOperate.AGREE_REFUND});
            } else if ("3".equals(applyStatus)) {
                showButton(new String[]{"留言"},
                        new OrderOperate[]{OrderOperate.LEAVING_MESSAGE});
            } else {
                hideButton();
            }

        }
    }

    private View.OnClickListener operateBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderOperate orderOperate = (OrderOperate) v.getTag();
            switch (orderOperate) {
                // 留言
                case LEAVING_MESSAGE:
                    ActivityJumpManager.toTakeawayLeaveWord(TakeawayRefundMessageActivity.this,mSaleOrderNo,mDetailType);
                    break;

                // 撤销申请
                case CANCEL_APPLY:
                    final MBaseSimpleDialog cancelPayDialog = new MBaseSimpleDialog(TakeawayRefundMessageActivity.this, "", "您确定要撤消申请？", "取消","确定");
                    cancelPayDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                        }

                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                            cancelRefundApply();
                        }
                    });
                    cancelPayDialog.show();
                    break;

                // 修改申请，跳至申请退款页面
                case MODIFY_APPLY:
                    ActivityJumpManager.toTakeawayModifyApplyRefund(TakeawayRefundMessageActivity.this,mSaleOrderNo);
                    break;

                // 拒绝退款，跳至拒绝退款申请页面
                case REFUSED_REFUND:
                    ActivityJumpManager.toTakeawayRefuseRefund(TakeawayRefundMessageActivity.this,mOrderId,mSaleOrderNo);
                    break;

                // 同意退款
                case AGREE_REFUND:
                    final MBaseSimpleDialog agreeRefundDialog = new MBaseSimpleDialog(TakeawayRefundMessageActivity.this, "", "你确定要同意退款吗？", "取消","确定");
                    agreeRefundDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                        }

                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                            agreeRefundApply();
                        }
                    });
                    agreeRefundDialog.show();
                    break;
            }
        }
    };

    /**
     * 从服务器端获取该订单的消息列表
     */
    private void getApplyRecordList(){
        ApiManager.getRefundApplyRecordList(mSaleOrderNo, new BaseMetaCallBack<GetRefundApplyRecordListResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetRefundApplyRecordListResponse response, int id) {
                if(response.body != null){
                    mApplyStatus = response.body.applyStatus;
                    mOrderId = response.body.orderId;
                    mRefundApplyRecordBeanList.clear();
                    if (!ListUtils.isEmpty(response.body.recordBeanList)){
                        mRefundApplyRecordBeanList.addAll(response.body.recordBeanList);
                    }

                    mAdapter.notifyDataSetChanged();
                    mListView.setSelection(mAdapter.getCount() - 1);
                    setButtonView(mApplyStatus);
                }
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int id, String error, int errode) {
                mBaseLayoutContainer.showOtherExceptionView(error, "请重试");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View rootView, IMBaseLayout IMBaseLayout) {
                        getApplyRecordList();
                    }
                });
            }
        }, this);
    }

    @Subscriber(tag = "tag_takeaway_refund_message_refresh")
    public void refreshRefundApplyMessage(EventBusBean eventBusBean) {
        getApplyRecordList();
    }

    /**
     * 取消售后申请
     */
    private void cancelRefundApply(){
        ApiManager.cancelRefundApply(mSaleOrderNo, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                showLoadingDialog(false);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                getApplyRecordList();
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int id, String error, int errode) {
                showToast(error);
            }
        }, this);
    }

    /**
     * 同意退款
     */
    private void agreeRefundApply(){
        ApiManager.agreeRefundApply(mSaleOrderNo, new BaseMetaCallBack<GetAfterSaleSubmitResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                showLoadingDialog(false);
            }

            @Override
            public void onSuccess(GetAfterSaleSubmitResponse response, int id) {
                // 类型为0时需先支付，弹出支付提示
                if("0".equals(response.body.type)){
                    final ToH5PayParameterBean mToH5PayParameterBean = new ToH5PayParameterBean();
                    mToH5PayParameterBean.setTradeNo(response.body.llPayInfo.tradeNo);
                    mToH5PayParameterBean.setAmount(response.body.llPayInfo.amount);
                    mToH5PayParameterBean.setGoodsName(response.body.llPayInfo.subject);
                    mToH5PayParameterBean.setUserType(response.body.llPayInfo.userType);
                    mToH5PayParameterBean.setUserId(response.body.llPayInfo.userId);
                    mToH5PayParameterBean.setBizType(response.body.llPayInfo.bizType);
                    mToH5PayParameterBean.setNotifyUrl(response.body.llPayInfo.notifyUrl);
                    mToH5PayParameterBean.setOrigin(response.body.llPayInfo.origin);
                    mToH5PayParameterBean.setOrderTime(response.body.llPayInfo.orderTime);
                    if(!AppTools.isEmpty(response.body.llPayInfo.receiver_id)){
                        mToH5PayParameterBean.setReceiverId(response.body.llPayInfo.receiver_id);
                    }
                    showPayTipDialog(mToH5PayParameterBean);
                }else{
                    getApplyRecordList();
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int id, String error, int errode) {
                showToast(error);
            }
        }, this);
    }

    protected void showPayTipDialog(final ToH5PayParameterBean bean) {
        payTipDialog = new MBaseSimpleDialog(TakeawayRefundMessageActivity.this, "","    建议您先联系用户说明取消原因，避免影响您的口碑，如全额退款，且采用第三方配送，其产生的运费需商家先支付。",3,"取消","去支付");
        payTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                LLPayCheckstandActivity.intoIntent(TakeawayRefundMessageActivity.this,bean,0);
            }
        });
        if(payTipDialog != null && !payTipDialog.isShowing()){
            payTipDialog.show();
        }
    }


    /**
     * 订单详情的操作类型枚举
     */
    public enum OrderOperate {
        /**
         * 留言
         */
        LEAVING_MESSAGE,

        /**
         *撤销申请
         */
        CANCEL_APPLY,

        /**
         * 修改申请
         */
        MODIFY_APPLY,

        /**
         * 拒绝申请
         */
        REFUSED_REFUND,

        /**
         * 同意申请
         */
        AGREE_REFUND,

    }

    private void showButton(String[] btnNames, OrderOperate[] operates){
        mBtnLayout.removeAllViews();
        mBtnLayout.setVisibility(View.VISIBLE);
        if (!ArrayUtils.isEmpty(btnNames)) {
            for (int i = 0; i < btnNames.length; i++) {
                Button btn = OrderViewUtil.obtainButton (
                        this,
                        com.alrevex.api.R.drawable.app_btn_white_arc_selector,
                        Color.parseColor("#333333"),
                        btnNames[i],
                        operates[i]
                );
                btn.setOnClickListener(operateBtnClickListener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (btnNames.length == 1) {
                    btn.setMinWidth(DensityUtil.dp2px(TakeawayRefundMessageActivity.this, 160));
                } else {
                    params.weight = 1;
                    if (i != 0) {
                        params.leftMargin = DensityUtil.dp2px(TakeawayRefundMessageActivity.this, 10);
                    }
                }
                mBtnLayout.addView(btn, params);
            }
        }
    }

    private void hideButton(){
        mBtnLayout.setVisibility(View.GONE);
    }

    /**
     * 支付成功回调
     */
    @Override
    public void llPaySuccess() {
        getApplyRecordList();
        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
    }
}

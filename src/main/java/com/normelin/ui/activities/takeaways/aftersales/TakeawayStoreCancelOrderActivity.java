/*
 * Lets a store cancel or refund a takeaway order. On create it reads the order id, registers for
 * payment results, builds the views and seeds a default reason list, then asks the server for
 * reasons, contact phones and store details. That response fills the header, picks between a
 * full-refund panel and an amount-entry panel, and shows a warning dialog. Submitting checks
 * uploads, reason and amount, then posts the after-sale request. A reply of type "0" in amount
 * mode opens a checkout screen, and the later payment-success callback sends the same refresh
 * events and closes. The amount panel's visibility is the shared state that picks the request type
 * both when sending and when handling the reply.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.takeaway.TakeawayRefundUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.elsabex.util.ArrayUtils;
import com.elsabex.util.ListUtils;
import com.elsabex.util.SimpleTextWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.takeaway.GetAfterSaleSubmitResponse;
import com.alrevex.bean.takeaway.GetRefundReasonListResponse;
import com.alrevex.bean.takeaway.TakeawayRefundReasonBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.ToastUtil;
import com.alrevex.widget.DoubleLimitEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * Listens for clicks on the back, reason, phone and confirm views, for touches on the explanation
 * field, and for payment results as an attached observer.
 */
public class TakeawayStoreCancelOrderActivity extends MBaseActivity implements View.OnTouchListener, View.OnClickListener, LlPayObserver{

    private ImageView mIvBack;
    private TextView mTvTitle;

    /**
     * Exactly one of these two panels is visible after setPayStyle runs; cancelOrder and its
     * callback read needToPayContent's visibility to choose the refund mode.
     */
    private LinearLayout needToPayContent;
    private RelativeLayout notNeedToPay;

    private CheckBox cbApplyAllRefund;

    private ImageView mIvStoreIcon;                         // 社区店Logo
    private TextView mTvStoreName;                          // 社区店名称
    private TextView mTvOrderNumber;                        // 订单数量
    private TextView mTvLabel;                              // 价格文字Label
    private TextView mTvPrice;                              // 价格文字
    private EditText mEtPrice;                              // 退款输入框
	private TextView tvDistribution; // 配送费提示 配送方式或商家支付
    private TextView mTvRefundReason;                       // 退款原因
    private TextView mTvRefundLabel;
    private EditText mEtRefundExplain;                      // 退款说明
    private TextView mTvRefundExplainNumber;
    private TextView mTvSendWay;                            // 配送方式 没有就隐藏
    private ScrollView mScrollView;

    private TakeawayRefundUploadFragment mFragmentUploadBanner;

    private MBaseLayoutContainer mBaseLayoutContainer;

    private TextView mBtnConfirmCancel;                     // 确认申请按钮

    private String mOrderId;
    /**
     * Rebate string from the server, kept as the amount sent in full-refund mode; stays null until
     * the reason request succeeds.
     */
    private String mPrice;                                  // 界面价格
    private TakeawayRefundReasonBean mSelectRefundReason;   // 当前选中的退款原因
    /**
     * Starts with the four local defaults from initData and is replaced only when the server sends
     * a non-empty list.
     */
    private List<TakeawayRefundReasonBean> mRefuseReasonList;   // 拒绝理由列表的内容
    /**
     * Null until the reason request succeeds with a body; the phone click handles null and empty
     * alike with a toast.
     */
    private String[] mPhones;                               // 联系人电话列表
    /**
     * Chosen in addWarningDialog: TIP_AFTER when a fare is needed, TIP_BEFORE otherwise, and
     * TIP_1002 overrides both for delivery type "1002".
     */
    private static final String TIP_BEFORE = "        建议您先联系用户说明取消原因，避免影响您的口碑，如果采用第三方配送，其产生的运费将由商家承担。";
    private static final String TIP_AFTER = "         用户投诉商品或服务不达预定标准，经协商后可选择退款，如退款额超过配送费，则需要商家先支付。";
	private static final String TIP_1002 = "         用户投诉商品或服务不达预定标准，经协商后可选择退款。"; // 配送类型为1002时的提示

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_store_cancel_order_activity);

        // getStringExtra returns null when the extra is absent, and that null is passed on to both
        // server calls.
        mOrderId = getIntent().getStringExtra("order_id");
        // Must be attached before checkout can be launched so llPaySuccess is delivered; onDestroy
        // detaches it.
        LlPayResultSubject.getInstance().attach(this);
        // initView and initData run before the request because its callbacks use
        // mBaseLayoutContainer and clear mRefuseReasonList.
        initView();
        initData();
        getRefundReasonList();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);

        needToPayContent = (LinearLayout) findViewById(R.id.needToPayContent);
        notNeedToPay = (RelativeLayout) findViewById(R.id.notNeedToPay);
        cbApplyAllRefund = (CheckBox) findViewById(R.id.cb_apply_all_refund);

        mIvStoreIcon = (ImageView) findViewById(R.id.iv_store_icon);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mEtPrice = (EditText) findViewById(R.id.et_price);
        tvDistribution = (TextView) findViewById(R.id.tvDistribution);
        mTvRefundReason = (TextView) findViewById(R.id.tv_refund_reason);
        mTvRefundLabel = (TextView) findViewById(R.id.tv_refund_label);
        mEtRefundExplain = (EditText) findViewById(R.id.et_refund_explain);
        mTvRefundExplainNumber = (TextView) findViewById(R.id.tv_refund_explain_number);
        mTvSendWay = (TextView) findViewById(R.id.tv_send_way);

        // Taken from the layout; cancelOrder calls it without a null check, so the layout must
        // declare this fragment.
        mFragmentUploadBanner = (TakeawayRefundUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);

        mBtnConfirmCancel = (TextView) findViewById(R.id.btn_confirm_cancel);

        mScrollView = (ScrollView) findViewById(com.alrevex.R.id.scrollView);
        // Wraps the scroll view so the reason request can swap it for loading, content or error
        // views.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);

        // Lets a long explanation scroll inside the outer ScrollView; see onTouch.
        mEtRefundExplain.setOnTouchListener(this);
        mEtRefundExplain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows typed length against 500, so 12 characters reads "12/500"; the watcher
                // only counts and does not cap input.
                mTvRefundExplainNumber.setText(s.length() + "/500");
            }
        });

        mTvRefundReason.setOnClickListener(this);

        mBtnConfirmCancel.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
    }

    private void initData() {
        mRefuseReasonList = new ArrayList<TakeawayRefundReasonBean>();
        mRefuseReasonList.add(new TakeawayRefundReasonBean(1, "无理由"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(2, "饭菜不干净"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(3, "饭菜不好吃"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(4, "包装坏啦"));
    }

    /**
     * The dialog's two click handlers are empty, so it only informs and closes through its own
     * button.
     */
    private void addWarningDialog(boolean showFare, String distype) {
    	String disToast = showFare ? TIP_AFTER : TIP_BEFORE;
		if ("1002".equals(distype)) {
			disToast = TIP_1002;
		}
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, "", disToast, 3, "知道了", "");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {

            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refund_reason:
                // The picked reason is stored and shown; cancelOrder refuses to submit until one
                // is picked.
                com.elsabex.store.vip.manager.DialogUtil.getIntance().showSelectRefundReasonDialog(this, mRefuseReasonList, new com.elsabex.store.vip.manager.DialogUtil.IVipListener<TakeawayRefundReasonBean>() {
                    @Override
                    public void selectVipLable(TakeawayRefundReasonBean bean) {
                        mSelectRefundReason = bean;
                        mTvRefundReason.setText(mSelectRefundReason.typeVal);
                    }
                });
                break;
            case R.id.btn_confirm_cancel:
                cancelOrder();
                break;
            case R.id.iv_phone:
                // Copies the phone array into an ArrayList for the call dialog; a null or empty
                // array shows a toast instead.
                if (mPhones != null && mPhones.length > 0) {
                    ArrayList<String> phoneList = new ArrayList<String>();
                    for (String mPhone : mPhones) {
                        phoneList.add(mPhone);
                    }
                    DialogUtil.showCallListDailog(this, phoneList);
                } else {
                    showToast("无联系电话");
                }
                break;
        }
    }

    /***
     * 获取商家的信息
     */
    public void getRefundReasonList() {
        // Passes this activity as the last argument, and onDestroy cancels with the same object.
        ApiManager.getRefundReasonList(mOrderId, 11,
        		new BaseMetaCallBack<GetRefundReasonListResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mBaseLayoutContainer.showLoadingViewProgress();
                    }

                    @Override
                    public void onSuccess(GetRefundReasonListResponse response, int id) {
                        // With a null body only the content view is shown, leaving the default
                        // reasons, no phones and an empty header.
                        if (response.body != null) {
                            if (!ListUtils.isEmpty(response.body.reason)) {
                                mRefuseReasonList.clear();
                                mRefuseReasonList.addAll(response.body.reason);
                            }
                            mPhones = response.body.phoneList;

                            // The rebate number becomes text through String.valueOf, so 12.5 is
                            // passed as "12.5" and later shown as "¥12.5".
                            setStoreHeadInfo(response.body.storeLogo,response.body.storeName,response.body.goodsNum,String.valueOf(response.body.rebate),response.body.reBateTip,response.body.isNeedFare);

                            // Runs on every successful load, so a retry after an error also shows
                            // the dialog.
                            addWarningDialog(response.body.isNeedFare,response.body.sendTypeId);
                        }
                        mBaseLayoutContainer.showContentView();
                    }

                    @Override
                    public void onError(int errCode, String errMsg, int id) {
                        // The retry button calls this method again, which repeats the loading,
                        // content or error cycle.
                        mBaseLayoutContainer.showOtherExceptionView(errMsg, "重新加载");
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                            @Override
                            public void mbaseLayoutClick(View parentView, View whichView, IMBaseLayout imBaseLayout) {
                            	getRefundReasonList();
                            }
                        });
                    }
                }, this);

    }

    /**
     * true shows the amount-entry panel for a partial refund, false the full-refund panel.
     */
    private void setPayStyle(boolean needToPay)
    {
        if(needToPay)
        {
            notNeedToPay.setVisibility(View.GONE);
            needToPayContent.setVisibility(View.VISIBLE);
        }
        else
        {
            notNeedToPay.setVisibility(View.VISIBLE);
            needToPayContent.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the view for a null or empty array; otherwise lines are joined with "\n", and the text
     * is set only when the joined result is non-empty.
     */
    private void setOrderSendTypeMsg(String[] types) {
        int visibility = (types == null || types.length == 0) ? View.GONE : View.VISIBLE;
        mTvSendWay.setVisibility(visibility);

        String info = ArrayUtils.converToString(types, "\n");
        if (!TextUtils.isEmpty(info)) mTvSendWay.setText(info);
    }

    private void setStoreHeadInfo(String storeLogo,String storeName,String goodsNum,String rebate,String reBateTip,boolean isNeedFare)
    {
        // Saved first so full-refund mode can send it unchanged.
        mPrice = rebate;

        // The input filter is built from the rebate parsed as a double with 0.0 and 2, so the
        // amount field is limited only after the server reply arrives.
        mEtPrice.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(Double.parseDouble(rebate),0.0,2)});

        ImageLoader.getInstance().displayImage(storeLogo, mIvStoreIcon);
        HtmlUtil.setTextWithHtml(mTvStoreName, storeName);
        HtmlUtil.setTextWithHtml(mTvOrderNumber, "共" + goodsNum + "个商品");
        HtmlUtil.setTextWithHtml(mTvPrice, "¥" + rebate);
        HtmlUtil.setTextWithHtml(tvDistribution, reBateTip);
        setPayStyle(isNeedFare);
    }


    private void cancelOrder() {
        // Returns without a message of its own while any image upload is unfinished.
        if (!mFragmentUploadBanner.isAllUploaded()) return;

        if (mSelectRefundReason == null) {
            ToastUtil.showShort(this, "请选择退款理由");
            return;
        }

        String stype = "";
        String price = "";
        // Amount mode sends type "3" with the typed amount; otherwise type "1" sends the full
        // rebate held in mPrice.
        if(needToPayContent.getVisibility()==View.VISIBLE)
        {
            stype = "3";
            price = mEtPrice.getText().toString() ;
            // An empty field or text that StringUtil.isMoney rejects stops the submit with a
            // toast.
            if(StringUtil.isEmpty(price) || !StringUtil.isMoney(price))
            {
                ToastUtil.showShort(this, "请输入正确金额");
                return ;
            }
        }
        else
        {
            stype = "1";
            price = mPrice;
        }
        String info = mEtRefundExplain.getText().toString().trim();
        // Upload object keys are joined with "|-|" into a single photo field.
        String photo = mFragmentUploadBanner.getObjectKeys("|-|");
        String orderId = mOrderId;
        String refundReason = String.valueOf(mSelectRefundReason.reasonId);


        // Returns -1 when the request is sent; any other code is a local parameter error, turned
        // into a toast below.
        int code = ApiManager.afterSaleSubmit(stype, price, info, photo, orderId,refundReason,
                new BaseMetaCallBack<GetAfterSaleSubmitResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(GetAfterSaleSubmitResponse response, int id) {
                        showLoadingDialog(false);
                        // Mirrors the mode chosen when sending: only amount mode can lead to a
                        // payment step.
                        if(needToPayContent.getVisibility()==View.VISIBLE)
                        {
                            // Type "0" means payment is still required: the pay info is copied
                            // into a checkout bean and the screen stays open until llPaySuccess.
                            if("0".equals(response.body.type))
                            {
                                ToH5PayParameterBean bean = new ToH5PayParameterBean();
                                bean.setTradeNo(response.body.llPayInfo.tradeNo);
                                bean.setAmount(response.body.llPayInfo.amount);
                                bean.setGoodsName(response.body.llPayInfo.subject);
                                bean.setUserType(response.body.llPayInfo.userType);
                                bean.setUserId(response.body.llPayInfo.userId);
                                bean.setBizType(response.body.llPayInfo.bizType);
                                bean.setNotifyUrl(response.body.llPayInfo.notifyUrl);
                                bean.setOrigin(response.body.llPayInfo.origin);
                                bean.setOrderTime(response.body.llPayInfo.orderTime);
                                bean.setReceiverId(response.body.llPayInfo.receiver_id);
                                LLPayCheckstandActivity.intoIntent(TakeawayStoreCancelOrderActivity.this,bean,0);
                            }
                            else
                            {
                                ToastUtil.showShort(TakeawayStoreCancelOrderActivity.this, "申请成功！");
                                // Tagged events ask order lists and order-status views to refresh
                                // before this screen closes; the same pair is sent on each success
                                // path.
                                EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");
                                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                                finish();
                            }
                        }
                        else
                        {
                            ToastUtil.showShort(TakeawayStoreCancelOrderActivity.this, "申请成功！");
                            EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");
                            EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg, int id) {
                        // Hides the loading dialog shown in onBefore so the user can try
                        // submitting again.
                        ToastUtil.showShort(TakeawayStoreCancelOrderActivity.this, errMsg);
                        showLoadingDialog(false);
                    }
                }, this);
        if (code != -1) {
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests that passed this activity as their last argument, so no callback runs
        // on a destroyed screen.
        ApiManager.cancel(this);
        // Pairs with the attach in onMBaseCreate.
        LlPayResultSubject.getInstance().detach(this);
    }

    /**
     * Returns false so the field still handles the touch itself; while it can scroll, the parent
     * is told not to intercept, and that is released on ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_refund_explain:
                if (canVerticalScroll(mEtRefundExplain)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Compares text layout height with the visible height inside the compound padding. Example:
     * layout 600, view 400 with no padding gives 200; scrollY 0 is below 199 so it returns true.
     * Text shorter than the view, say -100, gives false at scrollY 0.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY=editText.getScrollY();
        //控件内容的总高度
        int scrollRange=editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent=editText.getHeight()-editText.getCompoundPaddingTop()-editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference=scrollRange-scrollExtent;

        // Equal heights mean the text fits exactly and there is nothing to scroll.
        if(scrollDifference==0) {
            return false;
        }

        return (scrollY>0)||(scrollY<scrollDifference-1);
    }

	/**
	 * Called after checkout reports success; sends the same refresh events as a submit that needs
	 * no payment, then closes.
	 */
	@Override
	public void llPaySuccess() {
        EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");
        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
        finish();
	}
}

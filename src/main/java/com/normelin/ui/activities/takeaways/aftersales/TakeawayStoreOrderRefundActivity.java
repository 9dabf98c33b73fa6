/*
 * Collects a refund amount, a reason, an explanation and uploaded images for one order, and
 * submits them as an after-sale request. On creation it registers for payment results, reads the
 * order id, wires the views and seeds four default reasons. It then fetches the order's reasons,
 * store header, refundable amount and phone numbers, which fill the page and open a tip dialog. A
 * submit either finishes at once or opens a checkstand, whose success arrives later through
 * llPaySuccess. Both ways post the same two refresh events and close the screen.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Acts as its own touch listener for the explanation box, click listener for the buttons, and
 * observer of checkstand payment results.
 */
public class TakeawayStoreOrderRefundActivity extends MBaseActivity implements View.OnTouchListener, View.OnClickListener, LlPayObserver
{
    /**
     * Tip texts picked by addWarningDialog; the leading spaces indent the first line of the dialog
     * message.
     */
    private static final String TIP_BEFORE = "        建议您先联系用户说明取消原因，避免影响您的口碑，如果采用第三方配送，其产生的运费将由商家承担。";
    private static final String TIP_AFTER = "         用户投诉商品或服务不达预定标准，经协商后可选择退款，如退款额超过配送费，则需要商家先支付。";
    private static final String TIP_1002 = "         用户投诉商品或服务不达预定标准，经协商后可选择退款。";
    private MBaseLayoutContainer mBaseLayoutContainer;
    private ScrollView mScrollView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvStoreIcon;
    private TextView mTvStoreName;
    private TextView mTvOrderNumber;
    private TextView mTvLabel;
    private TextView mTvPrice;
    private EditText mEtPrice;
    private TextView mTvHint;
    private TextView mTvRefundReason;
    private TextView mTvRefundLabel;
    private EditText mEtRefundExplain;
    private TextView mTvRefundExplainNumber;
    private TakeawayRefundUploadFragment mFragmentUploadBanner;
    private TextView mBtnConfirmCancel;
    private String mOrderId;
    /**
     * Starts with the four defaults from initData and is refilled in place from the server, so the
     * reason dialog always reads this one instance.
     */
    private List<TakeawayRefundReasonBean> mRefuseReasonList;
    /**
     * Stays null until the user picks a reason, and orderRefund refuses to submit while it is
     * null.
     */
    private TakeawayRefundReasonBean mSelectRefundReason;
    private TextView tvDistribution;
    /**
     * Filled only when the reason request succeeds, so a phone tap before that shows the no-number
     * toast.
     */
    private String[] mPhones;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState)
    {
        super.onMBaseCreate(savedInstanceState);

        setContentView(R.layout.takeaway_store_order_refund_activity);

        // Paired with detach in onDestroy, so payment results reach this screen only while it
        // exists.
        LlPayResultSubject.getInstance().attach(this);

        // Used by both requests below and sent as is, even when the extra is absent.
        mOrderId = getIntent().getStringExtra("order_id");
        initView();
        // initData must run before the request so onSuccess has a list to clear and refill.
        initData();

        getRefundReasonList();
    }

    private void initView()
    {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(com.alrevex.api.R.id.tv_title);
        mIvStoreIcon = findViewById(R.id.iv_store_icon);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mTvOrderNumber = findViewById(R.id.tv_order_number);
        mTvLabel = findViewById(R.id.tv_label);
        mTvPrice = findViewById(R.id.tv_price);
        mEtPrice = findViewById(R.id.et_price);
        mTvHint = findViewById(R.id.tv_hint);
        tvDistribution = findViewById(R.id.tvDistribution);
        mTvRefundReason = findViewById(R.id.tv_refund_reason);
        mTvRefundLabel = findViewById(R.id.tv_refund_label);
        mEtRefundExplain = findViewById(R.id.et_refund_explain);
        mTvRefundExplainNumber = findViewById(R.id.tv_refund_explain_number);
        // orderRefund calls this fragment without a null check, so the layout must contain it.
        mFragmentUploadBanner = (TakeawayRefundUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        // Lets the explanation box scroll its own text inside the outer ScrollView; see onTouch.
        mEtRefundExplain.setOnTouchListener(this);
        mBtnConfirmCancel = findViewById(R.id.btn_confirm_cancel);

        mScrollView = findViewById(com.alrevex.R.id.scrollView);
        // Swaps the scroll view between loading, content and error states during the reason
        // request.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);

        mEtRefundExplain.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                super.afterTextChanged(s);

                // Shows only the current length against 500; for 37 characters it reads "37/500".
                mTvRefundExplainNumber.setText(s.length() + "/500");
            }
        });
        mTvRefundReason.setOnClickListener(this);
        mBtnConfirmCancel.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
    }

    private void initData()
    {
        mRefuseReasonList = new ArrayList<>();
        mRefuseReasonList.add(new TakeawayRefundReasonBean(1, "无理由"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(2, "饭菜不干净"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(3, "饭菜不好吃"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(4, "包装坏啦"));
    }

    /**
     * Picks the tip: isNeedFare true gives TIP_AFTER, false gives TIP_BEFORE, and send type "1002"
     * overrides either one.
     */
    private void addWarningDialog(boolean isNeedFare, String sendTypeId)
    {
        String tipStr = isNeedFare ? TIP_AFTER : TIP_BEFORE;

        if ("1002".equals(sendTypeId))
        {
            tipStr = TIP_1002;
        }

        MBaseSimpleDialog mbaseSimpleDialog = new MBaseSimpleDialog(this, "", tipStr, 3, "知道了", "");
        // Both button callbacks are empty, so the dialog only informs and triggers nothing here.
        mbaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener()
        {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog d)
            {
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog d)
            {
            }
        });
        mbaseSimpleDialog.show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm_cancel:
                orderRefund();
                break;
            case R.id.tv_refund_reason:
                // The dialog lists whatever mRefuseReasonList holds now; the chosen bean is kept
                // and its typeVal shown.
                com.elsabex.store.vip.manager.DialogUtil.getIntance().showSelectRefundReasonDialog(this, mRefuseReasonList, new com.elsabex.store.vip.manager.DialogUtil.IVipListener<TakeawayRefundReasonBean>()
                {
                    @Override
                    public void selectVipLable(TakeawayRefundReasonBean takeawayRefundReasonBean)
                    {
                        mSelectRefundReason = takeawayRefundReasonBean;
                        mTvRefundReason.setText(mSelectRefundReason.typeVal);
                    }
                });
                break;
            case R.id.iv_phone:
                // The phone array is copied into an ArrayList because the call dialog takes a
                // list.
                if (mPhones != null && mPhones.length > 0)
                {
                    ArrayList<String> list = new ArrayList<>();

                    for (String phone : mPhones)
                    {
                        list.add(phone);
                    }

                    DialogUtil.showCallListDailog(this, list);
                }
                else
                {
                    showToast("无联系电话");
                }
                break;
        }
    }

    /**
     * Shows the loading view, then fills the page on success; on error it shows a retry view whose
     * click calls this method again.
     */
    public void getRefundReasonList()
    {
        ApiManager.getRefundReasonList(mOrderId, 14, new BaseMetaCallBack<GetRefundReasonListResponse>()
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);

                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetRefundReasonListResponse response, int id)
            {
                if (response.body != null)
                {
                    // A null or empty server list keeps the current reasons instead of leaving the
                    // dialog blank.
                    if (!ListUtils.isEmpty(response.body.reason))
                    {
                        mRefuseReasonList.clear();
                        mRefuseReasonList.addAll(response.body.reason);
                    }

                    // The rebate is turned into a string here and parsed back to a double in
                    // setStoreHeadInfo for the amount limit.
                    setStoreHeadInfo(response.body.storeLogo, response.body.storeName, response.body.goodsNum, String.valueOf(response.body.rebate), response.body.phoneList);
                    HtmlUtil.setTextWithHtml(tvDistribution, response.body.reBateTip);
                    addWarningDialog(response.body.isNeedFare, response.body.sendTypeId);
                }

                // Content is shown even when the body is null, leaving the header empty and the
                // defaults in place.
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int iErrorCode, String errorMsg, int id)
            {
                mBaseLayoutContainer.showOtherExceptionView(errorMsg, "重新加载");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick()
                {
                    @Override
                    public void mbaseLayoutClick(View v, View hintexceptionLayout, IMBaseLayout baseLayout)
                    {
                        getRefundReasonList();
                    }
                });
            }
        }, TakeawayStoreOrderRefundActivity.this);
    }

    /**
     * Saves the phone numbers, caps the amount field and fills the header texts.
     */
    private void setStoreHeadInfo(String storeLogo, String storeName, String goodsNum, String rebate, String[] phones)
    {
        // setFilters replaces every filter already on the field, so a retried request installs the
        // latest rebate instead of stacking limits.
        mPhones = phones;
        //退款金额不能超过可退金额
        mEtPrice.setFilters(new InputFilter[]
                {
                new DoubleLimitEditText.LimitInputFilter(Double.parseDouble((rebate)), 0.0, 2)
        });
        ImageLoader.getInstance().displayImage(storeLogo, mIvStoreIcon);
        HtmlUtil.setTextWithHtml(mTvStoreName, storeName);
        // For goodsNum "3" this shows 共3个商品; the price line shows the rebate after a ¥ sign.
        HtmlUtil.setTextWithHtml(mTvOrderNumber, "共" + goodsNum + "个商品");
        HtmlUtil.setTextWithHtml(mTvPrice, "¥" + rebate);
    }

    /**
     * Checks in order uploads, reason, then amount, and stops at the first failure; the upload
     * check returns without a toast here.
     */
    private void orderRefund()
    {
        if (!mFragmentUploadBanner.isAllUploaded())
        {
            return;
        }

        if (mSelectRefundReason == null)
        {
            ToastUtil.showShort(this, "请选择退款理由");
            return;
        }

        //提交
        String price = mEtPrice.getText().toString();

        // The input filter bounds what can be typed, but an empty field or a bad number format is
        // caught only here.
        if (StringUtil.isEmpty(price) || !StringUtil.isMoney(price))
        {
            ToastUtil.showShort(this, "请输入正确金额");
            return;
        }

        String reason = mEtRefundExplain.getText().toString().trim();
        String reasonId = String.valueOf(mSelectRefundReason.reasonId);

        // Images go as object keys joined by "|-|". The call returns -1 when its parameters pass;
        // any other value is a verification code.
        int paramVerify = ApiManager.afterSaleSubmit("3", price, reason, mFragmentUploadBanner.getObjectKeys("|-|"), mOrderId, reasonId, new BaseMetaCallBack<GetAfterSaleSubmitResponse>()
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);

                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(GetAfterSaleSubmitResponse response, int id)
            {
                showLoadingDialog(false);

                if (response.isSuccess())
                {
                    // Type "0" means a payment is due, so the checkstand opens and the outcome
                    // comes through llPaySuccess; other types complete at once.
                    if ("0".equals(response.body.type))
                    {
                        //跳转收银台支付
                        ToH5PayParameterBean parameterBean = new ToH5PayParameterBean();
                        parameterBean.setTradeNo(response.body.llPayInfo.tradeNo);
                        parameterBean.setAmount(response.body.llPayInfo.amount);
                        parameterBean.setGoodsName(response.body.llPayInfo.subject);
                        parameterBean.setUserType(response.body.llPayInfo.userType);
                        parameterBean.setUserId(response.body.llPayInfo.userId);
                        parameterBean.setBizType(response.body.llPayInfo.bizType);
                        parameterBean.setNotifyUrl(response.body.llPayInfo.notifyUrl);
                        parameterBean.setOrigin(response.body.llPayInfo.origin);
                        parameterBean.setOrderTime(response.body.llPayInfo.orderTime);
                        parameterBean.setReceiverId(response.body.llPayInfo.receiver_id);

                        LLPayCheckstandActivity.intoIntent(TakeawayStoreOrderRefundActivity.this, parameterBean, 0);
                    }
                    else
                    {
                        ToastUtil.showShort(TakeawayStoreOrderRefundActivity.this, "申请成功！");
                        // The two tagged events let other screens refresh the order list and
                        // status; llPaySuccess posts the same pair.
                        EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        finish();
                    }
                }
                else
                {
                    // On a non-success response the server's meta message is shown and the screen
                    // stays open for another try.
                    ToastUtil.showShort(TakeawayStoreOrderRefundActivity.this, response.meta.msg);
                }
            }

            @Override
            public void onError(int iErrorCode, String errorMsg, int id)
            {
                ToastUtil.showShort(TakeawayStoreOrderRefundActivity.this, errorMsg);

                // Hides the loading dialog that onBefore opened, so a failed request does not
                // leave the screen blocked.
                showLoadingDialog(false);
            }
        }, TakeawayStoreOrderRefundActivity.this);

        // Shows the message for the verification code when the parameters are rejected.
        if (paramVerify != -1)
        {
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(paramVerify));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // ApiManager.cancel gets this activity, the same one both requests were started with.
        ApiManager.cancel(this);
        LlPayResultSubject.getInstance().detach(this);
    }

    /**
     * While the explanation box can scroll, the parent is told not to intercept, so drags move the
     * text, not the page; on ACTION_UP interception is allowed again. Returning false lets the
     * EditText still handle the touch for focus and cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (v.getId() == R.id.et_refund_explain)
        {
            if (canVerticalScroll(mEtRefundExplain))
            {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动; false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText)
    {
        //滚动的距离
        int scrollY = editText.getScrollY();
        // Scroll range is the text layout height minus the visible content height; for layout 600,
        // view 400 and padding 20 and 20 it is 600 minus 360, which is 240.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());

        // Zero means the text exactly fits; a negative range, with scrollY 0, also yields false at
        // the final check.
        if (scrollRange == 0)
        {
            return false;
        }

        // True when scrolled down at all or not yet at the bottom; with range 240 and scrollY 0, 0
        // is less than 239, so it returns true.
        return scrollY > 0 || scrollY < (scrollRange - 1);
    }

    /**
     * Called through LlPayObserver after a checkstand payment, and repeats the non-payment success
     * branch: toast, both refresh events, finish.
     */
    @Override
    public void llPaySuccess()
    {
        ToastUtil.showShort(this, "申请成功！");
        EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");
        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
        finish();
    }
}

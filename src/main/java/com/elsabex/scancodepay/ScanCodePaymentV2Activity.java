/*
 * Lets a user pay a merchant after scanning its QR code. The QRCodeInfoBean passed in the intent
 * names the store and can pre-fill the total, the non-discountable amount and the description.
 * Edits to either amount field recompute the displayed amount due through showVoucherLayout.
 * Tapping pay checks the amounts, asks the server for a trade through ScanCodePayApi, and opens
 * the LLPay checkout with the parameters it returns. The activity is registered as an
 * LlPayObserver from onMBaseCreate until onDestroy, and in llPaySuccess it opens the result screen
 * with the amount the server reported, then finishes.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.scancodepay.ScanCodePayApi;
import com.alrevex.bean.scancodepay.LlPaySweepCodeResponse;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.scancodepay.ScanPayWayResponse;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.MBaseEditTextView;

/**
 * 类描述：扫码付款
 */

public class ScanCodePaymentV2Activity extends MBaseActivity implements View.OnClickListener, TextWatcher, LlPayObserver {

    //消费总金额，无优惠金额，订单描述
    private MBaseEditTextView mEdtPaymentMoney, mEdtNoDiscountMoney;
    /**
     * Description input. initView limits it to 20 characters, and showViewLayout locks it when the
     * QR code already carries a description.
     */
    private CharacterLimitEditText mEdtPaymentDesc;
    private TextView mTvActuallyPay;
    private TopView mTopbar;
    private ScrollView mScrollView;
    private TextView edt_payment_desc_tag;

    /**
     * Exit confirmation, created on first use and reused after that.
     */
    private MBaseSimpleDialog BackPaymentDialog;
    private TextView mPaymentLocation; //商户位置
    private TextView mPaymentMoneyImmediately;

    //抵用券金额
    private double mActuallyVoucher = 0;

    //实际支付
    private double mActuallyPay = 0;

    /**
     * Trimmed text of the two amount fields, refreshed by showVoucherLayout on every edit and sent
     * as-is in the trade request. mNoDiscount is replaced by "0" when it is blank at pay time.
     */
    public String mOrderMoney, mNoDiscount;

    /**
     * First-use safety reminder, created lazily like the exit dialog.
     */
    private MBaseSimpleDialog firstScanSafeDialog;

    //单笔消费总金额上限
    private static final int maxOrderMoney = 100000;

    /**
     * Builds the intent shape onMBaseCreate expects. The bean goes under "key_qr_code_info", the
     * key read back there, and it must be Serializable because it is read with
     * getSerializableExtra.
     */
    public static Intent obtainIntent(Context mContext, QRCodeInfoBean mQRCodeInfoBean) {
        Intent mIntent = new Intent(mContext, ScanCodePaymentV2Activity.class);
        mIntent.putExtra("key_qr_code_info", mQRCodeInfoBean);
        return mIntent;
    }

    /**
     * QR data for this payment. onMBaseCreate reads it straight away with no null check, so the
     * extra must be present.
     */
    private QRCodeInfoBean mQRCodeInfoBean;

    /**
     * Registers the payment observer first, then copies the amounts from the bean before any view
     * exists. initView must run before showViewLayout, which writes into those views. The safety
     * dialog appears only while the "is_first_scan" preference is still false, which is its
     * default.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.scan_code_payment_activity);
        //添加微信支付回调
        LlPayResultSubject.getInstance().attach(this);
        boolean isFirstScan = SPUtils.getInstance().getBoolean("is_first_scan", false);
        mQRCodeInfoBean = (QRCodeInfoBean) getIntent().getSerializableExtra("key_qr_code_info");
        mOrderMoney = mQRCodeInfoBean.orderMoney;
        mNoDiscount = mQRCodeInfoBean.noDiscount;
        if (!isFirstScan) {
            //第一次使用时的支付提醒
            showFirstScanSafeDialog();
        }
        initView();
        showViewLayout();
    }

    /**
     * Looks up the views and caps the description at 20 characters. It also makes this activity
     * the listener for the back icon, the pay button and both amount fields, so any amount edit
     * reaches afterTextChanged.
     */
    private void initView() {
        mTopbar = (TopView) findViewById(R.id.topbar);
        mTopbar.setTitle(mQRCodeInfoBean.storeName);
        mTopbar.setLeftImgVListener(this);
        mScrollView = (ScrollView) findViewById(com.alrevex.R.id.scrollView);
        mPaymentLocation = (TextView) findViewById(R.id.payment_location);
        mPaymentLocation.setText(mQRCodeInfoBean.storeAddress);
        mEdtPaymentMoney = (MBaseEditTextView) findViewById(R.id.edt_payment_money);
        mEdtNoDiscountMoney = (MBaseEditTextView) findViewById(R.id.edt_no_discount_money);
        mEdtPaymentDesc = (CharacterLimitEditText) findViewById(R.id.edt_payment_desc);
        edt_payment_desc_tag = (TextView) findViewById(R.id.edt_payment_desc_tag);
        mEdtPaymentDesc.setMaxCharacterLength(20);
        mTvActuallyPay = (TextView) findViewById(R.id.tv_actually_pay);
        mPaymentMoneyImmediately = (TextView) findViewById(R.id.payment_money_immediately);
        mPaymentMoneyImmediately.setEnabled(true);
        mPaymentMoneyImmediately.setOnClickListener(this);
        mEdtPaymentMoney.addTextChangedListener(this);
        mEdtNoDiscountMoney.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * After every edit of either amount field, recomputes the amount due and whether the pay
     * button is enabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        showVoucherLayout();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                showBackPaymentDialog();
                break;
            case R.id.payment_money_immediately:
                // The checks run in this order. A total above 100000 is refused (100000 passes,
                // 100000.01 does not), then any total under 0.01, then a non-discountable part
                // larger than the total (for example 30 against a total of 20). The trade is
                // requested only when all three pass.
                double numMoney = StringUtil.parseDoubleValue(mEdtPaymentMoney.getMBaseEditText().trim());
                if (numMoney > maxOrderMoney) {
                    showWarnDialog("扫码消费单笔金额最高为" + maxOrderMoney + ".00元");
                    return;
                }

                if (numMoney < 0.01) {
                    showWarnDialog("最低消费总金额不能小于0.01元");
                    return;
                }

                // mNoDiscount holds the latest trimmed field text written by showVoucherLayout,
                // not the value the QR code first supplied.
                if (!StringUtil.isEmpty(mNoDiscount)) {
                    double numMoney1 = StringUtil.parseDoubleValue(mNoDiscount);
                    if (numMoney1 > numMoney) {
                        showWarnDialog(getString(R.string.store_no_discount_hint2));
                        return;
                    }
                } else {
                    // A blank non-discountable amount is sent to the server as "0".
                    mNoDiscount = "0";
                }
                goToLlPay();
                break;
            default:
                break;
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back opens the exit confirmation instead of closing the screen. Requiring a
        // repeat count of 0 stops a held key from reopening it, and returning true consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showBackPaymentDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pre-fills from the QR data. Each amount the code supplies is written into its field. A
     * supplied description is shown and locked; without one the user may type their own. The final
     * showVoucherLayout refreshes the amount due even when nothing was pre-filled.
     */
    private void showViewLayout() {
        if (!StringUtil.isEmpty(mQRCodeInfoBean.orderMoney)) {
            mEdtPaymentMoney.setMBaseEditText(mQRCodeInfoBean.orderMoney);
            mEdtPaymentMoney.setEditClickble(true);
        }
        if (!StringUtil.isEmpty(mQRCodeInfoBean.noDiscount)) {
            mEdtNoDiscountMoney.setMBaseEditText(mQRCodeInfoBean.noDiscount);
            mEdtNoDiscountMoney.setEditClickble(true);
        }
        if (!StringUtil.isEmpty(mQRCodeInfoBean.description)) {
            edt_payment_desc_tag.setText("收款说明");
            mEdtPaymentDesc.setText(mQRCodeInfoBean.description);
            mEdtPaymentDesc.setEnabled(false);
        } else {
            edt_payment_desc_tag.setText("付款说明");
            mEdtPaymentDesc.setEnabled(true);
        }
        showVoucherLayout();
        // Reports status "2" to the server when the screen opens; a confirmed exit reports "3".
        getPayStatusApi("2");
    }

    /**
     * The amount due is the parsed total minus mActuallyVoucher: "50.5" with a voucher of 0 shows
     * moneyFormat(50.5). The pay button is enabled only while the total field is non-blank after
     * trimming.
     */
    private void showVoucherLayout() {
        mOrderMoney = mEdtPaymentMoney.getMBaseEditText().trim();
        mNoDiscount = mEdtNoDiscountMoney.getMBaseEditText().trim();
        //总金额 - 优惠券金额
        mTvActuallyPay.setText(StringUtil.moneyFormat(StringUtil.parseDoubleValue(mOrderMoney) - mActuallyVoucher));
        mPaymentMoneyImmediately.setEnabled(!StringUtil.isEmpty(mEdtPaymentMoney.getMBaseEditText().trim()));
    }

    /**
     * Sends nothing when the store id is empty or the user is not logged in. Both callbacks ignore
     * the response.
     */
    private void getPayStatusApi(String payType) {
        if (AppTools.isEmptyString(mQRCodeInfoBean.storeId) || !AppTools.isLogin()) {
            return;
        }

        ApiManager.getPayStatus(AppTools.getLoginId(), mQRCodeInfoBean.storeId, payType, new BaseMetaCallBack<ScanPayWayResponse>() {

            @Override
            public void onSuccess(ScanPayWayResponse model, int statusCode) {
            }

            @Override
            public void onError(int statusCode, String message, int errorCode) {
            }
        });
    }

    /**
     * The click listener is set again on every call. The dialog is shown only when it is not
     * already showing, so repeated back presses do not stack it.
     */
    private void showBackPaymentDialog() {
        if (BackPaymentDialog == null) {
            BackPaymentDialog = new MBaseSimpleDialog(this, null, "确定退出支付吗？", "取消", "确定");
        }
        BackPaymentDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        BackPaymentDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogLeftBtnClick(final View v, final Dialog dialog) {
                if (BackPaymentDialog != null && BackPaymentDialog.isShowing()) {
                    BackPaymentDialog.dismiss();
                }
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(final View v, final Dialog dialog) {
                // Confirming dismisses the dialog, reports status "3" and closes the screen.
                if (BackPaymentDialog != null && BackPaymentDialog.isShowing()) {
                    BackPaymentDialog.dismiss();
                }
                getPayStatusApi("3");
                finish();
            }
        });
        if (BackPaymentDialog != null && !BackPaymentDialog.isShowing()) {
            BackPaymentDialog.show();
        }
    }

    /**
     * Same lazy pattern as the exit dialog. Only the right button saves the flag as true, so later
     * launches skip the reminder. The left button closes it without saving, so it returns next
     * time.
     */
    private void showFirstScanSafeDialog() {
        if (firstScanSafeDialog == null) {
            firstScanSafeDialog = new MBaseSimpleDialog(this, "安全提醒", "付款后资金将直接进入商户的账户，无法退款。为保证安全，请确认商户门店信息后支付。", "", "确定");
        }
        firstScanSafeDialog.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        firstScanSafeDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogLeftBtnClick(final View v, final Dialog dialog) {
                if (firstScanSafeDialog != null && firstScanSafeDialog.isShowing()) {
                    firstScanSafeDialog.dismiss();
                }
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(final View v, final Dialog dialog) {
                if (firstScanSafeDialog != null && firstScanSafeDialog.isShowing()) {
                    firstScanSafeDialog.dismiss();
                }
                SPUtils.getInstance().setBoolean("is_first_scan", true);
            }
        });
        if (firstScanSafeDialog != null && !firstScanSafeDialog.isShowing()) {
            firstScanSafeDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching here ends the registration made in onMBaseCreate, so payment results no longer
        // reach a destroyed activity.
        super.onDestroy();
        //退出详情界面移除微信支付回调
        LlPayResultSubject.getInstance().detach(this);
    }

    /**
     * 去连连支付
     */
    private void goToLlPay() {
        // The wait dialog stays up until one of the callbacks closes it. Both callbacks return
        // early once the activity is finishing, leaving the UI untouched.
        showMBaseWaitDialog();
        ScanCodePayApi.llPaySweepCode(mQRCodeInfoBean.storeId,
                AppTools.getLoginId(),
                mOrderMoney,
                mNoDiscount,
                new BaseMetaCallBack<LlPaySweepCodeResponse>() {
            @Override
            public void onSuccess(LlPaySweepCodeResponse model, int statusCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The server's trade fields are copied one-to-one into the checkout parameters. A
                // null response or body only closes the wait dialog, leaving the user on this
                // screen.
                if (model != null && model.body != null) {
                    ToH5PayParameterBean mTo5PayParameterBean = new ToH5PayParameterBean();
                    mTo5PayParameterBean.setTradeNo(model.body.tradeNo);
                    mTo5PayParameterBean.setAmount(model.body.amount);
                    mTo5PayParameterBean.setGoodsName(model.body.subject);
                    mTo5PayParameterBean.setUserType(model.body.userType);
                    mTo5PayParameterBean.setUserId(model.body.userId);
                    mTo5PayParameterBean.setBizType(model.body.bizType);
                    mTo5PayParameterBean.setNotifyUrl(model.body.notifyUrl);
                    mTo5PayParameterBean.setOrigin(model.body.origin);
                    mTo5PayParameterBean.setOrderTime(model.body.orderTime);
                    LLPayCheckstandActivity.intoIntent(ScanCodePaymentV2Activity.this, mTo5PayParameterBean, 0);
                    // The server amount is divided by 100 for the result screen: 12345 becomes
                    // 123.45. It is stored after checkout is launched, so it is set before any
                    // success callback.
                    mActuallyPay = model.body.amount / 100d;
                }
            }

            @Override
            public void onError(int statusCode, String message, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The server's error text is shown as a toast and the user stays here and can try
                // again.
                showToast(message);
            }
        });
    }

    /**
     * Called through the LlPayObserver registration. It passes the formatted paid and voucher
     * amounts, the trimmed description and the store name to the result screen, then closes this
     * one.
     */
    @Override
    public void llPaySuccess() {
        startActivity(ScanCodePayResultActivity.obtainIntent(ScanCodePaymentV2Activity.this,
                StringUtil.moneyFormat(mActuallyPay),
                mEdtPaymentDesc.getText().toString().trim(),
                mQRCodeInfoBean.storeName,
                StringUtil.moneyFormat(mActuallyVoucher)));
        finish();
    }

}

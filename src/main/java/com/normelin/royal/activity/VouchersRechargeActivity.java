/*
 * Lets the user enter a recharge amount, shows how many vouchers it buys and starts a payment. The
 * text watcher in initView keeps mRechargeMoney, the voucher label and the pay button in step with
 * the input. onClick checks that stored amount and calls multiOrderPay, which asks VoucherApi for
 * an order and opens LLPayCheckstandActivity with the order's fields. The activity attaches itself
 * to LlPayResultSubject in onMBaseCreate and detaches in onDestroy, so that llPaySuccess can post
 * a wallet refresh event, set RESULT_OK and close the screen.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.voucher.VoucherApi;
import com.alrevex.bean.voucher.MultiOrderPayResponse;

import org.simple.eventbus.EventBus;

/**
 * 代金券充值
 *
 */
public class VouchersRechargeActivity extends MBaseActivity implements View.OnClickListener, LlPayObserver {
    /**
     * Intent extra key that intoIntent writes and onMBaseCreate reads.
     */
    private static final String RECHARGE_MONYE_KEY = "recharge_money_key";
    private TopView mTopbar;
    private EditText mEtMoney;
    private TextView mTvFinalVouchers;
    private TextView mTvProtocol;
    private TextView mTvPay;
    private LinearLayout mLayoutContent;
    /**
     * Each unit of money recharged yields this many voucher units, so 10 gives 50.00.
     */
    private double mMultiple = 5; // 充值倍数
    /**
     * Last trimmed text from the amount field; the watcher writes it and onClick parses it again
     * when paying.
     */
    private String mRechargeMoney;
    /**
     * Prefill amount from the launching intent; it is 0 when the extra is absent, which leaves the
     * field empty.
     */
    private double rechargeMoney = 0; // 充值金额

    /**
     * intoIntent
     *
     * @param rechargeMoney 充值金额
     */
    public static void intoIntent(Context context, double rechargeMoney) {
        // A null context starts nothing.
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra(RECHARGE_MONYE_KEY, rechargeMoney);
            intent.setClass(context, VouchersRechargeActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers_recharge);

        rechargeMoney = getIntent().getDoubleExtra(RECHARGE_MONYE_KEY, 0);

        initView();

        // Registers for payment results; it must stay paired with the detach in onDestroy.
        LlPayResultSubject.getInstance().attach(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTopbar = (TopView) findViewById(R.id.topbar);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mTvFinalVouchers = (TextView) findViewById(R.id.tv_finalVouchers);
        mTvProtocol = (TextView) findViewById(R.id.tv_protocol);
        mTvPay = (TextView) findViewById(com.secure.pay.R.id.tv_pay);
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mTvProtocol.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        // The button stays disabled until the watcher sees an amount that parses.
        mTvPay.setEnabled(false);


        mEtMoney.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!AppTools.isEmptyString(s.toString().trim())) {
                    try {
                        // 限制只可输入小数点后两位数
                        mRechargeMoney = s.toString().trim();
                        int index = mRechargeMoney.indexOf(".");
                        // index > 0 means a dot that is not the first character; a leading dot is
                        // left for the parse below to reject.
                        if (index > 0) {
                            if (mRechargeMoney.length() - index - 1 > 2) {
                                // Example: "12.345" has its dot at 2 and three decimals, so the
                                // character from 5 to 6 is removed, giving "12.34". Changing the
                                // Editable runs this watcher again, and that inner pass stores the
                                // shortened text before the code below parses it. A longer tail is
                                // therefore cut one digit per pass.
                                s.delete(index + 3, index + 4);
                            }
                        }

                        // Text that does not parse, such as ".", throws here and is caught. The
                        // label then shows 0 and paying is disabled.
                        mTvFinalVouchers.setText("可得代金券：" + String.format("%.2f", (Double.parseDouble(mRechargeMoney) * mMultiple)));

                    } catch (Exception e) {
                        e.printStackTrace();
                        mTvFinalVouchers.setText("可得代金券：" + 0);
                        mTvPay.setEnabled(false);
                        return;
                    }
                } else {
                    // Blank input shows 0, and the length check below then disables the button.
                    mTvFinalVouchers.setText("可得代金券：" + 0);
                }

                // Any non-blank text that parses as a number enables paying.
                mTvPay.setEnabled(s.toString().trim().length() > 0 ? true : false);
            }
        });

        mTopbar.setTitle("代金券充值");
        mTopbar.getIv_left().setOnClickListener(this);
        // setText fires the watcher, so a prefilled amount also fills mRechargeMoney, the voucher
        // label and the pay button; for example, 100 becomes the text "100.0".
        if (rechargeMoney > 0) {
            mEtMoney.setText(rechargeMoney + "");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == com.secure.pay.R.id.tv_pay) {
            double rechargeMoney;
            try {
                // Parses the watcher's stored text rather than reading the field again.
                rechargeMoney = Double.parseDouble(mRechargeMoney);
            } catch (NumberFormatException e) {
                // An amount that does not parse is ignored without any message.
                return;
            }
            // Amounts above 0 and up to and including 50000 pass these checks.
            if (rechargeMoney <= 0) {
                showToast("充值金额必须大于0");
                return;
            }
            if (rechargeMoney > 50000) {
                showToast("单笔充值不能超过50000");
                return;
            }
            multiOrderPay(rechargeMoney);
        } else if (id == R.id.tv_protocol) {
            // Opens the voucher terms page in LoadHtmlActivity, passing the URL and the three
            // boolean extras as set here.
            Intent intent = new Intent(this, LoadHtmlActivity.class);
            intent.putExtra("url", "http://assets.shop.example/docs/voucher_explain.html");
            intent.putExtra("isShowMorePop", false);
            intent.putExtra("isFinish", false);
            intent.putExtra("isAgreement", true);
            startActivity(intent);
        }
    }


    /**
     * 代金券余额充值接口
     */
    private void multiOrderPay(double money) {
        // The wait dialog stays up until one of the callbacks below closes it.
        showMBaseWaitDialog();

        // The order is created for the login id returned by AppTools, with the amount already
        // checked in onClick.
        VoucherApi.multiOrderPay(AppTools.getLoginId(), money, new BaseMetaCallBack<MultiOrderPayResponse>() {
            @Override
            public void onSuccess(MultiOrderPayResponse response, int i) {
                // Once the screen is finishing, the result is dropped and the dialog is left as it
                // is.
                if (isFinishing()) return;

                closeMBaseWaitDialog();
                if (response != null) {

                    // Only a successful response with a body opens the checkout; every other
                    // outcome just closes the dialog without a message.
                    if (response.isSuccess()) {
                        if (response.body != null) {
                            if (response.body != null) {
                                // Copies the server's order fields into the checkout parameters
                                // one to one, and the trailing 0 is passed to intoIntent as it is.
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

                                LLPayCheckstandActivity.intoIntent(VouchersRechargeActivity.this, toH5PayParameterBean, 0);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                // Errors only dismiss the dialog; the user is shown nothing.
                if (isFinishing()) return;

                closeMBaseWaitDialog();
            }
        });
    }


    @Override
    public void llPaySuccess() {
        // Posts an empty string under the wallet refresh tag, so subscribers to that tag can
        // reload the voucher balance before this screen returns RESULT_OK.
        EventBus.getDefault().post("", "tag_refresh_voucher_wallet");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops payment results from reaching a destroyed activity.
        LlPayResultSubject.getInstance().detach(this);
    }
}

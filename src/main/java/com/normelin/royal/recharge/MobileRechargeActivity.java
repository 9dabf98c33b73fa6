/*
 * Shows a phone-bill or data recharge order and hands it to the payment checkstand. The launching
 * intent supplies the phone, the amount and the recharge type. initView fills the carrier label,
 * amount and title. getPayInfo then posts to "payway.do" to create the order and stores the
 * returned trade number. Tapping pay converts the amount to cents and starts
 * LLPayCheckstandActivity with that trade number. A failed or unsuccessful order request shows an
 * error view whose tap retries getPayInfo.
 */
package com.normelin.royal.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.alrevex.bean.oldinterface.MobileRechargePayInfoResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 手机充值
 */
public class MobileRechargeActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared by intoIntent and onMBaseCreate; both sides must use the same strings.
     */
    private static final String KEY_PHONE = "key_phone";
    private static final String KEY_MONEY = "key_money";
    private static final String KEY_TYPE = "key_type";
    private TopView mTopView;
    private TextView mTvOrderInfo;
    private TextView mTvPay;
    private TextView mTvOrder;
    private TextView mTvMoney;
    private LinearLayout mLlContent;
    private String mPhone;
    private String mOrderMoney;
    private String mOrderContent = "";
    private String mTradeno;
    /**
     * The intent value overwrites this default in onMBaseCreate; a missing extra leaves null,
     * which falls to the data-recharge title.
     */
    private String mRechargeType = "mobile";//默认是话费充值
    private String title;
    private MBaseLayoutContainer mBaseLayoutContainer;

    public static void intoIntent(Context context, String phone, String orderMoney, String rechargeType) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MobileRechargeActivity.class);
            intent.putExtra(KEY_PHONE, phone);
            intent.putExtra(KEY_MONEY, orderMoney);
            intent.putExtra(KEY_TYPE, rechargeType);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_mobile_flow);
        // The extras must be read before initView, which uses mPhone, mOrderMoney and
        // mRechargeType.
        mRechargeType = getIntent().getStringExtra(KEY_TYPE);
        mOrderMoney = getIntent().getStringExtra(KEY_MONEY);
        mPhone = getIntent().getStringExtra(KEY_PHONE);

        initView();
        initData();
    }

    private void initData() {
        // The container wraps mLlContent, so initView must run first for that field to be set.
        mBaseLayoutContainer = new MBaseLayoutContainer(mLlContent);
        getPayInfo();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topbar);
        mTvOrderInfo = (TextView) findViewById(R.id.tv_orderInfo);
        mTvPay = (TextView) findViewById(com.secure.pay.R.id.tv_pay);
        mTvOrder = (TextView) findViewById(R.id.tv_order);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);

        mTvPay.setOnClickListener(this);
        // The carrier checks are tried in order and the first match sets the label; when none
        // match, the text view keeps its layout content.
        if (!AppTools.isEmpty(mPhone) && StringUtil.checkYidongMobile(mPhone)) {
            HtmlUtil.setTextWithHtml(mTvOrderInfo, mPhone + " (" + "中国移动" + ")");
        } else if (!AppTools.isEmpty(mPhone) && StringUtil.checkLiantongMobile(mPhone)) {
            HtmlUtil.setTextWithHtml(mTvOrderInfo, mPhone + " (" + "中国联通" + ")");
        } else if (!AppTools.isEmpty(mPhone) && StringUtil.checkDianxinMobile(mPhone)) {
            HtmlUtil.setTextWithHtml(mTvOrderInfo, mPhone + " (" + "中国电信" + ")");
        }

        // Only "mobile" gives the phone-bill title; "flow", null or any other value gives the
        // data-recharge title.
        if ("mobile".equals(mRechargeType)) {
            title = "话费充值";
        } else {
            title = "流量充值";
        }
        mTvMoney.setText(mOrderMoney + "元");
        mTopView.setTitle(title);
        // The title doubles as the goods name sent to the checkstand.
        mOrderContent = title;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.secure.pay.R.id.tv_pay) {
            ToH5PayParameterBean toH5PayParameterBean = new ToH5PayParameterBean();
            // 金额以分为单位
            toH5PayParameterBean.setAmount((int) Math.round(Double.parseDouble(mOrderMoney) * 100));
            // mTradeno stays null until getPayInfo succeeds, so a tap before then sends a null
            // trade number.
            toH5PayParameterBean.setTradeNo(mTradeno);
            toH5PayParameterBean.setGoodsName(mOrderContent);
            LLPayCheckstandActivity.intoIntent(this, toH5PayParameterBean, 0);
        }

    }

    /**
     * 创建充值订单
     */
    private void getPayInfo() {
        showMBaseWaitDialog();
        String mRecharge_URL = UrlContainer.getBaseHost().getRedPageServerUrl() + "payway.do";
        // The order request is posted with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        OkHttpClientManager.postAsyn(mRecharge_URL, new OkHttpClientManager.ResultCallback<MobileRechargePayInfoResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // Skips all UI work when the reply arrives after the activity has started
                // finishing.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The error view's tap handler calls getPayInfo again, which shows the wait dialog
                // and repeats the whole request.
                mBaseLayoutContainer.showInternetExceptionView();
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View llLoading, IMBaseLayout mBaseLayout) {
                        getPayInfo();
                    }
                });

            }

            @Override
            public void onResponse(MobileRechargePayInfoResponse response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // A null reply and an unsuccessful reply are handled the same way as a network
                // error.
                if (response == null || !response.isSuccess()) {
                    mBaseLayoutContainer.showInternetExceptionView();
                    mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                        @Override
                        public void mbaseLayoutClick(View view, View llLoading, IMBaseLayout mBaseLayout) {
                            getPayInfo();
                        }
                    });
                } else {
                    mBaseLayoutContainer.showContentView();
                    // Stores the trade number that the pay button sends and shows it in the order
                    // field.
                    mTradeno = response.getTradeno();
                    mTvOrder.setText(mTradeno);
                }

            }
        }, map);

    }
}

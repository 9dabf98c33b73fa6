/*
 * Base activity that starts Alipay or WeChat payments and routes both channels' outcomes into
 * three overridable hooks: success, failure and cancel. On creation it registers with the
 * WeiXinSubject singleton, so WeChat results arrive through the weixin* callbacks. It also builds
 * both API wrappers and sets itself as the Alipay listener. onDestroy undoes the WeChat
 * registration. Subclasses override the hooks, and llPaySuccess broadcasts success to
 * LlPayResultSubject observers.
 */
package com.elsabex.llpay.payment;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.PackageUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.alipay.AliPayApi;
import com.elsabex.llpay.payment.bean.WeiXinSendReqBean;
import com.elsabex.llpay.payment.weixinpay.WxPayApi;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.elsabex.llpay.payment.weixinpay.observer.WeiXinSubject;
import com.elsabex.llpay.payment.weixinpay.observer.WxPayObserver;

public class LLPayBaseActivity extends MBaseActivity implements WxPayObserver, AliPayApi.AliPayListener {

    private WxPayApi wxPayApi;
    private AliPayApi aliPayApi;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Paired with detach in onDestroy; each instance must be detached once it is destroyed.
        WeiXinSubject.getInstance().attach(this);

        // Both wrappers are created here, so goToAliPay and goToWeiXinPay require onMBaseCreate to
        // have run first.
        wxPayApi = new WxPayApi(this);
        aliPayApi = new AliPayApi(this);
        aliPayApi.setAliPayListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeiXinSubject.getInstance().detach(this);
    }


    /**
     * 去支付宝支付
     *
     * @param mAlipayOrig 支付宝 orig 参数
     */
    public void goToAliPay(String mAlipayOrig) {
        // If the app is missing, the user gets a toast and paySign is never called, so no listener
        // callback follows.
        boolean isInstalled = PackageUtil.checkAliPayInstalled(this);
        if (!isInstalled) {
            AppTools.showToast(this, "为了您的资金安全，请先安装支付宝22");
            return;
        }
        aliPayApi.paySign(mAlipayOrig);
    }

    /**
     * 去微信支付
     *
     * @param paramsJson 微信支付参数 json
     */
    public void goToWeiXinPay(String paramsJson) {
        boolean isInstalled = PackageUtil.isWXAppInstalledAndSupported(this);
        if (!isInstalled) {
            AppTools.showToast(this, "为了您的资金安全，请先安装微信");
            return;
        }
        // An empty string does nothing. Otherwise Gson maps the JSON onto WeiXinSendReqBean before
        // the request is sent.
        if (!TextUtils.isEmpty(paramsJson)) {
            WeiXinSendReqBean weiXinSendReqBean = new Gson().fromJson(paramsJson, WeiXinSendReqBean.class);
            wxPayApi.wxPay(weiXinSendReqBean);
        }
    }


    /**
     * 微信/支付宝支付取消
     */
    protected void llPayAliWeixinCancel() {

    }

    /**
     * 微信/支付宝支付失败
     */
    protected void llPayAliWeixinFaile(String title) {

    }


    /**
     * 微信/支付宝支付成功
     */
    protected void llPayAliWeixinSuccess() {

    }


    /**
     * Notifies every observer registered with LlPayResultSubject; subclasses call this for a
     * completed payment.
     */
    protected void llPaySuccess() {
        LlPayResultSubject.getInstance().notifySuccessObservers();
    }


    @Override
    public void weixinSuccess() {
        llPayAliWeixinSuccess();

    }

    @Override
    public void weixinFaile() {
        // Each channel passes a fixed failure title to the shared hook, so a subclass can show it
        // without knowing which channel failed.
        llPayAliWeixinFaile("微信支付失败");
    }

    @Override
    public void weixinCancel() {
        llPayAliWeixinCancel();
    }

    /**
     * The Alipay result string is ignored. Success from either channel ends in the same hook.
     */
    @Override
    public void aliPaySuccess(String result) {
        llPayAliWeixinSuccess();

    }

    @Override
    public void aliPayFaile() {
        llPayAliWeixinFaile("支付宝支付失败");
    }

    @Override
    public void aliPayCancel() {
        llPayAliWeixinCancel();
    }

}

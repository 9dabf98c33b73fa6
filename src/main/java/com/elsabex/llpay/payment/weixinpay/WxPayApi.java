package com.elsabex.llpay.payment.weixinpay;

import android.content.Context;

import com.normelin.royal.tools.Constants;
import com.elsabex.llpay.payment.bean.WeiXinSendReqBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a payment request to the WeChat app. WeChat reports the outcome to the app's pay-result
 * screen, which passes it on through WeiXinSubject.
 */
public class WxPayApi {

    private final IWXAPI api;

    public WxPayApi(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
    }

    public void wxPay(WeiXinSendReqBean bean) {
        if (bean == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = bean.appid != null ? bean.appid : Constants.APP_ID;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.packageValue = bean.packageValue;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.sign = bean.sign;
        api.sendReq(req);
    }
}

package com.elsabex.llpay.payment.weixinpay.observer;

/**
 * Told of the outcome of a WeChat payment.
 */
public interface WxPayObserver {

    void weixinSuccess();

    void weixinFaile();

    void weixinCancel();
}

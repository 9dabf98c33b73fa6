package com.elsabex.llpay.payment.weixinpay.observer;

/**
 * Told when a payment through the LianLian checkstand has succeeded.
 */
public interface LlPayObserver {
    void llPaySuccess();
}

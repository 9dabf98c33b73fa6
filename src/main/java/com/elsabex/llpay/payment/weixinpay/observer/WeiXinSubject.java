/*
 * Shares one process-wide list of WxPayObserver screens. Whoever receives WeChat's answer calls
 * one of the three notify methods, and each attached observer gets the matching callback in order
 * of attachment.
 */
package com.elsabex.llpay.payment.weixinpay.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the outcome of a WeChat payment, which WeChat reports to the app's pay-result screen,
 * on to the screens that started one.
 */
public class WeiXinSubject {

    private static WeiXinSubject instance;

    private final List<WxPayObserver> observers = new ArrayList<>();

    public static synchronized WeiXinSubject getInstance() {
        if (instance == null) {
            instance = new WeiXinSubject();
        }
        return instance;
    }

    public void attach(WxPayObserver observer) {
        // Null and already-attached observers are skipped, so each one gets at most one call per
        // notification.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(WxPayObserver observer) {
        observers.remove(observer);
    }

    public void notifySuccessObservers() {
        // Each notify method loops over a copy of the list, so observers can detach inside their
        // callback without breaking the loop.
        for (WxPayObserver observer : new ArrayList<>(observers)) {
            observer.weixinSuccess();
        }
    }

    public void notifyFaileObservers() {
        for (WxPayObserver observer : new ArrayList<>(observers)) {
            observer.weixinFaile();
        }
    }

    public void notifyCancelObservers() {
        for (WxPayObserver observer : new ArrayList<>(observers)) {
            observer.weixinCancel();
        }
    }
}

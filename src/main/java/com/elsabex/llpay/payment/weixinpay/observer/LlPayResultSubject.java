/*
 * Keeps one process-wide list of LlPayObserver screens: they attach while waiting for a checkstand
 * result and detach when done, and notifySuccessObservers tells each of them in order of
 * attachment.
 */
package com.elsabex.llpay.payment.weixinpay.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the screens that sent the user to the LianLian checkstand that the payment succeeded.
 */
public class LlPayResultSubject {

    private static LlPayResultSubject instance;

    private final List<LlPayObserver> observers = new ArrayList<>();

    public static synchronized LlPayResultSubject getInstance() {
        if (instance == null) {
            instance = new LlPayResultSubject();
        }
        return instance;
    }

    public void attach(LlPayObserver observer) {
        // Null and duplicate registrations are ignored, so attaching twice still gives one call.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(LlPayObserver observer) {
        observers.remove(observer);
    }

    public void notifySuccessObservers() {
        // Loops over a copy, so an observer may detach itself inside its callback.
        for (LlPayObserver observer : new ArrayList<>(observers)) {
            observer.llPaySuccess();
        }
    }
}

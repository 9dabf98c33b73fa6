package com.normelin.ui.fragments.takeaways;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One shared second-by-second countdown for takeaway orders. Two kinds per order: the payment
 * countdown (when it runs out the order changes state, so observers are told to refresh) and the
 * reminder countdown (isReminder, until the expected delivery time, after which the buyer may
 * remind the store). Observers get every tick of every order on the main thread and pick their
 * own orders.
 */
public class CountdownServer {

    private static final long TICK = 1000;

    private static CountdownServer sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<CountdownObserver> mObservers = new ArrayList<>();
    private final List<CountdownBean> mCountdowns = new ArrayList<>();
    private boolean mRunning = false;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public static synchronized CountdownServer getDownInstance() {
        if (sInstance == null) {
            sInstance = new CountdownServer();
        }
        return sInstance;
    }

    public synchronized void registerObserver(CountdownObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void unregisterObserver(CountdownObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Drops every observer and every running countdown.
     */
    public synchronized void unregisterAll() {
        mObservers.clear();
        mCountdowns.clear();
        stop();
    }

    /**
     * Payment countdown of an order, in milliseconds.
     */
    public void addCountdowner(long timeLeft, String orderId) {
        addCountdowner(timeLeft, orderId, false);
    }

    /**
     * Starts (or restarts) the countdown of this kind for the order. Nothing starts for a time of
     * one second or less.
     */
    public synchronized void addCountdowner(long timeLeft, String orderId, boolean isReminder) {
        if (orderId == null) {
            return;
        }
        Iterator<CountdownBean> iterator = mCountdowns.iterator();
        while (iterator.hasNext()) {
            CountdownBean bean = iterator.next();
            if (orderId.equals(bean.orderid) && bean.isReminder == isReminder) {
                iterator.remove();
            }
        }
        if (timeLeft <= TICK) {
            return;
        }
        CountdownBean bean = new CountdownBean();
        bean.orderid = orderId;
        bean.TimeLeft = timeLeft;
        bean.isReminder = isReminder;
        mCountdowns.add(bean);
        start();
    }

    private void start() {
        if (!mRunning) {
            mRunning = true;
            mHandler.postDelayed(mTickRunnable, TICK);
        }
    }

    private void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTickRunnable);
    }

    private void tick() {
        List<CountdownBean> beans;
        List<CountdownObserver> observers;
        List<CountdownBean> finished = new ArrayList<>();
        synchronized (this) {
            for (CountdownBean bean : mCountdowns) {
                bean.TimeLeft -= TICK;
                if (bean.TimeLeft <= 0) {
                    bean.TimeLeft = 0;
                    finished.add(bean);
                }
            }
            mCountdowns.removeAll(finished);
            beans = new ArrayList<>(mCountdowns);
            beans.addAll(finished);
            observers = new ArrayList<>(mObservers);
            if (mCountdowns.isEmpty()) {
                stop();
            } else {
                mHandler.postDelayed(mTickRunnable, TICK);
            }
        }
        for (CountdownBean bean : beans) {
            // A finished payment countdown changes the order, so the screen reloads it.
            boolean needRefresh = finished.contains(bean) && !bean.isReminder;
            for (CountdownObserver observer : observers) {
                observer.onCountdownProgress(bean, needRefresh);
            }
        }
    }

    /**
     * The time left of an order's countdown of this kind; 0 when none runs.
     */
    public synchronized long getTimeLeft(String orderId, boolean isReminder) {
        for (CountdownBean bean : mCountdowns) {
            if (bean.orderid.equals(orderId) && bean.isReminder == isReminder) {
                return bean.TimeLeft;
            }
        }
        return 0;
    }

    public static class CountdownBean {
        public String orderid;
        /** Milliseconds left. */
        public long TimeLeft;
        /** True for the reminder countdown, false for the payment countdown. */
        public boolean isReminder;
    }

    public interface CountdownObserver {
        void onCountdownProgress(CountdownBean item, boolean needRefresh);
    }
}

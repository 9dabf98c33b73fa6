package com.elsabex.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be cancelled, restarted and moved (seek). Every interval it reports the
 * time left and how far it has run in percent; onFinish once the time is up. Callbacks run on the
 * main thread.
 */
public abstract class AdvancedCountdownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time already run, in ms.
     */
    private long mElapsed;
    private long mStartTime;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long elapsed = mElapsed + SystemClock.elapsedRealtime() - mStartTime;
            long left = mMillisInFuture - elapsed;
            if (left <= 0) {
                mRunning = false;
                mElapsed = mMillisInFuture;
                onFinish();
                return;
            }
            onTick(left, (int) (elapsed * 100 / mMillisInFuture));
            mHandler.postDelayed(this, Math.min(mCountdownInterval, left));
        }
    };

    public AdvancedCountdownTimer(long millisInFuture, long countdownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countdownInterval;
    }

    /**
     * Starts (or goes on) from the current position.
     */
    public final synchronized AdvancedCountdownTimer start() {
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mHandler.removeCallbacks(mTick);
        mStartTime = SystemClock.elapsedRealtime();
        mRunning = true;
        mHandler.post(mTick);
        return this;
    }

    /**
     * Stops without calling onFinish.
     */
    public final synchronized void cancel() {
        if (mRunning) {
            mElapsed += SystemClock.elapsedRealtime() - mStartTime;
        }
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Moves to the given percent of the whole time; seek(0) goes back to the start.
     */
    public final synchronized void seek(int percent) {
        mElapsed = mMillisInFuture * Math.max(0, Math.min(100, percent)) / 100;
        mStartTime = SystemClock.elapsedRealtime();
    }

    public boolean isRunning() {
        return mRunning;
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}

package com.normelin.utils;

/**
 * Guards buttons against repeated taps.
 */
public class TimeUtils {

    private static final long MIN_CLICK_INTERVAL = 800;

    private static long lastClickTime;

    /**
     * True when the previous accepted tap was less than {@link #MIN_CLICK_INTERVAL} ms ago; the
     * tap is then to be ignored.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

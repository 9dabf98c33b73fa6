package com.normelin.utils;

/**
 * Guards buttons against repeated taps.
 */
public class TimeUtils {

    private static final long MIN_CLICK_INTERVAL = 800;

    private static long lastClickTime;

    /**
     * True when the tap may be acted on: the previous accepted tap was at least
     * {@link #MIN_CLICK_INTERVAL} ms ago. A tap coming sooner gives false and is to be ignored.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}

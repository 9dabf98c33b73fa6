/*
 * Static helpers for wall-clock time, all in epoch milliseconds: the current instant, an instant
 * formatted with a pattern, and the bounds of the current local day. getTimesnight builds on
 * getTimesmorning.
 */
package com.normelin.royal.apkupdate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times in epoch milliseconds.
 */
public class DateTimeUtils {

    public static long getCurrentDateForMills() {
        return System.currentTimeMillis();
    }

    public static String formatDateTime(long millis, String pattern) {
        // A new formatter is built on every call, so no formatter instance is shared between
        // threads. Locale.CHINA only affects locale-dependent pattern letters such as month or
        // weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Today at 00:00:00.000. */
    public static long getTimesmorning() {
        // Calendar.getInstance uses the device's default time zone, so the midnight computed here
        // is local midnight.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Tomorrow at 00:00:00.000, the end of today. */
    public static long getTimesnight() {
        // One day is 24 × 60 × 60 × 1000 = 86,400,000 ms added to today's midnight.
        return getTimesmorning() + 24L * 60 * 60 * 1000;
    }
}

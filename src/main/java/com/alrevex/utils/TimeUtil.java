/*
 * Formats millisecond timestamps as date and time text in the default locale and time zone through
 * one helper, turns a remaining duration into days and clock time, and reads the hour or minutes
 * out of an "HH:mm" string with a fallback value.
 */
package com.alrevex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times in milliseconds as text.
 */
public class TimeUtil {

    /**
     * A new SimpleDateFormat on each call, so calls from different threads share no formatter.
     */
    private static String format(String pattern, long millisecond) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millisecond));
    }

    /** 2018-05-01 */
    public static String getDateFromMillisecond(long millisecond) {
        return format("yyyy-MM-dd", millisecond);
    }

    /** 2018年05月01日 */
    public static String getDateFromMillisecondText(long millisecond) {
        return format("yyyy年MM月dd日", millisecond);
    }

    /** 20180501 */
    public static String getDateFromMillisecondyyyyMMdd(long millisecond) {
        return format("yyyyMMdd", millisecond);
    }

    /** 14:30 */
    public static String getDateFromMillisecondHM(long millisecond) {
        return format("HH:mm", millisecond);
    }

    /** 2018-05-01 14:30 */
    public static String getDateAndMinuteFromMillisecond(long millisecond) {
        return format("yyyy-MM-dd HH:mm", millisecond);
    }

    /** 2018年05月01日 14:30 */
    public static String getDateAndMinuteFromMillisecondText(long millisecond) {
        return format("yyyy年MM月dd日 HH:mm", millisecond);
    }

    /** 2018-05-01 14:30:00 */
    public static String getDateAndSecondFromMillisecond(long millisecond) {
        return format("yyyy-MM-dd HH:mm:ss", millisecond);
    }

    /** 2018年05月01日 14:30:00 */
    public static String getDateAndMinuteAndSecondFromMillisecondText(long millisecond) {
        return format("yyyy年MM月dd日 HH:mm:ss", millisecond);
    }

    /** The present time as 20180501143000. */
    public static String getNowTime() {
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    /**
     * A remaining time in milliseconds as "1天 02:03:04", or "02:03:04" under a day.
     */
    public static String TimeSec2Day(long millisecond) {
        // Negative input counts as zero; milliseconds below a full second are dropped.
        long seconds = Math.max(0, millisecond / 1000);
        long days = seconds / 86400;
        // Example: 93784000 ms is 93784 s, so 1 day; 93784 % 86400 = 7384, /3600 = 2 h; 93784 %
        // 3600 = 184, giving 3 min and 4 s: "1天 02:03:04".
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        // Hours stay below 24 because whole days are split off first.
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天 " + time : time;
    }

    /**
     * The hour of a "HH:mm" time, or the default when it can't be read.
     */
    public static int getHour(String time, int defValue) {
        return getPart(time, 0, defValue);
    }

    /**
     * The minutes of a "HH:mm" time, or the default when it can't be read.
     */
    public static int getMinuter(String time, int defValue) {
        return getPart(time, 1, defValue);
    }

    /**
     * Splits the trimmed text on colons, so "9:5" gives 9 and 5, "14" gives hour 14 and the
     * default minutes, and parts after a second colon are ignored. Null, a missing part or
     * non-numeric text gives defValue; values are not range-checked, so "25:70" gives 25 and 70.
     */
    private static int getPart(String time, int index, int defValue) {
        if (time == null) {
            return defValue;
        }
        String[] parts = time.trim().split(":");
        if (parts.length <= index) {
            return defValue;
        }
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}

package com.elsabex.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers.
 */
public class AppStrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Whether the text is made of digits only.
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * How long ago a time was, for lists: 刚刚, N分钟前, N小时前, 昨天 HH:mm, else the date. The
     * time is a timestamp as text, in seconds or milliseconds; other text is returned as it is.
     */
    public static String formatDateGap(String time) {
        long millis;
        try {
            millis = Long.parseLong(time.trim());
        } catch (Exception e) {
            return time == null ? "" : time;
        }
        if (millis < 100000000000L) {
            millis *= 1000;
        }
        long now = System.currentTimeMillis();
        long gap = now - millis;
        if (gap < 60 * 1000L) {
            return "刚刚";
        }
        if (gap < 60 * 60 * 1000L) {
            return gap / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date date = new Date(millis);
        if (millis >= today.getTimeInMillis()) {
            return gap / (60 * 60 * 1000L) + "小时前";
        }
        if (millis >= today.getTimeInMillis() - 24 * 60 * 60 * 1000L) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}

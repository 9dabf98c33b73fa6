package com.elsabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Compares two points of time, as timestamps or as date texts.
 */
public class AbDateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Whether timestamp first is later than second. Both are numbers as text (seconds or
     * milliseconds, the same unit for both); a text that is not a number throws.
     */
    public static boolean timestampCompare(String first, String second) {
        return Long.parseLong(first.trim()) > Long.parseLong(second.trim());
    }

    /**
     * Whether date first ("yyyy-MM-dd HH:mm:ss") is later than second.
     */
    public static boolean DateCompare(String first, String second) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        return format.parse(first).getTime() > format.parse(second).getTime();
    }
}

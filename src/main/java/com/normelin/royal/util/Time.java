package com.normelin.royal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days as "yyyy-MM-dd".
 */
public class Time {

    private static final String PATTERN = "yyyy-MM-dd";

    /** Today. */
    public static String getTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /** The day n days after day; day itself when it is no date. */
    public static String getDayAfter2(String day, int n) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(day));
            c.add(Calendar.DAY_OF_MONTH, n);
            return format.format(c.getTime());
        } catch (ParseException e) {
            return day;
        }
    }
}

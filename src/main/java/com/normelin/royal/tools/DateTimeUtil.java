package com.normelin.royal.tools;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the publishing forms, shown as "yyyy年MM月dd日", and times as "HH:mm".
 */
public class DateTimeUtil {

    private static final String[] DATE_PATTERNS = {
            "yyyy年MM月dd日", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd"
    };

    /** Today as "yyyy-MM-dd". */
    public static String GetToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * The date written in one of the known forms, written again in pattern; the text itself when
     * it is no known date.
     */
    public static String dateFormat(String date, String pattern) {
        Date d = parseDate(date);
        if (d == null) {
            return date;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** True when the start date is not after the end date. */
    public static boolean compareDate(String start, String end) {
        return compareDate2(start, end);
    }

    /** True when the first date is not after the second; false when either is no date. */
    public static boolean compareDate2(String first, String second) {
        Date d1 = parseDate(first);
        Date d2 = parseDate(second);
        if (d1 == null || d2 == null) {
            return false;
        }
        return !d1.after(d2);
    }

    /** True when the start time ("HH:mm") is not after the end time. */
    public static boolean compareTime(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        try {
            return !format.parse(start).after(format.parse(end));
        } catch (ParseException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    private static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date d = format.parse(text, position);
            if (d != null && position.getIndex() == text.length()) {
                return d;
            }
        }
        return null;
    }
}

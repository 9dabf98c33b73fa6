/*
 * Checks, rounds and formats numbers given as doubles or text, and picks a phone number out of
 * free text. round and getStrWithMaxPoint round half-up; the text overload of getStrWith2Point
 * gives "0.00" for any input it can't parse.
 */
package com.alrevex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {

    /**
     * An optional minus sign, digits and an optional fraction; "1.", ".5" and "1e3" don't match.
     */
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    /**
     * An 11-digit number starting with 1, a landline with a 0-led area code and optional dash, or
     * a bare 7-8 digit number; the lookarounds stop it matching inside a longer run of digits.
     */
    private static final Pattern PHONE_IN_TEXT = Pattern.compile("(?<!\\d)(1\\d{10}|0\\d{2,3}-?\\d{7,8}|\\d{7,8})(?!\\d)");

    public static boolean isNumber(String str) {
        // Trims first, so " -3.50 " counts as a number.
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    public static double round(double value, int scale) {
        // Goes through String.valueOf so BigDecimal sees the short decimal text: round(2.675, 2)
        // gives 2.68, where new BigDecimal(2.675) would hold 2.67499... and give 2.67.
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The number with two decimals ("0.00").
     */
    public static String getStrWith2Point(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String getStrWith2Point(String value) {
        try {
            return getStrWith2Point(Double.parseDouble(value.trim()));
        } catch (Exception e) {
            // Null, blank or unreadable text all end here and give "0.00".
            return "0.00";
        }
    }

    /**
     * The number with at most the given decimals, trailing zeros left out (12.5, 3).
     */
    public static String getStrWithMaxPoint(double value, int maxPoint) {
        // maxPoint 3 builds "0.###", so 1.23456 gives "1.235"; zero or less keeps "0", a whole
        // number.
        StringBuilder pattern = new StringBuilder("0");
        if (maxPoint > 0) {
            pattern.append('.');
            for (int i = 0; i < maxPoint; i++) {
                pattern.append('#');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString());
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * The first phone number in the text, or null.
     */
    public static String getPhoneFromText(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = PHONE_IN_TEXT.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}

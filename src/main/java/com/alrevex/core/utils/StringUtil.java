package com.alrevex.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具: empty checks, parsing with fallbacks and money formatting.
 */
public class StringUtil {

    /** A complete amount: digits with at most two decimals. */
    private static final Pattern MONEY = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
    /** An amount being typed: the decimal point may still stand alone. */
    private static final Pattern MONEY_INPUT = Pattern.compile("^\\d+(\\.\\d{0,2})?$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Empty also when the text is only blanks or reads "null".
     */
    public static boolean isStrictEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    /**
     * Length where a Chinese character counts 2 and any other character 1.
     */
    public static int countLength(String str) {
        return getChineseCharlength(str);
    }

    /**
     * Length where a Chinese character counts 2 and any other character 1.
     */
    public static int getChineseCharlength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            String c = str.substring(i, i + 1);
            length += CHINESE.matcher(c).matches() ? 2 : 1;
        }
        return length;
    }

    public static boolean isMoney(String str) {
        return !isEmpty(str) && MONEY.matcher(str).matches();
    }

    /**
     * Whether the text can be an amount while it is typed ("12." passes).
     */
    public static boolean isMatchMoney(String str) {
        return !isEmpty(str) && MONEY_INPUT.matcher(str).matches();
    }

    public static int parseIntValue(String str) {
        return parseIntValue(str, 0);
    }

    public static int parseIntValue(String str, int defValue) {
        if (isStrictEmpty(str)) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float parseFloatValue(String str) {
        return parseFloatValue(str, 0f);
    }

    public static float parseFloatValue(String str, float defValue) {
        if (isStrictEmpty(str)) {
            return defValue;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double parseDoubleValue(String str) {
        return parseDoubleValue(str, 0d);
    }

    public static double parseDoubleValue(String str, double defValue) {
        if (isStrictEmpty(str)) {
            return defValue;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The amount with two decimals, rounded half up.
     */
    public static String moneyFormat(double money) {
        return moneyFormat(money, 2);
    }

    /**
     * The amount with the given number of decimals, rounded half up.
     */
    public static String moneyFormat(double money, int scale) {
        return new BigDecimal(String.valueOf(money)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String moneyFormat(String money) {
        return moneyFormat(parseDoubleValue(money), 2);
    }

    public static String moneyFormat(String money, int scale) {
        return moneyFormat(parseDoubleValue(money), scale);
    }

    /**
     * The amount text with the given number of decimals; unreadable text counts as 0.
     */
    public static String moneyFormatStr(String money, int scale) {
        return moneyFormat(parseDoubleValue(money), scale);
    }

    /**
     * The amount with two decimals ("0.00").
     */
    public static String doDecimalFormat2valid(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String doDecimalFormat2valid(String value) {
        return doDecimalFormat2valid(parseDoubleValue(value));
    }
}

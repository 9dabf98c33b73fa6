package com.normelin.royal.util;

import android.content.Context;
import android.net.Uri;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Text checks and formatting of the older screens.
 */
public class StringUtil {

    /** True for null, "" or only white space. */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** A password of 6 to 20 characters holding both letters and digits, nothing else. */
    public static boolean isDigitLetterPassWord(String str) {
        return str != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,20}$", str);
    }

    /** True when the text is made of digits only. */
    public static boolean isNumber(String str) {
        return str != null && str.length() > 0 && Pattern.matches("[0-9]+", str);
    }

    /** China Mobile numbers. */
    public static boolean checkYidongMobile(String phone) {
        return phone != null && Pattern.matches(
                "^1(3[4-9]|47|5[0-27-9]|78|8[2-478]|98)\\d{8}$", phone.trim());
    }

    /** China Unicom numbers. */
    public static boolean checkLiantongMobile(String phone) {
        return phone != null && Pattern.matches(
                "^1(3[0-2]|45|5[56]|66|7[56]|8[56])\\d{8}$", phone.trim());
    }

    /** China Telecom numbers. */
    public static boolean checkDianxinMobile(String phone) {
        return phone != null && Pattern.matches(
                "^1(33|49|53|7[37]|8[019]|99)\\d{8}$", phone.trim());
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** The amount with two decimals, e.g. "5" gives "5.00"; the text itself when it is no number. */
    public static String getStrWith2Point(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return money;
        }
    }

    public static String getStrWith2Point(double money) {
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * The values of the map joined in the order of their keys (the signature source of the PHP
     * requests); null values are left out.
     */
    public static String getSortStr(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            Object value = map.get(key);
            if (value != null) {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * The query parameters of the url, by name (values decoded); empty when there are none.
     */
    public static Map<String, Object> parseUrlForParamsMap(String url) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (url == null) {
            return map;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(Uri.decode(name), Uri.decode(value));
        }
        return map;
    }
}

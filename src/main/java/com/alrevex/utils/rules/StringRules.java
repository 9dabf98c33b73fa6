package com.alrevex.utils.rules;

import java.util.regex.Pattern;

/**
 * Rules for typed-in numbers and passwords.
 */
public class StringRules {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** A landline with its area code: 0571-88888888. */
    private static final Pattern PHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    /** A landline with or without area code, or a 400/800 service number. */
    private static final Pattern PHONE2 = Pattern.compile("^((0\\d{2,3}-?)?\\d{7,8}|[48]00-?\\d{3}-?\\d{4})$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");
    /** 6-20 letters or digits, not digits only. */
    private static final Pattern DIGIT_LETTER_PASSWORD = Pattern.compile("^(?![0-9]+$)[0-9A-Za-z]{6,20}$");

    public static boolean checkMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean checkPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean checkPhone2(String str) {
        return str != null && PHONE2.matcher(str).matches();
    }

    public static boolean checkIdCard(String str) {
        return str != null && ID_CARD.matcher(str).matches();
    }

    public static boolean isDigitLetterPassWord(String str) {
        return str != null && DIGIT_LETTER_PASSWORD.matcher(str).matches();
    }
}

package com.alrevex.utils;

import com.alrevex.utils.rules.StringRules;

/**
 * {@link com.alrevex.core.utils.StringUtil} with the blank and password checks.
 */
public class StringUtil extends com.alrevex.core.utils.StringUtil {

    /**
     * Null, empty or only blanks.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 6-20 letters or digits, not digits only.
     */
    public static boolean isDigitLetterPassWord(String str) {
        return StringRules.isDigitLetterPassWord(str);
    }
}

package com.normelin.royal.util;

/**
 * Fixed-width number fields of the chat frame header.
 */
public class RandomUtil {

    /**
     * num written with leading zeros to fixdLength digits; longer numbers are refused.
     */
    public static String toFixdLengthString(long num, int fixdLength) {
        String strNum = String.valueOf(num);
        if (strNum.length() > fixdLength) {
            throw new IllegalArgumentException(num + " does not fit in " + fixdLength + " digits");
        }
        StringBuilder sb = new StringBuilder(fixdLength);
        for (int i = strNum.length(); i < fixdLength; i++) {
            sb.append('0');
        }
        return sb.append(strNum).toString();
    }
}

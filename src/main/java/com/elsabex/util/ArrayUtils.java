package com.elsabex.util;

/**
 * Array helpers.
 */
public class ArrayUtils {

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The items joined by the separator, nulls left out; "" for an empty or null array.
     */
    public static String converToString(Object[] array, String separator) {
        if (isEmpty(array)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object item : array) {
            if (item == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(item);
        }
        return builder.toString();
    }
}

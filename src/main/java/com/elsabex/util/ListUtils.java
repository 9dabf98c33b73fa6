/*
 * Null counts as empty, so callers need no separate null check.
 */
package com.elsabex.util;

import java.util.Collection;

/**
 * List helpers.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}

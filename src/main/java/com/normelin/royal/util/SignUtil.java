package com.normelin.royal.util;

import android.text.TextUtils;

/**
 * First check of a server answer before it is parsed.
 */
public class SignUtil {

    /**
     * True when an answer came back: not null, not blank and not the text "null". Whether the
     * server reports success is read from the answer itself by the callers.
     */
    public static boolean isSuccessful(String response) {
        if (response == null) {
            return false;
        }
        String text = response.trim();
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1).trim();
        }
        return !TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text);
    }
}

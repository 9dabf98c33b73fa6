/*
 * URL-encodes text as UTF-8 form encoding, so spaces become "+", and a null text gives an empty
 * string.
 */
package com.alrevex.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {

    /**
     * The text URL-encoded as UTF-8; null gives "".
     */
    public static String urlEncode(String input) {
        if (input == null) {
            return "";
        }
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }
}

package com.normelin.royal.util;

import java.io.UnsupportedEncodingException;

/**
 * Byte-array helpers of the chat frame decoder.
 */
public class BytesUtil {

    /** True when data begins with sub. */
    public static boolean isIndexOfSubBytes(byte[] data, byte[] sub) {
        if (data == null || sub == null || data.length < sub.length) {
            return false;
        }
        for (int i = 0; i < sub.length; i++) {
            if (data[i] != sub[i]) {
                return false;
            }
        }
        return true;
    }

    /** Index of the first place sub occurs in data, or -1. */
    public static int headStarIndex(byte[] data, byte[] sub) {
        if (data == null || sub == null || sub.length == 0) {
            return -1;
        }
        outer:
        for (int i = 0; i + sub.length <= data.length; i++) {
            for (int j = 0; j < sub.length; j++) {
                if (data[i + j] != sub[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * True when the bytes received so far could still be the start of a frame: they match head
     * as far as both go.
     */
    public static boolean isHeadSame(byte[] head, byte[] data) {
        if (head == null || data == null) {
            return false;
        }
        int n = Math.min(head.length, data.length);
        for (int i = 0; i < n; i++) {
            if (head[i] != data[i]) {
                return false;
            }
        }
        return true;
    }

    /** length bytes of data from start (fewer when data ends before). */
    public static byte[] subByte(byte[] data, int start, int length) {
        int n = Math.max(0, Math.min(length, data.length - start));
        byte[] result = new byte[n];
        System.arraycopy(data, start, result, 0, n);
        return result;
    }

    public static String getString(byte[] data, String charsetName) {
        try {
            return new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}

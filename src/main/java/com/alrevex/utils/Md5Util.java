/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16 bytes as 32 lower-case hex digits,
 * through a shared instance made on first use.
 */
package com.alrevex.utils;

import java.security.MessageDigest;

/**
 * MD5 as lower-case hex.
 */
public class Md5Util {

    private static Md5Util instance;

    public static Md5Util getInstance() {
        // The instance holds no state, so any instance gives the same result.
        if (instance == null) {
            instance = new Md5Util();
        }
        return instance;
    }

    public String getMD5String(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff makes the byte non-negative, so %02x prints exactly two digits: byte -1
                // becomes 255, shown as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

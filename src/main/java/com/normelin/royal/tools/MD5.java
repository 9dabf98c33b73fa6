/*
 * Hashes a string with MD5 and writes the digest as 32 lower-case hex digits, through a lazily
 * created shared instance; toHex is static and works on any byte array.
 */
package com.normelin.royal.tools;

import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex digits, used for the request keys of the PHP API.
 */
public class MD5 {

    private static MD5 instance;

    private MD5() {
    }

    public static synchronized MD5 getInstance() {
        if (instance == null) {
            instance = new MD5();
        }
        return instance;
    }

    public String getMD5String(String s) {
        if (s == null) {
            // null is hashed the same way as an empty string.
            s = "";
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the result is an empty string, not a digest.
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low one. The mask drops sign extension, so byte -1
            // becomes "ff". forDigit gives lower-case letters.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16));
            hex.append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}

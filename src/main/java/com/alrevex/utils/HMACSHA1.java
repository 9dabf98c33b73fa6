package com.alrevex.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of the request signature.
 */
public class HMACSHA1 {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * The HMAC-SHA1 of the data under the key (both UTF-8), as lower-case hex.
     */
    public static String getSignature(String data, String key) throws Exception {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
        byte[] raw = mac.doFinal(data.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}

/*
 * Encrypts a payment password with a bundled RSA public key and returns the ciphertext as a single
 * line of Base64.
 */
package com.alrevex.api.llpay.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 连连钱包支付密码加密：用连连提供的 RSA 公钥（X.509，Base64）加密后再 Base64 编码。
 */
public class RsaUtils {

    /**
     * 连连支付 RSA 公钥（Base64）; here RSACoder's key, whose private half the stand-in (stubs/) holds.
     */
    private static final String LLPAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZy0gVKa+T8uoFLpGWB8tWi8HOr145G/TiVh/uA/emlJxn9qKy4yrAh2C1DCtuA5hG7jRPYK3CL8GHH8EqMJZxRHU0HkxaHgZFIplvWeDLPIIVqKIjs5LZyGj1/gsjp4uksQd+cVQVOs7gEaJ0lFRUKPkrWiaLuA8kMk/XL6IEawIDAQAB";

    private static final String KEY_ALGORITHM = "RSA";

    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * 加密支付密码，失败时返回 null
     */
    public static String encodePayPwdByRSA(String payPwd) {
        if (payPwd == null) {
            return null;
        }
        try {
            // The key is decoded and parsed on every call; nothing is cached, so each encryption
            // repeats the Base64 and KeyFactory work.
            byte[] keyBytes = Base64.decode(LLPAY_PUBLIC_KEY, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding is random, so the same password gives different text on each
            // call. Input longer than the key size minus 11 bytes makes doFinal throw.
            byte[] encrypted = cipher.doFinal(payPwd.getBytes("UTF-8"));
            // NO_WRAP keeps the output on one line with no newline characters.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a bad key or oversized input, is only printed and then
            // returned as null, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }
}

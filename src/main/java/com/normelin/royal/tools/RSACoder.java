package com.normelin.royal.tools;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the withdrawal requests with the server's public key (X.509, Base64). Text
 * longer than one RSA block is encrypted block by block; the result is Base64.
 */
public class RSACoder {

    // The withdrawal server's key; here the withdrawal stand-in (stubs/) holds its private half.
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZy0gVKa+T8uoFLpGWB8tWi8HOr145G/TiVh/uA/emlJxn9qKy4yrAh2C1DCtuA5hG7jRPYK3CL8GHH8EqMJZxRHU0HkxaHgZFIplvWeDLPIIVqKIjs5LZyGj1/gsjp4uksQd+cVQVOs7gEaJ0lFRUKPkrWiaLuA8kMk/XL6IEawIDAQAB";

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 padding takes 11 bytes of each block of a 1024-bit key. */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * The encrypted text, or null when it could not be encrypted.
     */
    public static String encryptByPublicKey(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] input = data.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
                int len = Math.min(MAX_ENCRYPT_BLOCK, input.length - offset);
                out.write(cipher.doFinal(input, offset, len));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

package com.normelin.royal.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the values exchanged with the navigation and payment servers: AES with the
 * shared key, carried as URL-safe Base64.
 */
public class EncryptUtil {

    private static final String KEY = "YOUR_ENCRYPT_KEY";
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    /** The encrypted text; null when it could not be encrypted. */
    public static String setEncrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), FLAGS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The decrypted text; null when it is no text encrypted with the key. */
    public static String getEncrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(encrypted, FLAGS)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Computes the MD5 digest of a file's contents as lower-case hex. The file is streamed, so memory
 * use does not depend on file size, and any failure is reported as "" instead of an exception.
 */
package com.normelin.royal.apkupdate.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks of the downloaded APK.
 */
public class SignUtil {

    /** The MD5 of the file as 32 lower-case hex digits; "" when it cannot be read. */
    public static String md5EncodeFile(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks, and each chunk is fed into the digest.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the first n bytes are hashed, because the final read can fill the buffer
                // only partly.
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask is needed because bytes are signed. For example, b = 0xAB (−85) shifts
                // to 0xFFFFFFFA, and & 0xf leaves 0xA, giving 'a'; b & 0xf gives 'b'. Each byte
                // becomes exactly two digits, so the result has 32.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing file or an unavailable algorithm, ends here, and
            // the method returns "" rather than throwing.
            return "";
        } finally {
            // The stream is closed whether the digest succeeded or failed. A failure on close is
            // ignored so it cannot replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

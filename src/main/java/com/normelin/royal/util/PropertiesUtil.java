package com.normelin.royal.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Values of a properties file kept as a raw resource.
 */
public class PropertiesUtil {

    /** The value of key in the raw properties resource rawId; "" when absent. */
    public static String readData(Context context, String key, int rawId) {
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            props.load(new InputStreamReader(in, "UTF-8"));
            return props.getProperty(key, "");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

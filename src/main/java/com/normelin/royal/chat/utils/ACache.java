/*
 * Keeps strings on disk, one file per key, in an "ACache" folder under the app's cache directory.
 * Each get call builds a new instance over the same folder, so instances share data only through
 * the files. put overwrites or, with a null value, deletes. getAsString reads the whole file back,
 * and remove deletes it.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small string cache on disk, in the app's cache folder ("ACache"), one file per key.
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * The application context is used, so the instance never holds an activity.
     */
    public static ACache get(Context context) {
        return new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
    }

    /**
     * The file name is the key's hashCode in decimal: "abc" hashes to 96354 and is stored as the
     * file "96354". A negative hash gives a name with a leading minus sign.
     */
    private File file(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        // A null value removes the entry, so a later getAsString returns null.
        if (value == null) {
            file(key).delete();
            return;
        }
        FileOutputStream out = null;
        try {
            // Opening without append truncates any old content before the new bytes are written.
            out = new FileOutputStream(file(key));
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The stored text, or null.
     */
    public String getAsString(String key) {
        if (key == null) {
            return null;
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file's length when it is read. The loop is needed because
            // a single read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // An early end of stream stops the loop, and only the bytes actually read are
                // decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A read error gives null, the same answer as a missing key.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void remove(String key) {
        if (key != null) {
            file(key).delete();
        }
    }
}

/*
 * Keeps downloaded bitmaps at two levels keyed by url: an in-memory LruCache and files in a folder
 * under the app's cache directory. getCachedBitmap checks memory first, then the file named by
 * getCacheKey, and puts a decoded file back into memory. cacheBitmap stores the bitmap in memory
 * at once and hands a DiskWriter to a single background thread, so disk writes run one at a time
 * in call order.
 */
package cn.com.zalrivik.venvy.widget.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloaded bitmaps by url: in memory (an eighth of the app's memory), and as PNG files in the
 * app's cache folder, written in the background.
 */
public final class BitmapCache {

    private static final String DISK_CACHE_DIR = "venvy_bitmap_cache";

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    boolean diskCacheEnabled;
    String diskCachePath;

    public BitmapCache(Context context) {
        // Capacity and sizeOf both count kilobytes, so the cache holds up to an eighth of the
        // maximum heap: a 256 MB heap gives 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        File dir = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_DIR);
        // When the folder cannot be made, the disk level is off and lookups use memory only.
        diskCacheEnabled = dir.exists() || dir.mkdirs();
        diskCachePath = dir.getAbsolutePath();
    }

    /**
     * The file name of a url in the disk cache: the MD5 of the url.
     */
    static String getCacheKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two lowercase hex digits, so a name has 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Falls back to the url's hash code when MD5 or UTF-8 is not available, so a name is
            // still produced.
            return String.valueOf(url.hashCode());
        }
    }

    public Bitmap getCachedBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null && diskCacheEnabled) {
            File file = new File(diskCachePath, getCacheKey(url));
            if (file.exists()) {
                // A file that fails to decode yields null and is not put into memory.
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    public void cacheBitmap(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        memoryCache.put(url, bitmap);
        writer.execute(new DiskWriter(this, url, bitmap));
    }
}

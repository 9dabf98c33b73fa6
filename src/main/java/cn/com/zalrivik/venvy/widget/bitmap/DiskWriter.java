/*
 * Saves one bitmap as a PNG file under the cache's disk path, named by
 * BitmapCache.getCacheKey(key). It does nothing while the disk cache is disabled.
 */
package cn.com.zalrivik.venvy.widget.bitmap;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class DiskWriter implements Runnable {

    final BitmapCache cache;
    private final String key;
    private final Bitmap bitmap;

    DiskWriter(BitmapCache cache, String key, Bitmap bitmap) {
        super();
        this.cache = cache;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (cache.diskCacheEnabled) {
            BufferedOutputStream out = null;
            try {
                // A missing directory or unwritable path throws FileNotFoundException. That
                // exception is logged and leaves out null, so nothing is written.
                out = new BufferedOutputStream(new FileOutputStream(new File(cache.diskCachePath, BitmapCache.getCacheKey(key))),2048);
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    boolean flushed = false;
                    try {
                        out.flush();
                        flushed = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                    // A failed flush can leave a truncated file, so the file is deleted to keep a
                    // partial entry out of the cache. Close errors are ignored.
                    if (!flushed) {
                        new File(cache.diskCachePath, BitmapCache.getCacheKey(key)).delete();
                    }
                }
            }
        }

    }

}

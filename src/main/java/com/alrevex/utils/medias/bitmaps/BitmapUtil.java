/*
 * Checks that a bitmap can still be drawn and writes it to a file, choosing PNG or JPEG from the
 * file name and creating missing parent folders. Saving reports success as a boolean and closes
 * the stream whether or not writing worked.
 */
package com.alrevex.utils.medias.bitmaps;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Writes the bitmap to the path, as PNG when the name ends with .png, else as JPEG.
     *
     * @return whether the file was written
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (!isUsable(bitmap) || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result is not checked; if the folders can't be made, opening the stream fails
            // and the catch returns false.
            dir.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 90 applies to JPEG; PNG is lossless and ignores it. ok is compress's own
            // result, returned after the flush.
            boolean ok = bitmap.compress(format, 90, fos);
            fos.flush();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

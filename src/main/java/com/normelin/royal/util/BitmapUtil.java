package com.normelin.royal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.normelin.royal.bean.BitmapEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Saving QR-code bitmaps and drawing group photos from the members' avatars.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap as PNG to dir/fileName (creating dir) and returns the file, which does
     * not exist (or is empty) when it could not be written; null only without bitmap or name.
     */
    public static File bitmapToFile(Bitmap bitmap, String dir, String fileName, Context context) {
        if (bitmap == null || dir == null || fileName == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * One square picture with each bitmap drawn into the tile of the same index. The tiles are
     * given on a 100 x 100 square, the picture is as wide as the largest bitmap (at least 100 px).
     */
    public static Bitmap getCombineBitmaps(List<BitmapEntity> entities, Bitmap... bitmaps) {
        int size = 100;
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                if (b != null) {
                    size = Math.max(size, Math.max(b.getWidth(), b.getHeight()));
                }
            }
        }
        float scale = size / 100f;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (entities == null || bitmaps == null) {
            return result;
        }
        for (int i = 0; i < entities.size() && i < bitmaps.length; i++) {
            BitmapEntity e = entities.get(i);
            Bitmap b = bitmaps[i];
            if (e == null || b == null) {
                continue;
            }
            RectF dst = new RectF(e.x * scale, e.y * scale, (e.x + e.width) * scale, (e.y + e.height) * scale);
            canvas.drawBitmap(b, null, dst, null);
        }
        return result;
    }
}

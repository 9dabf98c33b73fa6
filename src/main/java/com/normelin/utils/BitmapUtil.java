package com.normelin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Watermarking and saving of bitmaps.
 */
public class BitmapUtil {

    /**
     * Returns a copy of src, drawn at width x height, with the app's name written across its lower
     * right corner as a watermark.
     */
    public static Bitmap createPicWaterBitmap(Context context, int width, int height, Bitmap src) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(src, width, height, true), 0, 0, null);
        String mark = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(160);
        paint.setTextSize(Math.max(12, Math.min(width, height) / 16f));
        paint.setShadowLayer(2f, 1f, 1f, Color.DKGRAY);
        float textWidth = paint.measureText(mark);
        float margin = paint.getTextSize() / 2;
        canvas.drawText(mark, width - textWidth - margin, height - margin, paint);
        return result;
    }

    /**
     * Writes the bitmap as JPEG to path, creating the folders; false when it could not be written.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

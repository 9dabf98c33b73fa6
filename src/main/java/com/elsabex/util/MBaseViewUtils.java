/*
 * Draws a view into a bitmap and writes it as a PNG file, returning the path or null.
 */
package com.elsabex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * View helpers.
 */
public class MBaseViewUtils {

    /**
     * Saves what the view shows as a PNG in the phone's pictures folder and returns its path, or
     * null when it can't be saved.
     */
    public static String viewScreenshot(View view) {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects a zero
        // width or height.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first, so parts the view leaves transparent come out white
        // rather than clear in the file.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage can't be used, and a folder under
        // the app's internal files is used then.
        if (dir == null) {
            dir = new File(view.getContext().getFilesDir(), "pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The current time in the name makes each shot a new file.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and failure alike. A failing close is ignored
            // because the result is already settled.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

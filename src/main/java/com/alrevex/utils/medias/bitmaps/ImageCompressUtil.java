/*
 * Decodes an image file in two passes: the first reads only the bounds to choose a power-of-two
 * sample size, the second decodes sampled pixels, which are then scaled to fit and rotated by the
 * EXIF orientation. Sides are compared short to short and long to long, so portrait and landscape
 * images are treated alike. Null comes back for a null path or a file that can't be decoded.
 */
package com.alrevex.utils.medias.bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Reads an image file scaled down to a screen size (1080P: at most 1080 x 1920, 720P: 720 x
 * 1280, either way round), turned upright by its EXIF orientation.
 */
public class ImageCompressUtil {

    public static Bitmap compressImageTo1080P(String path) {
        return compress(path, 1080, 1920);
    }

    public static Bitmap compressImageTo720P(String path) {
        return compress(path, 720, 1280);
    }

    private static Bitmap compress(String path, int shortSide, int longSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled, and
        // they stay non-positive when the file can't be read.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int imageShort = Math.min(options.outWidth, options.outHeight);
        int imageLong = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample while the halved image still covers the target on both sides, so the
        // decode never falls below target size. Example, 4000 x 3000 for 1080P: 1500 and 2000
        // pass, 750 fails, so sample is 2.
        while (imageShort / (sample * 2) >= shortSide && imageLong / (sample * 2) >= longSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The smaller of the two side ratios, capped at 1 so small images are never enlarged.
        // Continuing the example, the 2000 x 1500 decode gives min(1080/1500, 1920/2000) = 0.72,
        // about 1440 x 1080.
        float scale = Math.min(1f, Math.min((float) shortSide / Math.min(bitmap.getWidth(), bitmap.getHeight()),
                (float) longSide / Math.max(bitmap.getWidth(), bitmap.getHeight())));
        int degree = readDegree(path);
        // Already fitting and upright: the decoded bitmap is returned as is, with no copy.
        if (scale >= 1f && degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Scale first, then rotate; createBitmap shifts the result so it lies fully inside the new
        // bitmap, with width and height swapped for 90 and 270.
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself; recycling only a separate copy keeps the
        // returned bitmap usable.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; mirrored and transposed orientations give
            // 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Reads the text of a QR code or other barcode from an image file. decodeFile first reads only the
 * image bounds and picks a power-of-two sample size so that neither side stays above 1024 pixels.
 * It then decodes the smaller bitmap and passes it to decodeBitmap, which runs ZXing's
 * MultiFormatReader over a HybridBinarizer. decodeQCCode runs the same steps on a new thread and
 * posts the outcome to the main looper, so success or fail reaches the listener on the UI thread.
 * A failure inside decodeBitmap comes back as null rather than as an exception.
 */
package com.elsabex.scan.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code (or other barcode) out of an image file.
 */
public class DecodeUtils {

    /**
     * Longest side the image is scaled down to before decoding.
     */
    private static final int MAX_SIDE = 1024;

    public interface DecodeImageListener {
        void success(String str);

        void fail();
    }

    /**
     * Decodes on a worker thread; the listener is told on the main thread.
     */
    public static void decodeQCCode(Context context, final String imagePath, final DecodeImageListener listener) {
        // The handler is tied to the main looper, so results land on the UI thread from whatever
        // thread decodeQCCode was called on.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file read and decode run here on the worker thread, because they can take
                // long.
                final String text = decodeFile(imagePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is checked only after decoding, so the work is still
                        // done and its result dropped.
                        if (listener == null) {
                            return;
                        }
                        if (text != null) {
                            listener.success(text);
                        } else {
                            listener.fail();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The text of the code in the image, or null when there is none.
     */
    public static String decodeFile(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Example: a 4000x3000 image gives 4000 > 1024, then 2000 > 1024, then 1000 and 750, so
        // the sample is 4. If the bounds can't be read, both sizes are -1, the loop never runs,
        // and the second decode returns null.
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        return decodeBitmap(bitmap);
    }

    public static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel in row-major order, so a 1024x1024 bitmap takes about 4 MB here.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching for the code, and CHARACTER_SET tells the reader
        // how to turn byte-mode data into text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}

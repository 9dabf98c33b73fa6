/*
 * Draws a text as a QR code bitmap on a background thread and sets it on an ImageView. The
 * constructor fixes the error-correction level (M by default) and the pixel size, taken from the
 * view's larger side or else 250dp. doInBackground passes the first string to encode, and
 * onPostExecute sets the bitmap only if the view still exists. The view is held weakly, so a
 * pending task does not keep it alive.
 */
package com.elsabex.scan.android.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws the QR code of a text off the main thread and shows it in the image view. The code is as
 * wide as the view, or 250dp while the view has no size yet.
 */
public class EncoderTask extends AsyncTask<String, Void, Bitmap> {

    private final WeakReference<ImageView> imageViewRef;
    private final ErrorCorrectionLevel level;
    private final int size;

    public EncoderTask(ImageView imageView) {
        this(imageView, ErrorCorrectionLevel.M);
    }

    public EncoderTask(ImageView imageView, ErrorCorrectionLevel level) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.level = level;
        // The size is read once, at construction. A view that has not been laid out yet reports 0
        // for both sides and gets the fallback; at density 3.0 that is 750 px.
        int width = Math.max(imageView.getWidth(), imageView.getHeight());
        this.size = width > 0 ? width
                : (int) (250 * imageView.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Missing text yields null, and onPostExecute then leaves the view unchanged.
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        return encode(params[0], size, level);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The reference is empty if the view was garbage-collected while the task ran.
        ImageView imageView = imageViewRef.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * The QR code of the text as a black-on-white square bitmap, or null when it can't be made.
     */
    public static Bitmap encode(String content, int size, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // The quiet zone is one module wide, so more of the bitmap goes to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Width and height are read back from the matrix instead of being assumed to equal
            // size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: pixel (x, y) goes to y * width + x, matching the stride
                    // passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}

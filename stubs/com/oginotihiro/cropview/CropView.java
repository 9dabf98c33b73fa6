// Stand-in for the cropview library's CropView (not served by any registry). It shows the picked
// image whole; there is no drag or pinch to move the crop frame, so getOutput() takes the largest
// centred part of the image with the asked aspect and scales it to the asked output size.
package com.oginotihiro.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropView extends ImageView {
    private static final int MAX_DECODE_SIDE = 2048;

    private Uri source;
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropView of(Uri source) {
        this.source = source;
        return this;
    }

    public CropView withAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public CropView withOutputSize(int width, int height) {
        outputX = width;
        outputY = height;
        return this;
    }

    public void initialize(Context context) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(decode(context, Math.max(dm.widthPixels, dm.heightPixels)));
    }

    /** The cropped image, or null when the source can't be read. */
    public Bitmap getOutput() {
        Bitmap image = decode(getContext(), MAX_DECODE_SIDE);
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = Math.max(1, height * aspectX / aspectY);
            } else {
                cropHeight = Math.max(1, width * aspectY / aspectX);
            }
        }
        Bitmap output = Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        if (outputX > 0 && outputY > 0) {
            output = Bitmap.createScaledBitmap(output, outputX, outputY, true);
        }
        return output;
    }

    private Bitmap decode(Context context, int maxSide) {
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}

package cn.com.zalrivik.venvy.widget.bitmap;

import android.graphics.Bitmap;

/**
 * Where a bitmap comes from; called off the main thread.
 */
public interface BitmapSource {

    Bitmap getBitmap();
}

package cn.com.zalrivik.venvy.widget.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives a {@link BitmapTask}'s bitmap (message what 0) on the main thread.
 */
public abstract class ResultHandler extends Handler {

    public ResultHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * @param bitmap the loaded bitmap, or null when it could not be loaded
     */
    public abstract void onResult(Bitmap bitmap);

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            onResult((Bitmap) msg.obj);
        }
    }
}

/*
 * Shows an image fetched from a url and can clip it to an oval. setImageUrl cancels the previous
 * BitmapTask, starts a new one with a BitmapLoader on a shared pool of two threads, and sets the
 * bitmap through a ResultHandler on the main thread. onDraw clips to an oval filling the view when
 * oval is set.
 */
package cn.com.zalrivik.venvy.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.zalrivik.venvy.widget.bitmap.BitmapLoader;
import cn.com.zalrivik.venvy.widget.bitmap.BitmapTask;
import cn.com.zalrivik.venvy.widget.bitmap.ResultHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The widgets' icon: an image loaded from a url (its first frame for a GIF) through the bitmap
 * cache, optionally clipped to a circle.
 */
public class GifImageView extends ImageView {

    /**
     * Static, so it is shared by every instance and at most two loads run at once across all these
     * views.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private boolean oval;
    private BitmapTask task;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    /**
     * Loads the image of the url in the background and shows it when it arrives.
     */
    public void setImageUrl(String url) {
        if (task != null) {
            task.cancel();
        }
        task = new BitmapTask(new BitmapLoader(getContext(), url));
        task.setResultHandler(new ResultHandler() {
            @Override
            public void onResult(Bitmap bitmap) {
                // A failed load leaves the image that was shown before.
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
            }
        });
        LOADER.execute(task);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!oval) {
            super.onDraw(canvas);
            return;
        }
        // The oval is rebuilt from the current size on each draw, so it follows resizes.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addOval(rect, Path.Direction.CW);
        // Saving and restoring keep the clip from affecting later drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

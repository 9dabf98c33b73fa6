// Stand-in for Glide's RequestBuilder: hands the load to Universal-Image-Loader. When the app has
// not set UIL up (ImageLoader not inited), nothing is loaded and the view or target is left as is.
// A target's size goes to UIL as the size to decode for; SIZE_ORIGINAL leaves UIL's default (at
// most the screen size).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class RequestBuilder<TranscodeType> {
    private final Context context;
    private final boolean asBitmap;
    private String model;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<TranscodeType> load(String url) {
        model = url;
        return this;
    }

    public void into(ImageView view) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(model, view);
        }
    }

    public <Y extends Target<TranscodeType>> Y into(final Y target) {
        if (!ImageLoader.getInstance().isInited()) {
            return target;
        }
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
                ImageLoader.getInstance().loadImage(model, size, new SimpleImageLoadingListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Object resource = asBitmap ? loadedImage : new BitmapDrawable(context.getResources(), loadedImage);
                        // no transition: the resource is handed over as it is
                        target.onResourceReady((TranscodeType) resource, null);
                    }
                });
            }
        });
        return target;
    }
}

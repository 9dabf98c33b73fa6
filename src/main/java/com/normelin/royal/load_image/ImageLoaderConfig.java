package com.normelin.royal.load_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.normelin.royal_home.R;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Set-up of Universal Image Loader and the display options of the app's kinds of image.
 */
public class ImageLoaderConfig {

    /**
     * Starts the image loader with its disk cache in the given folder.
     */
    public static void initImageLoader(Context context, String cacheDir) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(8 * 1024 * 1024))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(initDisplayOptions());
        File dir = new File(cacheDir);
        if (dir.exists() || dir.mkdirs()) {
            builder.diskCache(new UnlimitedDiskCache(dir));
        }
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Options for a plain image.
     */
    public static DisplayImageOptions initDisplayOptions() {
        return ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image);
    }

    /**
     * Options for a kind of image; the kind chooses the placeholder drawable.
     */
    public static DisplayImageOptions initDisplayOptions(int type) {
        return ImageLoaderConfigFactory.getImageOptions(getDefaultImage(type));
    }

    /**
     * Options for the large pictures of the hot-sale lists, with the given placeholder.
     */
    public static DisplayImageOptions initHotSaleOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * A listener that fades an image in the first time it is shown.
     */
    public static ImageLoadingListener getListner(int type) {
        return new AnimateFirstDisplayListener();
    }

    /**
     * 1, 2, 5: goods and pictures; 3: store logo; 4: user head; 6: icon; 7: store logo (round);
     * 8, 15: picture in a list; 9: user head (round); 12: person head; 13: store; 14: chat head.
     */
    private static int getDefaultImage(int type) {
        switch (type) {
            case 3:
                return R.drawable.default_shop_logo_over;
            case 4:
                return R.drawable.default_head;
            case 6:
                return R.drawable.icon_default;
            case 7:
                return R.drawable.default_shop_logo;
            case 8:
            case 15:
                return R.drawable.app_rect_image_load_def;
            case 9:
                return R.drawable.userhear_m;
            case 12:
                return R.drawable.default_icon_user01;
            case 13:
                return R.drawable.default_store;
            case 14:
                return R.drawable.contact_photo;
            default:
                return R.drawable.no_image;
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && view instanceof ImageView) {
                if (displayedImages.add(imageUri)) {
                    FadeInBitmapDisplayer.animate(view, 500);
                }
            }
        }
    }
}

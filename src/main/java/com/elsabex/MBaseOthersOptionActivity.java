/*
 * Gives activities shared image display settings, access to the image loader, cache clearing and a
 * tagged event post. Unlike the avatar getters, getImageOptions(int) builds a new options object
 * on every call.
 */
package com.elsabex;

import com.normelin.royal.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;

import org.simple.eventbus.EventBus;

/**
 * Image loading and event posting helpers for activities. Each avatar options object is built on
 * its first call and reused afterwards.
 */
abstract class MBaseOthersOptionActivity extends BaseActivity {
    /**
     * Rectangular and circular placeholder variants; null means not yet built.
     */
    private DisplayImageOptions options_avatar = null;
    private DisplayImageOptions options_circle_avatar = null;

    public DisplayImageOptions getImageOptions_avatar() {
        if (options_avatar == null)
            options_avatar = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.app_rect_image_load_def)
                    .showImageForEmptyUri(R.drawable.app_rect_image_load_def)
                    .showImageOnFail(R.drawable.app_rect_image_load_def)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        return options_avatar;
    }

    public DisplayImageOptions getImageOptions_circle_avatar() {
        if (options_circle_avatar == null)
            options_circle_avatar = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.app_circle_image_load_def)
                    .showImageForEmptyUri(R.drawable.app_circle_image_load_def)
                    .showImageOnFail(R.drawable.app_circle_image_load_def)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        return options_circle_avatar;
    }

    public DisplayImageOptions getImageOptions(int defaultImg) {
        // One drawable serves as the placeholder while loading, for an empty URI and on failure,
        // and results are cached in memory and on disk.
        return new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultImg)
                    .showImageForEmptyUri(defaultImg)
                    .showImageOnFail(defaultImg).cacheInMemory(true)
                    .cacheOnDisk(true).build();
    }
    public ImageLoader getImageLoader(){
        // Returns the library's process-wide singleton, so the cache calls below clear images for
        // every screen, not just this activity.
        return ImageLoader.getInstance();
    }

    public void clearMemoryCache() {
        getImageLoader().clearMemoryCache();
    }

    public void clearDiskCache() {
        getImageLoader().clearDiskCache();
    }
    public void postEvent(MBaseEvent event){
        // Only subscribers registered for the tag tag_mbase_event receive this event.
        EventBus.getDefault().post(event, "tag_mbase_event");
    }
}

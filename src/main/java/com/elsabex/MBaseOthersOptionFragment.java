/*
 * Fragment counterpart of the activity helpers: avatar display options come from
 * ImageLoaderConfigFactory and are cached in fields on first use. The fragment registers on the
 * default EventBus when its lazy view is created and unregisters in onDestroy.
 */
package com.elsabex;

import android.os.Bundle;

import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;

import org.simple.eventbus.EventBus;

public class MBaseOthersOptionFragment extends MBaseMotherFragment {
    private DisplayImageOptions options_avatar = null;
    private DisplayImageOptions options_circle_avatar = null;

    public DisplayImageOptions getImageOptions_avatar() {
        if (options_avatar == null)
            options_avatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
        return options_avatar;
    }

    public DisplayImageOptions getImageOptions_circle_avatar() {
        if (options_circle_avatar == null)
            options_circle_avatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_circle_image_load_def);
        return options_circle_avatar;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // A sticky registration also delivers sticky events that were posted before the fragment
        // registered.
        EventBus.getDefault().registerSticky(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onMBaseCreateView; without it the bus would keep
        // delivering to the destroyed fragment.
        EventBus.getDefault().unregister(this);

    }

    public ImageLoader getImageLoader(){
        return ImageLoader.getInstance();
    }

    public void clearMemoryCache() {
        getImageLoader().clearMemoryCache();
    }

    public void clearDiskCache() {
        getImageLoader().clearDiskCache();
    }
    /**
     * 通过EventBus发送事件
     */
    public void postEvent(MBaseEvent event){
        // Only subscribers using the tag tag_mbase_event receive it.
        EventBus.getDefault().post(event, "tag_mbase_event");
    }
}

/*
 * Shows at most six head photos from a list of photo URLs, each in a square ImageView built in
 * code rather than inflated. getCount caps the count, so getView is asked only for the first six
 * entries even when the list is longer. A null list shows nothing.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.AbsListView;

import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The heads of the people asking to be friends, at most 6, above the contacts.
 */
public class SelectAddFriendHeadAdapter extends BaseAdapter {

    /**
     * With 9 photos, getCount returns 6, and entries 6 to 8 are never drawn.
     */
    private static final int MAX_SHOWN = 6;

    private final Context context;
    private final List<String> photoList;

    public SelectAddFriendHeadAdapter(Context context, List<String> photoList) {
        this.context = context;
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        return photoList == null ? 0 : Math.min(photoList.size(), MAX_SHOWN);
    }

    @Override
    public Object getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused only if it is an ImageView, the only kind of view this adapter
        // makes.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // 36 dp in pixels: on a density-3 screen that is 36 × 3 = 108 px per side, and the
            // cast drops any fraction.
            int size = (int) (36 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loads the thumbnail form of the URL at this position into the view.
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photoList.get(position)), imageView,
                ImageLoaderConfig.initDisplayOptions(14));
        return imageView;
    }
}

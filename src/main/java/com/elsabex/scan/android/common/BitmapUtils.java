package com.elsabex.scan.android.common;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * A frame of the video as a bitmap, scaled to width x height when both are above 0.
     *
     * @param kind MediaStore.Images.Thumbnails.MINI_KIND (1) or MICRO_KIND (3)
     * @return null when the video can't be read
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}

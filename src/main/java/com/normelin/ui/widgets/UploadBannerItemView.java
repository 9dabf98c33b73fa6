/*
 * Shows either one UploadImage in a ProcessImageView or, after setAdd, an add icon, and mIsAdd and
 * mUploadImage together decide what a tap means. Taps on the picture and on the delete mark go to
 * the Callback, and they are dropped while no callback is set. initData binds a picture and draws
 * its progress at once. refreshProgress redraws that progress from the bound UploadImage when it
 * changes later.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.utils.StringUtil;

/**
 * One tile of a multi-picture upload: the picture with its upload progress and a delete mark, or,
 * after setAdd, the "add a picture" tile.
 */
public class UploadBannerItemView extends FrameLayout {

    private ProcessImageView mImageView;
    private ImageView mDeleteView;
    private UploadImage mUploadImage;
    private Callback mCallback;
    /**
     * true only between setAdd and the next initData.
     */
    private boolean mIsAdd = false;

    public UploadBannerItemView(Context context) {
        this(context, null);
    }

    public UploadBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_upload_banner_item, this, true);
        mImageView = (ProcessImageView) findViewById(R.id.progress_iv_image);
        mDeleteView = (ImageView) findViewById(R.id.iv_delete);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null) {
                    return;
                }
                // On the add tile a tap asks for a new picture; otherwise a tap counts only once a
                // picture is bound.
                if (mIsAdd) {
                    mCallback.onUploadItemViewAdd();
                } else if (mUploadImage != null) {
                    mCallback.onUploadItemViewClick(mUploadImage);
                }
            }
        });
        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on the add tile, because setAdd hides this mark and clears
                // mUploadImage.
                if (mCallback != null && mUploadImage != null) {
                    mCallback.onUploadItemViewDelete(mUploadImage);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Makes this the "add" tile with the given icon.
     */
    public void setAdd(int iconRes) {
        mIsAdd = true;
        mUploadImage = null;
        mDeleteView.setVisibility(View.GONE);
        mImageView.setProgress(-1);
        mImageView.setImageResource(iconRes);
    }

    public void initData(UploadImage uploadImage) {
        mIsAdd = false;
        mUploadImage = uploadImage;
        mDeleteView.setVisibility(View.VISIBLE);
        String path = uploadImage.getFilePath();
        if (!StringUtil.isEmpty(path) && !path.startsWith("http") && !path.startsWith("file://")) {
            path = "file://" + path;
        }
        ImageLoader.getInstance().displayImage(path, mImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
        // Draws the bound image's current upload state straight away instead of waiting for the
        // next refresh.
        refreshProgress();
    }

    /**
     * Does nothing on the add tile or before initData, since no image is bound then.
     */
    public void refreshProgress() {
        if (mUploadImage != null) {
            mUploadImage.drawProgressImageView(mImageView);
        }
    }

    /**
     * Returns null for the add tile and before the first initData.
     */
    public UploadImage getUploadImage() {
        return mUploadImage;
    }

    public interface Callback {
        void onUploadItemViewClick(UploadImage uploadImage);

        void onUploadItemViewDelete(UploadImage uploadImage);

        void onUploadItemViewAdd();
    }
}

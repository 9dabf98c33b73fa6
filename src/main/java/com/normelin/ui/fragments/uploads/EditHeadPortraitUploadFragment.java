/*
 * Manages a single head portrait: the first entry of mImageList is shown in a zoomable photo view,
 * with an upload status tip laid over it. Progress events on the head portrait tag are passed to
 * the base handler, and updateUploadProgress maps each image status to the tip. When an upload
 * succeeds and the image has an object key, the registered HeadEditCallback receives that key.
 * Without a callback, success only hides the tip. The photo editing hooks do nothing for this
 * type.
 */
package com.normelin.ui.fragments.uploads;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.photoview.PhotoView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.Subscriber;

public class EditHeadPortraitUploadFragment extends AbstractUploadFragment {
    private PhotoView mPhotoView;

    private LinearLayout mProgressLinearLayout;

    private TextView mTipTextView;

    @Override
    protected int getMaxPhotoCount() {
        // Limits this type to one picture; refreshViews reads index 0 alone.
        return 1;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.EditHeadPortrait;
    }

    @Override
    protected void refreshViews() {
        if (mImageList.size() > 0) {
            String path = mImageList.get(0).getFilePath();
            if (!StringUtil.isEmpty(path)) {
                if (path.startsWith("/")) {
                    path = "file://" + path;
                }
                ImageLoader.getInstance().displayImage(path, mPhotoView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
            }
            // Runs even when the path is empty, so the tip still follows the image status.
            updateUploadProgress(mImageList.get(0));
        }
    }

    @Override
    protected void updateUploadProgress(UploadImage image) {
        // 1: uploading, 2: failed, 3: succeeded
        switch (image.getStatus()) {
            case 1:
                showTip("上传中");
                break;
            case 2:
                showTip("上传失败");
                break;
            case 3:
                mProgressLinearLayout.setVisibility(View.GONE);
                // A success with no object key, or with no callback set yet, only hides the tip.
                // Statuses other than 1 to 3 leave the tip as it was.
                if (mCallback != null && !StringUtil.isEmpty(image.getObjectKey())) {
                    mCallback.onHeadPortraitImageUploadSuccess(image.getObjectKey());
                }
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "tags_upload_edit_head_portrait_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_edit_head_portrait_upload, container, false);
        mPhotoView = (PhotoView) view.findViewById(R.id.photoView);
        mProgressLinearLayout = (LinearLayout) view.findViewById(R.id.ll_tip);
        mTipTextView = (TextView) view.findViewById(com.alrevex.api.R.id.tv_tip);
        return view;
    }

    public interface HeadEditCallback {
        void onHeadPortraitImageUploadSuccess(String imageKey);
    }

    /**
     * Optional listener, null until setHeadEditCallback is called.
     */
    private HeadEditCallback mCallback;

    public void setHeadEditCallback(HeadEditCallback callback) {
        mCallback = callback;
    }

    /**
     * An empty tip hides the overlay, and any other text shows it and replaces the label. This
     * needs onCreateView to have run, since both views are bound there.
     */
    public void showTip(String tip) {
        if (StringUtil.isEmpty(tip)) {
            mProgressLinearLayout.setVisibility(View.GONE);
        } else {
            if (mProgressLinearLayout.getVisibility() != View.VISIBLE) {
                mProgressLinearLayout.setVisibility(View.VISIBLE);
            }
            mTipTextView.setText(tip);
        }
    }

    @Override
    protected void goEditPhoto(UploadImage image) {

    }

    @Override
    protected void handleEditPhoto(Intent data) {

    }
}

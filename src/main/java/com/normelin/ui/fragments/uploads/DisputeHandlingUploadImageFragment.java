/*
 * Shows dispute photos as one row of up to three square tiles, reusing the ApplyRefund upload
 * type, its progress tag, its layout and its add icon. Because it subscribes to the same progress
 * tag as the refund fragment, both handle the same events when both are registered. onCreateView
 * binds the row and sizes the tiles before addView runs. addImage preloads existing paths.
 */
package com.normelin.ui.fragments.uploads;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.elsabex.util.ArrayUtils;
import com.alrevex.utils.ScreenUtil;

import org.simple.eventbus.Subscriber;

public class DisputeHandlingUploadImageFragment extends AbstractUploadBannerFragment {
    private LinearLayout mContentLinearLayout;

    private int mItemWidth;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.ApplyRefund;
    }

    @Subscriber(tag = "tags_upload_apply_refund_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_upload_banner, container, false);
        mContentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        // The raw screen width less 60 px is split three ways. On a 1080 px screen that gives 340
        // px tiles with a 34 px right gap.
        int width = ScreenUtil.getScreenWidth(mActivity) - 60;
        mItemWidth = width / 3;
        return view;
    }

    @Override
    protected void addView(UploadBannerItemView uploadBannerItemView) {
        uploadBannerItemView.setCallback(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
        params.rightMargin = mItemWidth / 10;
        params.gravity = Gravity.CENTER_VERTICAL;
        mContentLinearLayout.addView(uploadBannerItemView, params);
    }

    /**
     * Returns early on null or empty input. Otherwise each path becomes an entry with status 3,
     * which the head portrait fragment handles as uploaded, and the views are refreshed once after
     * the loop.
     */
    public void addImage(String[] paths) {
        if (ArrayUtils.isEmpty(paths)) {
            return;
        }
        for (String picturePath : paths) {
            UploadImage image = new UploadImage();
            image.setFilePath(picturePath);
            image.setStatus(3);
            getImageList().add(image);
        }
        refreshViews();
    }

    @Override
    protected ViewGroup getContentView() {
        return mContentLinearLayout;
    }

    @Override
    protected boolean alwaysShowAddView() {
        return true;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.apply_refund_add_pic;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 3;
    }
}

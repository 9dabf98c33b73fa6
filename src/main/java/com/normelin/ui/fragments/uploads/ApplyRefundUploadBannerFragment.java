/*
 * Lays out photos for the ApplyRefund upload type in one LinearLayout row of square tiles, up to
 * four, with the add tile always shown. onCreateView binds the row and derives mItemWidth, and
 * both must be set before the base class calls addView. Callers can preload existing pictures
 * through addImage. Progress events for this type arrive on its bus tag and are passed to the base
 * handler.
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

public class ApplyRefundUploadBannerFragment extends AbstractUploadBannerFragment {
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
        // A fixed 80 px, not a dp value, is taken off the raw screen width and the rest is split
        // into four. On a 1080 px screen each tile is 250 px square with a 25 px right gap.
        int width = ScreenUtil.getScreenWidth(mActivity) - 80;
        mItemWidth = width / 4;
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
     * Null or empty input returns without touching the list or the views.
     */
    public void addImage(String[] paths) {
        if (ArrayUtils.isEmpty(paths)) {
            return;
        }
        for (String picturePath : paths) {
            UploadImage image = new UploadImage();
            image.setFilePath(picturePath);
            // Preloaded entries get status 3, the value the head portrait fragment handles as a
            // successful upload.
            image.setStatus(3);
            getImageList().add(image);
        }
        // The views are rebuilt once, after the whole batch has been added.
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
        return 4;
    }
}

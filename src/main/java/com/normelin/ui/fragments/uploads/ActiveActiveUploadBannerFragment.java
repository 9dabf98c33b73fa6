/*
 * Shows photos for the ActiveActive upload type as square tiles in a flow layout, three to a row,
 * with the add tile always shown and at most nine photos. onCreateView must run first: it binds
 * the flow layout and computes mItemWidth, which addView reads for every tile. A taken picture
 * sets mWaitCropResult and opens the crop screen at 480 by 480. The cropped path comes back on the
 * crop event tag and is appended to the shared mImageList; the views are then rebuilt and the
 * upload manager is moved on. Progress events on this type's tag go to the base handler.
 */
package com.normelin.ui.fragments.uploads;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.ScreenUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.simple.eventbus.Subscriber;

public class ActiveActiveUploadBannerFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;

    private int mItemWidth;

    @Override
    protected void addView(UploadBannerItemView uploadBannerItemView) {
        uploadBannerItemView.setCallback(this);
        // One twenty-fourth of the cell is used as the margin on every side, and the tile shrinks
        // by two margins so tile plus margins still equals the cell: with a 349 px cell the margin
        // is 14 and the tile is 321 px square.
        int margin = mItemWidth / 24;
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mItemWidth - margin * 2, mItemWidth - margin * 2);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        mContentFlowLayout.addView(uploadBannerItemView, layoutParams);
    }

    @Override
    protected ViewGroup getContentView() {
        return mContentFlowLayout;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.ActiveActive;
    }

    @Override
    protected boolean alwaysShowAddView() {
        return true;
    }

    @Subscriber(tag = "tags_upload_active_active_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_store_picture_upload, container, false);
        mContentFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout_container);
        // The screen width less 10 dp is split into three cells, each one pixel short; on a 1080
        // px screen at density 3 this gives (1080 - 30) / 3 - 1 = 349.
        int width = ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 10.0f);
        mItemWidth = width / 3 - 1;
        return view;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.cxxx_jcp;
    }

    @Override
    public void handleTakePicture(Intent data) {
        String imagePath = data.getStringExtra("imagePath");
        if (FileUtil.isExist(imagePath)) {
            mWaitCropResult = true;
            Intent intent = new Intent(mActivity, CropViewActivity.class);
            intent.putExtra("uri", "file://" + imagePath);
            intent.putExtra("widthOrHeight", new int[]{480, 480});
            startActivity(intent);
        }
    }

    /**
     * True only between launching the crop screen and accepting its result. Other fragments in
     * this document also subscribe to the crop return tag, and without this flag any crop posted
     * there would be added to this list.
     */
    private boolean mWaitCropResult = false;

    @Subscriber(tag = "tag_crop_view_return")
    public void cropViewReturnResult(String path) {
        // The flag is cleared before the image is added, so a second crop event for the same
        // launch is ignored, as is a path that does not exist on disk.
        if (mWaitCropResult && FileUtil.isExist(path)) {
            mWaitCropResult = false;
            UploadImage image = new UploadImage();
            image.setFilePath(path);
            image.setOriginalPath(path);
            mImageList.add(image);
            refreshViews();
            // Runs after the new entry is in mImageList and the tiles are rebuilt.
            mUploadManager.next();
        }
    }

    @Override
    protected int getMaxPhotoCount() {
        return 9;
    }
}

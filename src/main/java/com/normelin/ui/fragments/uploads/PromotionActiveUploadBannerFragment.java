/*
 * Shows photos for the PromotionActive upload type as square tiles in a flow layout, three to a
 * row, with the add tile always shown and at most nine photos. onCreateView binds the flow layout
 * and sets mItemWidth, which every addView call depends on. A taken picture raises mWaitCropResult
 * and opens a 480 by 480 crop. The cropped file arrives on the crop event tag and is appended to
 * mImageList, after which the tiles are rebuilt and the upload manager is moved on. Progress
 * events on this type's tag go to the base handler.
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

public class PromotionActiveUploadBannerFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;

    private int mItemWidth;

    @Override
    protected void addView(UploadBannerItemView uploadBannerItemView) {
        uploadBannerItemView.setCallback(this);
        // The margin is one twenty-fourth of the cell on each side, and the tile loses two margins
        // so its cell width is unchanged. For a 349 px cell the margin is 14, leaving a 321 px
        // square tile.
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
        return UploadTypeEnum.PromotionActive;
    }

    @Override
    protected boolean alwaysShowAddView() {
        return true;
    }

    @Subscriber(tag = "tags_upload_promotion_active_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_store_picture_upload, container, false);
        mContentFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout_container);
        // The screen width minus 10 dp is divided into three cells, less one pixel each. On a 1080
        // px screen at density 3 this is (1080 - 30) / 3 - 1 = 349 px.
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
            // Marks that this fragment launched the crop, so the later crop event is accepted
            // here.
            mWaitCropResult = true;
            Intent intent = new Intent(mActivity, CropViewActivity.class);
            intent.putExtra("uri", "file://" + imagePath);
            intent.putExtra("widthOrHeight", new int[]{480, 480}); // 截图改正方形
            startActivity(intent);
        }
    }

    /**
     * Guards the shared crop return tag. Without it, crops launched by any other subscriber would
     * also be appended to this list.
     */
    private boolean mWaitCropResult = false;

    @Subscriber(tag = "tag_crop_view_return")
    public void cropViewReturnResult(String path) {
        // The flag is reset before the image is added, so repeated events for the same crop are
        // dropped. A path that is not an existing file is ignored and leaves the flag set.
        if (mWaitCropResult && FileUtil.isExist(path)) {
            mWaitCropResult = false;
            UploadImage image = new UploadImage();
            image.setFilePath(path);
            image.setOriginalPath(path);
            mImageList.add(image);
            refreshViews();
            // Called only after the new entry has been added to mImageList and the tiles have been
            // redrawn.
            mUploadManager.next();
        }
    }

    @Override
    protected int getMaxPhotoCount() {
        return 9;
    }
}

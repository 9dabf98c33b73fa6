/*
 * Handles the photo picker for the StoreGoodsRelease upload type, with up to nine images. The
 * images appear in a swipeable banner, and an empty-state add button replaces the banner when
 * there are none. Taking a picture opens the crop screen. The cropped path returns on the crop tag
 * and is appended to mImageList; the banner is then refreshed and the upload manager is moved on.
 * Editing opens a separate activity at the banner's current position. A removal event stops the
 * upload of images that have no image id yet. Adding asks for camera permission first, then
 * storage permission; a denial shows a dialog that can open the app's settings page.
 */
package com.normelin.ui.fragments.uploads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.stores.StoreGoodsReleaseImageEditActivity;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.PermissionPopupUtils;

import org.simple.eventbus.Subscriber;

public class GoodsReleaseUploadFragment extends AbstractUploadFragment implements View.OnClickListener {
    private GoodsReleaseBannerLayout mImageBannerLayout;

    private ImageView mPhotoAddImageView;

    private RelativeLayout mImageRelativeLayout;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StoreGoodsRelease;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 9;
    }

    @Override
    protected void refreshViews() {
        if (mImageList != null && mImageList.size() > 0) {
            mImageRelativeLayout.setVisibility(View.VISIBLE);
            mPhotoAddImageView.setVisibility(View.GONE);
            // The banner position is kept across refreshes but clamped to the last index when the
            // list has shrunk. With position 5 and three images, it becomes 2.
            int selectedPosition = mImageBannerLayout.getCurrentPosition();
            if (selectedPosition >= mImageList.size()) {
                selectedPosition = mImageList.size() - 1;
            }
            // The list is handed to the banner before the position is set, so setCurrentItem
            // applies to the new data.
            mImageBannerLayout.setUploadImageList(mImageList);
            mImageBannerLayout.setCurrentItem(selectedPosition);
        } else {
            mImageRelativeLayout.setVisibility(View.GONE);
            mPhotoAddImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateUploadProgress(UploadImage image) {
        // Progress display is delegated entirely to the banner for the given image.
        mImageBannerLayout.refreshProgress(image);
    }

    @Override
    protected void goEditPhoto(UploadImage image) {
        // The image argument is not read. The editor receives only the banner's current position,
        // under request code 333.
        startActivityForResult(new Intent(mActivity, StoreGoodsReleaseImageEditActivity.class)
                .putExtra("selectedPosition", mImageBannerLayout.getCurrentPosition())
                , 333);
    }

    @Override
    protected void handleEditPhoto(Intent data) {
        // Nothing is read from the result intent; the banner is rebuilt from mImageList, keeping
        // or clamping its position.
        refreshViews();
    }

    @Subscriber(tag = "tags_upload_store_goods_release_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_store_goods_release_upload, container, false);
        initView(view);
        return view;
    }

    /**
     * Must run on the inflated layout before refreshViews, which uses all three views bound here.
     */
    public void initView(View view) {
        mImageBannerLayout = view.findViewById(R.id.banner_img);
        mPhotoAddImageView = view.findViewById(R.id.iv_photoAdd);
        mImageRelativeLayout = view.findViewById(R.id.rl_photos);
        view.findViewById(R.id.iv_edit).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        mPhotoAddImageView.setOnClickListener(this);
        // Tapping a banner item opens the editor at the current position; the destination string
        // is not used.
        mImageBannerLayout.setOnBannerItemClickListener(new GoodsReleaseBannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(String destination) {
                goEditPhoto(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add button inside the banner area and the empty-state add button start the same
            // picking flow.
            case R.id.iv_add:
            case R.id.iv_photoAdd: {
                addPicture();
                break;
            }
            case R.id.iv_edit: {
                goEditPhoto(null);
                break;
            }
            default:
                break;
        }
    }

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The two requests are chained. A granted camera result moves on to the storage check, and
        // a granted storage result opens the picker through addPictures. An empty grant array,
        // which Android delivers when the request is interrupted, counts as a denial. The
        // permission popup is dismissed in all four branches.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // 请求相机权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
                checkStoragePermission();
            } else {
                PermissionPopupUtils.dismissPopup();
                showCameraPermissionAlertDialog();
            }
        } else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // 请求SD卡权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
                addPictures();
            } else {
                PermissionPopupUtils.dismissPopup();
                showPermissionAlertDialog();
            }
        }
    }

    /**
     * Shown after a camera denial. The positive button opens this app's details page in system
     * settings; the negative button only closes the dialog.
     */
    private void showCameraPermissionAlertDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("请授予相机权限，才能正常使用相机功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Works like the camera dialog, but the message is about storage access; it is shown after a
     * storage denial.
     */
    private void showPermissionAlertDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("请授予存储权限,才能正常使用相册图片")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * No crop size is passed here and no pending flag is set. getSavePath therefore adds any
     * non-empty path posted on the crop tag, including crops launched by other fragments.
     */
    @Override
    public void handleTakePicture(Intent data) {
        String imagePath = data.getStringExtra("imagePath");
        if (FileUtil.isExist(imagePath)) {
            Intent intent = new Intent(mActivity, CropViewActivity.class);
            intent.putExtra("uri", "file://" + imagePath);
            startActivity(intent);
        }
    }

    @Subscriber(tag = "tag_crop_view_return")
    public void getSavePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            UploadImage image = new UploadImage();
            image.setFilePath("file://" + path);
            mImageList.add(image);
            refreshViews();
            mUploadManager.next();
        }
    }

    /**
     * Images that already have an image id are left alone. For the others, stopUpload is called
     * with the image's file path.
     */
    @Subscriber(tag = "tags_upload_store_goods_release_image_remove")
    private void deletePic(UploadImage image) {
        if (TextUtils.isEmpty(image.getImageId())) {
            mUploadManager.stopUpload(image.getFilePath());
        }
    }
}

/*
 * Base for fragments that let the user choose and upload exactly one image, shown in a single
 * ProcessImageView that also draws upload progress. Subclasses supply the upload type, a label, a
 * placeholder drawable and optionally a layout. The base inflates the view, sends a tap to
 * addPicture, and keeps the image as the only element of the inherited mImageList. An image
 * arrives either as a new selection through setUploadImage, which drives the upload manager, or as
 * an earlier uploaded URL through the displayHasUploadImage overloads, which record it with status
 * 3 and start no upload; checkUpload and getObjectKey then read that entry.
 */
package com.normelin.ui.fragments.uploads.identities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.PermissionPopupUtils;

public abstract class AbstractIdentityUploadFragment extends AbstractUploadFragment {

    /**
     * onRequestPermissionsResult routes results by these codes, so a request must use one of them
     * to be handled here; any other code is ignored.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
    /**
     * Assigned in onCreateView and null before it. The display methods check for null, but
     * updateUploadProgress, refreshViews and setUploadImage draw into it directly, so they need
     * the view to exist first.
     */
    private ProcessImageView mProcessImageView;

    @Override
    protected int getMaxPhotoCount() {
        // One image only, which matches the rest of the class: it only ever reads index 0 of
        // mImageList.
        return 1;
    }

    @Override
    protected void updateUploadProgress(UploadImage uploadImage) {
        uploadImage.drawProgressImageView(mProcessImageView);
    }

    @Override
    protected void refreshViews() {
        // With an empty list, the placeholder loaded in onCreateView stays in place.
        if (mImageList.size() > 0) {
            UploadImage mUploadImage = mImageList.get(0);
            displayImage(mUploadImage);
            mUploadImage.drawProgressImageView(mProcessImageView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // A return of 0 from getLayoutId selects the shared default layout.
        int layoutResId = getLayoutId();
        if (layoutResId == 0) {
            layoutResId = R.layout.fragment_upload_identity;
        }
        View view = inflater.inflate(layoutResId, container, false);

        mProcessImageView = (ProcessImageView) view.findViewById(R.id.progress_iv_image);
        ImageLoader.getInstance().displayImage("drawable://" + getDefaultImage(),
                mProcessImageView, ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
        mProcessImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addPicture();

            }
        });

        return view;
    }

    /**
     * Chains the two permissions. A granted camera result goes on to the storage check, and a
     * granted storage result opens addPictures. A denial, or an empty result array from a
     * cancelled request, shows a dialog that offers the system settings. The permission popup is
     * dismissed in every branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
                checkStoragePermission();
            } else {
                PermissionPopupUtils.dismissPopup();
                showCameraPermissionAlertDialog();
            }
        } else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionPopupUtils.dismissPopup();
                addPictures();
            } else {
                PermissionPopupUtils.dismissPopup();
                showPermissionAlertDialog();
            }
        }
    }

    private void showCameraPermissionAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("请授予相机权限，才能正常使用相机功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings, identified by a package: URI,
                // where the permission can be granted by hand. The negative button only closes the
                // dialog.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void showPermissionAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("请授予存储权限,才能正常使用相册图片").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void goEditPhoto(UploadImage mUploadImage) {

    }

    @Override
    public void handleEditPhoto(Intent data) {

    }

    /**
     * Names the image inside the toast prompts of checkUpload and checkUploadNotip.
     */
    abstract String getImageName();

    /**
     * Drawable resource id used as the placeholder and passed into the image options.
     */
    abstract int getDefaultImage();

    /**
     * Replaces any earlier image, so the list holds one entry. The upload manager then checks its
     * current upload and advances, and only after that are the image and its progress drawn.
     */
    public void setUploadImage(UploadImage mUploadImage) {

        mImageList.clear();
        mImageList.add(mUploadImage);
        mUploadManager.checkCurrentUpload();
        mUploadManager.next();
        displayImage(mUploadImage);
        mUploadImage.drawProgressImageView(mProcessImageView);
    }

    private void displayImage(UploadImage mUploadImage) {
        String mFilePath = mUploadImage.getFilePath();
        if (!StringUtil.isEmpty(mFilePath) && !mFilePath.startsWith("http")) {
            mFilePath = "file://" + mFilePath;
        }
        ImageLoader.getInstance().displayImage(mFilePath, mProcessImageView,
                ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
    }

    /**
     * Shows an already uploaded image and records it with status 3, the only status checkUpload
     * accepts, so no new upload is needed. The object key is cut from the URL at the given prefix.
     * An empty URL changes nothing, not even the list.
     */
    public void displayDividerHasUploadImage(String url, String sharedPreName) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (mProcessImageView != null) {
            ImageLoader.getInstance().displayImage(url, mProcessImageView,
                    ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
        }

        UploadImage mUploadImage = new UploadImage();
        mUploadImage.setObjectKey(convertUrlWithdoutHost(url, sharedPreName));
        mUploadImage.setStatus(3);

        mImageList.clear();
        mImageList.add(mUploadImage);
    }

    /**
     * Same as displayDividerHasUploadImage, except that the object key is given directly.
     */
    public void displayHasUploadImage(String url, String objectKey) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (mProcessImageView != null) {
            ImageLoader.getInstance().displayImage(url, mProcessImageView,
                    ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
        }

        UploadImage mUploadImage = new UploadImage();
        mUploadImage.setObjectKey(objectKey);
        mUploadImage.setStatus(3);

        mImageList.clear();
        mImageList.add(mUploadImage);
    }

    /**
     * Only shows the image. The list is untouched, so checkUpload and getObjectKey still reflect
     * the earlier entry.
     */
    public void displayHasUploadImage(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (mProcessImageView != null) {
            ImageLoader.getInstance().displayImage(url, mProcessImageView,
                    ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
        }

    }

    /**
     * A non-empty objectKey is stored as is; otherwise the key is cut from the URL at prefix.
     */
    public void displayHasUploadImage(String url, String objectKey, String prefix) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (!StringUtil.isEmpty(objectKey)) {
            displayHasUploadImage(url, objectKey);
        } else {
            displayDividerHasUploadImage(url, prefix);
        }
    }

    // Keeps the part of the url starting at the given prefix; falls back to the whole url.
    private String convertUrlWithdoutHost(String url, String sharedPreName) {
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(sharedPreName)) {
            return url;
        }
        try {
            // For url host/dir/a.jpg and prefix dir, index is 5 and the result is dir/a.jpg. If
            // the prefix is absent, indexOf gives -1, substring throws, and the catch falls
            // through to return the whole url.
            int index = url.indexOf(sharedPreName);
            return url.substring(index, url.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns true only when an image exists with status 3. Each false result shows a toast naming
     * the image: for status 2 it says the upload failed and asks for a new choice, and for any
     * other status it says the upload is still running.
     */
    public boolean checkUpload() {

        if (mImageList.size() < 1) {
            ToastUtil.show("请选择" + getImageName() + "!");
            return false;
        }
        UploadImage mUploadImage = mImageList.get(0);
        if (mUploadImage.getStatus() == 3) {
            return true;
        } else if (mUploadImage.getStatus() == 2) {
            ToastUtil.show("图片上传失败,请重新选择" + getImageName() + "!");
            return false;
        } else {
            ToastUtil.show("图片正在上传,请稍候!");
            return false;
        }
    }

    /**
     * Unlike checkUpload, an empty list returns false with no toast; the status checks and their
     * toasts are the same.
     */
    public boolean checkUploadNotip() {

        if (mImageList.size() < 1) {
            return false;
        }
        UploadImage mUploadImage = mImageList.get(0);
        if (mUploadImage.getStatus() == 3) {
            return true;
        } else if (mUploadImage.getStatus() == 2) {
            ToastUtil.show("图片上传失败,请重新选择" + getImageName() + "!");
            return false;
        } else {
            ToastUtil.show("图片正在上传,请稍候!");
            return false;
        }
    }

    /**
     * Null when no image has been chosen or recorded.
     */
    public String getObjectKey() {
        if (mImageList.size() > 0) {
            return mImageList.get(0).getObjectKey();
        }
        return null;
    }

    /**
     * Every subclass shown here overrides this with its own layout.
     */
    public int getLayoutId() {
        return 0;
    }
}

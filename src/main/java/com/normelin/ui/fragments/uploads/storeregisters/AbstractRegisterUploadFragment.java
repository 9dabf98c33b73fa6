/*
 * Lets the user choose one registration photo and shows its upload state on a ProcessImageView.
 * onCreateView inflates the layout, paints the subclass placeholder and wires the select button to
 * addPicture. The permission results chain a camera grant into a storage check, and a storage
 * grant into addPictures. Each image is kept as the only element of the inherited mImageList, and
 * refreshViews, setUploadImage and updateUploadProgress all redraw that element onto
 * mProcessImageView. checkUpload reads that element's status to decide whether the form may move
 * on.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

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
import android.widget.Button;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.PermissionPopupUtils;

abstract public class AbstractRegisterUploadFragment extends
	AbstractUploadFragment {

    /**
     * Assigned in onCreateView; the drawing methods below assume the view has already been
     * created.
     */
    private ProcessImageView mProcessImageView;
    /**
     * These two request codes let onRequestPermissionsResult tell the camera step from the storage
     * step; any other code is ignored.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;

    @Override
    protected void updateUploadProgress(UploadImage image) {
	image.drawProgressImageView(mProcessImageView);
    }

    @Override
    public void goEditPhoto(UploadImage image) {
    }

    @Override
    public void handleEditPhoto(Intent data) {
    }

    @Override
    protected void refreshViews() {
	// Only the first element is shown, since getMaxPhotoCount limits this fragment to one image;
	// an empty list leaves the placeholder in place.
	if (mImageList.size() > 0) {
	    UploadImage image = mImageList.get(0);
	    displayImage(image);
	    image.drawProgressImageView(mProcessImageView);
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// The view the superclass returns is not used; the root returned here is inflated from
	// getRegisterLayoutId instead.
	super.onCreateView(inflater, container, savedInstanceState);
	View root = inflater.inflate(getRegisterLayoutId(), container, false);
	mProcessImageView = (ProcessImageView) root
		.findViewById(R.id.progress_iv_image);
	ImageLoader.getInstance()
		.displayImage("drawable://" + getDefaultImage(),
			mProcessImageView,
			ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
	Button btnSelectPhoto = (Button) root.findViewById(R.id.btn_select_photo);
	btnSelectPhoto.setText(getBtnText());
	btnSelectPhoto.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		addPicture();
	    }
	});
	return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // A grant is judged by the first result only; an empty result array, as when the request
        // is cancelled, counts as a denial.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予
                PermissionPopupUtils.dismissPopup();
                // A camera grant does not open the picker yet: storage is checked next, and the
                // storage branch below is what calls addPictures.
                checkStoragePermission();
            } else {
                // 权限被拒绝
                PermissionPopupUtils.dismissPopup();
                showCameraPermissionAlertDialog();
            }
        }else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予
                PermissionPopupUtils.dismissPopup();
                // Storage granted, so the picker is opened through the inherited addPictures.
                addPictures();
            } else {
                // 权限被拒绝
                PermissionPopupUtils.dismissPopup();
                showPermissionAlertDialog();
            }
        }
    }

    /**
     * The positive button opens this app's detail page in system settings, where the permission
     * can be turned on by hand; the negative button only closes the dialog.
     */
    private void showCameraPermissionAlertDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("请授予相机权限，才能正常使用相机功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI built from this app's package name selects which app's
                        // detail page Settings opens.
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Same settings shortcut as the camera dialog, but for storage access.
     */
    private void showPermissionAlertDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("请授予存储权限,才能正常使用相册图片")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private int getRegisterLayoutId() {
	// Any positive override wins. The base getLayoutId returns -1, so subclasses that don't
	// override it get fragment_upload_register. getLayoutId is called twice, so an override should
	// return the same value both times.
	return getLayoutId() > 0 ? getLayoutId()
		: R.layout.fragment_upload_register;
    }

    /**
     * 上传布局*
     */
    protected int getLayoutId() {
	return -1;
    }

    public void setUploadImage(UploadImage uploadImage) {
	// Clearing first keeps the one-image rule: the new image replaces any earlier one instead of
	// being added after it.
	mImageList.clear();
	mImageList.add(uploadImage);
	// On every assignment the upload manager is asked to check its current upload and then
	// advance, and only then is the new image drawn.
	mUploadManager.checkCurrentUpload();
	mUploadManager.next();
	displayImage(uploadImage);
	uploadImage.drawProgressImageView(mProcessImageView);
    }

    private void displayImage(UploadImage image) {
	String path = image.getFilePath();
	if (!StringUtil.isEmpty(path) && !path.startsWith("http"))
	    path = "file://" + path;
	ImageLoader.getInstance().displayImage(path, mProcessImageView,
		ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
    }

    @Override
    protected int getMaxPhotoCount() {
	// Reports a limit of one photo to the parent class, which matches the single-element handling
	// of mImageList here.
	return 1;
    }

    /**
     * 检测是否可以下一步*
     */
    public boolean checkUpload() {
	// Nothing has been chosen yet, so the toast names the missing image through getImageName and
	// the step is blocked.
	if (mImageList.size() < 1) {
	    ToastUtil.show("请选择" + getImageName() + "!");
	    return false;
	}
	UploadImage uploadImage = mImageList.get(0);
	// 状态 2: 上传失败, 3: 上传成功
	if (uploadImage.getStatus() == 2) {
	    ToastUtil.show("图片上传失败,请重新选择" + getImageName() + "!");
	    return false;
	} else if (uploadImage.getStatus() == 3)
	    return true;
	// Any status other than 2 or 3 is treated as still uploading, so the caller has to try again
	// later.
	ToastUtil.show("图片正在上传,请稍候!");
	return false;
    }

    /**
     * Document name that checkUpload puts into its toasts.
     */
    abstract String getImageName();

    /**
     * Label set on the select-photo button in onCreateView.
     */
    abstract String getBtnText();

    /**
     * Drawable resource id shown as the placeholder and also passed to the loader options.
     */
    abstract int getDefaultImage();
}

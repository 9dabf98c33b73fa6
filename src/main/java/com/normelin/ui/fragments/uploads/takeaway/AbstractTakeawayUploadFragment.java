/*
 * Shows and uploads a single picture: the maximum count is one, editing is turned off, and one
 * ProcessImageView both displays the image and draws its upload progress. Picking starts when the
 * tip view is tapped, which calls the inherited addPicture. Permission results then go from the
 * camera grant to the storage check and on to addPictures, and a denial opens a dialog that leads
 * to this app's settings page. setUploadImage and refreshViews put the first list entry on screen.
 * checkUpload reads that entry's status so a caller can tell whether it may go on, and subclasses
 * supply the image name used in its toasts.
 */
package com.normelin.ui.fragments.uploads.takeaway;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.PermissionPopupUtils;

// 只支持上传一张图片,故需要单独定义样式
public abstract class AbstractTakeawayUploadFragment extends
		AbstractUploadFragment {
	
	/**
	 * Request codes matched in onRequestPermissionsResult; a camera grant leads on to the storage
	 * check rather than straight to picking.
	 */
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;

	/**
	 * Set in onCreateView and used as both the image target and the progress surface, so every
	 * method that draws on it needs the view to exist first.
	 */
	private ProcessImageView mProcessImageView;

	@Override
	protected int getMaxPhotoCount() {
		// Limits selection to one picture, which is why the other methods here only read index 0.
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.normelin.ui.fragments.uploads.AbstractUploadFragment#
	 * updateUploadProgress(com.normelin.models.beans.uploads.UploadImage)
	 */
	@Override
	protected void updateUploadProgress(UploadImage current) {
		// Progress is drawn over the same view that shows the picture, not in a separate widget.
		current.drawProgressImageView(mProcessImageView);
	}

	@Override
	public void goEditPhoto(UploadImage uploadImage) {
		// 不支持编辑
	}

	@Override
	public void handleEditPhoto(Intent data) {
		// 不支持编辑
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.normelin.ui.fragments.uploads.AbstractUploadFragment#refreshViews()
	 */
	@Override
	protected void refreshViews() {
		// With an empty list nothing is redrawn and the view keeps whatever it showed before.
		if(mImageList.size() > 0){
			UploadImage uploadImage = mImageList.get(0);
			displayImage(uploadImage);
			uploadImage.drawProgressImageView(mProcessImageView);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.normelin.ui.fragments.uploads.AbstractUploadFragment#onCreateView(android
	 * .view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass runs its own setup first; the view it returns is not used, and this
		// class's single-image layout is returned instead.
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_takeaway_upload_common, container,
				false);

		mProcessImageView = (ProcessImageView) rootView
				.findViewById(R.id.progress_iv_image);
		View ivTip = rootView.findViewById(R.id.iv_tip);
		// Tapping the tip view starts the inherited picking flow, which can lead to the permission
		// callbacks below.
		ivTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPicture();
			}
		});

		return rootView;
	}

	abstract String getTipText();

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request codes other than these two are ignored here.
		if(requestCode == CAMERA_PERMISSION_REQUEST_CODE){
			// An empty result array, as when the request is interrupted, counts as a denial.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				PermissionPopupUtils.dismissPopup();
				// A camera grant is not enough on its own; only a storage grant reaches
				// addPictures.
				checkStoragePermission();
			}else{
				PermissionPopupUtils.dismissPopup();
				showCameraPermissionAlertDialog();
			}
		}else if(requestCode == STORAGE_PERMISSION_REQUEST_CODE){
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				PermissionPopupUtils.dismissPopup();
				addPictures();
			}else{
				PermissionPopupUtils.dismissPopup();
				showPermissionAlertDialog();
			}
		}
	}

	/**
	 * Offers a button that opens this app's details page in system settings, where the permission
	 * can be granted by hand.
	 */
	private void showCameraPermissionAlertDialog() {
		new AlertDialog.Builder(getActivity()).setMessage(
				"请授予相机权限，才能正常使用相机功能").setPositiveButton("去设置",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The package scheme with this app's package name points the settings
						// screen at this app.
						Uri uri = Uri.fromParts("package", getContext()
								.getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void showPermissionAlertDialog() {
		new AlertDialog.Builder(getActivity()).setMessage(
				"请授予存储权限,才能正常使用相册图片").setPositiveButton("去设置",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getContext()
								.getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 展示上传的图片
	 */
	public void setUploadImage(UploadImage uploadImage) {
		// Clearing before adding keeps the one-image rule: a new picture replaces the old one
		// instead of becoming a second entry.
		mImageList.clear();
		mImageList.add(uploadImage);
		// The inherited upload manager is called only after the list holds just the new image.
		mUploadManager.checkCurrentUpload();
		mUploadManager.next();

		displayImage(uploadImage);
		uploadImage.drawProgressImageView(mProcessImageView);
	}

	private void displayImage(UploadImage uploadImage) {
		String filePath = uploadImage.getFilePath();
		if (!StringUtil.isEmpty(filePath) && !filePath.startsWith("http")) {
			filePath = "file://" + filePath;
		}

		DisplayImageOptions imageOptions = ImageLoaderConfigFactory
				.getImageOptions(R.drawable.no_image);
		ImageLoader.getInstance().displayImage(filePath, mProcessImageView,
				imageOptions);
	}

	/**
	 * 检查是否已上传完成
	 */
	public boolean checkUpload() {
		// If nothing has been chosen, the toast asks for the subclass's image name and the check
		// fails.
		if (mImageList.size() < 1) {
			ToastUtil.show("请选择" + getImageName() + "!");
			return false;
		}

		// Status 3 passes; status 2 fails and asks the user to choose again; any other value, such
		// as 0 or 1, is treated as still uploading.
		UploadImage uploadImage = mImageList.get(0);
		// 3: 上传成功, 2: 上传失败
		if (uploadImage.getStatus() == 3) {
			return true;
		} else if (uploadImage.getStatus() == 2) {
			ToastUtil.show("图片上传失败,请重新选择" + getImageName() + "!");
			return false;
		} else {
			ToastUtil.show("图片正在上传,请稍候!");
			return false;
		}
	}
	
	abstract String getImageName();

}

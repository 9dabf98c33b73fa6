/*
 * Shows the upload list as a row of banner item views followed by an add tile, and routes item
 * taps, deletes, adds, permission results and photo-editor results into the list logic of
 * AbstractUploadFragment. refreshViews rebuilds every child from mImageList on each call. The add
 * tile is built once in onActivityCreated and appended after the images while the count is below
 * the maximum, or always when alwaysShowAddView is true. Tapping an item opens PhotoActivityNew
 * with every file path, and handleEditPhoto reconciles the path list it returns with mImageList.
 */
package com.normelin.ui.fragments.uploads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.getimage.PhotoActivityNew;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.PermissionPopupUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractUploadBannerFragment extends AbstractUploadFragment implements UploadBannerItemView.Callback {
	/**
	 * These values equal the private codes AbstractUploadFragment passes to requestPermissions, so
	 * results of the requests made there are recognised here.
	 */
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
	/**
	 * The add tile is reused across refreshes and is null until initAddIcon runs, so refreshViews
	 * leaves it out before then.
	 */
	private UploadBannerItemView mAddItemView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after super so the list and mActivity are ready before the add tile is built
		// and the first refresh happens.
		initAddIcon();
	}
	@Override
	public void onUploadItemViewClick(UploadImage uploadImage) {
		goEditPhoto(uploadImage);
	}

	@Override
	public void goEditPhoto(UploadImage uploadImage) {
		// The position is the index of the list entry that is the same object as the tapped image,
		// and 0 if none matches; for [a, b, c] with b tapped, the editor gets position 1 and the
		// three file paths in list order.
		ArrayList<String> paths = new ArrayList<>();
		int position = 0;
		for(int i = 0;i<mImageList.size();i++){
			UploadImage image = mImageList.get(i);
			if (uploadImage == image) {
				position = i;
			}
			paths.add(image.getFilePath());
		}
		Intent intent = new Intent(mActivity, PhotoActivityNew.class);
		intent.putExtra("pagePosition", position);
		// handleEditPhoto reads this same "imgeList" key from the editor's result.
		intent.putStringArrayListExtra("imgeList", paths);
		startActivityForResult(intent,REQUESTCODE_EDIT_PHOTO);
	}

	@Override
	public void onUploadItemViewDelete(UploadImage uploadImage) {
		deletePicture(uploadImage);
	}

	@Override
	public void onUploadItemViewAdd() {
		addPicture();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// A camera grant moves on to the storage check, which requests storage if it is missing;
		// that answer comes back under STORAGE_PERMISSION_REQUEST_CODE.
		if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) { // 相机权限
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
				// A storage grant goes straight to the count check and the add dialog.
				addPictures();
			} else {
				PermissionPopupUtils.dismissPopup();
				showPermissionAlertDialog();
			}
		}
	}

	private void showCameraPermissionAlertDialog() {
		// The positive button opens this app's details page in system settings; the negative
		// button only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage("请授予相机权限，才能正常使用相机功能")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", null).show();
	}

	private void showPermissionAlertDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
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
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Container that refreshViews empties and refills; addView decides how each item is placed in
	 * it.
	 */
	protected abstract ViewGroup getContentView();
	protected abstract void addView(UploadBannerItemView view);

	/**
	 * When true, the add tile stays visible even after the maximum count is reached.
	 */
	protected abstract boolean alwaysShowAddView();

	protected abstract int getAddIcon();

	private void initAddIcon() {
		mAddItemView = new UploadBannerItemView(mActivity);
		mAddItemView.setAdd(getAddIcon());
		refreshViews();
	}

	@Override
	public void refreshViews() {
		// Every child is removed, the add tile included, so the order is always the images first
		// and then the tile.
		getContentView().removeAllViews();
		if (mImageList != null) {
			for (int j = 0; j < mImageList.size(); j++) {
				UploadBannerItemView view = new UploadBannerItemView(mActivity);
				view.initData(mImageList.get(j));
				addView(view);
			}
		}
		// With a maximum of 9 and 9 images the tile is hidden unless alwaysShowAddView returns
		// true; with 8 it is shown.
		if (mAddItemView != null && (mImageList.size() < getMaxPhotoCount() || alwaysShowAddView())) {
			addView(mAddItemView);
		}
	}

	@Override
	public void handleEditPhoto(Intent data) {
		// This holds the file paths the editor kept, in the editor's order.
		List<String> selectPicList = data.getStringArrayListExtra("imgeList");
		if (selectPicList != null) {
			// With a delete callback, uploaded images (non-empty image id) all stay in their old
			// order, even those the editor dropped; only their ids are collected to be reported.
			if (mShopPhotoDeleteCallback != null) {
				List<String> deleteUrlList = new ArrayList<String>();
				List<UploadImage> newList = new ArrayList<>();
				for (UploadImage image : mImageList) {
					if (!StringUtil.isEmpty(image.getImageId())) {
						newList.add(image);
						if (!selectPicList.contains(image.getFilePath())) { // 删除图片
							deleteUrlList.add(image.getImageId());
						}
					}
				}
				// After those, images without an id are added back in the editor's order when
				// their path is still present; images the editor dropped are left out.
				for (String filePath : selectPicList) {
					if (!StringUtil.isEmpty(filePath)) {
						UploadImage uploadImage = findUploadImage(filePath);
						if (uploadImage != null && StringUtil.isEmpty(uploadImage.getImageId())) {
							newList.add(uploadImage);
						}
					}
				}
				// The list is changed in place, not reassigned, so every holder of this list
				// object sees the new contents.
				mImageList.clear();
				mImageList.addAll(newList);
				refreshViews();

				// The callback is told about each dropped uploaded image only after the views are
				// rebuilt.
				for (String url:deleteUrlList){
					mShopPhotoDeleteCallback.onUploadedImageDelete(url);
				}
			} else {
				// Without a callback, each dropped uploaded image's id goes into
				// mRemovedImageIdList, and the new list is built only from the paths the editor
				// returned.
				List<String> deleteUrlList = new ArrayList<String>();
				List<UploadImage> newList = new ArrayList<>();
				for (UploadImage image : mImageList) {
					if (!StringUtil.isEmpty(image.getImageId())) {
						if (mShopPhotoDeleteCallback != null) {
							newList.add(image);
						}
						if (!selectPicList.contains(image.getFilePath())) { // 删除图片
							deleteUrlList.add(image.getImageId());
							mRemovedImageIdList.add(image.getImageId());
						}
					}
				}
				for (String filePath : selectPicList) {
					if (!StringUtil.isEmpty(filePath)) {
						UploadImage uploadImage = findUploadImage(filePath);
						if (uploadImage != null) {
							newList.add(uploadImage);
						}
					}
				}
				mImageList.clear();
				mImageList.addAll(newList);
				refreshViews();
			}
		}
	}

	@Override
	public void updateUploadProgress(UploadImage uploadImage) {
		// Finds the child view that holds this exact UploadImage object and refreshes only its
		// progress; it stops at the first match.
		int count = getContentView().getChildCount();
		for (int i = 0; i < count; i++){
			View view = getContentView().getChildAt(i);
			if (view instanceof UploadBannerItemView) {
				UploadBannerItemView itemView = (UploadBannerItemView) view;
				if (uploadImage == itemView.getUploadImage()) {
					itemView.refreshProgress();
					break;
				}
			}
		}
	}
}

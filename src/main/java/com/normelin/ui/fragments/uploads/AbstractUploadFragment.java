/*
 * Base fragment that owns the list of images to upload and drives adding, deleting and tracking
 * them through an upload manager chosen by upload type. Photos come in from the camera screen or
 * the photo chooser through onActivityResult; the matching handler rebuilds or extends mImageList,
 * refreshViews redraws, and the manager is then nudged to continue uploading. Upload status events
 * are matched to list items by file path, which updates their status, progress and object key.
 * Callers read the result through isAllUploaded, getObjectKeys and getRemovedImageIds. Permission
 * checks come before the add dialog, and a subclass handles the permission answers.
 */
package com.normelin.ui.fragments.uploads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normelin.common.rules.UploadFileRules;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.CommonUploadManager;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.util.ArrayUtils;
import com.alrevex.bean.medias.SystemSelectPhoto;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractUploadFragment extends BaseFragment{
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
	/**
	 * The camera, chooser and editor screens each return under their own code, and
	 * onActivityResult uses the code to pick the handler.
	 */
	protected final int REQUESTCODE_SELECT_PHOTO = 111;
	private final int REQUESTCODE_TAKE_PHOTO = 222;
	protected final int REQUESTCODE_EDIT_PHOTO = 333;
	private static final int REQUEST_CODE_ALBUM = 1;
	protected Activity mActivity;
	protected CommonUploadManager mUploadManager;
	protected List<UploadImage> mImageList = new ArrayList<>();
	/**
	 * This collects the server ids of uploaded images removed while no delete callback is set;
	 * getRemovedImageIds joins them.
	 */
	public List<String> mRemovedImageIdList = new ArrayList<>(); // 已删除的图片ID
	protected ShopPhotoDeleteCallback mShopPhotoDeleteCallback;

	/**
	 * getUploadType is called during construction, before subclass fields are initialised, so
	 * overrides must return a value that does not depend on them.
	 */
	public AbstractUploadFragment() {
		super();
		mUploadManager = FileUploadManagerFactory.getCommonUploadManager(getUploadType());
		// The manager is given mImageList here, and mImageList is only ever changed in place in
		// this code, never reassigned.
		mUploadManager.setUploadImageList(mImageList);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; after each handled result the manager is asked
		// to check its current upload and move to the next.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUESTCODE_SELECT_PHOTO:
					handleChoosePhoto(data);
					break;
				case REQUESTCODE_TAKE_PHOTO:
					handleTakePicture(data);
					break;
				case REQUESTCODE_EDIT_PHOTO:
					handleEditPhoto(data);
					break;
				default:
					break;
			}
			mUploadManager.checkCurrentUpload();
			mUploadManager.next();
		}
	}

	protected abstract void handleEditPhoto(Intent data);
	protected abstract UploadTypeEnum getUploadType();
    protected abstract void refreshViews();
	protected abstract void goEditPhoto(UploadImage uploadImage);
    protected abstract int getMaxPhotoCount();

	protected abstract void updateUploadProgress(UploadImage uploadImage);

	@Override
	public void onDestroy() {
		// Clears the factory's entry for this upload type before the fragment is torn down.
		FileUploadManagerFactory.clear(getUploadType());
		super.onDestroy();
	}


	public void deletePicture(UploadImage uploadImage) {
		// When a delete callback is set and the image has a server id, only the callback is
		// notified and the list is left unchanged here; deleteImageByImageId removes an entry by
		// its id.
		if (mShopPhotoDeleteCallback != null && !StringUtil.isEmpty(uploadImage.getImageId())) {
			mShopPhotoDeleteCallback.onUploadedImageDelete(uploadImage.getImageId());
		} else {
			if (!StringUtil.isEmpty(uploadImage.getImageId())) {
				mRemovedImageIdList.add(uploadImage.getImageId());
			}
			mImageList.remove(uploadImage);
			refreshViews();
		}
	}

	private void requestPermission() {
		// From API level 30 on, without all-files access, this opens the settings screen where the
		// user can grant it to this app.
		if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
			intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
			startActivity(intent);
		}
	}

	public void addPicture() {
		// Storage is checked first; if it is missing, only storage is requested, and the
		// subclass's permission result handler carries the flow on.
		if (checkStoragePermission() && checkCameraPermission()) {
			addPictures();
		}
	}

	public boolean checkCameraPermission() {
		if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
		return false;
	}

	public boolean checkStoragePermission() {
		if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
		return false;
	}

	
	public void addPictures() {
		// The limit applies only when more than one photo is allowed; in single-photo mode the
		// dialog always opens, and a new photo replaces the old one.
		if (getMaxPhotoCount() > 1 && mImageList.size() >= getMaxPhotoCount()) {
			ToastUtil.show("最多选择" + getMaxPhotoCount() + "张图片");
			return;
		}
		showAddPictureDialog();
	}

	public void showAddPictureDialog() {
		DialogUtil.getCapturePictureDialog(mActivity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings screen, when needed, is started just before the chooser.
				requestPermission();
				selectPicture();
			}
		}).show();
	}

	public void takePicture() {
		// The camera screen is given a target file camera/IMG_<millis>.jpg under the base path,
		// and handleTakePicture reads the same "imagePath" extra back.
		String spath = Constants.BASE_PATH + "camera";

		if (!DeviceUtils.existSDCard()) {
			ToastUtil.show("SD卡不可用");
			return;
		} else if (!FileUtil.mkDirs(spath)) {
			ToastUtil.show("初始化相册目录失败");
			return;
		} else {
			Intent intent = new Intent(mActivity, TakePictureAcitivty.class);
			spath = spath + "/" + "IMG_" + System.currentTimeMillis() + ".jpg";
			intent.putExtra("imagePath", spath);
			startActivityForResult(intent, REQUESTCODE_TAKE_PHOTO);
		}
	}

	protected void selectPicture() {
		Intent intent = new Intent(mActivity, PhotoChooseActivity.class);
		// When several photos are allowed, the chooser receives each current item's original path,
		// or its file path if there is none, so it can mark them as already selected.
		if (getMaxPhotoCount() > 1) { // 传递已选图片
			ArrayList<String> filePathList = new ArrayList<>();
			for (UploadImage uploadImage : mImageList) {
                if (!StringUtil.isEmpty(uploadImage.getOriginalPath())) {
                    filePathList.add(uploadImage.getOriginalPath());
                } else if (!StringUtil.isEmpty(uploadImage.getFilePath())) {
                    filePathList.add(uploadImage.getFilePath());
                }
            }
			intent.putExtra("key_select_list", filePathList);
		}
		intent.putExtra("key_max_photo_count", getMaxPhotoCount());
		intent.putExtra("key_need_original_path", true);
		
		startActivityForResult(intent, REQUESTCODE_SELECT_PHOTO);
	}

	/**
	 * 添加新的上传图片
	 */
	public void addImageList(List<UploadImage> list) {
		if (list != null && list.size() > 0) {
			// New images go to the front of the list, keeping their given order.
			mImageList.addAll(0, list);
			refreshViews();
		}
	}

	/**
	 * 将已上传成功的图片路径添加到图片list中
	 */
	public void addImageList(String[] list) {
		if (ArrayUtils.isEmpty(list)){
			return;
		}
		for (String base64 : list) {
			UploadImage uploadImage = new UploadImage();
			uploadImage.setFilePath(base64);
			// Status 3 is the uploaded state, the one isAllUploaded accepts and
			// handleUploadProgress sets on success.
			uploadImage.setStatus(3);
			getImageList().add(uploadImage);
		}
		refreshViews();
	}

	public void handleTakePicture(Intent data) {

		String path = data.getStringExtra("imagePath");
		if (FileUtil.isExist(path)) {

			// The media scanner is told about the new camera file before it is compressed.
			Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanner.setData(Uri.fromFile(new File(path)));
			mActivity.sendBroadcast(scanner);

			// 压缩图片
			Bitmap compress = ImageCompressUtil.compressImageTo1080P(path);
			// The compressed copy gets its own timestamped file, which becomes the upload path,
			// while the camera file is kept as the original path; if saving fails, nothing is
			// added and no message appears.
			String cPath = Constants.BASE_PATH + "compress_temp/" + System.currentTimeMillis();
			boolean result = BitmapUtil.saveBitmapToFile(compress, cPath);
			
			if (result) {
				// 初始化图片
				UploadImage uploadImage = new UploadImage();
				uploadImage.setOriginalPath(path);
				uploadImage.setFilePath(cPath);// 更换成压缩图片
				if (getMaxPhotoCount() == 1) {
					mImageList.clear();
				}
				mImageList.add(uploadImage);
				refreshViews();
			}
		} else {
			ToastUtil.show("拍照失败");
		}
	}

	protected void handleChoosePhoto(Intent data) { // 选择照片回调
		ArrayList<SystemSelectPhoto> resultList = (ArrayList<SystemSelectPhoto>) data
				.getSerializableExtra("key_back_data");
		if (resultList != null && resultList.size() > 0) {
			if (getMaxPhotoCount() > 1) { // 多张图片
				// The list is rebuilt in the chooser's order, and an existing UploadImage is
				// reused when the photo matches one, so its status and progress carry over; items
				// the user deselected drop out.
				List<UploadImage> newList = new ArrayList<>();
				for (SystemSelectPhoto photo : resultList) {
					UploadImage uploadImage = findUploadImage(photo);
					if (uploadImage == null) { // 新的图片
						uploadImage = new UploadImage();
						uploadImage.setFilePath(photo.compressPath);
						uploadImage.setOriginalPath(photo.originalPath);
					}
					newList.add(uploadImage);
				}
				mImageList.clear();
				mImageList.addAll(newList);
				refreshViews();
			} else if (getMaxPhotoCount() == 1) { // 只有一张图片
				// With one photo allowed, the first result always becomes a new entry that
				// replaces the whole list.
				SystemSelectPhoto photo = resultList.get(0);
				UploadImage uploadImage = new UploadImage();
				uploadImage.setFilePath(photo.compressPath);
				uploadImage.setOriginalPath(photo.originalPath);
				mImageList.clear();
				mImageList.add(uploadImage);
				refreshViews();
			}
		}
	}

	protected UploadImage findUploadImage(SystemSelectPhoto photo) { // 从已有的列表中根据选择图片查找
		for (UploadImage uploadImage: mImageList){ // 原图路径与原图或文件路径匹配
			// Matching on file path as well covers items sent to the chooser with only a file
			// path.
			if (photo.originalPath.equals(uploadImage.getOriginalPath()) || photo.originalPath.equals(uploadImage.getFilePath())) {
				return uploadImage;
			}
		}
		return null;
	}

	/**
	 * Returns the first entry whose file path equals filePath exactly, or null.
	 */
	protected UploadImage findUploadImage(String filePath) { // 根据路径查找
		for (UploadImage uploadImage : mImageList) {
			if (filePath.equals(uploadImage.getFilePath())) {
				return uploadImage;
			}
		}
		return null;
	}

	/**
	 * 图片全部上传成功的判断
	 */
	public boolean isAllUploaded() {
		UploadImage uploadImage;
		// Returns false at the first item that failed (status 2) or is not finished (any status
		// but 3), with the message worded for a video when the file type is 2; an empty list
		// returns true.
		for (int i = 0; i < mImageList.size(); i++) {
			uploadImage = mImageList.get(i);
			if (uploadImage.getStatus() == 2) {
				ToastUtil.show((uploadImage.getFileType() == 2 ?"有视频":"有图片")+"上传失败，请删除并重新选择");
				return false;
			} else if (uploadImage.getStatus() != 3){
				ToastUtil.show(uploadImage.getFileType() == 2 ? "视频正在上传" : "图片正在上传");
				return false;
			}
		}
		return true;
	}

	/**
	 * object keys 按照分隔符拼接
	 */
	public String getObjectKeys(String delim) {
		// Empty keys are skipped before joining, so keys "a", "" and "b" with "," give "a,b", and
		// an empty list gives "".
		List<String> objectKeys = new ArrayList<>();
		for (int i = 0; i < mImageList.size(); i++) {
			UploadImage uploadImage = mImageList.get(i);
			if (!StringUtil.isEmpty(uploadImage.getObjectKey())) {
				objectKeys.add(uploadImage.getObjectKey());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < objectKeys.size(); i++) {
			sb.append(objectKeys.get(i));
			if (i != objectKeys.size() - 1){
				sb.append(delim);
			}
		}
		return sb.toString();
	}

	/**
	 * 获取上传文件的网络地址
	 */
	public String getOssObjectUrl(String objectKey){
		// The bucket is chosen by this fragment's upload type, and the object key is turned into a
		// public URL by the manager's storage client.
		String bucketName = UploadFileRules.getUploaBucketName(getUploadType());
		return mUploadManager.getOSS().presignPublicObjectURL(bucketName, objectKey);
	}

	public int getImageCount() {
		return mImageList.size();
	}

	public List<UploadImage> getImageList() {
		return mImageList;
	}

	public String getRemovedImageIds(String delim) {
		StringBuilder sb = new StringBuilder();
		// Ids are joined with no delimiter after the last one: ["7", "9"] with "," gives "7,9".
		for (int i = 0; i < mRemovedImageIdList.size(); i++) {
			sb.append(mRemovedImageIdList.get(i));
			if (i != mRemovedImageIdList.size() - 1) {
				sb.append(delim);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 根据图片ID查找图片，然后删除
	 */
	public void deleteImageByImageId(String imageId) {
		if (StringUtil.isEmpty(imageId)) {
			return;
		}
		UploadImage uploadImage;
		// Only the first entry with this id is removed and recorded; the loop stops right after,
		// so removing inside it does not skip items.
		for (int i = 0; i < mImageList.size(); i++) { 
			uploadImage = mImageList.get(i);
			if (imageId.equals(uploadImage.getImageId())) {
				mImageList.remove(uploadImage);
				mRemovedImageIdList.add(imageId);
				refreshViews();
				break;
			}
		}
	}
	
	public void setShopPhotoDeleteCallback(ShopPhotoDeleteCallback shopPhotoDeleteCallback) {
		mShopPhotoDeleteCallback = shopPhotoDeleteCallback;
	}
	
	public interface ShopPhotoDeleteCallback { // 店铺照片删除回调
		void onUploadedImageDelete(String imageId);
	}

	public void handleUploadProgress(UploadStatusEvent event) {
		for (int i = 0; i < mImageList.size(); i++) {
			UploadImage uploadImage = mImageList.get(i);
			// Events are matched to items by file path; status 3 records the object key and full
			// progress, status 2 records the error, and both move the manager on to the next
			// upload.
			if (uploadImage.getFilePath().equals(event.getFilePath())) {
				if (event.getStatus() == 3) { // 上传成功
					uploadImage.setStatus(3);
					uploadImage.setProcess(100);
					uploadImage.setObjectKey(event.getObjectKey());
					mUploadManager.next();
				} else if (event.getStatus() == 2) { // 上传失败
					uploadImage.setStatus(2);
					uploadImage.setErrorCode(event.getErrorCode());
					mUploadManager.next();
				} else if (event.getStatus() == 1) { // 上传进度
					uploadImage.setStatus(1);
					uploadImage.setProcess(event.getProcess());
				}
				// The item view is refreshed for any status, including ones not handled above.
				updateUploadProgress(uploadImage);
				break;
			}
		}
	}
}

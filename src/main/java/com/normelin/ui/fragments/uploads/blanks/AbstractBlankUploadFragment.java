package com.normelin.ui.fragments.uploads.blanks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;

/**
 * Upload fragment without a view of its own: the host screen shows the picture and its progress
 * through BlankUploadFragemntCallback. One file at a time, either picked through the base class
 * (addPicture) or handed over with uploadFile.
 */
public abstract class AbstractBlankUploadFragment extends AbstractUploadFragment {

	private BlankUploadFragemntCallback mCallback;

	/** Percentage of the last progress event, handed to the callback. */
	private int mLastProcess;

	public void setBlankUploadFragemntCallback(BlankUploadFragemntCallback callback) {
		mCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = new View(inflater.getContext());
		view.setVisibility(View.GONE);
		return view;
	}

	@Override
	protected int getMaxPhotoCount() {
		return 1;
	}

	/**
	 * Replaces any earlier file with this one and starts its upload.
	 */
	public void uploadFile(UploadImage image) {
		mImageList.clear();
		mImageList.add(image);
		mUploadManager.checkCurrentUpload();
		mUploadManager.next();
	}

	@Override
	public void handleTakePicture(Intent data) {
		super.handleTakePicture(data);
		notifyChoose();
	}

	@Override
	protected void handleChoosePhoto(Intent data) {
		super.handleChoosePhoto(data);
		notifyChoose();
	}

	private void notifyChoose() {
		if (mCallback != null && mImageList.size() > 0) {
			mCallback.onBlankUploadChoose(mImageList.get(0).getFilePath());
		}
	}

	@Override
	public void handleUploadProgress(UploadStatusEvent event) {
		mLastProcess = event.getProcess();
		super.handleUploadProgress(event);
	}

	@Override
	protected void updateUploadProgress(UploadImage image) {
		if (mCallback == null) {
			return;
		}
		// 1: uploading, 2: failed, 3: succeeded
		switch (image.getStatus()) {
			case 1:
				mCallback.onBlankUploadProgress(mLastProcess, image.getFilePath());
				break;
			case 2:
				mCallback.onBlankUpploadFail(image.getFilePath());
				break;
			case 3:
				mCallback.onBlankUpploadSuccess(image.getObjectKey(), image.getFilePath());
				break;
			default:
				break;
		}
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void goEditPhoto(UploadImage uploadImage) {
	}

	@Override
	protected void handleEditPhoto(Intent data) {
	}

	public interface BlankUploadFragemntCallback {
		/** A picture was taken or chosen; its upload starts next. */
		void onBlankUploadChoose(String filePath);

		void onBlankUploadProgress(int progress, String filePath);

		/** objectKey is the uploaded file's key; see getOssObjectUrl. */
		void onBlankUpploadSuccess(String objectKey, String filePath);

		void onBlankUpploadFail(String filePath);
	}
}

/*
 * Launches the system camera so it writes a photo to the path given in the "imagePath" extra, and
 * reports back through the activity result. onCreate builds a URI for that path and starts the
 * capture. onActivityResult returns the path with RESULT_OK only when the camera reported success
 * and the file exists. The path is kept in the saved state, so it survives the activity being
 * recreated while the camera is in front.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.normelin.royal.BaseActivity;

import java.io.File;

/**
 * 拍照：打开系统相机，把照片存到调用方给出的 "imagePath"；拍好后以 RESULT_OK 返回同一 "imagePath"，
 * 取消时以 RESULT_CANCELED 返回。The screen itself shows nothing.
 */
public class TakePictureAcitivty extends BaseActivity {

	private static final int REQUEST_CAMERA = 1;
	private static final String FILE_PROVIDER_AUTHORITY = "com.alrevex.merchant.provider";

	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When recreated, the camera request is already pending, so only the path is restored and
		// no second capture is started.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
			return;
		}
		imagePath = getIntent().getStringExtra("imagePath");
		if (TextUtils.isEmpty(imagePath)) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		File file = new File(imagePath);
		// Missing parent directories are created so the camera app has somewhere to write; a bare
		// file name has no parent and is skipped.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		Uri uri;
		// From Android N a plain file URI may not be handed to another app, so a FileProvider URI
		// under this authority is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
		} else {
			uri = Uri.fromFile(file);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The flags let the camera app write to, and read, the URI granted through the
		// FileProvider.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// If no installed app handles the capture intent, the caller gets RESULT_CANCELED straight
		// away.
		if (intent.resolveActivity(getPackageManager()) == null) {
			showToast("无法打开相机");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA) {
			// Success needs both the OK code and a file at the path; any other outcome, such as
			// backing out of the camera, reaches the caller as a cancel.
			if (resultCode == RESULT_OK && new File(imagePath).exists()) {
				Intent result = new Intent();
				result.putExtra("imagePath", imagePath);
				setResult(RESULT_OK, result);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}
}

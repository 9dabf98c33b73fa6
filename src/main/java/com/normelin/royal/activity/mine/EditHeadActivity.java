/*
 * Shows a head or logo image and lets the user replace it, then saves the new image key to the
 * server. The start intent supplies the current image URL, an optional store id and a personal
 * flag. The embedded upload fragment does the picking and uploading, and calls back here once an
 * upload succeeds. That callback posts the fragment's object keys to one of three endpoints
 * (enterprise, store or personal) and updates the cached logo on success. Leaving the page returns
 * the keys to the caller as the activity result.
 */
package com.normelin.royal.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.EditHeadPortraitUploadFragment;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.PermissionPopupUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class EditHeadActivity extends BaseActivity implements View.OnClickListener, EditHeadPortraitUploadFragment.HeadEditCallback {

	/**
	 * Permission results are matched only against these two codes; results with any other request
	 * code are ignored.
	 */
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;

	/**
	 * Starts as the "imageUrl" extra; onCreate may cut off anything after the last ".jpg" or
	 * ".png" before it is shown.
	 */
	private String imageUrl;

	/**
	 * Used only to choose the title text; it does not decide which endpoint uploadLogo posts to.
	 */
	private String storeId;
	/**
	 * When true, uploadLogo takes the personal branch even if a store id is present, unless
	 * isEnterPriseUser is true.
	 */
	private boolean isPersonal;
	private EditHeadPortraitUploadFragment mUploadFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edithead);

		// The fragment must be wired up before showImage and the click handlers use it.
		mUploadFragment = (EditHeadPortraitUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
		mUploadFragment.setHeadEditCallback(this);

		storeId = getIntent().getStringExtra("storeId");

		imageUrl = getIntent().getStringExtra("imageUrl");
		isPersonal = getIntent().getBooleanExtra("personal", false);

		// Example: "a/b.JPG?x=1" lowercases to "a/b.jpg?x=1", which does not end in an extension;
		// lastIndexOf gives 3, so the URL becomes "a/b.JPG". ".jpg" is tested before ".png", so
		// when both appear the cut is made at ".jpg".
		String lowerUrl = imageUrl.toLowerCase();
		if (!lowerUrl.endsWith(".jpg") &&
				!lowerUrl.endsWith(".png")) {
			int position = -1;
			if (lowerUrl.contains(".jpg")) {
				position = lowerUrl.lastIndexOf(".jpg");
			} else if (lowerUrl.contains(".png")) {
				position = lowerUrl.lastIndexOf(".png");
			}
			if (position != -1) {
				imageUrl = imageUrl.substring(0, position + 4);
			}
		}

		initView();
		showImage(imageUrl);
	}

	private void initView() {
		// The enterprise title is set after the store title, so it wins when both conditions hold.
		if (!TextUtils.isEmpty(storeId)) {
			((TextView) findViewById(com.alrevex.api.R.id.tv_title)).setText( "店铺LOGO");

		}
		if( isEnterPriseUser() ){
			((TextView) findViewById(com.alrevex.api.R.id.tv_title)).setText("企业LOGO");
		}

		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setOnClickListener(this);
	}
	/**
	 * 显示图片
	 * @param imageUrl
	 */
	private void showImage(String imageUrl) {
		// Both paths are set to the same remote URL so the fragment lists the current image as one
		// already in place.
		if(!StringUtil.isEmpty(imageUrl)){
			UploadImage image = new UploadImage();
			image.setOriginalPath(imageUrl);
			image.setFilePath(imageUrl);
			image.setStatus(3);
			List<UploadImage> imageList = new ArrayList<>();
			imageList.add(image);
			mUploadFragment.addImageList(imageList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			exit();
			break;
		case R.id.iv_right:
			// Starts picture selection in the fragment, which leads to the permission results
			// handled below.
			mUploadFragment.addPicture();
			break;
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permissions are chained: a granted camera result goes on to the storage check, and a
		// granted storage result opens the picker. An empty grantResults array counts as a denial.
		if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
			// Check if the camera permission has been granted
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Camera permission has been granted, go on with the storage permission
				PermissionPopupUtils.dismissPopup();
				mUploadFragment.checkStoragePermission();
			} else {
				//Camera permission request was denied.
				PermissionPopupUtils.dismissPopup();
				showCameraPermissionAlertDialog();
			}
		}else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
			// Check if the storage permission has been granted
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Storage permission has been granted, pick pictures.
				PermissionPopupUtils.dismissPopup();
				mUploadFragment.addPictures();
			} else {
				PermissionPopupUtils.dismissPopup();
				showPermissionAlertDialog();
			}
		}
	}
	private void showCameraPermissionAlertDialog() {
		// "去设置" opens this app's system settings page so the user can grant the permission by
		// hand; "取消" only closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage("请授予相机权限，才能正常使用相机功能")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				}).setNegativeButton("取消",null).show();
	}
	private void showPermissionAlertDialog() {
		new AlertDialog.Builder(this)
				.setMessage("请授予存储权限,才能正常使用相册图片")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				}).setNegativeButton("取消",null).show();
	}

	private void uploadLogo() {
		// Returns quietly when nothing has been uploaded yet, so no request is sent.
		if (StringUtil.isEmpty(mUploadFragment.getObjectKeys(","))) {
			return;
		}

		mUploadFragment.showTip("正在修改头像");

		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
		String url = "";
		// The branches are tried in order: enterprise, then store (not personal and Home.storid is
		// a non-empty integer), then personal. The personal branch sends the keys as "photo" and
		// the other two send them as "logo".
		if (isEnterPriseUser(this)) {
			url = Constants_Register.editFactoryBaseInfo;
			paramsMap.put("factory_id", FactoryCache.getFactoryid());
			//上传OSS系统地址
			paramsMap.put("logo", mUploadFragment.getObjectKeys(","));
		} else if (!isPersonal && !AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid)) {
			paramsMap.put("storeid", Home.storid);
			url = Constants_ShopDetail.editStoreinfo;
			//上传OSS系统地址
			paramsMap.put("logo", mUploadFragment.getObjectKeys(","));
		} else {
			paramsMap.put("userid", AppTools.getReleaseFunctionUserId());
			url = Constants.PersonInfoEdit;
			//上传OSS系统地址
			paramsMap.put("photo", mUploadFragment.getObjectKeys(","));
		}
		// Called on the finished parameter map, just before it is posted.
		Util.generateKey(paramsMap);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// Callbacks may arrive after the user has left, so a finishing activity skips all
				// UI work.
				if (isFinishing()) {
					return;
				}
				mUploadFragment.showTip("头像修改失败");

			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				Logger.t(getClass().getSimpleName()).d("response:" + response);
				ShopDetailEditStoreInfoResponse mResponse = new Gson().fromJson(response,
						new TypeToken<ShopDetailEditStoreInfoResponse>() {
						}.getType());

				if (null != mResponse) {
					if (null != mResponse.meta) {
						// Only code 200 counts as success. Any other code, or a missing body or
						// meta, leaves the "正在修改头像" tip showing.
						if (mResponse.meta.code == 200) {
							AppTools.showToast(EditHeadActivity.this, "头像修改成功");
							// Posts under the tag "update_personal_info" so subscribers can reload
							// profile data.
							EventBus.getDefault().post("", "update_personal_info");
							mUploadFragment.showTip(null);
							{   //更新企业端 门店 logo
								String path = mUploadFragment.getObjectKeys(",");
								if (!StringUtil.isEmpty(path)) {
									// Repeats the branch test from the request, reading
									// Home.storid again, to update the matching cache. A personal
									// update changes no cache here.
									if (isEnterPriseUser(EditHeadActivity.this)) {
										FactoryCache.setLogo(mUploadFragment.getOssObjectUrl(path));
									} else if (!isPersonal && !AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid)) {
										CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
										if (null != customBean && null != customBean.getUserStoreBean()) {
											customBean.getUserStoreBean().setLogo(mUploadFragment.getOssObjectUrl(path));
										}
									}
								}
							}
						}
					}
				}
			}
		}, paramsMap);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends back presses through exit so the caller always gets a result instead of the
		// default cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 退出页面
	 */
	private void exit() {
		Intent intent = new Intent();
		// "alyAddr" is always put, even when empty; RESULT_OK is set only when the fragment holds
		// object keys, together with the first image's file path when the list is not empty.
		intent.putExtra("alyAddr", mUploadFragment.getObjectKeys(","));
		if (!StringUtil.isEmpty(mUploadFragment.getObjectKeys(","))) {
			if (mUploadFragment.getImageList().size() > 0) {
				intent.putExtra("imagePath", mUploadFragment.getImageList().get(0).getFilePath());
			}
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHeadPortraitImageUploadSuccess(String objectKeys) {
		// Runs after the fragment finishes its upload; uploadLogo reads the keys from the fragment
		// itself.
		uploadLogo();
	}
}

/*
 * Manages the picture list for a take-away goods listing and shows it as a banner with add and
 * edit controls. Pictures arrive in one of two ways. A taken photo goes to the crop screen, and
 * the cropped path comes back on the "tag_crop_view_return" event, where it is appended to the
 * inherited mImageList and the upload manager is advanced. A chosen existing goods logo arrives as
 * an event and replaces the whole list. After either change, refreshViews switches between the
 * empty prompt and the banner, and upload-progress events are forwarded to the base class and
 * drawn on the banner. Permission results are chained: camera first, then storage, and only then
 * does the picker open.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.stores.StoreGoodsReleaseImageEditActivity;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.elsabex.MBaseEvent;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.PermissionPopupUtils;

import org.simple.eventbus.Subscriber;

/**
 * Upload fragment for take-away goods images; it fills in the hooks of AbstractUploadFragment and
 * handles clicks on its own views.
 */
public class TakeAwayGoodsReleaseUploadFragment extends
		AbstractUploadFragment implements View.OnClickListener{


	/**
	 * Goods-type value stored in the argument bundle; GOODS_NEW is the value used when the
	 * argument is absent.
	 */
	public static final int GOODS_OLD = 100;

	public static final int GOODS_NEW = 101;

	private static final String GOODS_TYPE = "goods_type";

	private int mGoodsType;

	private TextView mTvSelectOldGoodsImg;

	private RelativeLayout mRlAddOrEditPic;

	private TextView mTvUploadGoodsImg;

	private GoodsReleaseBannerLayout mBannerLayout;

	private ImageView mIvEdit;

	private ImageView mIvAdd;

	/**
	 * Request codes checked in onRequestPermissionsResult; a granted camera request leads on to a
	 * storage check, and a granted storage request opens the picker.
	 */
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;

	private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;


	/**
	 * The goods type travels in the argument bundle rather than a field, so a fragment that the
	 * system recreates still reads the same value in onCreateView.
	 */
	public static TakeAwayGoodsReleaseUploadFragment getInstance(int goodsType) {
		TakeAwayGoodsReleaseUploadFragment fragment = new TakeAwayGoodsReleaseUploadFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(GOODS_TYPE, goodsType);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected int getMaxPhotoCount() {
		// Upper bound on pictures for this listing, reported to the base upload fragment.
		return 8;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to GOODS_NEW when the bundle has no GOODS_TYPE entry.
		mGoodsType = getArguments().getInt(GOODS_TYPE, GOODS_NEW);
		View view = inflater.inflate(R.layout.fragment_take_away_goods_release_upload, null);
		mRlAddOrEditPic = (RelativeLayout) view.findViewById(R.id.rl_addOrEdit_pic);
		mIvEdit = (ImageView) view.findViewById(R.id.iv_edit);
		mIvAdd = (ImageView) view.findViewById(R.id.iv_add);
		mTvUploadGoodsImg = (TextView) view.findViewById(R.id.tv_upload_goods_img);
		mTvUploadGoodsImg.setOnClickListener(this);
		mIvEdit.setOnClickListener(this);
		mIvAdd.setOnClickListener(this);
		mBannerLayout = (GoodsReleaseBannerLayout) view.findViewById(R.id.banner_img);
		// The tapped URL is ignored; the editor is opened for whatever page the banner currently
		// shows.
		mBannerLayout.setOnBannerItemClickListener(new GoodsReleaseBannerLayout.OnBannerItemClickListener() {
			@Override
			public void onItemClick(String imageURL) {
				goEditPhoto(null);
			}
		});
		mTvSelectOldGoodsImg = (TextView) view.findViewById(R.id.tv_select_old_goods_img);
		mTvSelectOldGoodsImg.setOnClickListener(this);
		return view;
	}

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.TakeAwayReleaseGoods;
	}

	@Override
	protected void refreshViews() {
		// A non-empty list shows the banner and the add/edit row and hides the upload prompt; a
		// null or empty list does the reverse.
		if (mImageList != null && mImageList.size() > 0) {
			mTvUploadGoodsImg.setVisibility(View.GONE);
			mBannerLayout.setVisibility(View.VISIBLE);
			mRlAddOrEditPic.setVisibility(View.VISIBLE);
			// The banner gets the whole list and is then reset to its first page, so a removed or
			// replaced image never leaves it on a stale index.
			mBannerLayout.setUploadImageList(mImageList);
			//设置第一项
			mBannerLayout.setCurrentItem(0);
		} else  {
			mTvUploadGoodsImg.setVisibility(View.VISIBLE);
			mRlAddOrEditPic.setVisibility(View.GONE);
			mBannerLayout.setVisibility(View.GONE);
		}
		// Hidden in both branches, so the "select old goods image" prompt disappears once
		// refreshViews has run.
		mTvSelectOldGoodsImg.setVisibility(View.GONE);

	}

	@Override
	protected void updateUploadProgress(UploadImage image) {
		mBannerLayout.refreshProgress(image);
	}

	@Override
	protected void goEditPhoto(UploadImage image) {
		// The image argument is not used; the editor receives the banner's current page index and
		// the take-away flag, and is started with request code 333.
		Intent intent = new Intent(mActivity, StoreGoodsReleaseImageEditActivity.class);
		intent.putExtra("selectedPosition",mBannerLayout.getCurrentPosition());
		intent.putExtra("isTakeAway", true);
		startActivityForResult(intent,333);
	}



	@Override
	protected void handleEditPhoto(Intent data) {
		// The returned intent is not read; the views are rebuilt from mImageList as it now stands.
		refreshViews();
	}

	/**
	 * Upload status events for this screen's tag are passed to the base class's progress handler.
	 */
	@Subscriber(tag = "tags_upload_take_away_goods_release_progress")
	public void updateUploadFileProgress(UploadStatusEvent event){
		this.handleUploadProgress(event);
	}

	@Override
	public void handleTakePicture(Intent data) {
		// Continues only if the "imagePath" file exists; the crop screen is started without a
		// result, because the cropped path comes back through the "tag_crop_view_return" event.
		String path = data.getStringExtra("imagePath");
		if(FileUtil.isExist(path)){
			Intent intent = new Intent(mActivity, CropViewActivity.class);
			intent.putExtra("uri", "file://" + path);
			startActivity(intent);
		}
	}

	@Subscriber(tag = "tag_crop_view_return")
	public void getSavePath(String path){
		if(!TextUtils.isEmpty(path)){
			UploadImage uploadImage = new UploadImage();
			uploadImage.setFilePath("file://"+path);
			mImageList.add(uploadImage);
			refreshViews();
			mUploadManager.next();
		}
	}

	@Override
	public void onClick(View v) {
		// The empty-state upload text and the add icon both start the same add-picture flow.
		switch (v.getId()) {
			case R.id.tv_upload_goods_img:
				addPicture();
				break;

			case R.id.iv_edit:
				goEditPhoto(null);
				break;

			case R.id.iv_add:
				addPicture();
				break;

		}
	}

	@Subscriber(tag = "tag_take_away_old_goods_logo_select")
	public void onGoodsLogoSelected(MBaseEvent event) {
		// Events can arrive after the fragment has left its activity, so they are dropped then.
		if (isDetached() || getActivity() == null) {
			return;
		}

		// The event key is used as the image path; clearing first makes the selected logo the only
		// picture, and its status is set directly to 3 instead of going through the upload
		// manager.
		String goodsLogo = event.getKey();
		mImageList.clear();
		UploadImage image = new UploadImage();
		image.setFilePath(goodsLogo);
		image.setStatus(3);
		mImageList.add(image);
		refreshViews();
	}

	@Subscriber(tag = "tags_upload_store_goods_release_image_remove")
	private void deletePic(UploadImage image) {
		// Only images without a server image id have their upload stopped, keyed by file path;
		// images that already have an id are left alone.
		if(TextUtils.isEmpty(image.getImageId())){
			mUploadManager.stopUpload(image.getFilePath());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		//请求打开相机权限
		if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
			// grantResults can be empty when the request is interrupted, so length is checked
			// before index 0; storage is then checked, so both permissions must be granted before
			// pictures can be picked.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PermissionPopupUtils.dismissPopup();
				checkStoragePermission();
			} else {
				PermissionPopupUtils.dismissPopup();
				showCameraPermissionAlertDialog();
			}
			//请求访问相册权限
		} else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
			// With storage granted the multi-picture picker opens; on denial an explanation dialog
			// is shown instead.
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
	 * Explains the missing camera permission; the positive button opens this app's system details
	 * page through a package: URI, and the negative button only dismisses the dialog.
	 */
	private void showCameraPermissionAlertDialog() {
		new AlertDialog.Builder(getActivity())
				.setMessage("请授予相机权限，才能正常使用相机功能")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Same flow as the camera dialog, with the message for the storage permission.
	 */
	private void showPermissionAlertDialog() {
		new AlertDialog.Builder(getActivity())
				.setMessage("请授予存储权限,才能正常使用相册图片")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();

	}
}

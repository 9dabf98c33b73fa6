/*
 * Shows and edits the base profile of a store or, for enterprise users, a factory. onCreate binds
 * the views and the upload fragment, then initData loads the profile from FactoryApi or through a
 * POST and fills the fields and labels. Tapping a row opens an editor activity with a numbered
 * request code, and onActivityResult writes the returned value back into the matching field and
 * view and sets hasChanges. A logo change goes through the upload fragment's callbacks, which keep
 * the local imagePath and then post the uploaded object name to the server. The address editor
 * opens only after location services and the fine-location permission are checked.
 */
package com.normelin.royal.shopdetail.personal;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_ShopDetailsChangeContact;
import com.normelin.royal.activity.Mine_activity_ShopDetailsChangeName;
import com.normelin.royal.activity.Mine_activity_ShopDetailsChangePhone;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.activity.mine.EditHeadActivity;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailBaseInfoResponse;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Introduction;
import com.normelin.royal.register.StorePictureInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.BusinessHoursActivity;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.ShopDetailBlankUploadFragment;
import com.normelin.utils.TimeUtils;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.bean.factories.FactoryDetailInfoReponse;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.PermissionPopupUtils;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的店铺——>基本信息
 * 
 */
public class ShopDetailBaseInfoActivity extends BaseActivity
		implements AbstractBlankUploadFragment.BlankUploadFragemntCallback, View.OnClickListener {

	/**
	 * Request code for EditHeadActivity; onActivityResult shows the returned imagePath as the new
	 * logo when a result comes back with this code.
	 */
	private static final int REQUESTCODE_EDIT_HEAD_PORTRAIT = 100;
	/**
	 * Request code used when asking for ACCESS_FINE_LOCATION; onRequestPermissionsResult tests
	 * this value before any other.
	 */
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;

	private Gson gson;
	TopView frmSdWoBaseinfoTop;

	LinearLayout frmSdWoLytPhoto;
	LinearLayout frmSdWoLytBusinesstime;
	LinearLayout ll_frm_sd_wo_tv_contact, ll_frm_sd_wo_tv_name, ll_frm_sd_wo_tv_phone, ll_frm_sd_wo_tv_addr;
	LinearLayout frmSdWoLytSummary, frmSdWoLytEwm;
	LinearLayout llfrmSdWoTvOtherPhone;

	ImageView frmSdWoLogoImg;
	TextView frmSdWoTvName;
	TextView frmSdWoTvOtherPhone;
	TextView frmSdWoTvContact;
	TextView frmSdWoTvPhone;
	TextView frmSdWoTvAddr;
	TextView frmSdWoTvInformation;
	TextView tv_logo, tv_fac_name, tv_factory_photo;
	private DisplayImageOptions mHeadImageOption = ImageLoaderConfigFactory
			.getImageOptions(com.alrevex.api.R.drawable.app_circle_image_load_def);

	/**
	 * Read from the "storeid" intent extra in onCreate and passed as "storeid" or "storeId" to
	 * every editor this screen opens.
	 */
	String storeid;// 店铺id
	String contacter;// 联系人
	String contacter_phone;// 联系人电话
	String telePhone;// 联系电话
	String address;// 详细地址
	/**
	 * Province/city/area text; each place that shows the address prefixes it to the address, e.g.
	 * "A市B区" + "1号" shows "A市B区1号".
	 */
	String pca;// 市区拼接
	String detail_addr;// 地址
	String information;// 简介
	String storename;
	private String areaId;
	/**
	 * Parsed in initView(response) from the store's string coordinates; they stay null when the
	 * response leaves them empty.
	 */
	Double latitude, longitude;

	/**
	 * Request code checked in onRequestPermissionsResult; a granted result lets the upload
	 * fragment add pictures, a denied one opens the storage-settings dialog.
	 */
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
	private ShopDetailBlankUploadFragment mUploadFragment;
	/**
	 * Set by any editor result that is not cancelled and carries data; onDestroy posts it so
	 * listeners know whether to reload.
	 */
	private boolean hasChanges = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain R.id.fragment_upload, because the cast and callback setup below
		// run without a null check.
		setContentView(R.layout.frm_shopdetail_wo_baseinfo);
		ButterKnife.bind(this);
		// Views are looked up before the fragment and before init, since init and initData write
		// to them straight away.
		initView();
		mUploadFragment = (ShopDetailBlankUploadFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
		mUploadFragment.setBlankUploadFragemntCallback(this);
		// Created before initData, whose store response handler parses JSON with it.
		gson = new Gson();
		if (getIntent() == null) {
			return;
		}
		storeid = getIntent().getStringExtra("storeid");
		// init only hides rows and sets the title, so it runs before the enterprise relabelling
		// below; the two branches hide different rows.
		init();
		// Enterprise users see factory labels, and the photo album and summary rows are hidden, so
		// those entries can't be reached.
		if (isEnterPriseUser()) {
			tv_factory_photo.setText("工厂图片");
			tv_fac_name.setText("工厂名称");
			tv_logo.setText("工厂LOGO");
			frmSdWoLytPhoto.setVisibility(View.GONE);
			frmSdWoLytSummary.setVisibility(View.GONE);
		}
		// Runs last, after labels and visibility are set, so the async response only needs to fill
		// in the values.
		initData();
	}

	/**
	 * Finds each view and sets this activity as click listener on the rows and the logo image;
	 * onClick then tells them apart by view id.
	 */
	public void initView() {
		frmSdWoBaseinfoTop = (TopView) findViewById(R.id.frm_sd_wo_baseinfo_top);
		frmSdWoLogoImg = (ImageView) findViewById(R.id.frm_sd_wo_logo_img);
		frmSdWoLogoImg.setOnClickListener(this);
		ll_frm_sd_wo_tv_contact = (LinearLayout) findViewById(R.id.ll_frm_sd_wo_tv_contact);
		ll_frm_sd_wo_tv_contact.setOnClickListener(this);
		ll_frm_sd_wo_tv_name = (LinearLayout) findViewById(R.id.ll_frm_sd_wo_tv_name);
		ll_frm_sd_wo_tv_name.setOnClickListener(this);
		frmSdWoTvName = (TextView) findViewById(R.id.frm_sd_wo_tv_name);
		frmSdWoLytEwm = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_ewm);
		frmSdWoLytEwm.setOnClickListener(this);
		ll_frm_sd_wo_tv_phone = (LinearLayout) findViewById(R.id.ll_frm_sd_wo_tv_phone);
		ll_frm_sd_wo_tv_phone.setOnClickListener(this);
		ll_frm_sd_wo_tv_addr = (LinearLayout) findViewById(R.id.ll_frm_sd_wo_tv_addr);
		ll_frm_sd_wo_tv_addr.setOnClickListener(this);
		frmSdWoTvContact = (TextView) findViewById(R.id.frm_sd_wo_tv_contact);
		frmSdWoTvPhone = (TextView) findViewById(R.id.frm_sd_wo_tv_phone);
		llfrmSdWoTvOtherPhone = findViewById(R.id.ll_frm_sd_wo_tv_other_phone);
		llfrmSdWoTvOtherPhone.setOnClickListener(this);
		frmSdWoTvAddr = (TextView) findViewById(R.id.frm_sd_wo_tv_addr);
		frmSdWoLytPhoto = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_photo);
		frmSdWoLytPhoto.setOnClickListener(this);
		frmSdWoLytBusinesstime = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_businesstime);
		frmSdWoLytBusinesstime.setOnClickListener(this);// 营业时间点击事件
		frmSdWoLytSummary = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_summary);
		frmSdWoLytSummary.setOnClickListener(this);
		frmSdWoTvInformation = (TextView) findViewById(R.id.frm_sd_wo_tv_information);
		frmSdWoTvOtherPhone = (TextView) findViewById(R.id.frm_sd_wo_tv_other_phone);
		tv_logo = (TextView) findViewById(R.id.tv_logo);
		tv_fac_name = (TextView) findViewById(R.id.tv_fac_name);
		tv_factory_photo = (TextView) findViewById(R.id.tv_factory_photo);
	}

	/**
	 * For enterprise users also hides the QR code, other-phone and business-hours rows; the title
	 * bar's left image calls back() to close with the exit animation.
	 */
	public void init() {
		if (isEnterPriseUser()) {
			frmSdWoLytEwm.setVisibility(View.GONE);
			llfrmSdWoTvOtherPhone.setVisibility(View.GONE);
			frmSdWoLytBusinesstime.setVisibility(View.GONE);
		}
		frmSdWoBaseinfoTop.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		frmSdWoBaseinfoTop.setTitle("基本信息");
	}

	/**
	 * @Description:网络获取基本信息
	 */
	public void initData() {
		// Enterprise users load the factory record by the cached factory id; other users load the
		// store record with a POST.
		if (isEnterPriseUser()) {
			FactoryApi.getFactoryInfo(FactoryCache.getFactoryid(), new BaseMetaCallBack<FactoryDetailInfoReponse>() {

				@Override
				public void onSuccess(FactoryDetailInfoReponse t, int code) {
					if (t.body == null) {
						return;
					}
					FactoryDetailInfoBean bean = t.body.getDetailInfo();
					if (bean == null) {
						return;
					}
					// The factory cache is refreshed only when the returned record has the same id
					// as the cached one, so a response for another factory leaves it untouched.
					if (FactoryCache.getFactoryid() != null && FactoryCache.getFactoryid().equals(bean.getFactoryid())) {
						FactoryCache.setLogo(bean.getLogo());
						FactoryCache.setFactory_name(bean.getFactoryName());
						FactoryCache.setPhone(bean.getContact_phone());
						FactoryCache.setAddress(bean.getAddress());
						FactoryCache.setLatitude(bean.getLatitude());
						FactoryCache.setLongitude(bean.getLongitude());
						FactoryCache.setIs_verify(bean.getIs_verify());
					}
					// Cache writes above happen even if the screen is closing; only the view
					// updates are skipped.
					if (isFinishing()) {
						return;
					}
					ImageLoader.getInstance().displayImage(bean.getLogo(), frmSdWoLogoImg, mHeadImageOption);
					// The URL is stored on the view so a later tap on the logo can pass it to
					// EditHeadActivity.
					frmSdWoLogoImg.setTag(R.id.tag_image_url, bean.getLogo());

					storename = "" + bean.getFactory_name();
					pca = bean.getPca();
					contacter = "" + bean.getContacts();
					contacter_phone = "" + bean.getContact_phone();
					telePhone = "" + bean.getTelephone();
					address = "" + bean.getAddress();
					areaId = bean.getAreaid();
					// Factories have no introduction here, so the summary text is cleared.
					information = "";

					HtmlUtil.setTextWithHtml(frmSdWoTvName, storename);
					HtmlUtil.setTextWithHtml(frmSdWoTvContact, contacter);
					frmSdWoTvPhone.setText(contacter_phone);
					HtmlUtil.setTextWithHtml(frmSdWoTvInformation, information);
					if (!TextUtils.isEmpty(telePhone)) {
						// Several numbers are joined by commas and shown as a count: "111,222,333"
						// splits into 3 parts and shows "111等3个电话".
						if (telePhone.contains(",")) {
							List<String> pp = Arrays.asList(telePhone.split(","));
							frmSdWoTvOtherPhone.setText(pp.get(0) + "等" + pp.size() + "个电话");
						}
						else {
							frmSdWoTvOtherPhone.setText(telePhone);
						}

					}
					// In the factory branch the full address is pca plus address, while the store
					// branch uses pca plus detail_addr.
					HtmlUtil.setTextWithHtml(frmSdWoTvAddr, pca + address);
				}

				@Override
				public void onError(int code, String msg, int serverCode) {
					AppTools.showToast(ShopDetailBaseInfoActivity.this, "获取基本信息失败");
				}
			});
		}
		else {
			// Kept in storeBean for later use by the address editor and the QR code screen.
			storeBean = RoyalApplication.getInstance().getUserStoreBean();
			final LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
			// storeid is sent only when Home.storid is a non-empty integer string; otherwise the
			// map goes out with no storeid.
			if (!AppTools.isEmptyString(Home.storid)
					&& AppTools.isInteger(Home.storid)) {
				paramsMap.put("storeid", Home.storid);
			}

			final String spec = Constants_ShopDetail.storeInfo;

			// Called after every parameter is in the map, so it sees the final set that is sent.
			Util.generateKey(paramsMap);

			OkHttpClientManager.postAsyn(spec, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					AppTools.showToast(ShopDetailBaseInfoActivity.this, "获取基本信息失败");
				}

				@Override
				public void onResponse(String response) {
					if (isFinishing()) {
						return;
					}
					ShopDetailBaseInfoResponse infoRsponse = gson.fromJson(response,
							new TypeToken<ShopDetailBaseInfoResponse>() {
						}.getType());
					if (infoRsponse == null) {
						return;
					}
					if (infoRsponse.meta == null) {
						return;
					}

					// Only meta code 200 with a body fills the screen; any other code shows the
					// server's desc text as a toast.
					if (infoRsponse.meta.code == 200) {
						if (infoRsponse.body != null) {
							initView(infoRsponse);
						}
					}
					else {
						AppTools.showToast(ShopDetailBaseInfoActivity.this, infoRsponse.meta.desc);
					}
				}
			}, paramsMap);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @Description:绑定数据
	 */
	public void initView(ShopDetailBaseInfoResponse infoRsponse) {
		if (infoRsponse == null || infoRsponse.body == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(infoRsponse.body.getLogo(), frmSdWoLogoImg, mHeadImageOption);
		frmSdWoLogoImg.setTag(R.id.tag_image_url, infoRsponse.body.getLogo());

		// Coordinates are parsed only when present; a non-numeric string would make parseDouble
		// throw.
		if (!AppTools.isEmpty(infoRsponse.body.getLatitude())) {
			latitude = Double.parseDouble(infoRsponse.body.getLatitude());
		}

		if (!AppTools.isEmpty(infoRsponse.body.getLongitude())) {
			longitude = Double.parseDouble(infoRsponse.body.getLongitude());
		}

		storename = infoRsponse.body.getStorename();
		contacter = infoRsponse.body.getContacter();
		contacter_phone = infoRsponse.body.getContacter_phone();
		telePhone = infoRsponse.body.getTelephone();
		address = infoRsponse.body.getAddress();
		pca = infoRsponse.body.getPca();
		detail_addr = infoRsponse.body.getDetail_addr();
		information = infoRsponse.body.getInformation();

		HtmlUtil.setTextWithHtml(frmSdWoTvName, storename);
		HtmlUtil.setTextWithHtml(frmSdWoTvContact, contacter);
		frmSdWoTvPhone.setText(contacter_phone);
		if (!TextUtils.isEmpty(telePhone)) {

			if (telePhone.contains(",")) {
				List<String> pp = Arrays.asList(telePhone.split(","));
				// Same formatting as the factory branch: "111,222" shows "111等2个电话".
				frmSdWoTvOtherPhone.setText(pp.get(0) + "等" + pp.size() + "个电话");
			}
			else {
				frmSdWoTvOtherPhone.setText(telePhone);
			}

		}
		HtmlUtil.setTextWithHtml(frmSdWoTvAddr, pca + detail_addr);// 省市区+详细地址
		HtmlUtil.setTextWithHtml(frmSdWoTvInformation, information);

		// Runs after frmSdWoTvPhone was set to contacter_phone; when telephone is non-empty,
		// setTelePhone writes a summary over it.
		setTelePhone();
	}

	public void back() {
		AnimationUtil.finishActivityAnimation(ShopDetailBaseInfoActivity.this);
	}

	@Override
	@OnClick({ R.id.frm_sd_wo_logo, R.id.frm_sd_wo_logo_img, R.id.frm_sd_wo_lyt_businesstime, R.id.frm_sd_wo_lyt_summary }) public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frm_sd_wo_logo:
			// Picking a picture starts an upload whose progress and result come back through the
			// onBlankUpload callbacks below.
			mUploadFragment.addPicture();
			break;
		//修改Logo
		case R.id.frm_sd_wo_logo_img:

			// The tag is set only once a logo URL or local path is known, so a tap before the data
			// loads opens nothing.
			if (v.getTag(R.id.tag_image_url) != null && v.getTag(R.id.tag_image_url) instanceof String) {
				String imageUrl = (String) v.getTag(R.id.tag_image_url);
				startActivityForResult(new Intent(this, EditHeadActivity.class).putExtra("storeId", storeid)
						.putExtra("imageUrl", imageUrl), REQUESTCODE_EDIT_HEAD_PORTRAIT);
			}

			break;
		case R.id.frm_sd_wo_lyt_businesstime:
			// 营业时间
			if (TimeUtils.isFastClick()) {
				Intent intent = new Intent(this, BusinessHoursActivity.class);
				intent.putExtra("store_id", storeid);
				startActivity(intent);
			}
			break;
		// 简介
		case R.id.frm_sd_wo_lyt_summary:
			if (TimeUtils.isFastClick()) {
				Intent intent = new Intent(this, Mine_activity_RegStore_Crf_Introduction.class);
				intent.putExtra("txtiduc", information);
				// The 6 passed below is the request code that onActivityResult uses to read back
				// "txtiduc".
				intent.putExtra("type", 1);// 表示修改店铺简介
				this.startActivityForResult(intent, 6);
			}
			break;
		// 修改地址
		case R.id.ll_frm_sd_wo_tv_addr:
			// Opening the address editor depends on location checks; see checkLocationPermission.
			checkLocationPermission();

			break;
		// 修改联系人
		case R.id.ll_frm_sd_wo_tv_contact:
			if (TimeUtils.isFastClick()) {
				Intent intent = new Intent(this, Mine_activity_ShopDetailsChangeContact.class);
				intent.putExtra("storeid", storeid);
				intent.putExtra("contact", contacter);
				this.startActivityForResult(intent, 2);
			}
			break;
		// 修改商店名字
		case R.id.ll_frm_sd_wo_tv_name:
			if (TimeUtils.isFastClick()) {
				Intent intent = new Intent(this, Mine_activity_ShopDetailsChangeName.class);
				intent.putExtra("storeid", storeid);
				intent.putExtra("factoryid", FactoryCache.getFactoryid());
				intent.putExtra("shopdetailname", storename);
				this.startActivityForResult(intent, 5);
			}
			break;
		//修改其他电话
		case R.id.ll_frm_sd_wo_tv_other_phone:
			if (TimeUtils.isFastClick()) {
				Intent intent = new Intent(this, Mine_activity_ShopDetailsChangeOtherContact.class);
				intent.putExtra("storeid", storeid);
				intent.putExtra("telephone", telePhone);
				this.startActivityForResult(intent, 1);
			}
			break;
		//联系电话
		case R.id.ll_frm_sd_wo_tv_phone:
			// Enterprise users edit the single contact phone (result code 4); other users get the
			// multi-number editor (result code 1), which returns both phone fields.
			if (isEnterPriseUser(this)) {
				if (TimeUtils.isFastClick()) {
					Intent intent = new Intent(ShopDetailBaseInfoActivity.this, Mine_activity_ShopDetailsChangePhone.class);
					intent.putExtra("storeid", storeid);
					intent.putExtra("phones", contacter_phone);
					this.startActivityForResult(intent, 4);
				}
			}
			else {
				if (TimeUtils.isFastClick()) {

					Intent intent = new Intent(this, Mine_activity_ShopDetailsChangeOtherContact.class);
					intent.putExtra("phones", contacter_phone);
					intent.putExtra("storeid", storeid);
					intent.putExtra("telephone", telePhone);
					startActivityForResult(intent, 1);
				}
			}

			break;
		// 店铺二维码
		case R.id.frm_sd_wo_lyt_ewm:
			getStoreCode();
			break;
		case R.id.frm_sd_wo_lyt_photo:
			// 企业相册
			if (TimeUtils.isFastClick()) {
				Intent intent = new Intent(this, StorePictureInfoActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * On API 30 and above, if location services are off, the user is sent to location settings and
	 * nothing else happens; otherwise an explanation popup is shown before the permission request.
	 * Older versions go straight to the permission check.
	 */
	private void checkLocationPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			LocationManager manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			if (!manager.isLocationEnabled()) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
			else {
				PermissionPopupUtils.showPermission(this, permission.ACCESS_FINE_LOCATION);
				requestLocationPermission();
			}
		}
		else {
			requestLocationPermission();
		}
	}

	/**
	 * When already granted, the address editor opens at once; otherwise the answer arrives in
	 * onRequestPermissionsResult under request code 100.
	 */
	private void requestLocationPermission() {
		if (ActivityCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			getShopDetail();
		}
		else {
			ActivityCompat.requestPermissions(ShopDetailBaseInfoActivity.this,
					new String[] { permission.ACCESS_FINE_LOCATION },
					CAMERA_PERMISSION_REQUEST_CODE);
		}
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//定位权限
		if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PermissionPopupUtils.dismissPopup();
				getShopDetail();

			}
			else {
				//没有同意定位权限
				PermissionPopupUtils.dismissPopup();
				Toast.makeText(this, "请允许开启位置访问权限,否则影响定位功能和高德逆编码功能的正常使用", Toast.LENGTH_SHORT).show();
				// 跳转到应用设置页面
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getPackageName(), null));
				startActivity(intent);
			}
		}
		//相机和存储权限
		else if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 用户已授予相机权限
				// 执行拍照操作的代码
				PermissionPopupUtils.dismissPopup();
				mUploadFragment.checkStoragePermission();
			}
			else {
				// 用户拒绝了相机权限请求
				// 弹出提示框，引导用户去设置页开启权限
				PermissionPopupUtils.dismissPopup();
				showCameraPermissionAlertDialog();
			}
		}
		else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
			// 存储权限请求的结果处理
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 用户已授予存储权限
				PermissionPopupUtils.dismissPopup();
				mUploadFragment.addPictures();
			}
			else {
				// 用户拒绝了存储权限请求
				PermissionPopupUtils.dismissPopup();
				showPermissionAlertDialog();
			}
		}
	}

	/**
	 * Both dialogs send the user to this app's details page in system settings, where permissions
	 * can be turned on; "取消" only closes the dialog.
	 */
	private void showCameraPermissionAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请授予相机权限，才能正常使用相机功能")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// 跳转到应用设置页面
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getPackageName(), null));
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void showPermissionAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请授予存储权限,才能正常使用相册图片")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// 用户点击去设置按钮后，跳转到应用程序设置页面
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getPackageName(), null));
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 进入地址修改页面
	 */
	private void getShopDetail() {
		// A non-empty cached factory id selects the factory form, with the address taken from
		// FactoryCache; otherwise the store form needs storeBean, which the store branch of
		// initData sets.
		if (!TextUtils.isEmpty(FactoryCache.getFactoryid())) {
			if (TimeUtils.isFastClick()) {
				Intent intent = new Intent(this, ShopDetailChangeAddrActivity.class);
				intent.putExtra("factoryid", FactoryCache.getFactoryid());
				intent.putExtra("detail_addr", FactoryCache.getAddress());
				intent.putExtra("pca", pca);
				intent.putExtra("areaid", areaId);
				// Request code 3; onActivityResult reads back "pca" and "detail_address".
				startActivityForResult(intent, 3);
			}
		}
		else {
			if (null != storeBean) {
				if (TimeUtils.isFastClick()) {
					Intent intent = new Intent(this, ShopDetailChangeAddrActivity.class);// 选择地址
					intent.putExtra("storeid", storeid);
					intent.putExtra("pca", pca);
					intent.putExtra("factoryid", FactoryCache.getFactoryid());
					intent.putExtra("detail_addr", detail_addr);
					intent.putExtra("areaid", storeBean.getAreaid());
					startActivityForResult(intent, 3);
				}
			}
		}

	}

	/**
	 * 获取店铺二维码
	 */
	public void getStoreCode() {
		String storeCode;
		String toUrl;

		// The saved "store_url" setting wins; QRCodeUrlConfigManager.STORE_URL is the default when
		// it is absent.
		storeCode = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
		toUrl = storeCode;
		toGroupEwm(toUrl);
	}

	/**
	 * 组的二维码
	 */
	public void toGroupEwm(String toUrl) {
		// The QR screen opens only for a store id other than "" or "0" and only when storeBean is
		// loaded.
		if (!Home.storid.equals("") && !Home.storid.equals("0")) {
			Intent intent = new Intent(ShopDetailBaseInfoActivity.this, Mine_activity_shop_detail_code.class);
			intent.putExtra("storeCodeId", Home.storid);
			if (storeBean != null) {
				ShopBean userInfo = new ShopBean();
				userInfo.setStoreid(storeBean.getStoreid());
				userInfo.setLogo(storeBean.getLogo());
				userInfo.setSotreUserId(storeBean.getUserid());
				userInfo.setStorename(storeBean.getStorename());
				userInfo.setInformation(information);
				// Logo, shop bean and QR URL extras are added only when the logo is non-null, but
				// the screen is started either way.
				if (userInfo.getLogo() != null) {
					intent.putExtra("storeLogo", userInfo.getLogo());
					Bundle bundle = new Bundle();
					bundle.putSerializable("shopBean", userInfo);
					bundle.putString("storeCode", toUrl);
					intent.putExtras(bundle);
				}
				startActivity(intent);
			}
		}
	}

	/**
	 * @Description:返回数据刷新
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or one without data changes nothing, including hasChanges.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (data == null) {
			return;
		}
		hasChanges = true;
		if (requestCode == 6) {
			information = data.getStringExtra("txtiduc");
			HtmlUtil.setTextWithHtml(frmSdWoTvInformation, information);
		}
		else if (requestCode == 5) {
			storename = data.getStringExtra("storeName");
			HtmlUtil.setTextWithHtml(frmSdWoTvName, storename);

		}
		else if (requestCode == 4) {
			contacter_phone = data.getStringExtra("phone");
			frmSdWoTvPhone.setText(contacter_phone);
		}
		else if (requestCode == 3) {
			pca = data.getStringExtra("pca");
			detail_addr = data.getStringExtra("detail_address");

			HtmlUtil.setTextWithHtml(frmSdWoTvAddr, pca + detail_addr);
		}
		else if (requestCode == 2) {
			contacter = data.getStringExtra("contact");//联系人
			HtmlUtil.setTextWithHtml(frmSdWoTvContact, contacter);

		}
		else if (requestCode == 1) {
			telePhone = data.getStringExtra("telephone");//其他电话
			// The multi-number editor returns both fields; setTelePhone then shows the count
			// summary in the contact phone view.
			contacter_phone = data.getStringExtra("contact_phone");
			setTelePhone();
		}
		else if (requestCode == REQUESTCODE_EDIT_HEAD_PORTRAIT) {
			// 更新修改之后的头像
			if (data != null) {
				imagePath = data.getStringExtra("imagePath");
				if (!StringUtil.isEmpty(imagePath)) {
					ImageLoader.getInstance().displayImage("file://" + imagePath, frmSdWoLogoImg, mHeadImageOption);
					frmSdWoLogoImg.setTag(R.id.tag_image_url, "file://" + imagePath);
				}
			}

		}
	}

	/**
	 * With a non-empty telephone the contact phone view shows a count one higher than the comma
	 * parts, counting the contact phone itself: "111,222" gives contacter_phone + "等3个电话". Null or
	 * empty telephone leaves the view as it is.
	 */
	private void setTelePhone() {

		if (telePhone == null || telePhone == "" || telePhone.length() <= 0) {
			return;
		}
		String[] ta = telePhone.split(",");

		if (ta.length != -1) {
			frmSdWoTvPhone.setText(contacter_phone + "等" + (ta.length + 1) + "个电话");
		}
		else {
			frmSdWoTvPhone.setText(contacter_phone);
		}

	}

	/**
	 * @Description:接收事件
	 */
	@Subscriber(tag = "tags_factory_address_change")
	public void onAddressChanged(String outer_result) {
		detail_addr = outer_result;
		HtmlUtil.setTextWithHtml(frmSdWoTvAddr, pca + detail_addr);
	}

	@Override protected void onDestroy() {
		// Posted before super.onDestroy so subscribers learn whether any edit was saved on this
		// screen.
		if (isEnterPriseUser(this)) {
			EventBus.getDefault().post(hasChanges, "tag_change_user_update");
		}
		super.onDestroy();
		// Removes the local logo file chosen for upload or returned by EditHeadActivity once the
		// screen is gone.
		if (!TextUtils.isEmpty(imagePath)) {
			deleteFiles(imagePath);
		}
	}

	/**
	 * Store record taken from the application in initData's store branch; stays null for
	 * enterprise users.
	 */
	private UserStoreBean storeBean = null;

	/**
	 * 上传头像
	 */
	private void uploadLogo(final String logoPath) {
		if (logoPath == null) {
			return;
		}

		final LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
		String spec;
		if (isEnterPriseUser(this)) {
			spec = Constants_Register.editFactoryBaseInfo;
			paramsMap.put("factory_id", FactoryCache.getFactoryid());
		}
		else {
			spec = Constants_ShopDetail.editStoreinfo;
			if (!AppTools.isEmptyString(Home.storid)
					&& AppTools.isInteger(Home.storid)) {
				paramsMap.put("storeid", Home.storid);// 门店Id
			}
		}

		paramsMap.put("logo", logoPath);

		Util.generateKey(paramsMap);

		OkHttpClientManager.postAsyn(spec, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(ShopDetailBaseInfoActivity.this, "头像修改失败");
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				ShopDetailEditStoreInfoResponse detailEditStoreInfoResponse = gson.fromJson(response,
						new TypeToken<ShopDetailEditStoreInfoResponse>() {
				}.getType());
				if (detailEditStoreInfoResponse == null) {
					return;
				}
				if (detailEditStoreInfoResponse.meta == null) {
					return;
				}

				if (detailEditStoreInfoResponse.meta.code == 200) {
					// On code 200 the local file is shown, and the cached factory logo or the
					// user's store logo is set to the fragment's full object URL for the uploaded
					// name.
					ImageLoader.getInstance().displayImage("file://" + imagePath, frmSdWoLogoImg, mHeadImageOption);
					frmSdWoLogoImg.setTag(R.id.tag_image_url, "file://" + imagePath);
					if (!StringUtil.isEmpty(logoPath)) {
						if (isEnterPriseUser(ShopDetailBaseInfoActivity.this)) {
							String url = mUploadFragment.getOssObjectUrl(logoPath);
							FactoryCache.setLogo(url);
						}
						else {
							CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
							if (customBean != null) {
								if (customBean.getUserStoreBean() != null) {
									String url = mUploadFragment.getOssObjectUrl(logoPath);
									customBean.getUserStoreBean().setLogo(url);
								}
							}
						}
					}
				}
			}
		}, paramsMap);
	}

	/**
	 * Local path of the newest chosen or edited logo; read by uploadLogo's success handler and
	 * deleted in onDestroy.
	 */
	private String imagePath;

	@Override public void onBlankUploadChoose(String path) {
		imagePath = path;
		// 显示 loading
		showLoadingDialog(true);
	}

	@Override public void onBlankUploadProgress(int progress, String objectName) {
		// 设置 loading
		setLoadingText(progress + "%");
	}

	@Override public void onBlankUpploadSuccess(String ossName, String effectImgUrl) {
		// The loading dialog closes as soon as the server request is sent, not when it answers;
		// uploadLogo's own toast reports a failed request.
		uploadLogo(ossName);
		showLoadingDialog(false);
	}

	@Override public void onBlankUpploadFail(String errMsg) {
		showLoadingDialog(false);
		ToastUtil.show("头像上传失败");
	}

	/**
	 * 删除图片
	 * 
	 * @param path
	 */
	private void deleteFiles(String path) {
		// The file is deleted and then the media scanner is asked to rescan its path, so media
		// listings drop the removed image.
		File file01 = new File(path);

		file01.delete();

		Intent intentBc = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intentBc.setData(Uri.fromFile(file01));
		sendBroadcast(intentBc);
	}
}

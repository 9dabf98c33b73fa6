/*
 * A fragment that collects a store registration form and submits it. The form holds merchant,
 * operator, ID number, store name, contact, phone, address and category fields, plus three
 * certificate images handled by child upload fragments. The isTakeAway argument decides the submit
 * path. When it is 1, the form is checked with UpgradeTakeawayApi and sent through
 * openShopSubmitData in requestData; otherwise setParam fills a RegisterRequestBean that certifite
 * posts as a form map. Both paths pass through the same address confirmation dialog, whose buttons
 * call back into onClick. Edits, picker results, EventBus events and broadcasts are mirrored into
 * mCacheBean, which is saved as JSON on pause and restored only for the same logged-in user. The
 * registering user id lives in the static Constants_Register.registerUserId.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.bean.StoreRegisterInfoCacheBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Addr;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.register.bean.RegFrmSwitchBean;
import com.normelin.royal.register.bean.RegisterRequestBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.SelectTakeawayManagementTypeActivity;
import com.normelin.ui.fragments.uploads.storeregisters.StoreBusinessLicenseUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardBackwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardForwardUploadFragment;
import com.normelin.utils.WoLianAgreementUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.UpgradeTakeawayApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.goods.ImageBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.body.LevelTwoBusinessType;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.StoreRegisterSharedPrefer;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The fragment is its own click listener for its views and for both buttons of the address
 * confirmation dialog, so onClick dispatches on view id for all of them.
 */
public class Register_Store_CertificateFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Submit button; a click snapshots the fields with getEditText, then picks the takeaway path
	 * or the registration path.
	 */
	@BindView(R.id.btn_certification)
	TextView btn_certification;

	/**
	 * Hidden in init; a click only finishes the host activity.
	 */
	@BindView(R.id.btn_again)
	Button btn_again;// 再次认证按钮

	@BindView(R.id.lyt_reg_ctf_addr)
	LinearLayout lyt_reg_ctf_addr;// 公司地址

	@BindView(R.id.lyt_reg_ctf_type)
	LinearLayout lyt_reg_ctf_type;// 公司类型

	@BindView(R.id.lyt_reg_ctf_aftertotal)
	LinearLayout lyt_reg_ctf_aftertotal;// 审核后提示布局

	/**
	 * Currently selected address, set from the restored cache or the bus_reg_seladdr event; while
	 * it is null, both submit paths stop with an address prompt.
	 */
	public AddrInfo addInfo;

	@BindView(R.id.et_store_name)
	EditText et_store_name;// 商户名

	@BindView(R.id.et_store_operator)
	EditText et_store_operator;// 经营者

	@BindView(R.id.et_store_idcard)
	EditText et_store_idcard;// 经营者身份证号

	@BindView(R.id.et_store_actualname)
	EditText et_store_actualname;// 店铺实际名称

	@BindView(R.id.et_store_contact)
	EditText et_store_contact;// 联系人

	@BindView(R.id.et_store_phone)
	EditText et_store_phone;// 联系方式

	@BindView(R.id.tv_addr)
	TextView tv_addr;// 地址

	@BindView(R.id.txt_reg_ctf_type)
	TextView txt_reg_ctf_type;// 类型

	@BindView(R.id.tv_agreement)
	TextView tvAgreement;

	// 注册请求类
	private RegisterRequestBean bean;

	/**
	 * Action the category broadcast receiver filters on; senders must use this exact string.
	 */
	public static String selectStoreCategoryBroadcastReceiver_Action = "SelectStoreCategoryBroadcastReceiver";

	/**
	 * Built lazily on first use and reused; its OK and cancel buttons are routed to this
	 * fragment's onClick by their ids.
	 */
	private Dialog sureAddressDialog;
	private Dialog myDialog, sureDialog;
	private TextView tv_address;
	/**
	 * fenleiid is the selected category id, written by the cache, the EventBus type event, request
	 * code 2 results and the broadcast; storeid takes the response body after a successful
	 * certifite call.
	 */
	private String fenleiid = "", storeid = "";

	// 营业执照Fragment
	private StoreBusinessLicenseUploadFragment mBusinessFragment;
	// 身份证正面Fragment
	private StoreRegisterIdentityCardForwardUploadFragment mIdentityCardForwardFragment;
	// 身份证反面Fragment
	private StoreRegisterIdentityCardBackwardUploadFragment mIdentityCardBackwardFragment;

	/**
	 * Created in init and nulled in onDestroy, which is why showLoadingDialog checks for null.
	 */
	private LoadingDialog loading = null;

	/**
	 * Values captured by getEditText at click time; store_name, store_operator, idName, storename
	 * and contacter are trimmed, but contacter_phone is not.
	 */
	private String store_name, store_operator, idName, storename, contacter, contacter_phone;
	/**
	 * Copied from the parent fragment in init when its isbaseinfo is 3.
	 */
	public String merchant_name, business_name, idname_txt;

	/**
	 * In-memory copy of the form that cacheData serializes; created in onActivityCreated if still
	 * null, and possibly replaced there by the restored cache.
	 */
	private StoreRegisterInfoCacheBean mCacheBean;

	/**
	 * Set in onCreateView; dealResult uses it to choose between the final dialog and the next
	 * registration step.
	 */
	private boolean isV2WithPayed = false;//是否已经付过2.0的费用

	/**
	 * Read from the key_type argument; 1 selects the takeaway category screen and the takeaway
	 * submit API.
	 */
	private int isTakeAway = 0;

	/**
	 * Ignored when the fragment is not added; show and dismiss act only when the dialog is not
	 * already in the requested state.
	 */
	public void showLoadingDialog(boolean isShow) {
		if (!isAdded()) {
			return;
		}
		if (isShow) {
			if (loading != null && !loading.isShowing()) {
				loading.show();
			}
		} else {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		}
	}

	/**
	 * Overwritten in init with Build.MODEL, falling back to "android" when that is empty.
	 */
	private String mobileModel = "android";

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are bound before init runs, because init reads the bound fields right away.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.mine_activity_register_store_certification_new,
				null);
		StackFragment.getInstance().add(this);
		ButterKnife.bind(this, v);
		init(v);
		// Registration enables the @Subscriber methods selectStoreType and getSelAddr; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		// The receiver is registered on the host activity here and unregistered in onDetach.
		SetBroadcastReceiver();

		if (getArguments() != null) {
			isTakeAway = getArguments().getInt("key_type");
		}

		// The user id is resolved in order: arguments, then the login id, then saved state, each
		// overriding the last when non-empty and persisted with saveUserId. Example: arguments
		// give A, the login is B and there is no saved state, so registerUserId ends as B.
		if (getArguments() != null) {
			Constants_Register.registerUserId = getArguments().getString("userId");
			if (!AppTools.isEmpty(Constants_Register.registerUserId)) {
				Constants_Register.saveUserId(Constants_Register.registerUserId);
			}
		}
		if (!AppTools.isEmpty(AppTools.getLoginId())) {
			Constants_Register.registerUserId = AppTools.getLoginId();
			Constants_Register.saveUserId(Constants_Register.registerUserId);
		}

		UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
		if (userInfoBean != null) {
			UserStoreBean user = userInfoBean.getUserStoreBean();
			if (user != null) {
				String is_pay = user.getIs_pay();
				String businessif = user.getBusinessif();
				// Both values must match exactly ("2" and "6") for the flag to be set; any other
				// or empty value leaves it false.
				if (!TextUtils.isEmpty(is_pay) && is_pay.equals("2") && !TextUtils.isEmpty(businessif) && businessif.equals("6")) {
					//那就是该账户是v2而且付费过
					isV2WithPayed = true;
				}
			}
		}

		if (savedInstanceState != null) {
			String userId = savedInstanceState.getString("userId");
			if (!AppTools.isEmpty(userId)) {
				Constants_Register.registerUserId = userId;
				Constants_Register.saveUserId(Constants_Register.registerUserId);
			}
		}

		// If no source above supplied an id, the value previously stored through saveUserId is
		// used.
		if (AppTools.isEmpty(Constants_Register.registerUserId)) {
			Constants_Register.registerUserId = Constants_Register.getRegisterUserId();
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posting to the handler runs the prompt after the current setup finishes; the isAdded
		// check covers removal of the fragment in between.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (!isAdded()) {
					return;
				}
				// The prompt is skipped once store_info_show_wolian is true, which showDailog's
				// button sets.
				Boolean isShowed = StoreRegisterSharedPrefer.getInstance().getBoolean("store_info_show_wolian", false);
				if (!isShowed) {
					showDailog();
				}
			}
		});

		// The cache owner is the login id, else the stored register id, else an empty string.
		if (mCacheBean == null) {
			mCacheBean = new StoreRegisterInfoCacheBean();
			if (!AppTools.isEmpty(AppTools.getLoginId())) {
				mCacheBean.setUserId(AppTools.getLoginId());
			} else {
				if (!AppTools.isEmpty(Constants_Register.getRegisterUserId())) {
					mCacheBean.setUserId(Constants_Register.getRegisterUserId());
				} else {
					mCacheBean.setUserId("");
				}
			}
		}
		// Runs after mCacheBean exists and the child upload fragments exist, since it pushes
		// restored images into them.
		initCacheData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated fragment can restore the id in onCreateView.
		if (!AppTools.isEmpty(Constants_Register.registerUserId)) {
			outState.putString("userId", Constants_Register.registerUserId);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getActivity().unregisterReceiver(selectStoreCategoryBroadcastReceiver);
	}

	@SuppressWarnings("deprecation")
	public void init(View v) {
		if (TextUtils.isEmpty(mobileModel = Build.MODEL)) {
			mobileModel = "android";
		}

		
		btn_certification.setOnClickListener(this);
		btn_again.setOnClickListener(this);
		lyt_reg_ctf_addr.setOnClickListener(this);
		lyt_reg_ctf_type.setOnClickListener(this);
		// Prefill from the parent happens before the text watchers are added, so these values
		// reach mCacheBean only after the user edits them.
		MineActivityRegisterStoreFragment f = (MineActivityRegisterStoreFragment) this
				.getParentFragment();
		if (f != null && f.isbaseinfo == 3) {
			f = (MineActivityRegisterStoreFragment) this.getParentFragment();
			if (f != null) {
				merchant_name = f.merchant_name;
				business_name = f.business_name;
				idname_txt = f.idname_txt;
				
				HtmlUtil.setTextWithHtml(et_store_name, merchant_name);
				HtmlUtil.setTextWithHtml(et_store_operator, business_name);
				et_store_idcard.setText(idname_txt);
			}

		}
		
		// Watchers are added before initCacheData sets the restored text, so each restored value
		// is written back into the restored bean.
		initEdFocusable();
		initTextChangeListener();

		// 实例化加载等待弹窗
		loading = new LoadingDialog(getActivity(), null);

		// 初始化资质证件上传窗口
		boolean isCompletingInfo = false;
		if (getArguments() != null) {
			isCompletingInfo = getArguments().getBoolean("isCompletingInfo", false);
		}

		btn_again.setVisibility(View.GONE);

		// Fresh upload fragments are created on every init and put in place with replace, which
		// swaps out any fragment already in those containers.
		mBusinessFragment = new StoreBusinessLicenseUploadFragment();
		mIdentityCardForwardFragment = new StoreRegisterIdentityCardForwardUploadFragment();
		mIdentityCardBackwardFragment = new StoreRegisterIdentityCardBackwardUploadFragment();

		getChildFragmentManager().beginTransaction().replace(R.id.fl_business_license, mBusinessFragment)
				.replace(R.id.fl_ic_forword, mIdentityCardForwardFragment)
				.replace(R.id.fl_ic_back, mIdentityCardBackwardFragment).commitAllowingStateLoss();

	}

	/**
	 * Reads the cached form JSON and restores it only when it belongs to the logged-in user.
	 * Example: the cache holds user U1 and the login is U2, so the preference is cleared and the
	 * form stays empty.
	 */
	private void initCacheData() {
		String json = AlrevexSharedPrefer.getInstance().getString("key_store_register_info_cache", "");

		if (TextUtils.isEmpty(json)) {
			return;
		}

		StoreRegisterInfoCacheBean bean = new Gson().fromJson(json, StoreRegisterInfoCacheBean.class);
		// A missing cache owner or no login also clears the preference, so a cache saved without a
		// login id is never restored.
		if (bean == null || AppTools.isEmpty(bean.getUserId()) || AppTools.isEmpty(AppTools.getLoginId())
				|| !bean.getUserId().equals(AppTools.getLoginId())) {
			AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
			return;
		}

		mCacheBean = bean;

		// The images are read from bean and mCacheBean, which are the same object after the
		// assignment above.
		ImageBean imageBean1 = bean.getZhiBean();
		ImageBean imageBean2 = mCacheBean.getFrontBean();
		ImageBean imageBean3 = mCacheBean.getBackBean();

		// Each cached image becomes an UploadImage with its object key and file path; status 3 is
		// set only when isUploadSucces is true.
		if (imageBean1 != null) {
			UploadImage zhibean1 = new UploadImage();
			zhibean1.setObjectKey(imageBean1.getObjectKey());
			zhibean1.setFilePath(imageBean1.getFilePath());
			if (imageBean1.isUploadSucces()) {
				zhibean1.setStatus(3);
			}
			mBusinessFragment.setUploadImage(zhibean1);
		}

		if (imageBean2 != null) {
			UploadImage frontbean1 = new UploadImage();
			frontbean1.setObjectKey(imageBean2.getObjectKey());
			frontbean1.setFilePath(imageBean2.getFilePath());
			if (imageBean2.isUploadSucces()) {
				frontbean1.setStatus(3);
			}
			mIdentityCardForwardFragment.setUploadImage(frontbean1);
		}

		if (imageBean3 != null) {
			UploadImage backbean1 = new UploadImage();
			backbean1.setObjectKey(imageBean3.getObjectKey());
			backbean1.setFilePath(imageBean3.getFilePath());
			if (imageBean3.isUploadSucces()) {
				backbean1.setStatus(3);
			}
			mIdentityCardBackwardFragment.setUploadImage(backbean1);
		}

		HtmlUtil.setTextWithHtml(et_store_name, bean.getMerchant_name());
		HtmlUtil.setTextWithHtml(et_store_actualname, bean.getStorename());
		HtmlUtil.setTextWithHtml(et_store_contact, bean.getContacter());
		et_store_phone.setText(bean.getContacter_phone());
		HtmlUtil.setTextWithHtml(et_store_operator, bean.getBusiness_name());
		et_store_idcard.setText(bean.getIdName_txt());

		// The address is restored to both the label and addInfo, so submitting does not require
		// picking it again.
		if (bean.getAddrInfo() != null) {
			tv_addr.setText(bean.getAddrInfo().getAddr());
			addInfo = bean.getAddrInfo();
		}
		txt_reg_ctf_type.setText(bean.getStoreTypeName());
		fenleiid = bean.getStoreTypeId();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The form is persisted on every pause; after a successful submit, clearCacheData has
		// nulled the bean, so this writes an empty string.
		cacheData();
	}

	/**
	 * Serializes mCacheBean with Gson into key_store_register_info_cache, or stores an empty
	 * string when there is no bean.
	 */
	public void cacheData() {
		if (mCacheBean != null) {
			String cacheJson = new Gson().toJson(mCacheBean);
			AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", cacheJson);
		} else {
			AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
		}
	}

	/**
	 * Called after the server accepts the registration, dropping both the in-memory and the stored
	 * copy.
	 */
	public void clearCacheData() {
		mCacheBean = null;
		AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
	}

	/**
	 * One watcher per field, keyed by view id, so MyTextWatcher knows which cache setter to call.
	 */
	private void initTextChangeListener() {
		et_store_name.addTextChangedListener(new MyTextWatcher(R.id.et_store_name));
		et_store_actualname.addTextChangedListener(new MyTextWatcher(R.id.et_store_actualname));
		et_store_contact.addTextChangedListener(new MyTextWatcher(R.id.et_store_contact));
		et_store_phone.addTextChangedListener(new MyTextWatcher(R.id.et_store_phone));
		et_store_operator.addTextChangedListener(new MyTextWatcher(R.id.et_store_operator));
		et_store_idcard.addTextChangedListener(new MyTextWatcher(R.id.et_store_idcard));
	}

	/**
	 * Each touch turns on focusable-in-touch-mode and returns false, so the EditText still handles
	 * the touch itself.
	 */
	public void initEdFocusable() {
		et_store_name.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_store_name.setFocusableInTouchMode(true);
				return false;
			}
		});
		et_store_actualname.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_store_actualname.setFocusableInTouchMode(true);
				return false;
			}
		});
		et_store_contact.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_store_contact.setFocusableInTouchMode(true);
				return false;
			}
		});
		et_store_phone.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_store_phone.setFocusableInTouchMode(true);
				return false;
			}
		});
		et_store_operator.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_store_operator.setFocusableInTouchMode(true);
				return false;
			}
		});
		et_store_idcard.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_store_idcard.setFocusableInTouchMode(true);
				return false;
			}
		});

	}

	/**
	 * Must run before OpenTakeAway or setParam, which validate these snapshots instead of the
	 * views.
	 */
	private void getEditText() {
		store_name = et_store_name.getText().toString().trim();
		store_operator = et_store_operator.getText().toString().trim();
		idName = et_store_idcard.getText().toString().trim();
		storename = et_store_actualname.getText().toString().trim();
		contacter = et_store_contact.getText().toString().trim();
		contacter_phone = et_store_phone.getText().toString();
	}

	/**
	 * Category chosen on the takeaway type screen arrives here through EventBus and updates the
	 * label, the id and the cache.
	 */
	@Subscriber(tag = "tag_store_type_back_to_notify")
	public void selectStoreType(LevelTwoBusinessType type) {
		fenleiid = type.getS_cgryid();
		txt_reg_ctf_type.setText(type.getS_cat_name());
		mCacheBean.setStoreTypeId(fenleiid);
		mCacheBean.setStoreTypeName(type.getS_cat_name());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// isTakeAway 1 goes through OpenTakeAway and requestData; any other value goes through
		// setParam and certifite.
		case R.id.btn_certification:
			getEditText();
			if (isTakeAway == 1) {
				OpenTakeAway();
			} else {
				setParam();
			}
			break;
		case R.id.btn_again:
			// 再次认证
			getActivity().finish();
			break;
		case R.id.lyt_reg_ctf_addr:
			selRegAddr();
			break;
		case R.id.lyt_reg_ctf_type:
			selRegType();
			break;
		// Confirm button of the address dialog: it closes the dialog, then submits on the same
		// path the submit button chose.
		case R.id.dialog_ensure_button_sure:
			if (sureAddressDialog != null) {
				sureAddressDialog.dismiss();
			}
			if (isTakeAway == 1) {
				requestData();
			} else {
				certifite();
			}
			break;
		// 确认窗口取消按钮
		case R.id.dialog_ensure_button_cancel:
			if (sureAddressDialog != null) {
				sureAddressDialog.dismiss();
			}
			selRegAddr();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the takeaway application. The user id is the release function id, or the register id
	 * when that is empty. The images go as comma-joined object keys, and the region ids become
	 * strings. dealResult runs only when the response reports success; errors show the server
	 * message.
	 */
	private void requestData() {
		String releaseFunctionUserId = AppTools.getReleaseFunctionUserId();
		UpgradeTakeawayApi.openShopSubmitData(AppTools.isEmpty(releaseFunctionUserId)?
						Constants_Register.getRegisterUserId():releaseFunctionUserId,
				mIdentityCardForwardFragment.getObjectKeys(","), addInfo.longitude, addInfo.latitude, idName,
				addInfo.rightAdd, contacter_phone, contacter, mBusinessFragment.getObjectKeys(","), store_operator,
				mIdentityCardBackwardFragment.getObjectKeys(","), store_name, storename, "1", fenleiid, addInfo.provid + "",
				addInfo.cityid + "", addInfo.areaid + "", 1, addInfo.leftAdd, new BaseMetaCallBack<EmptyBodyResponse>() {
					@Override
					public void onSuccess(EmptyBodyResponse response, int method) {
						if (response.isSuccess()) {
							dealResult();
						}
					}

					@Override
					public void onError(int code, String msg, int method) {
						AppTools.showToast(getActivity(), msg);
					}
				}, null);
	}

	/**
	 * Checks run in order: business licence, ID front, ID back, address, then the text fields. The
	 * first failure stops the flow.
	 */
	private void OpenTakeAway() {
		if (!mBusinessFragment.checkUpload()) {
			return;
		}

		if (!mIdentityCardForwardFragment.checkUpload()) {
			return;
		}

		if (!mIdentityCardBackwardFragment.checkUpload()) {
			return;
		}
		
		if(addInfo==null){
			ToastUtil.showShort(getActivity(), "请选择地址");
			return;
		}

		int checkOpenShopData = UpgradeTakeawayApi.checkOpenShopData(mIdentityCardForwardFragment.getObjectKeys(","),
				idName, contacter_phone, contacter, mBusinessFragment.getObjectKeys(","), store_operator,
				mIdentityCardBackwardFragment.getObjectKeys(","), store_name, storename, fenleiid);

		// checkOpenShopData returns -1 when every field passes; any other value is an error code
		// that ParamVerifyCodeContainer turns into a message.
		if (checkOpenShopData != -1) {
			ToastUtil.showShort(getActivity(), ParamVerifyCodeContainer.getErrorMsg(checkOpenShopData));
			return;
		}
		showSureAddressDialog();
	}

	/**
	 * 注册
	 */
	@SuppressWarnings("static-access")
	public void setParam() {

		// A non-empty login id overrides the stored register id; if no id remains at all, the
		// login screen opens and registration stops.
		if (!AppTools.isEmpty(AppTools.getLoginId())) {
			Constants_Register.registerUserId = AppTools.getLoginId();
			Constants_Register.saveUserId(Constants_Register.registerUserId);
		}

		if (AppTools.isEmpty(Constants_Register.getRegisterUserId())) {
			// 需要登录
			startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
			return;
		}
		// A new request bean is built on each attempt. The fields are checked in form order, and
		// the first empty one shows its prompt and stops before the bean is complete.
		bean = new RegisterRequestBean();

		if (AppTools.isEmptyString(store_name)) {
			AppTools.showToast(getActivity(), "请输入商户名称!");
			return;
		}
		bean.merchant_name = et_store_name.getText().toString().trim();

		if (AppTools.isEmptyString(store_operator)) {
			AppTools.showToast(getActivity(), "请输入经营者姓名!");
			return;
		}
		bean.business_name = et_store_operator.getText().toString().trim();

		if (AppTools.isEmptyString(idName)) {
			AppTools.showToast(getActivity(), "请输入经营者身份证号!");
			return;
		}
		bean.idName_txt = et_store_idcard.getText().toString().trim();

		if (AppTools.isEmptyString(storename)) {
			AppTools.showToast(getActivity(), "请输入店铺名称!");
			return;
		}
		bean.storename = et_store_actualname.getText().toString().trim();

		if (AppTools.isEmptyString(contacter)) {
			AppTools.showToast(getActivity(), "请输入联系人!");
			return;
		}
		bean.contacter = et_store_contact.getText().toString().trim();

		if (AppTools.isEmptyString(contacter_phone)) {
			AppTools.showToast(getActivity(), "请输入联系电话!");
			return;
		}
		bean.contacter_phone = et_store_phone.getText().toString();

		// The uploads are checked only after every text field passes.
		if (!mBusinessFragment.checkUpload()) {
			return;
		}

		if (!mIdentityCardForwardFragment.checkUpload()) {
			return;
		}

		if (!mIdentityCardBackwardFragment.checkUpload()) {
			return;
		}

		bean.khtypeid = 1;

		// An address is required; the category must then be a non-empty integer string. Example:
		// "12" gives s_cgryid 12, while "" or "abc" shows the category prompt.
		if (addInfo != null) {
			bean.provid = addInfo.provid;
			bean.areaid = addInfo.areaid;
			bean.cityid = addInfo.cityid;

			bean.latitude = addInfo.latitude;
			bean.longitude = addInfo.longitude;
			bean.address = addInfo.rightAdd;

			if (AppTools.isEmptyString(fenleiid) || !AppTools.isInteger(fenleiid)) {
				Logger.t(getClass().getSimpleName()).d("fenleiid:" + fenleiid);
				AppTools.showToast(getActivity(), "请选择店铺类型!");
				return;
			}
			bean.s_cgryid = Integer.valueOf(fenleiid);
			bean.userid = Constants_Register.getRegisterUserId();

			showSureAddressDialog();
		} else {
			AppTools.showToast(getActivity(), "请选择地址!");
		}
	}

	/**
	 * The dialog view is inflated once, but the address text is refreshed on every show, so a new
	 * selection is displayed.
	 */
	private void showSureAddressDialog() {
		if (sureAddressDialog == null) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sureaddress, null);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			sureAddressDialog = DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), "返回修改", "下一步",
					Register_Store_CertificateFragment.this, Register_Store_CertificateFragment.this);
		}
		String addressString = "";
		if (addInfo != null) {
			addressString = addInfo.getAddr();
		}
		tv_address.setText(addressString);
		sureAddressDialog.show();
	}

	/**
	 * Returns false with a toast when the bean or its uuid is empty (emptyString), when the uuid
	 * is "fail" (errorString), or when the object key is missing or the upload has not succeeded;
	 * otherwise returns true.
	 */
	private boolean checkBen(ImageBean bean, String errorString, String emptyString) {
		if (bean == null || TextUtils.isEmpty(bean.getUuid())) {
			AppTools.showToast(getActivity(), emptyString);
			return false;
		} else {
			// 检测是否上传失败,如果失败反应给用户,成功则获取上传之后的路径
			if (bean.getUuid().equals("fail")) {
				AppTools.showToast(getActivity(), errorString);
				return false;
			} else {
				if (TextUtils.isEmpty(bean.getObjectKey()) || !bean.isUploadSucces()) {
					AppTools.showToast(getActivity(), "图片正在上传,请稍候!");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 确定地址，请求接口。
	 */
	private void certifite() {

		// Requires bean to be filled by setParam; it is reached only from the confirm button,
		// which setParam's dialog shows.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", Constants_Register.getRegisterUserId());
		param.put("s_cgryid", bean.s_cgryid + "");
		param.put("detail_addr", bean.address);
		param.put("contacter", bean.contacter);
		param.put("storename", bean.storename);
		param.put("merchant_name", bean.merchant_name);
		param.put("business_name", bean.business_name);
		param.put("idName_txt", bean.idName_txt);
		param.put("longitude", bean.longitude);

		param.put("latitude", bean.latitude);
		param.put("provid", bean.provid + "");
		param.put("cityid", bean.cityid + "");
		param.put("areaid", bean.areaid + "");
		param.put("contacter_phone", bean.contacter_phone);
		param.put("khtypeid", bean.khtypeid + "");

		// Image keys are added only when non-empty, so a missing image omits the key instead of
		// sending a blank value.
		if (!StringUtil.isEmpty(mBusinessFragment.getObjectKeys(","))) {
			param.put("businessimg", mBusinessFragment.getObjectKeys(","));
		}

		if (!StringUtil.isEmpty(mIdentityCardForwardFragment.getObjectKeys(","))) {
			param.put("manager", mIdentityCardForwardFragment.getObjectKeys(","));
		}

		if (!StringUtil.isEmpty(mIdentityCardBackwardFragment.getObjectKeys(","))) {
			param.put("managerback", mIdentityCardBackwardFragment.getObjectKeys(","));
		}
		param.put("ver", Constants_Register.VersionCode + "");
		param.put("dvt", "2");

		// Called once the map holds every parameter, just before the request is sent.
		Util.generateKey(param);
		showLoadingDialog(true);

		String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/fverAdmitStoreinfo";
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// If the host activity is gone, it returns before touching any UI.
				if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
					return;
				}
				AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
				showLoadingDialog(false);
			}

			@Override
			public void onResponse(String response) {
				// The BOM is stripped first because JSONObject rejects text that does not start
				// with a brace.
				showLoadingDialog(false);
				try {
					response = AppTools.removeUtf8_BOM(response);
					JSONObject result = new JSONObject(response);
					JSONObject meta = result.getJSONObject("meta");
					if (!meta.isNull("code")) {
						String code = meta.getString("code");
						meta.getString("msg");
						String desc = meta.getString("desc");
						// Only code "200" counts as success: it clears the cache, keeps the body
						// as storeid and moves on. Other codes show desc when it is present, and a
						// null code does nothing.
						if (code.equals("200")) {

							clearCacheData();

							if (!result.isNull("body")) {
								storeid = result.optString("body");
							}

							dealResult();
						} else {
							if (!TextUtils.isEmpty(desc)) {
								AppTools.showToast(getActivity(), desc);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, param);
	}

	/**
	 * A paid v2 account gets the final dialog; otherwise a RegFrmSwitchBean with index 1 is posted
	 * on bus_reg_switchfrm. The phone and user id are attached only when the phone argument is
	 * non-empty.
	 */
	private void dealResult() {
		if (isV2WithPayed) {//v2已经付过，这里只需要弹出提示即可
			showSureDailog();
		} else {
			RegFrmSwitchBean bean = new RegFrmSwitchBean();
			bean.setIndex(1);
			if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("phone"))) {
				bean.setPhone(getArguments().getString("phone"));
				bean.setUserId(Constants_Register.registerUserId);
			}
			EventBus.getDefault().post(bean, "bus_reg_switchfrm");

		}
	}

	/**
	 * Any previous dialog is dismissed and a new one is built. Its button clears the stored
	 * register id and finishes the activity.
	 */
	private void showSureDailog() {
		if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
			return;
		}
		String desc_v2 = "开店申请资料提交成功,工作人员会在24小时内审核完成，登录您的帐号可以在(我的个人中心-我要开店)查看审核进度。";
		if (sureDialog != null) {
			sureDialog.dismiss();
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_tishi);
		tv_desc.setText(desc_v2);
		sureDialog = DialogUtil.centerNoCannelDialog(getActivity(), desc_v2, "下一步", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureDialog.dismiss();
				Constants_Register.clearRegisterUserId();
				getActivity().finish();
			}
		});
		sureDialog.show();
	}

	/**
	 * The dialog is built once and shown only if it is not already showing. The "don't show again"
	 * preference is saved only when user info exists, so without it the prompt returns on the next
	 * visit.
	 */
	private void showDailog() {
		if (getActivity() == null) {
			return;
		}
		if (!isAdded()) {
			return;
		}
		String content = "开通我连网店铺需要满足以下条件:\n\n" + "1.必须是实体店，有固定的经营场所。\n"
				+ "2.提供工商局营业执照、经营者身份证等相关资料。\n\n" + "亲，无营业执照的话，不建议在我连网开店哦。如果用户提供虚假信息，造成不良后果，用户将承担相应责任。";
		if (myDialog == null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_tishi);
			tv_desc.setText(content);
			myDialog = DialogUtil.centerNoCannelWithTitleDialog(getActivity(), "我连提醒", content, "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 不显示该提示
							myDialog.dismiss();
							if (RoyalApplication.getInstance().getUserInfoBean() != null) {
								StoreRegisterSharedPrefer.getInstance().setBoolean("store_info_show_wolian", true);
							}
						}
					});
		}

		if (!myDialog.isShowing()) {
			myDialog.show();
		}
	}

	/**
	 * Result of the address picker, delivered by EventBus; a null address is ignored and keeps the
	 * current selection.
	 */
	@Subscriber(tag = "bus_reg_seladdr")
	public void getSelAddr(AddrInfo addr) {
		if (addr != null) {
			tv_addr.setText(addr.addr);
			this.addInfo = addr;
			mCacheBean.setAddrInfo(addr);
		}
	}

	/**
	 * 选择商户地址。
	 */
	public void selRegAddr() {
		// The current address goes to the picker as JSON with nulls kept, or as an empty string
		// when none is selected.
		Intent intentaddr = new Intent(getActivity(), Mine_activity_RegStore_Crf_Addr.class);
		String json = "";
		if (addInfo != null) {
			Gson gson = new GsonBuilder().serializeNulls().create();
			json = gson.toJson(addInfo);
		}
		intentaddr.putExtra("json", json);

		startActivity(intentaddr);
	}

	/**
	 * 选择商户类型
	 */
	public void selRegType() {
		// The takeaway picker reports back through selectStoreType. The other picker is started
		// through the host activity with request code 2, so the activity receives the result and
		// this fragment gets it only if the activity forwards it.
		if (isTakeAway == 1) {
			Intent lessedt = new Intent(getActivity(), SelectTakeawayManagementTypeActivity.class);
			lessedt.putExtra("type", 1);
			startActivity(lessedt);
		} else {
			Intent lessedt = new Intent(getActivity(), StoreCategoryActivity.class);
			lessedt.putExtra("tag", 0);
			getActivity().startActivityForResult(lessedt, 2);
		}
	}

	/**
	 * Clears the static register id, dismisses and drops every dialog this fragment keeps, and
	 * unregisters from EventBus.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Constants_Register.clearRegisterUserId();
		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			myDialog = null;
		}

		if (sureDialog != null) {
			if (sureDialog.isShowing()) {
				sureDialog.dismiss();
			}
			sureDialog = null;
		}

		if (loading != null) {
			if (loading.isShowing()) {
				loading.dismiss();
			}
			loading = null;
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = getResources().getConfiguration().orientation;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early when the host activity is finishing or gone, before any view or cache
		// update.
		if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick keeps the current selection.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// The category id changes only when dpflid is non-empty, but the cached name is set from
		// dpfl even when that is empty.
		case 2:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					if (txt_reg_ctf_type != null && !TextUtils.isEmpty(bundle.getString("dpfl"))) {
						txt_reg_ctf_type.setText(bundle.getString("dpfl"));
					}

					if (!TextUtils.isEmpty(bundle.getString("dpflid"))) {
						fenleiid = bundle.getString("dpflid");
					}
					mCacheBean.setStoreTypeId(fenleiid);
					mCacheBean.setStoreTypeName(bundle.getString("dpfl"));
				}
			}
			break;
		default:
			break;
		}

	}

	private Register_Store_CertificateFragment.SelectStoreCategoryBroadcastReceiver selectStoreCategoryBroadcastReceiver;

	/**
	 * Called from onCreateView, so the receiver exists before onDetach unregisters it.
	 */
	private void SetBroadcastReceiver() {
		selectStoreCategoryBroadcastReceiver = new Register_Store_CertificateFragment.SelectStoreCategoryBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(selectStoreCategoryBroadcastReceiver_Action);
		getActivity().registerReceiver(selectStoreCategoryBroadcastReceiver, intentFilter);
	}

	private class SelectStoreCategoryBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared ignoring case; both extras are applied as received, even when
			// missing.
			if (intent.getAction().equalsIgnoreCase(selectStoreCategoryBroadcastReceiver_Action)) {
				fenleiid = intent.getStringExtra("s_cgryid");
				String name = intent.getStringExtra("s_cat_name");
				txt_reg_ctf_type.setText(name);
				mCacheBean.setStoreTypeId(fenleiid);
				mCacheBean.setStoreTypeName(name);
			}
		}

	}

	/**
	 * Tapping the agreement text opens the store agreement through WoLianAgreementUtil.
	 */
	@OnClick(R.id.tv_agreement)
	public void onClick() {
		toAgreement();
	}

	private void toAgreement() {
		WoLianAgreementUtil.toStoreAgreement(getActivity());
	}
	
	/**
	 * Copies each edit, trimmed, into the matching mCacheBean field, so the cache tracks the form
	 * between pauses; the phone is trimmed here although getEditText does not trim it.
	 */
	private class MyTextWatcher implements TextWatcher {
		private int id;

		public MyTextWatcher(int id) {
			this.id = id;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String ss = s.toString().trim();
			switch (id) {
			case R.id.et_store_actualname:

				mCacheBean.setStorename(ss);
				break;
			case R.id.et_store_contact:
				mCacheBean.setContacter(ss);
				break;
			case R.id.et_store_idcard:
				mCacheBean.setIdName_txt(ss);
				break;
			case R.id.et_store_name:
				mCacheBean.setMerchant_name(ss);
				break;
			case R.id.et_store_operator:
				mCacheBean.setBusiness_name(ss);
				break;
			case R.id.et_store_phone:
				mCacheBean.setContacter_phone(ss);
				break;
			default:
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

}

/*
 * Collects a courier applicant's real name, ID number and four identity photos, then posts them to
 * an add or an edit endpoint. onCreate copies the region ids, mobile, edit flag and failure reason
 * from the Intent, and then from saved state, into Constants_Register. initView and the request
 * methods read them back from there. In edit mode, initView fetches the earlier application and
 * showData prefills the form and the four upload fragments. submit picks submitEdit or uploadData
 * from the stored flag. Each one validates the input, needs every fragment's checkUpload to pass,
 * and on success opens ApplyProgressActivity. Every request shares one lazily built loading
 * dialog.
 */
package com.normelin.royal.activity.deliver;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.deliver.DeliverApplyResultBean;
import com.normelin.royal.bean.deliver.DeliverEditedBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.identities.BodyForwardUploadFragment;
import com.normelin.ui.fragments.uploads.identities.BodyForwardWithIdentityCardUploadFragment;
import com.normelin.ui.fragments.uploads.identities.IdentityCardBackUploadFragment;
import com.normelin.ui.fragments.uploads.identities.IdentityCardForwardUploadFragment;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.Meta;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

// 提交资料
public class ApplyWithDataActivity extends BaseActivity {

	/**
	 * Filled by ButterKnife.bind in onCreate, so these are null before that call.
	 */
	@BindView(R.id.et_contactName)
	EditText et_contactName;
	@BindView(R.id.et_contactId)
	EditText et_contactId;
	@BindView(R.id.txt_errorinfo)
	TextView txt_errorinfo;
	@BindView(R.id.tv_tital)
	TextView tv_tital;
	@BindView(R.id.ll_deliver_reason)
	LinearLayout ll_deliver_reason;
	/**
	 * Looked up by fragment id in onCreate before initView runs, because showData and both submit
	 * paths call into them.
	 */
	private BodyForwardUploadFragment mBodyForwardUploadFragment;
	private BodyForwardWithIdentityCardUploadFragment mBodyForwardWithIdentityCardUploadFragment;
	private IdentityCardForwardUploadFragment mIdentityCardForwardUploadFragment;
	private IdentityCardBackUploadFragment mIdentityCardBackUploadFragment;
	/**
	 * Kept only so onSaveInstanceState can write them back. The requests read the copies stored in
	 * Constants_Register instead.
	 */
	private int provid;
	private int cityid;
	private int areaid;
	private String mobile = "";
	private String fail_reason = "";
	/**
	 * Mirrors the stored edit flag, but submit and initView read Constants_Register and not this
	 * field.
	 */
	private boolean progress_to_edit = false;
	/**
	 * Built on the first showLoading call and reused by every later request.
	 */
	private LoadingDialog loading;

	@OnClick(R.id.iv_left)
	public void back() {
		showFinishDailog("确定退出同城快递人申请吗?");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press opens the confirm dialog, not auto-repeats. Returning true stops
		// the default back handling from finishing the activity at once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Held so a repeated back press can dismiss the earlier dialog and onDestroy can close one
	 * that is still showing.
	 */
	private Dialog myDialog;

	private void showFinishDailog(String show) {
		// Closes any earlier dialog first, so confirm dialogs never stack.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) dialogView.findViewById(R.id.tv_tishi);
		tv_tishi.setText(show);
		// The first listener confirms, closes the dialog and finishes the activity. The second
		// listener only closes the dialog.
		myDialog = DialogUtil.createOkCancleDialog2(dialogView, this, "提示",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	/**
	 * Fetches the application on record for the registered user id and passes its body to
	 * showData. It returns silently, with no loading shown, when AppTools reports no network.
	 */
	private void deliverUserApplyInfo() {
		if (!AppTools.checkNetworkEnable(this)) {
			return;
		}
		showLoading();
		Map<String, String> params = new HashMap<>();
		params.put("user_id", Constants_Register.getRegisterUserId());
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		// Called once the map holds every field sent, just before posting.
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl()
				+ "v2/index.php/Person/Citydeliver/deliverUserApplyInfo",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {

						hideLoading();
						AppTools.showToast(ApplyWithDataActivity.this,
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						// Dismissed before any parsing, so the dialog closes even on an empty or
						// unparsable response.
						hideLoading();
						if (TextUtils.isEmpty(response)) {
							return;
						}
						try {
							DeliverEditedBean data = new Gson().fromJson(
									response, DeliverEditedBean.class);
							if (data == null) {
								return;
							}
							Meta meta = data.getMeta();
							// A null meta leaves the form as it is. A non-200 code shows meta's
							// desc, or a generic text when desc is empty.
							if (meta != null) {
								if (meta.getCode() == 200) {
									DeliverEditedBean.Body body = data.getBody();
									if(body!= null){
										showData(body);
									}
								} else {
									String showInfo;
									if (!TextUtils.isEmpty(meta.getDesc())) {
										showInfo = meta.getDesc();
									} else {
										showInfo = "获取失败";
									}
									AppTools.showToast(ApplyWithDataActivity.this,
											showInfo);
								}
							}
						} catch (Exception e) {

						}
					}
				}, params);
	}

	/**
	 * Copies each non-empty field of the stored application into the form, and empty fields leave
	 * the current input untouched. Each image URL becomes both the file path and the original path
	 * of an UploadImage with status 3, which is handed to the matching fragment.
	 */
	private void showData(DeliverEditedBean.Body body) {
		if (body == null) {
			return;
		}
		// 真实姓名
		if (!TextUtils.isEmpty(body.getReal_name())) {
			et_contactName.setText(body.getReal_name());
			// Puts the cursor after the restored text instead of at its start.
			et_contactName.setSelection(body.getReal_name().length());
		}
		// 身份证号
		if (!TextUtils.isEmpty(body.getIdcard())) {
			et_contactId.setText(body.getIdcard());
			et_contactId.setSelection(body.getIdcard().length());
		}
		// 上半身照
		if (!TextUtils.isEmpty(body.getUpper_body_img())) {
			UploadImage upperBodyImage = new UploadImage();
			upperBodyImage.setFilePath(body.getUpper_body_img());
			upperBodyImage.setOriginalPath(body.getUpper_body_img());
			upperBodyImage.setStatus(3);
			mBodyForwardUploadFragment.setUploadImage(upperBodyImage);
		}

		// 手持身份证照
		if (!TextUtils.isEmpty(body.getHandle_idcard_img())) {
			UploadImage handIdentityCardImage = new UploadImage();
			handIdentityCardImage
					.setFilePath(body.getHandle_idcard_img());
			handIdentityCardImage.setOriginalPath(body
					.getHandle_idcard_img());
			handIdentityCardImage.setStatus(3);
			mBodyForwardWithIdentityCardUploadFragment
					.setUploadImage(handIdentityCardImage);

		}

		// 身份证正面照

		if (!TextUtils.isEmpty(body.getIdcard_front_img())) {
			UploadImage identityCardForwardImage = new UploadImage();
			identityCardForwardImage.setFilePath(body
					.getIdcard_front_img());
			identityCardForwardImage.setOriginalPath(body
					.getIdcard_front_img());
			identityCardForwardImage
					.setStatus(3);
			mIdentityCardForwardUploadFragment
					.setUploadImage(identityCardForwardImage);
		}

		// 身份证反面照

		if (!TextUtils.isEmpty(body.getIdcard_back_img())) {
			UploadImage identityCardBackImage = new UploadImage();
			identityCardBackImage
					.setFilePath(body.getIdcard_back_img());
			identityCardBackImage.setOriginalPath(body
					.getIdcard_back_img());
			identityCardBackImage.setStatus(3);
			mIdentityCardBackUploadFragment
					.setUploadImage(identityCardBackImage);
		}

	}

	private void hideLoading() {

		// Safe to call when no dialog was ever built or it is already closed.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	private void showLoading() {

		// With one shared dialog, a second call while it is showing does nothing, and one
		// hideLoading closes it even if other requests are still pending.
		if (loading == null) {
			loading = new LoadingDialog(this, "加载中...");
		}
		if (!loading.isShowing()) {
			loading.show();
		}
	}

	/**
	 * Resubmits a corrected application in edit mode. Checks run in this order: name, ID number,
	 * network, then the four photos, and the first failure stops everything. Unlike uploadData, it
	 * shows a toast when offline and sends no mobile or region ids.
	 */
	private void submitEdit() {

		if (AppTools.isEmptyString(et_contactName.getText().toString().trim())) {
			AppTools.showToast(getApplicationContext(), "真实姓名不能为空！");
			return;
		}
		if (AppTools.isEmptyString(et_contactId.getText().toString().trim())) {
			AppTools.showToast(getApplicationContext(), "身份证不能为空！");
			return;
		}
		if (!AppTools.checkNetworkEnable(this)) {
			ToastUtil.show("网络未连接");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("user_id", Constants_Register.getRegisterUserId());
		params.put("real_name", et_contactName.getText().toString().trim());
		params.put("idcard", et_contactId.getText().toString().trim());

		// A false checkUpload aborts with no message from this method. An empty object key after a
		// passing check just leaves that image parameter out.
		if (!mBodyForwardUploadFragment.checkUpload()) {
			return;
		} else {
			String URL = mBodyForwardUploadFragment.getObjectKey();
			if (!StringUtil.isEmpty(URL)) {
				params.put("upper_body_img", URL);
			}
		}

		if (!mBodyForwardWithIdentityCardUploadFragment.checkUpload()) {
			return;
		} else {
			String URL = mBodyForwardWithIdentityCardUploadFragment
					.getObjectKey();
			if (!StringUtil.isEmpty(URL)) {
				params.put("handle_idcard_img", URL);
			}
		}

		if (!mIdentityCardForwardUploadFragment.checkUpload()) {
			return;
		} else {
			String URL = mIdentityCardForwardUploadFragment.getObjectKey();
			if (!StringUtil.isEmpty(URL)) {
				params.put("idcard_front_img", URL);
			}
		}

		if (!mIdentityCardBackUploadFragment.checkUpload()) {
			return;
		} else {
			String URL = mIdentityCardBackUploadFragment.getObjectKey();
			if (!StringUtil.isEmpty(URL)) {
				params.put("idcard_back_img", URL);
			}
		}
		// These are added last, so Util.generateKey below receives the complete map.
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);
		showLoading();
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl()
						+ "v2/index.php/Person/Citydeliver/editDeliverUserApply",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {

						hideLoading();
						AppTools.showToast(ApplyWithDataActivity.this,
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						hideLoading();
						if (TextUtils.isEmpty(response)) {
							return;
						}
						try {
							DeliverApplyResultBean data = new Gson()
									.fromJson(response, DeliverApplyResultBean.class);
							if (data == null) {
								return;
							}
							Meta meta = data.getMeta();
							// On success the server's desc is shown. The screen moves to
							// ApplyProgressActivity only when a body came back, so with a null
							// body the user stays here.
							if (meta != null && meta.getCode() == 200) {
								AppTools.showToast(ApplyWithDataActivity.this,
										meta.getDesc());
								DeliverApplyResultBean.Body body = data.getBody();
								if(body!= null){
								Intent intent = new Intent(
											ApplyWithDataActivity.this,
											ApplyProgressActivity.class);
								startActivity(intent);
								finish();
								}
							} else {
								String showInfo;
								if (meta != null
										&& !TextUtils.isEmpty(meta
												.getDesc())) {
									showInfo = meta.getDesc();
								} else {
									showInfo = "提交失败";
								}
								AppTools.showToast(ApplyWithDataActivity.this,
										showInfo);
							}
						} catch (Exception e) {
							// A response that fails to parse still shows a generic failure toast.
							AppTools.showToast(ApplyWithDataActivity.this,
									"提交失败");
						}
					}
				}, params);
	}

	@OnClick(R.id.tv_selectSuccess)
	public void submit() {
		if (Constants_Register.getRegisterDeliverToEdit()) {
			submitEdit();
		} else {
			uploadData();
		}

	}

	/**
	 * Sends a new application with the same validation order as submitEdit, but returns silently
	 * when offline. It also adds mobile and the region ids read back from Constants_Register,
	 * where onCreate stored them.
	 */
	private void uploadData() {

		if (AppTools.isEmptyString(et_contactName.getText().toString().trim())) {
			AppTools.showToast(getApplicationContext(), "真实姓名不能为空！");
			return;
		}
		if (AppTools.isEmptyString(et_contactId.getText().toString().trim())) {
			AppTools.showToast(getApplicationContext(), "身份证不能为空！");
			return;
		}
		if (!AppTools.checkNetworkEnable(this)) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("user_id", Constants_Register.getRegisterUserId());
		params.put("real_name", et_contactName.getText().toString().trim());
		params.put("idcard", et_contactId.getText().toString().trim());
		params.put("mobile", Constants_Register.getRegisterDeliverMobile());
		// Region ids go out as the strings saved in onCreate. For example, a missing provid extra
		// is sent as "0".
		params.put("province_id", Constants_Register.getRegisterDeliverProId());
		params.put("city_id", Constants_Register.getRegisterDeliverCityId());
		params.put("area_id", Constants_Register.getRegisterDeliverAreaId());

		if (!mBodyForwardUploadFragment.checkUpload()) {
			return;
		} else {
			String URL = mBodyForwardUploadFragment.getObjectKey();
			if (!StringUtil.isEmpty(URL)) {
				params.put("upper_body_img", URL);
			}
		}

		if (!mBodyForwardWithIdentityCardUploadFragment.checkUpload()) {
			return;
		} else {
			String URL = mBodyForwardWithIdentityCardUploadFragment
					.getObjectKey();
			if (!StringUtil.isEmpty(URL)) {
				params.put("handle_idcard_img", URL);
			}
		}

		if (!mIdentityCardForwardUploadFragment.checkUpload()) {
			return;
		} else {
			String URL = mIdentityCardForwardUploadFragment.getObjectKey();
			if (!StringUtil.isEmpty(URL)) {
				params.put("idcard_front_img", URL);
			}
		}

		if (!mIdentityCardBackUploadFragment.checkUpload()) {
			return;
		} else {
			String URL = mIdentityCardBackUploadFragment.getObjectKey();
			if (!StringUtil.isEmpty(URL)) {
				params.put("idcard_back_img", URL);
			}
		}
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);
		showLoading();
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl()
						+ "v2/index.php/Person/Citydeliver/addDeliverUserApply",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {

						hideLoading();
						AppTools.showToast(ApplyWithDataActivity.this,
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						hideLoading();
						if (TextUtils.isEmpty(response)) {
							return;
						}
						Gson gson = new Gson();
						try {
							// Meta and body are parsed separately from the raw JSON rather than
							// into one bean. A null meta leaves the screen unchanged.
							JSONObject data = new JSONObject(response);

							Meta meta = gson.fromJson(data.optString("meta"),
									Meta.class);
							if (meta != null) {
								if (meta.getCode() == 200) {
									// As in submitEdit, the screen moves on only when a body was
									// parsed, and the desc toast shows either way.
									DeliverApplyResultBean.Body body = gson.fromJson(data.optString("body"),
											DeliverApplyResultBean.Body.class);
									AppTools.showToast(ApplyWithDataActivity.this,
											meta.getDesc());
									if(body!= null){
										Intent intent = new Intent(
												ApplyWithDataActivity.this,
												ApplyProgressActivity.class);
										startActivity(intent);
										finish();
									}
								} else {
									String showInfo;
									if (meta != null
											&& !TextUtils.isEmpty(meta
													.getDesc())) {
										showInfo = meta.getDesc();
									} else {
										showInfo = "提交失败";
									}
									AppTools.showToast(ApplyWithDataActivity.this,
											showInfo);
								}
							}

						} catch (Exception e) {
							// A parse failure is only logged, so no message reaches the user.
							e.printStackTrace();
						}
					}
				}, params);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int orientation = getResources().getConfiguration().orientation;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!AppTools.isEmpty(AppTools.getLoginId())) {
			outState.putString("userId", AppTools.getLoginId());
		}

		outState.putInt("provid", provid);
		outState.putInt("cityid", cityid);
		outState.putInt("areaid", areaid);
		if (!AppTools.isEmpty(mobile)) {
			outState.putString("mobile", mobile);
		}
		if (!AppTools.isEmpty(fail_reason)) {
			outState.putString("fail_reason", fail_reason);
		}
		outState.putBoolean("progress_to_edit", progress_to_edit);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no login id, the auto-login service is started on every resume.
		if (AppTools.isEmpty(AppTools.getLoginId())) {
			Util.startAutoLoginService(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_deliver_apply_with_data);
		// Must come after setContentView, since the fragments live in that layout.
		mBodyForwardUploadFragment = (BodyForwardUploadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_body_forword_upload);
		mBodyForwardWithIdentityCardUploadFragment = (BodyForwardWithIdentityCardUploadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_body_forword_width_card_upload);
		mIdentityCardForwardUploadFragment = (IdentityCardForwardUploadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_identity_card_forward_upload);
		mIdentityCardBackUploadFragment = (IdentityCardBackUploadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_identity_card_backward_upload);
		ButterKnife.bind(this);
		// Intent values are stored first, and a missing int extra becomes 0 before being saved as
		// a string.
		if (getIntent() != null) {
			provid = getIntent().getIntExtra("provid", 0);
			cityid = getIntent().getIntExtra("cityid", 0);
			areaid = getIntent().getIntExtra("areaid", 0);
			mobile = getIntent().getStringExtra("mobile");
			Constants_Register.saveRegisterDeliverProId(provid + "");
			Constants_Register.saveRegisterDeliverCityId(cityid + "");
			Constants_Register.saveRegisterDeliverAreaId(areaid + "");
			if (!AppTools.isEmpty(mobile)) {
				Constants_Register.saveRegisterDeliverMobile(mobile);

			}
			progress_to_edit = getIntent().getBooleanExtra(
					"progress_to_edit", false);
			fail_reason = getIntent().getStringExtra("fail_reason");
			// Always written, defaulting to false, so a plain launch overwrites any flag left from
			// an earlier edit.
			Constants_Register
					.saveRegisterDeliverToEdit(progress_to_edit);
			if (!AppTools.isEmpty(fail_reason)) {
				Constants_Register.saveRegisterDeliverFailReason(fail_reason);
			}
		}

		if (!AppTools.isEmpty(AppTools.getLoginId())) {
			Constants_Register.saveUserId(AppTools.getLoginId());

		}

		// Saved state is applied after the Intent, so its values overwrite the ones just stored.
		// The edit flag is read into the field here but not written to Constants_Register.
		if (savedInstanceState != null) {
			String userid = savedInstanceState.getString("userId");
			if (!TextUtils.isEmpty(userid)) {
				Constants_Register.saveUserId(userid);
			}
			fail_reason = savedInstanceState.getString("fail_reason");
			if (!AppTools.isEmpty(fail_reason)) {
				Constants_Register.saveRegisterDeliverFailReason(fail_reason);

			}
			progress_to_edit = savedInstanceState
					.getBoolean("progress_to_edit");
			provid = savedInstanceState.getInt("provid");
			cityid = savedInstanceState.getInt("cityid");
			areaid = savedInstanceState.getInt("areaid");
			mobile = savedInstanceState.getString("mobile");
			Constants_Register.saveRegisterDeliverProId(provid + "");
			Constants_Register.saveRegisterDeliverCityId(cityid + "");
			Constants_Register.saveRegisterDeliverAreaId(areaid + "");
			if (!AppTools.isEmpty(mobile)) {
				Constants_Register.saveRegisterDeliverMobile(mobile);
			}
		}

		// Runs last because it reads the flag and the failure reason stored above.
		initView();

	}

	/**
	 * Shows the failure-reason panel only in edit mode with a non-empty stored reason. In edit
	 * mode it also starts the fetch that prefills the form.
	 */
	private void initView() {
		tv_tital.setText("加入同城快递人");
		if (Constants_Register.getRegisterDeliverToEdit()
				&& !TextUtils.isEmpty(Constants_Register
						.getRegisterDeliverFailReason())) {
			ll_deliver_reason.setVisibility(View.VISIBLE);
			txt_errorinfo.setText(Constants_Register
					.getRegisterDeliverFailReason());
		} else {
			ll_deliver_reason.setVisibility(View.GONE);
		}
		if (Constants_Register.getRegisterDeliverToEdit()) {
			deliverUserApplyInfo();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed before the activity goes away, and the reference is
		// dropped.
		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			myDialog = null;
		}
		// The registered user id is cleared as the activity ends. onCreate stores it again from
		// the login id or saved state.
		Constants_Register.clearRegisterUserId();
	}

}

/*
 * Android form for creating or editing a promotion activity message. A cover upload fragment and a
 * banner upload fragment hold the images, while sub-screens started for result supply the
 * description, prize settings, activity mode and start and end dates through onActivityResult into
 * shared fields. When a promid extra is present, the existing promotion is fetched and poured into
 * the form, and saving then posts to the edit endpoint instead of the create endpoint. The
 * hasEdited flag decides whether leaving the screen asks for confirmation first.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.promotion.PromotionActivitiesBean;
import com.normelin.royal.activity.promotion.PromotionActivitiesPrizeSetActivity;
import com.normelin.royal.activity.promotion.PromotionActivitiesTypeActivity;
import com.normelin.royal.activity.promotion.PromotionDescActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.DateTimeUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.ActiveActiveUploadBannerFragment;
import com.normelin.ui.fragments.uploads.covers.AbstractCoverUploadFragment;
import com.normelin.ui.fragments.uploads.covers.ActiveCoverUploadFragment;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.FileUtil;
import com.alrevex.widget.FilterEmojiEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements SelectSysImgListener so that the cover fragment can ask this activity to open the
 * system poster picker.
 */
public class Mine_activity_ReleaseActivityMessage extends BaseActivity implements View.OnClickListener, AbstractCoverUploadFragment.SelectSysImgListener {
	private TopView topView;
	private EditText et_startTime, et_endTime;
	private TextView tv_startTime, tv_endTime;
	private FilterEmojiEditText et_promotionTitle;
	// 保存
	private TextView tvSave;
	// 奖项设置状态、标题字数
	private TextView tvPrizeSet, tvHaveLength;
	// 活动描述
	private TextView tvDesc;
	/**
	 * Description text, set from the server or from PromotionDescActivity (request 13); saving is
	 * refused while it is empty.
	 */
	private String content;
	// 保存传递过来的状态
	private String type;
	// 活动id
	private String promid;
	private CheckBox cbMembers, cbCity;
	/**
	 * Request code for the system poster picker; the other request codes (11 to 15) are literals
	 * in onClick, so this value must stay distinct from them.
	 */
	private final int REQUESTCODE_SELECT_POSTER = 4;
	// 城市id
	String cityId;
	private LoadingDialog loadingDialog;
	/**
	 * Prompt to fill in the store address, shown when a city-wide push is chosen but cityId is
	 * "0".
	 */
	private Dialog myDialog;
	// 奖项编辑
	private String prizeName;
	/**
	 * Comma-joined counts per prize, parallel to prizeName; saving is refused while it is empty.
	 */
	private String prizePersonNum;
	private RelativeLayout rlDesc, rlAward;
	/**
	 * Comma-joined goods ids of the prizes, sent as gid and passed to the prize set screen.
	 */
	private String gids = "";
	/**
	 * Comma-joined prize thumbnails, only passed to and from the prize set screen and never sent
	 * to the server.
	 */
	private String images = "";
	/**
	 * Id of the chosen activity mode; saving is refused while it is empty.
	 */
	private String awid = "";
	private TextView tvActivitiesType;
	private RelativeLayout llActivitiesType;

	/** 是否编辑过 **/
	private boolean hasEdited = false;

	// 封面图
	private ActiveCoverUploadFragment mCoverUploadFragment;
	// 活动图
	private ActiveActiveUploadBannerFragment mActiveUploadFragment;

	/**
	 * Local path of a picked system poster, deleted again by tmpDeleteLocalImg.
	 */
	private String sysImgPath = "";
	/**
	 * Leave-confirmation dialog, built lazily on first use in checkEditStatus and then reused.
	 */
	private Dialog tipsDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_releaseactivitymessage);
		// Both fragments come from the layout and are looked up before initViews and initData,
		// because later loading and saving read from them; the listener makes selectorSysImg the
		// route for the system-poster request.
		mCoverUploadFragment = (ActiveCoverUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cover_upload);
		mCoverUploadFragment.setSelectPoserListener(this);
		mCoverUploadFragment.setType(2);
		mActiveUploadFragment = (ActiveActiveUploadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_active_active_upload_banner);
		// Views must exist before initData, which changes the title and the save button text.
		initViews();
		initData();
	}

	private void initViews() {
		topView = findViewById(R.id.frm_sd_wo_sendActiveMsg_top);
		topView.setLeftImgVListener(this);
		topView.setTitle("发布推广活动");
		tvDesc = findViewById(R.id.tv_desc);
		tvPrizeSet = findViewById(R.id.tv_prize_set);
		tvHaveLength = findViewById(R.id.tv_have_length);
		et_startTime = findViewById(R.id.et_startTime);
		et_endTime = findViewById(R.id.et_endTime);
		tvActivitiesType = findViewById(R.id.tv_activities_type);
		et_promotionTitle = findViewById(R.id.et_promotionTitle);
		et_promotionTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				hasEdited = true;
				tvHaveLength.setText(editable.length() + "/20");
			}
		});
		cbMembers = findViewById(R.id.cb_members);
		cbCity = findViewById(R.id.cb_city);
		// The two boxes exclude each other: checking one unchecks the other. The unchecking fires
		// the other listener with false, which only sets hasEdited, so there is no loop; both may
		// be unchecked.
		cbMembers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hasEdited = true;
				if (isChecked && cbCity.isChecked()) {
					cbCity.setChecked(false);
				}
			}
		});
		
		cbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hasEdited = true;
				if (isChecked && cbMembers.isChecked()) {
					cbMembers.setChecked(false);
				}
			}
		});
		
		rlDesc = (RelativeLayout) findViewById(R.id.rl_desc);
		rlAward = (RelativeLayout) findViewById(R.id.rl_award);
		tv_startTime = (TextView) findViewById(R.id.tv_startTime);
		tv_endTime = (TextView) findViewById(R.id.tv_endTime);
		tv_startTime.setOnClickListener(this);
		tv_endTime.setOnClickListener(this);
		rlAward.setOnClickListener(this);
		rlDesc.setOnClickListener(this);
		tvActivitiesType.setOnClickListener(this);
		tvSave = (TextView) findViewById(com.alrevex.api.R.id.tv_save);
		tvSave.setOnClickListener(this);
		llActivitiesType = findViewById(R.id.ll_activities_type);
		llActivitiesType.setOnClickListener(this);
		// Built up front so that onClick only has to show it when the city check fails.
		initToStoreAddressDialog();
		loadingDialog = new LoadingDialog(this, null);
	}

	/**
	 * The isShowing guard stops a second show while a request is still pending.
	 */
	private void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void initData() {
		// The type extra only changes the title; a non-empty promid is what switches the screen to
		// edit mode and triggers the load.
		type = getIntent().getStringExtra("type");
		promid = getIntent().getStringExtra("promid");
		if ("eidt".equals(type)) {
			topView.setTitle("编辑活动消息");
		}
		if (!AppTools.isEmptyString(promid)) {
			getPromotionInfo(promid);
			tvSave.setText("保存");// 编辑
		} else {
			tvSave.setText("发布");
		}
		// cityId stays null when no store bean is available.
		if (RoyalApplication.getInstance().getUserStoreBean() != null) {
			cityId = RoyalApplication.getInstance().getUserStoreBean().getCityid();
		}
	}

	/**
	 * 函数名称 : editPromotion 功能描述 :编辑活动消息，提交活动ID（promid）,封面图（prom_img）
	 * promotion_img(活动图)等参数
	 */
	private void editPromotion() {
		// Fields are collected in insertion order and handed to Util.generateKey only after every
		// field is in place, so new fields belong before that call.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userid", AppTools.getReleaseFunctionUserId());
		map.put("promid", promid);
		map.put("storeid", Home.storid);
		map.put("category", "activity");
		map.put("title", et_promotionTitle.getText().toString());
		// 封面图
		String coverObjectKeys = mCoverUploadFragment.getObjectKeys(",");
		map.put("prom_img", coverObjectKeys);
		// 详情
		map.put("content", content);
		// 开始时间
		map.put("starttime", et_startTime.getText().toString().trim());
		// 结束时间
		map.put("endtime", et_endTime.getText().toString().trim());
		// protype is omitted when neither box is checked; the listeners keep both from being
		// checked together.
		if (cbMembers.isChecked()) {
			map.put("protype", "0");
		}
		// 市会员商品标志
		if (cbCity.isChecked()) {
			map.put("protype", "1");
		}
		map.put("cityid", cityId);
		// banner图
		String objectKeys = mActiveUploadFragment.getObjectKeys(",");
		// promotion_img is sent only when the banner fragment reports at least one key.
		if (!TextUtils.isEmpty(objectKeys)) {
			map.put("promotion_img", objectKeys);
		}
		// 删除的图片 格式 "id,id,id"
		String delIds = mActiveUploadFragment.getRemovedImageIds(",");
		// del_img exists only on this edit path and lists the banner images removed by the user.
		if (!StringUtil.isEmpty(delIds)) map.put("del_img", delIds);
		// 奖项
		map.put("prize_level", prizeName);
		map.put("prize_num", prizePersonNum);
		map.put("gid", gids);
		map.put("awid", awid);
		map.put("ver", "" + Constants_Register.VersionCode);
		map.put("dvt", "2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/saveEditActive", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// Only this error path and parseResult close the loading dialog that onClick
				// opened.
				loadingDialog.dismiss();
				AppTools.showToast(Mine_activity_ReleaseActivityMessage.this, "网络异常，请稍后重试");
			}

			@Override
			public void onResponse(String response) {
				Mine_activity_ReleaseActivityMessage.this.parseResult(response);
			}
		}, map);
	}

	/**
	 * Copies a loaded promotion into the form and into the shared fields that editPromotion later
	 * sends; a null bean leaves the form untouched.
	 */
	private void promotionSetToView(PromotionActivitiesBean bean) {
		if (bean == null) return;
		// 标题
		et_promotionTitle.setText(bean.getTitle());
		// 描述
		content = bean.getContent();
		if (!TextUtils.isEmpty(content)) {
			tvDesc.setText("已编辑");
		} else {
			tvDesc.setText("");
		}
		// 开始时间
		if (!TextUtils.isEmpty(bean.getStarttime())) {
			et_startTime.setText(bean.getStarttime());
			tv_startTime.setText(bean.getStarttime());
		} else {
			tv_startTime.setText("请选择");
		}
		// 结束时间
		if (!TextUtils.isEmpty(bean.getEndtime())) {
			et_endTime.setText(bean.getEndtime());
			tv_endTime.setText(bean.getEndtime());
		} else {
			tv_endTime.setText("请选择");
		}
		// 封面图
		String coverImg = bean.getProm_img();
		// The server path of an existing cover is reused as original path, file path and object
		// key.
		if (!StringUtil.isEmpty(coverImg)) {
			UploadImage image = new UploadImage();
			image.setOriginalPath(coverImg);
			image.setFilePath(coverImg);
			image.setObjectKey(coverImg);
			image.setStatus(3);
			mCoverUploadFragment.setUploadImage(image);
		}

		// 活动图
		if (bean.getPimg() != null && bean.getPimg().size() > 0) {
			// Each existing banner keeps its server image id, so the fragment can later report its
			// removal for del_img.
			List<UploadImage> imgList = new ArrayList<>();
			for (PromotionActivitiesBean.PimgBean pimgBean : bean.getPimg()) {
				UploadImage image = new UploadImage();
				image.setImageId(pimgBean.getPimgid());
				image.setOriginalPath(pimgBean.getBig_img());
				image.setFilePath(pimgBean.getBig_img());
				image.setStatus(3);
				imgList.add(image);
			}
			mActiveUploadFragment.addImageList(imgList);
		}

		// These locals shadow the fields of the same name, which is why the results are written
		// back through this.
		StringBuffer gids = new StringBuffer();
		StringBuffer prize_levels = new StringBuffer();
		StringBuffer prize_nums = new StringBuffer();
		StringBuffer images = new StringBuffer();
		// 与奖项相关的数据封装
		if (bean.getPrizeInfo() != null && bean.getPrizeInfo().size() > 0) {
			// Each value is followed by a comma and the last comma is cut off, e.g. gids 5 and 8
			// give "5,8," and then "5,8".
			for (PromotionActivitiesBean.PrizeInfoBean prizeBean : bean.getPrizeInfo()) {
				gids.append(prizeBean.getGid()).append(",");
				prize_levels.append(prizeBean.getPrize_level()).append(",");
				prize_nums.append(prizeBean.getPrize_num()).append(",");
				images.append(prizeBean.getGoods_thumb()).append(",");
			}

			if (gids.length() > 0) {
				this.gids = gids.deleteCharAt(gids.length() - 1).toString();
			}

			if (images.length() > 0) {
				this.images = images.deleteCharAt(images.length() - 1).toString();
			}
		}

		// Without prize info the buffers stay empty, so prizeName and prizePersonNum keep their
		// earlier values.
		if (!TextUtils.isEmpty(prize_levels.toString())) {
			prize_levels.deleteCharAt(prize_levels.length() - 1);
			prizeName = prize_levels.toString();
		}

		if (!TextUtils.isEmpty(prizeName)) {
			tvPrizeSet.setText("已编辑");
		} else {
			tvPrizeSet.setText("");
		}

		if (!TextUtils.isEmpty(prize_nums.toString())) {
			prize_nums.deleteCharAt(prize_nums.length() - 1);
			prizePersonNum = prize_nums.toString();
		}
		awid = bean.getActway().getAwid();
		if (!TextUtils.isEmpty(bean.getActway().getAwname())) {
			tvActivitiesType.setText(bean.getActway().getAwname());
		} else {
			tvActivitiesType.setText("");
		}
	}

	/**
	 * 函数名称 : getPromotionInfo 功能描述 : 通过活动id获取活动相关信息
	 */
	private void getPromotionInfo(String promotionId) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("promid", promotionId);
		map.put("ver", "" + Constants_Register.VersionCode);
		map.put("dvt", "2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/readPromotion", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(Mine_activity_ReleaseActivityMessage.this, "网络异常，请稍后重试");
			}

			@Override
			public void onResponse(String response) {
				Mine_activity_ReleaseActivityMessage.this.parsePromotionResult(response);
			}
		}, map);
	}

	/**
	 * Only a meta code of 200 fills the form, using the body's editlist object; other codes show
	 * the server's desc. A missing meta is ignored, and any parse failure, including a missing
	 * body, is caught and only printed.
	 */
	private void parsePromotionResult(String response) {
		Gson gson = new Gson();
		try {
			JSONObject root = new JSONObject(response);
			ResponMetaBean metaBean = gson.fromJson(root.optString("meta"), ResponMetaBean.class);
			if (metaBean != null) {
				if (metaBean.getCode() == 200) {
					JSONObject body = root.optJSONObject("body");
					PromotionActivitiesBean mPromotionEditBean = gson.fromJson(body.optString("editlist"), PromotionActivitiesBean.class);
					promotionSetToView(mPromotionEditBean);
				} else {
					AppTools.showToast(this, metaBean.getDesc());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 函数名称 : releasePromotion 功能描述 :发布活动消息，提交封面图（prom_img）
	 * promotion_img(活动图)等参数
	 */
	private void releasePromotion() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userid", AppTools.getReleaseFunctionUserId());
		map.put("storeid", Home.storid);
		map.put("category", "activity");
		// 标题
		map.put("title", et_promotionTitle.getText().toString());
		// 封面图
		String coverObjectKeys = mCoverUploadFragment.getObjectKeys(",");
		map.put("prom_img", coverObjectKeys);
		map.put("content", content);
		// 开始时间
		map.put("starttime", et_startTime.getText().toString().trim());
		// 结束时间
		map.put("endtime", et_endTime.getText().toString().trim());
		// 会员标识
		if (cbMembers.isChecked()) {
			map.put("protype", "0");
		}
		// 市会员
		if (cbCity.isChecked()) {
			map.put("protype", "1");
		}
		map.put("cityid", cityId);
		// 活动图
		String objectKeys = mActiveUploadFragment.getObjectKeys(",");
		if (!TextUtils.isEmpty(objectKeys)) {
			map.put("promotion_img", objectKeys);
		}
		// 奖项
		map.put("prize_level", prizeName);
		map.put("prize_num", prizePersonNum);
		map.put("gid", gids);
		map.put("awid", awid);
		map.put("ver", "" + Constants_Register.VersionCode);
		map.put("dvt", "2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/saveActive", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loadingDialog.dismiss();
				AppTools.showToast(Mine_activity_ReleaseActivityMessage.this, "网络异常，请稍后重试");
			}

			@Override
			public void onResponse(String response) {
				Mine_activity_ReleaseActivityMessage.this.parseResult(response);
			}
		}, map);
	}

	/**
	 * Closes the loading dialog first. Code 200 shows the server message and closes the screen;
	 * any other code shows the message and keeps the form open for another try. A parse failure
	 * closes the dialog with no message.
	 */
	private void parseResult(String response) {
		Gson gson = new Gson();
		try {
			loadingDialog.dismiss();
			JSONObject root = new JSONObject(response);
			ResponMetaBean metaBean = gson.fromJson(root.optString("meta"), ResponMetaBean.class);
			if (metaBean != null) {
				if (metaBean.getCode() == 200) {
					AppTools.showToast(this, metaBean.getDesc());
					finish();
				} else {
					AppTools.showToast(this, metaBean.getDesc());
				}
			}
		} catch (Exception e) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * <p>
	 * Title: checkEditStatus
	 * </p>
	 * <p>
	 * Description: 检查编辑状态。
	 * </p>
	 */
	private void checkEditStatus() {
		// Confirm dismisses the dialog and closes the screen; cancel only dismisses it.
		if (tipsDialog == null) {
			tipsDialog = DialogUtil.getOkCancelTipDialog(this, "提示", "您编辑的内容未保存，确定要离开吗？", "确定", "取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tipsDialog.dismiss();
					finish();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tipsDialog.dismiss();
				}
			});
		}
		// An unchanged form closes at once, without asking.
		if (hasEdited) {
			tipsDialog.show();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, not key repeats, and returning true consumes it,
		// so the screen closes only through checkEditStatus.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			checkEditStatus();
			tmpDeleteLocalImg();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The back arrow follows the same leave check as the back key.
		if (v.getId() == topView.getIv_left().getId()) {
			checkEditStatus();
		} else if (v.getId() == com.alrevex.api.R.id.tv_save) {
			// 判断输入框的内容是否为空
			if (AppTools.isEmptyString(et_promotionTitle.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请输入标题");
				return;
			}
			if (mCoverUploadFragment.getImageCount() < 1) {
				AppTools.showToast(getApplicationContext(), "请选择封面图片");
				return;
			}
			if (mActiveUploadFragment.getImageCount() < 1) {
				AppTools.showToast(getApplicationContext(), "请添加活动图片");
				return;
			}
			// Uses the trimmed length, so leading and trailing spaces do not count toward the
			// 20-character limit.
			if (et_promotionTitle.getText().toString().trim().length() > 20) {
				AppTools.showToast(getApplicationContext(), "标题不能超过20个字！");
				return;
			}
			if (TextUtils.isEmpty(content)) {
				AppTools.showToast(getApplicationContext(), "请填写促销描述内容");
				return;
			}
			if (TextUtils.isEmpty(prizePersonNum)) {
				AppTools.showToast(getApplicationContext(), "请设置奖项/获奖人数");
				return;
			}
			if (TextUtils.isEmpty(awid)) {
				AppTools.showToast(getApplicationContext(), "请选择活动方式");
				return;
			}
			if (AppTools.isEmptyString(et_startTime.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请选择开始时间");
				return;
			}
			if (AppTools.isEmptyString(et_endTime.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请选择结束时间");
				return;
			}
			// Both dates are converted with the pattern before compareDate2; when it returns false
			// the start is treated as later than the end and save stops.
			String st = DateTimeUtil.dateFormat(et_startTime.getText().toString(), "yyyy年MM月dd日");
			String et = DateTimeUtil.dateFormat(et_endTime.getText().toString(), "yyyy年MM月dd日");
			DateTimeUtil.dateFormat(DateTimeUtil.GetToday(), "yyyy年MM月dd日");
			if (!DateTimeUtil.compareDate2(st, et)) {
				AppTools.showToast(getApplicationContext(), "开始日期不能大于结束日期");
				return;
			}
			// While either fragment still has uploads pending, save returns silently with no
			// message.
			if (!mCoverUploadFragment.isAllUploaded() || !mActiveUploadFragment.isAllUploaded()) {
				return;
			}
			// A city-wide push with cityId "0" opens the store address prompt instead of saving; a
			// null cityId passes this check.
			if (cbCity.isChecked()) {
				if ("0".equals(cityId)) {
					if (myDialog != null && !myDialog.isShowing()) {
						myDialog.show();
					}
					return;
				}
			}
			// promid decides between the create and edit endpoints; both show the loading dialog
			// first.
			if (AppTools.isEmptyString(promid)) {
				showLoading();
				releasePromotion();
			} else {
				showLoading();
				editPromotion();
			}
		} else {
			switch (v.getId()) {
			case R.id.rl_desc:
				// 进入编辑描述
				Intent intent_desc = new Intent(this, PromotionDescActivity.class);
				intent_desc.putExtra("desc", content);
				intent_desc.putExtra("type", "0");
				// Request codes map to results: 11 start date, 12 end date, 13 description, 14
				// prizes, 15 activity mode.
				startActivityForResult(intent_desc, 13);
				break;
			case R.id.rl_award:
				// 奖项编辑
				Intent intent3 = new Intent(this, PromotionActivitiesPrizeSetActivity.class);
				// The current prize fields are passed in so that the prize set screen opens with
				// them, and request 14 sends all four back.
				intent3.putExtra("prizeName", prizeName);
				intent3.putExtra("prizePersonNum", prizePersonNum);
				intent3.putExtra("gids", gids);
				intent3.putExtra("images", images);
				startActivityForResult(intent3, 14);
				break;
			case R.id.tv_activities_type:
			case R.id.ll_activities_type:
				intentType();
				break;
			case R.id.tv_startTime:
				startActivityForResult(new Intent(this, Mine_activity_TimeSelectionActivity.class), 11);
				break;
			case R.id.tv_endTime:
				startActivityForResult(new Intent(this, Mine_activity_TimeSelectionActivity.class), 12);
				break;
			}
		}
	}

	/**
	 * Opens the activity mode chooser with the current awid; the chosen id and name come back
	 * under request 15.
	 */
	private void intentType() {
		Intent i = new Intent(this, PromotionActivitiesTypeActivity.class);
		i.putExtra("awid", awid);
		startActivityForResult(i, 15);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED marks the form edited, even when data is null.
		if (resultCode != RESULT_CANCELED) {
			hasEdited = true;
			switch (requestCode) {
			case REQUESTCODE_SELECT_POSTER:// 选择系统海报结果
				if (data != null) {
					// Any earlier temporary poster file is deleted before its path is replaced,
					// and the cover fragment gets only the new local path.
					tmpDeleteLocalImg();
					sysImgPath = data.getStringExtra("imgPath");
					final UploadImage uploadImage = new UploadImage();
					uploadImage.setFilePath(sysImgPath);
					mCoverUploadFragment.setUploadImage(uploadImage);
				}
				break;
			case 11:
				if (data != null) {
					Bundle bundle = data.getExtras();
					// An empty day resets the label to the placeholder but leaves et_startTime as
					// it was, and save reads that field.
					String t = bundle.getString("day");
					if (!TextUtils.isEmpty(t)) {
						et_startTime.setText(t);
						tv_startTime.setText(t);
					} else {
						tv_startTime.setText("请选择");
					}
				}
				break;
			case 12:
				if (data != null) {
					Bundle bundle = data.getExtras();
					// As for the start date, an empty day resets only the label and leaves the end
					// date field unchanged.
					String t = bundle.getString("day");
					if (!TextUtils.isEmpty(t)) {
						et_endTime.setText(t);
						tv_endTime.setText(t);
					} else {
						tv_endTime.setText("请选择");
					}
				}
				break;
			case 13:
				// 获取描述
				if (data != null) {
					content = data.getStringExtra("desc");
					if (!TextUtils.isEmpty(content)) {
						tvDesc.setText("已编辑");
					} else {
						tvDesc.setText("");
					}
				}
				break;
			case 14:
				if (data != null) {
					// All four prize fields are replaced from the extras, so any missing extra
					// clears its field; only prizeName drives the edited label.
					prizeName = data.getStringExtra("prizeName");
					prizePersonNum = data.getStringExtra("prizePersonNum");
					gids = data.getStringExtra("gids");
					images = data.getStringExtra("images");
					if (!TextUtils.isEmpty(prizeName)) {
						tvPrizeSet.setText("已编辑");
					} else {
						tvPrizeSet.setText("");
					}
				}
				break;
			case 15:
				if (data != null) {
					// awid is replaced even when awName is empty, and the label then shows blank.
					awid = data.getStringExtra("awid");
					String awName = data.getStringExtra("awName");
					if (!TextUtils.isEmpty(awName)) {
						tvActivitiesType.setText(awName);
					} else {
						tvActivitiesType.setText("");
					}
				}
				break;
			}
		}
	}


	/**
	 * 创建 添加门店地址dialog
	 */
	private void initToStoreAddressDialog() {
		// The confirm button opens address editing with the current store's id and address, but
		// only if a store bean is available.
		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) mView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("系统检测到您的店铺地址未填写，无法帮您推送到同城用户，请立即完善店铺地址。");
		myDialog = DialogUtil.createOkCancleNoTitleDialog(mView, this, true, "返回", "去完善",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						UserStoreBean storeBean = RoyalApplication.getInstance().getUserStoreBean();
						if (storeBean != null) {
							ActivityJumpManager.toShopDetailChangeAddrActivity(Mine_activity_ReleaseActivityMessage.this, storeBean.getStoreid(), storeBean.getPca(), storeBean.getDetail_addr(), storeBean.getAreaid());
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();

					}
				});
	}

	/**
	 * 选择系统图片
	 */
	@Override
	public void selectorSysImg() {
		startActivityForResult(PromotionSysImgActivity.obtainIntent(this, 2), REQUESTCODE_SELECT_POSTER);
	}

	/**
	 * 删除临时图
	 */
	private void tmpDeleteLocalImg() {
		// Deletes only a non-empty path that still exists, so calling it again or with no poster
		// picked does nothing.
		if (!StringUtil.isEmpty(sysImgPath) && FileUtil.isExist(sysImgPath)) FileUtil.deleteFile(sysImgPath);
	}
}

/*
 * Shows one store member's profile and lets the store owner edit the remark name and tags, open
 * orders, browse history or the chat profile, and delete the member. getData posts the store and
 * user ids, and setValue fills the header, the rows and the level. setValue then starts a reverse
 * geocode whose callback later writes city and district. Deleting goes through a confirmation
 * dialog and a second request, whose MBaseBean overload of setValue posts refresh events and
 * closes the screen. A tag_mbase_event carrying the vip-info key reloads the data without the
 * loading view and broadcasts the name again.
 */
package com.elsabex.store.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipDetailBean;
import com.elsabex.view.TextRippleView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alrevex.bean.vipmanager.VipRemarkNameBean;
import com.alrevex.bean.vipmanager.VipUpdateEventBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.rules.StringRules;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 会员详情
 */
public class VipDetailActivity extends MBaseActivity implements GeocodeSearch.OnGeocodeSearchListener, MBaseSimpleDialog.OnMBaseSimpleDialogClickListener,
		IMBaseLayout.OnMBaseLayoutClick {
	private ImageView user_icon;
	private TextView niceName, sex, address;
	private TextRippleView tp_nickName, tp_tag, tp_vipLevel, tp_discount, tp_order, tp_history;
	private VipDetailBean vipDetailBean;
	private String user_id, store_id;
	private int vipType = 0;
	private DisplayImageOptions options;
	private MBaseLayoutContainer mbaseLayoutContainer;
	private LinearLayout p_lay;
	private MBaseSimpleDialog deleteVipDialog;
	/**
	 * Stops a second TextWatcher being added to niceName when setValue runs again after a reload.
	 */
	private boolean niceNameWatched;
	/**
	 * 逆地址解析
	 */
	private GeocodeSearch geocoderSearch;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vipdetail_act_layout);
		setTitle(TITLE_TAG);
		initView();
		initDialog();
		initLayout();
	}

	private void initView() {
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
		p_lay = (LinearLayout) findViewById(R.id.p_lay);
		user_icon = (ImageView) findViewById(R.id.user_icon);
		niceName = (TextView) findViewById(R.id.niceName);
		sex = (TextView) findViewById(R.id.sex);
		address = (TextView) findViewById(R.id.address);
		tp_nickName = (TextRippleView) findViewById(R.id.tp_nickName);
		tp_tag = (TextRippleView) findViewById(R.id.tp_tag);
		tp_vipLevel = (TextRippleView) findViewById(R.id.tp_vipLevel);
		tp_discount = (TextRippleView) findViewById(R.id.tp_discount);
		tp_order = (TextRippleView) findViewById(R.id.tp_order);
		tp_history = (TextRippleView) findViewById(R.id.tp_history);
		try {
			// If the constructor throws AMapException, geocoderSearch stays null. Every later use
			// checks for that, so no address is looked up.
			geocoderSearch = new GeocodeSearch(this);
		} catch (AMapException e) {
			e.printStackTrace();
		}
		if (geocoderSearch != null) {
			geocoderSearch.setOnGeocodeSearchListener(this);
		}
	}

	private void initDialog() {
		deleteVipDialog = new MBaseSimpleDialog(this);
		deleteVipDialog.setTitle("删除会员");
		deleteVipDialog.setMessage(" 该用户将和您解除会员关系，同时您的会员列表页不再显示该用户。确定删除会员吗？");
		deleteVipDialog.setRightBtnText("确定");
		deleteVipDialog.setLeftBtnText("取消");
		deleteVipDialog.setOnMBaseSimpleDialogClickListener(this);
	}

	private void initLayout() {
		mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}

	@Override
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
		this.store_id = bundle.getString("store_id");
		this.user_id = bundle.getString("user_id");
		this.vipType = bundle.getInt("type");
		// The first load shows the loading view and does not broadcast the name. Reloads triggered
		// by events pass the opposite flags.
		getData(true, false);
	}

	/**
	 * 进入详情
	 */
	public void toWxDetailActivity(View v) {
		Intent _intent = new Intent(this, PeopleInformationActivity.class);
		_intent.putExtra("userid", user_id);
		startActivity(_intent);
	};

	/***
	 * 会员名称修改
	 */
	public void editNickNameOnClick(View v) {
		// Passes the remark name now shown in the row, so the edit screen starts from it.
		String user_name = tp_nickName.get_rightTv_text();
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		bundle.putString("user_id", user_id);
		bundle.putString("user_name", user_name);
		intentInto(EditVipNameActivity.class, bundle);
	}

	/**
	 * 标签修改
	 */
	public void editTagOnClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		bundle.putString("user_id", user_id);
		intentInto(EditVipTagActivity.class, bundle);
	}

	/**
	 * 订单信息
	 */
	public void orderOnClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		bundle.putString("user_id", user_id);
		intentInto(VipOrderActivity.class, bundle);
	}

	/***
	 * 最近浏览
	 */
	public void historyOnClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		bundle.putString("user_id", user_id);
		intentInto(VipBrowseHistoryActivity.class, bundle);
	}

	/**
	 * showProgress decides whether the loading view covers the page. showUpdate is passed to
	 * setValue and decides whether the name is broadcast on Vip_update_memelist_tag.
	 */
	private void getData(final boolean showProgress, final boolean showUpdate) {
		if (showProgress) {
			mbaseLayoutContainer.showLoadingViewProgress();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id);
		map.put("user_id", user_id);
		map.put("ver", Constants_Register.VersionCode + "");
		map.put("dvt", "2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.URL_getMember, new OkHttpClientManager.ResultCallback<VipDetailBean>() {

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				mbaseLayoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(VipDetailBean response) {
				if (isFinishing()) {
					return;
				}
				setValue(response, showUpdate);
			}
		}, map);
	}

	/**
	 * Holds the last name shown, possibly masked. The text watcher and the delete event both read
	 * this field when they fire.
	 */
	String displayName;

	private void setValue(VipDetailBean response, boolean showUpdate) {
		vipDetailBean = response;
		if (vipDetailBean == null || vipDetailBean.isDataException()) {
			mbaseLayoutContainer.showInternetExceptionView();
			return;
		}
		if (vipDetailBean.isSuccess()) {
			VipDetailBean.VipDetailBeanBody body = vipDetailBean.getBody();
			// The photo loads asynchronously, with the contact_photo drawable as placeholder from
			// options.
			getImageLoader().displayImage(body.getPhoto(), user_icon, options);
			displayName = body.getDisplay_name();
			// mask the middle digits of a mobile number
			if (!StringUtil.isBlank(displayName) && StringRules.checkMobile(displayName)) {
				// Keeps the first three and last four characters, so "13800001234" becomes
				// "138****1234". Any exception here leaves the name unmasked.
				try {
					String start = displayName.substring(0, 3);
					displayName = start + "****" + displayName.substring(displayName.length() - 4, displayName.length());
				} catch (Exception e) {

				}
			}
			if (showUpdate) {
				try {
					// A user_id that is not an integer makes parseInt throw, and the event is
					// skipped silently.
					EventBus.getDefault().post(
							new VipUpdateEventBean(Integer.parseInt(user_id), displayName, false),
							"Vip_update_memelist_tag");
				} catch (Exception e) {

				}
			}
			HtmlUtil.setTextWithHtml(niceName, displayName);
			// The watcher is attached once, after the first text is set, so it posts the masked
			// name on refresh_remark_name only for later changes to niceName.
			if (!niceNameWatched) {
			niceNameWatched = true;
			niceName.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					EventBus.getDefault().post(new VipRemarkNameBean(displayName), "refresh_remark_name");
				}
			});
			}
			// The remark name goes to the nickname row, while the header shows the display name.
			tp_nickName.set_rightTv_text(body.getRemark_name());
			if (TextUtils.isEmpty(body.getSex())) {
				sex.setText("");
			} else {
				// Sex "0" shows 男 and "1" shows 女. Any other non-empty value leaves the text as it
				// was.
				if (body.getSex().equals("0")) {
					sex.setText("男");
				} else if (body.getSex().equals("1")) {
					sex.setText("女");
				}
			}
			// A store id other than "0" always shows 普通. With "0", the level is 首页 only when the
			// seed store equals this store_id, and an empty seed store leaves the row unchanged.
			if (!body.getStoreid().equals("0")) {
				tp_vipLevel.set_rightTv_text("普通");
			} else {
				if (!TextUtils.isEmpty(body.getSeed_store_id())) {
					if (store_id.equals(body.getSeed_store_id())) {
						tp_vipLevel.set_rightTv_text("首页");
					} else {
						tp_vipLevel.set_rightTv_text("普通");
					}
				}
			}
			ArrayList<VipDetailBean.VipDetailBeanBodyLabels> list = body.getLabels();
			if (list == null) {
				tp_tag.set_rightTv_text("");
			} else {
				// A comma goes before each label except while the buffer is still empty, so labels
				// A and B give "A,B". An empty list gives "".
				StringBuffer sb = new StringBuffer();
				for (VipDetailBean.VipDetailBeanBodyLabels entry : list) {
					if (sb.toString().equals("")) {
						sb.append(entry.getLabel_name());
					} else {
						sb.append(",");
						sb.append(entry.getLabel_name());
					}
				}
				tp_tag.set_rightTv_text(sb.toString());
			}
			if (TextUtils.isEmpty(body.getDiscount())) {
				tp_discount.set_rightTv_text("");
			} else {
				// The discount is a fraction, scaled by ten for display: "1" gives exactly 10 and
				// shows 无折扣, while "0.5" gives 5, formatted by NumberUtil and followed by 折. An
				// unparsable value stays 0 before scaling.
				double num = 0.00d;
				try {
					num = Double.parseDouble(body.getDiscount());
				} catch (Exception e) {
				}
				num *= 10;
				if (num == 10) {
					tp_discount.set_rightTv_text("无折扣");
				} else {
					tp_discount.set_rightTv_text(NumberUtil.getStrWith2Point(num) + "折");
				}
			}
			String latitude = body.getLatitude();
			String longitude = body.getLongitude();
			// Missing coordinates and the two listed placeholder pairs clear the address instead
			// of being geocoded.
			if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || (latitude.equals("0") && longitude.equals("0"))
					|| (latitude.equals("-360") && longitude.equals("-360"))) {
				address.setText("");
			} else {
				LatLonPoint lp = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
				// 200 is the search radius given to AMap, and GeocodeSearch.AMAP marks the point
				// as AMap coordinates. The lookup is asynchronous, so onRegeocodeSearched fills
				// the address after the content view is already shown.
				RegeocodeQuery query = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
				if (geocoderSearch != null) {
					geocoderSearch.getFromLocationAsyn(query);
				}
			}
			mbaseLayoutContainer.showContentView();
		} else {
			mbaseLayoutContainer.showOtherExceptionView(vipDetailBean.getMeta().getDesc());
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 1000 with a formatted address writes city and district, joined by a
		// space. Every other outcome clears the address.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				address.setText(result.getRegeocodeAddress().getCity() + " " + result.getRegeocodeAddress().getDistrict());
			} else {
				address.setText("");
			}
		} else {
			address.setText("");
		}
	}

	/**
	 * 删除会员
	 */
	public void deleteVipOnClick(View v) {
		// The dialog's right button leads to doDeleteVip. The left button does nothing.
		deleteVipDialog.show();
	}

	private void doDeleteVip() {
		// The wait dialog stays up until one of the callbacks closes it, unless the activity is
		// finishing by then.
		showMBaseWaitDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id);
		map.put("user_id", user_id);
		map.put("ver", Constants_Register.VersionCode + "");
		map.put("dvt", "2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.URL_delMember, new OkHttpClientManager.ResultCallback<MBaseBean>() {

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
				AppTools.showToast(VipDetailActivity.this, "网络加载失败");
			}

			@Override
			public void onResponse(MBaseBean response) {
				if (isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
				// Calls the MBaseBean overload, chosen by type, which is separate from the
				// member-detail setValue.
				setValue(response);
			}
		}, map);
	}

	private void setValue(MBaseBean response) {
		if (response == null || response.isDataException()) {
			AppTools.showToast(this, "网络加载失败");
			return;
		}
		if (response.isSuccess()) {
			
			// On success, the vip-info change event is posted first. Then the removal is posted on
			// Vip_update_memelist_tag with the delete flag true, then the user-data refresh, and
			// only then does the screen finish.
			AppTools.showToast(this, "删除成功");
			// 发送eventbus，刷新店铺会员信息
			postEventAsVipInfo();
			try {
				EventBus.getDefault().post(new VipUpdateEventBean(Integer.parseInt(user_id), displayName, true), "Vip_update_memelist_tag");
			} catch (Exception e) {

			}
			EventBus.getDefault().post("update","Vip_update_UserData_tag");
			finish();
		} else {
			AppTools.showToast(this, response.getMeta().getDesc());
		}
	}

	@Override
	public void mbaseSimpleDialogRightBtnClick(View dialogView, Dialog dialog) {
		// The dialog identity is checked, so only the delete confirmation can start a deletion.
		if (dialog == deleteVipDialog) {
			doDeleteVip();
		}
	}

	@Override
	public void mbaseSimpleDialogLeftBtnClick(View dialogView, Dialog dialog) {
	}

	@Subscriber(tag = "tag_mbase_event")
	private void onEventMainThread(MBaseEvent event) {
		// Reloads without the loading view and with showUpdate true, so listeners on
		// Vip_update_memelist_tag receive the new name.
		if (event.getValue().equals("key_mbase_change_vip_info")) {
			getData(false, true);
		}
	}

	/**
	 * 会员信息修改
	 */
	private void postEventAsVipInfo() {
		postEvent(new MBaseEvent(TAG, "key_mbase_change_vip_info"));
	}
	
	public static final String TAG = "com.elsabex.store.vip.VipDetailActivity";

	public static final String TITLE_TAG = "会员详情";

	@Override
	public void mbaseLayoutClick(View from, View btnView, IMBaseLayout layout) {
		// Retrying from the error view repeats the first load, with the loading view and no
		// broadcast.
		getData(true, false);
	}
	
	
}

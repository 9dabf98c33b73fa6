/*
 * Edits an existing delivery address or adds a new one, and can delete it. onCreate reads an
 * optional AddressBean and tag from the intent, and initData fills the form from that bean.
 * onClick then does one of three things: it validates the form and posts it through
 * saveShippingAddr, opens the region picker, or posts a delete. The region ids and addrStr are
 * state shared across these steps: initData or the picker callback sets them, and saving reads
 * them. Each network call shows the loading dialog first and dismisses it in both callbacks, and
 * the activity finishes when the response meta code is 200.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.switchbutton.SwitchButton;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class TakeDeliveryAddressActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_contactPerson;
	private EditText et_contactPhone;
	public TextView tv_selectAddress;
	private EditText et_contactDetailAddress;
	private EditText et_postCode;
	private SwitchButton swb_default;
	// 删除按钮
	private TextView tv_delete;

	/**
	 * These hold the centre of the map camera after each finished move, and stay 0 until the first
	 * move ends.
	 */
	private double Latitude = 0;
	private double Longitude = 0;
	private String contactPerson, contactPhone, detailAddress, postCode;
	private BaseMapFragment bMapFrm;// 地图的管理类
	private AddrSelDialog addrSelDlg;
	/**
	 * Region text taken from the bean's pca or from the picker; when an edited bean is returned,
	 * it is put in front of detailAddress.
	 */
	private String addrStr;
	/**
	 * An empty provid means no region has been chosen, and onClick refuses to save while it is
	 * empty.
	 */
	private String provid = "";
	private String cityid = "";
	private String areaid = "";
	private LoadingDialog loading;

	private AddressBean addressBean; // 修改地址的实体类

	/**
	 * Bundle.getInt returns 0 when the key is absent, so a bundle without "tag" gives 0 rather
	 * than -1; either value still shows the delete button for an existing bean.
	 */
	private int tag = -1; // 大于0时保存成功后回传修改后的地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_take_delivery_address);

		// Extras are absent when the screen opens to add an address, so addressBean stays null and
		// the form starts empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			addressBean = (AddressBean) bundle.getSerializable("editBean");
			tag = bundle.getInt("tag");
		}

		initView();
		initData();

	}

	private void initView() {
		this.setTitle("编辑地址");
		TextView tv_right = topBar.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("完成");
		tv_right.setOnClickListener(this);

		et_contactPerson = (EditText) findViewById(R.id.et_contactPerson);
		et_contactPhone = (EditText) findViewById(R.id.et_contactPhone);
		tv_selectAddress = (TextView) findViewById(R.id.tv_selectAddress);
		et_contactDetailAddress = (EditText) findViewById(R.id.et_contactDetailAddress);
		et_postCode = (EditText) findViewById(R.id.et_postCode);
		swb_default = (SwitchButton) findViewById(R.id.swb_default);
		// 删除
		tv_delete = (TextView) findViewById(R.id.tv_delete);

		tv_selectAddress.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
	}

	private void initData() {
		loading = new LoadingDialog(this, "加载中...");
		if (addressBean != null) {
			if (tag < 1) {
				tv_delete.setVisibility(View.VISIBLE);
			}
			// addressBean.getProvid()实体类中是地区id, addressBean.getAddress()实体类中是具体的地址
			provid = addressBean.getProvid();
			cityid = addressBean.getCityid();
			areaid = addressBean.getAreaid();
			String address = addressBean.getAddr();

			// In this case the stored addr is one string. Everything after the first 区, or failing
			// that the first 县, goes into the detail field; for example, "朝阳区建国路1号" gives "建国路1号".
			// If neither character appears, the detail field stays empty.
			if (addressBean.getIs_upgrade() == 1) { // 表示我们的sql库中之前未选择这些三级地址，
				// 需要手动选择
				provid = "";

				if (!AppTools.isEmptyString(address)) {
					int index = 0;
					if (address.contains("区")) { // 如果地址中包含区
						index = address.indexOf("区") + 1;
						tv_selectAddress.setHint("请选择地区"); // 设置默认的hint
						et_contactDetailAddress.setText(address.substring(index, address.length())); // 设置地址的详情地址
					} else if (address.contains("县")) { // 如果地址中包含县
						index = address.indexOf("县") + 1;
						tv_selectAddress.setHint("请选择地区"); // 设置默认的hint
						et_contactDetailAddress.setText(address.substring(index, address.length())); // 设置地址的详情地址
					}
				}
			} else {
				// The pca text is used both for display and as addrStr, so a save without
				// re-picking the region still has the region text to prepend.
				tv_selectAddress.setText(addressBean.getPca());
				addrStr = addressBean.getPca();
				et_contactDetailAddress.setText(addressBean.getAddress());
			}

			et_contactPerson.setText(addressBean.getConsignee());
			et_contactPhone.setText(addressBean.getTel());
			et_postCode.setText(addressBean.getPostcode());

			if (addressBean.getIs_on() == 1) {
				swb_default.setChecked(true);
			}
		}
		// The layout must contain the frm_basemap fragment, otherwise this cast result is null and
		// the next call throws.
		bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
		bMapFrm.initLocation();
		bMapFrm.getaMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				Latitude = position.target.latitude;
				Longitude = position.target.longitude;
			}

			@Override
			public void onCameraChange(CameraPosition position) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		// The fields are read on every click, including picker and delete clicks, so the values
		// are current whenever saveShippingAddr runs.
		contactPerson = et_contactPerson.getText().toString().trim();
		contactPhone = et_contactPhone.getText().toString().trim();
		detailAddress = et_contactDetailAddress.getText().toString().trim();

		postCode = et_postCode.getText().toString().trim();

		// The title-bar button has no fixed case in the switch, so its id is compared first.
		if (v.getId() == topBar.getTv_right().getId()) {
			// 校验输入的信息，通过后提交保存
			if (AppTools.isEmptyString(contactPerson)) {
				AppTools.showToast(getApplicationContext(), "请输入联系人！");
				return;
			}

			// Together with the next check, this keeps the name between 2 and 15 UTF-16 chars
			// inclusive.
			if (contactPerson.length() < 2) {
				AppTools.showToast(getApplicationContext(), "收货人姓名至少2个字符");
				return;
			}

			if (contactPerson.length() > 15) {
				AppTools.showToast(getApplicationContext(), "收货人姓名至多15个字符");
				return;
			}

			if (AppTools.isEmptyString(contactPhone)) {
				AppTools.showToast(getApplicationContext(), "请输入电话号码！");
				return;
			}
			if (AppTools.isEmptyString(provid)) {
				AppTools.showToast(getApplicationContext(), "请选择地区！");
				return;
			}
			if (AppTools.isEmptyString(detailAddress)) {
				AppTools.showToast(getApplicationContext(), "请输入详细地址！");
				return;
			}
			// This runs last, so any empty-field toast takes precedence over the special-character
			// one.
			boolean isSpecialStr = isSpecialStr(detailAddress);
			if (isSpecialStr) {
				AppTools.showToast(getApplicationContext(), "详细地址不能存在特殊字符");
				return;
			}
			saveShippingAddr();
		} else {
			switch (v.getId()) {
			case R.id.tv_selectAddress:
				selAddr();
				break;

			case R.id.tv_delete:
				deleteAddr();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 选择省市区[直辖市]
	 */
	public void selAddr() {
		// A new dialog is built on each click. The callback ignores an empty addr, so the earlier
		// region and ids are kept; the numeric ids become strings by concatenation.
		addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

			@Override
			public void getAddr(AddrInfo addrInfo) {
				if (!AppTools.isEmptyString(addrInfo.addr)) {
					addrStr = addrInfo.addr;
					tv_selectAddress.setText(addrInfo.addr);
					provid = addrInfo.provid + "";
					cityid = addrInfo.cityid + "";
					areaid = addrInfo.areaid + "";
				}
			}
		});
		addrSelDlg.show();

	}

	/**
	 * 保存收货地址
	 */
	private void saveShippingAddr() {

		loading.show();

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", AppTools.getLoginId());
		// sid is sent only when editing; without it, the request describes a new address.
		if (addressBean != null) {
			params.put("sid", addressBean.getSid());
		}
		params.put("consignee", contactPerson);
		params.put("tel", contactPhone);
		params.put("address", detailAddress);
		// An empty postcode is left out of the request entirely rather than sent blank.
		if (!AppTools.isEmptyString(postCode)) {
			params.put("postcode", postCode);
		}
		params.put("provid", provid);
		params.put("cityid", cityid);
		params.put("areaid", areaid);
		params.put("longitude", "");
		params.put("latitude", "");
		if (swb_default.isChecked()) {
			params.put("is_on", "1");
		} else {
			params.put("is_on", "0");
		}
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		// Called only after every entry has been put into params.
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/saveShippingAddr", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				try {
					// optString returns an empty string when there is no meta field, and Gson
					// turns that into null, so no toast appears. A null code makes intValue throw,
					// which the catch turns into the parse-error toast.
					JSONObject obj = new JSONObject(response);
					ResponMetaBean bean = gson.fromJson(obj.optString("meta"), ResponMetaBean.class);
					if (null != bean) {
						if (bean.getCode().intValue() == 200) {
							// The bean is updated locally with the submitted values and returned
							// under "addressBean" with RESULT_OK. Its addr becomes addrStr plus
							// detailAddress; for example, "广东省广州市天河区" with "体育西路1号" joins into one
							// string. The postcode is overwritten only when one was entered.
							if (tag > 0) { // 修改收货地址的情况

								addressBean.setConsignee(contactPerson);
								if (!AppTools.isEmptyString(postCode)) {
									addressBean.setPostcode(postCode);
								}
								addressBean.setTel(contactPhone);
								addressBean.setAddr(addrStr + detailAddress);

								// 修改地址成功后将该值设置为0
								addressBean.setIs_upgrade(0);
								Intent retIntent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("addressBean", addressBean);
								retIntent.putExtras(bundle);
								setResult(RESULT_OK, retIntent);
							}
							finish();
						}
						// The server's desc is shown for success and failure codes alike, after
						// finish has been requested on success.
						AppTools.showToast(getApplicationContext(), bean.getDesc());
					}
				} catch (Exception e) {
					AppTools.showToast(getApplicationContext(), "数据解析异常");
				}
			}
		}, params);
	}

	/**
	 * 删除收货地址
	 */
	private void deleteAddr() {
		// With no bean, no sid is sent, although the button is only made visible when a bean
		// exists.
		loading.show();

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", AppTools.getLoginId());
		if (addressBean != null) {
			params.put("sid", addressBean.getSid());
		}
		// 地址状态 2：删除
		params.put("status", "2");

		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");

		Util.generateKey(params);
		// On code 200 the activity finishes without setting a result, unlike the edit path of
		// saving.
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/setShippingAddrStatus", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject obj = new JSONObject(response);
					ResponMetaBean bean = gson.fromJson(obj.optString("meta"), ResponMetaBean.class);
					if (null != bean) {
						if (bean.getCode().intValue() == 200) {
							finish();
						}
						AppTools.showToast(getApplicationContext(), bean.getDesc());
					}
				} catch (Exception e) {
					AppTools.showToast(getApplicationContext(), "数据解析异常");
				}
			}
		}, params);

	}

	/**
	 * 判断字符串中是否含有特殊字符
	 */
	public boolean isSpecialStr(String str) {
		// The class covers ASCII punctuation plus full-width Chinese punctuation, and find
		// succeeds on a single occurrence anywhere. So "1号楼#3" is rejected because of "#", while
		// "3-2" and spaces pass since neither the ASCII hyphen nor space is listed.
		Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#¥%……&*（）——+|{}【】‘；：”“’。，、？]");
		Matcher m = p.matcher(str);
		return m.find();
	}
}

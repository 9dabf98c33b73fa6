/*
 * Lets the user enter a merchant address as a region chosen from a dialog plus a free-text detail
 * line, then looks up coordinates before returning the result. The AddrInfo in info is the shared
 * state. It is seeded from a JSON intent extra, replaced by the region dialog, and filled in by
 * save(). searchPosition's callback completes it, posts it on the EventBus under "bus_reg_seladdr"
 * and closes the screen. The top-bar icon and the back key both go through back(), which asks for
 * confirmation only when checkEdit() sees unsaved changes.
 */
package com.normelin.royal.register;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.elsabex.store.vip.manager.SpaceTabInputFilter;
import com.zalvalin.activity.Home;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class Mine_activity_RegStore_Crf_Addr extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = Mine_activity_RegStore_Crf_Addr.class
			.getSimpleName();
	@BindView(R.id.lyt_reg_ctf_addr_ear)
	LinearLayout lyt_reg_ctf_addr_ear;
	@BindView(R.id.tv_area)
	TextView tv_area;
	@BindView(R.id.btn_save)
	Button btn_save;
	@BindView(R.id.et_detail)
	EditText et_detail;
	@BindView(R.id.topbar)
	TopView topbar;
	/**
	 * Stays null until the "json" extra parses or the region dialog returns an address, and save()
	 * refuses to continue while it is null.
	 */
	public AddrInfo info;
	AddrSelDialog addrSelDlg;
	private LoadingDialog loadingDialog;
	private Dialog backDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_register_store_crf_addr);
		ButterKnife.bind(this);

		loadingDialog = new LoadingDialog(this, "定位中...");
		// Only a non-empty extra is parsed; otherwise the views keep their layout text and info
		// stays null.
		String json = getIntent().getStringExtra("json");
		if (!AppTools.isEmptyString(json)) {
			Gson gson = new GsonBuilder().serializeNulls().create();
			info = gson.fromJson(json, AddrInfo.class);
		}
		if (info != null) {
			if (!TextUtils.isEmpty(info.leftAdd)) {
				tv_area.setText(info.leftAdd);
			}
			if (!TextUtils.isEmpty(info.rightAdd)) {
				et_detail.setText(info.rightAdd);
			}
			Editable text = et_detail.getText();
			// Puts the cursor after any prefilled detail text so that typing appends to it.
			Selection.setSelection(text, text.length());
		}

		topbar.setLeftImgVListener(this);
		topbar.setTitle("商户地址");
		lyt_reg_ctf_addr_ear.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		InputFilter filter = new SpaceTabInputFilter();
		// setFilters replaces the whole filter array, so filters declared on this field in the
		// layout no longer apply.
		et_detail.setFilters(new InputFilter[] { filter });
	}

	/**
	 * Geocodes the joined address with an HTTP GET. A network failure only dismisses the loading
	 * dialog and shows a toast, leaving the screen open.
	 */
	private void searchPosition(String addr) {
		String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address="
				+ addr;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						// 高德地图api与请求失败
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						AppTools.showToast(getApplicationContext(),
								getString(R.string.connect_to_the_network_error));

					}

					@Override
					public void onResponse(String response) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						try {
							JSONObject jobj = new JSONObject(response);
							int count = jobj.optInt("count");
							// Coordinates are read from the reply only when it reports exactly one
							// match; any other count falls back to Home's coordinates.
							if (count == 1) {
								JSONArray geocodes = jobj
										.optJSONArray("geocodes");
								// With an empty geocodes array, info keeps the fallback
								// coordinates that save() already wrote.
								if (geocodes.length() > 0) {
									JSONObject geocode = geocodes
											.getJSONObject(0);
									String location = geocode
											.optString("location");
									// location is read as "longitude,latitude": "116.48,39.99"
									// gives longitude 116.48 and latitude 39.99, which are stored
									// on info as strings. A malformed value returns without
									// posting, so the screen stays open.
									String[] split = location.split(",");
									if (split.length != 2) {
										AppTools.showToast(
												getApplicationContext(),
												"地址获取失败，请重试！");
										return;
									}
									double longitude = Double
											.parseDouble(split[0]);
									double latitude = Double
											.parseDouble(split[1]);
									LatLng latLng = new LatLng(latitude,
											longitude);
									info.setLatitude(latLng.latitude + "");
									info.setLongitude(latLng.longitude + "");
								}
							} else {
								info.latitude = Home.latitude + "";
								info.longitude = Home.longitude + "";
								// Only when both Home coordinates are zero is each field replaced
								// by "-360".
								if ((AppTools.isEmptyString(Home.latitude + "")
										|| Home.latitude == 0.0 || Home.latitude == 0)
										&& (AppTools.isEmptyString(Home.longitude
												+ "")
												|| Home.longitude == 0.0 || Home.longitude == 0)) {
									info.latitude = "-360";
									info.longitude = "-360";
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							info.latitude = Home.latitude + "";
							info.longitude = Home.longitude + "";
							if ((AppTools.isEmptyString(Home.latitude + "")
									|| Home.latitude == 0.0 || Home.latitude == 0)
									&& (AppTools.isEmptyString(Home.longitude
											+ "")
											|| Home.longitude == 0.0 || Home.longitude == 0)) {
								info.latitude = "-360";
								info.longitude = "-360";
							}
						}
						EventBus.getDefault().post(info, "bus_reg_seladdr");
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The top-bar icon's id comes from getIv_left() at runtime, so it is tested before the
		// switch rather than as a case.
		if (v.getId() == topbar.getIv_left().getId()) {
			back();
		}

		switch (v.getId()) {
		case R.id.btn_save:
			save();
			break;
		case R.id.lyt_reg_ctf_addr_ear:
			selAddr();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * With unsaved edits, a dialog gets two listeners: one only dismisses it so editing continues,
	 * the other dismisses it and finishes. Without edits, the screen closes at once.
	 */
	private void back() {
		if (checkEdit()) {
			final LayoutInflater inflater = LayoutInflater.from(this);
			View customView = inflater
					.inflate(R.layout.dialog_tv_register, null);
			((TextView) customView.findViewById(R.id.tv_tishi))
					.setText("您有编辑的地址未保存，确认退出当前页面吗？");
			backDialog = DialogUtil.createOkCancleNoTitleDialog(customView,
					this, "确定返回", "继续填写", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							backDialog.dismiss();

						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							backDialog.dismiss();
							finish();

						}
					});
			if (!backDialog.isShowing()) {
				backDialog.show();
			}
		} else {
			finish();
		}
	}

	/**
	 * With info present, the trimmed region text and the raw detail text are compared with leftAdd
	 * and rightAdd. After selAddr() that is the newly selected AddrInfo. Without info, any detail
	 * text or any region text other than the placeholder "选择地区" counts as an edit.
	 */
	private boolean checkEdit() {
		boolean diff = false;
		String areaTV = tv_area.getText().toString().trim();
		String address = et_detail.getText().toString();
		if (info != null) {
			if (!areaTV.equals(info.leftAdd)
					|| !info.rightAdd.equals(address)) {
				diff = true;
			}
		} else if ((!TextUtils.isEmpty(areaTV) && !areaTV.equals("选择地区"))
				|| !TextUtils.isEmpty(address)) {
			diff = true;

		}
		return diff;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The callback shows addr.addr in the region field and replaces info wholesale, discarding the
	 * values that came from the intent extra.
	 */
	public void selAddr() {
		addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle,
				new AddrSelDialog.IselAddr() {
					@Override
					public void getAddr(AddrInfo addr) {
						tv_area.setText(addr.addr);
						info = addr;
					}
				});
		addrSelDlg.show();
	}

	/**
	 * Checks the region, then the detail text, then special characters; each failure shows a toast
	 * and returns. It then stores the values on info and starts geocoding.
	 */
	public void save() {
		String area = tv_area.getText().toString().trim();
		String address = et_detail.getText().toString();
		if (AppTools.isEmptyString(area)) {
			AppTools.showToast(this, "请选择地区!");
			return;
		}
		if (AppTools.isEmptyString(address)) {
			AppTools.showToast(this, "请填写详细地址!");
			return;
		}
		if (AppTools.isContainSpecialChar(address)) {
			showToast("详细地址：存在非法字符，请重新输入");
			return;
		}
		// Removes every whitespace character, so "Road 5 Unit 2" becomes "Road5Unit2"; this
		// cleaned text is what gets stored and geocoded.
		address = address.replaceAll("\\s*", "");
		String addr = area + address;
		if (info != null) {
			info.leftAdd = area;
			info.rightAdd = address;
			info.addr = addr;

			// Home's coordinates are written first as the fallback that remains if the geocode
			// reply yields no position.
			info.latitude = Home.latitude + "";
			info.longitude = Home.longitude + "";
			if ((AppTools.isEmptyString(Home.latitude + "")
					|| Home.latitude == 0.0 || Home.latitude == 0)
					&& (AppTools.isEmptyString(Home.longitude + "")
							|| Home.longitude == 0.0 || Home.longitude == 0)) {
				info.latitude = "-360";
				info.longitude = "-360";
			}
			searchPosition(info.addr);
		} else {
			AppTools.showToast(this, "请选择地址!");
		}
	}

}

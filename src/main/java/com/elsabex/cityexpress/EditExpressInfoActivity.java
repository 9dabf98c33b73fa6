/*
 * Lets a store create or edit a city delivery order. The launch intent's type picks the mode: 0
 * and 1 prefill from a passed order bean and submit a new order, while 2 loads an existing order
 * from the server and submits an edit. The sender and receiver addresses are geocoded in the
 * background whenever they change, so coordinates can go out with the request. Region ids of "0"
 * mean no region has been chosen. A new order may open the payment checkout, and its success
 * callback posts an event and closes the screen.
 */
package com.elsabex.cityexpress;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.ConfirmDispatchInfoRequest;
import com.alrevex.bean.cityexpress.ConformExpressResponse;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.cityexpress.StoreCityExpressResponse;
import com.alrevex.widget.FilterEmojiEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Registers with the payment result subject in onCreate and detaches in onDestroy, so llPaySuccess
 * can only fire while the screen exists.
 */
public class EditExpressInfoActivity extends BaseActivity implements View.OnClickListener, LlPayObserver {
	private TopView topbar;
	/**
	 * Mode from the intent: 0 or 1 means create from orderInfo, 2 means edit the order named by
	 * orderNo. Defaults to 0 when the extra is absent.
	 */
	private int type;
	private String userName;
	private String userPhone;
	private String payMoney;
	private String fromTime;
	private String toTime;
	private String title;
	private String goods;
	private String goodsWeight;
	private String remark;
	private String buyerDetailAddress;
	private String sellerDetailAddress;
	/**
	 * Only filled in create modes. Address picks and the final detail addresses are written back
	 * into it before the create request is built.
	 */
	private IntentToDispatchBean orderInfo;
	private String storeId;
	/**
	 * Only built in create modes; getJsonOfExpressInfo serialises it as a JSON array.
	 */
	private ArrayList<ConfirmDispatchInfoRequest> list;
	private AddrSelDialog addrSelDlg;
	private ScrollView mScrollView;
	private Handler handler;
	/**
	 * Passed to the create-order call as this screen's request tag.
	 */
	public final String editExpressInfoActivity = "editexpressinfoactivity";
	/**
	 * 发货人省市县
	 */
	private String fromProId = "0";
	/**
	 * Together with the other region ids, "0" means not chosen, and checkDeliveryInfo refuses to
	 * submit while any of them is "0".
	 */
	private String toProId = "0";
	private String fromCityId = "0";
	private String toCityId = "0";
	private String fromAreaId = "0";
	private String toAreaId = "0";
	/**
	 * Only used in edit mode, to load the order and to send the edit.
	 */
	private String orderNo = "";

	Button btnRelease;
	FilterEmojiEditText etUserName;
	EditText etUserPhone;
	FilterEmojiEditText etBuyerDetail;
	LinearLayout storeAddress;
	TextView tvToTime;
	TextView tvFromTime;
	TextView etBuyerAddress;
	LinearLayout buyerAddress;
	FilterEmojiEditText etStoreDetailAddr;
	TextView etStoreAddress;
	FilterEmojiEditText etRemark;
	FilterEmojiEditText etGoods;
	EditText etGoodsWeight;
	EditText etPayMoney;

	private LoadingDialog loading;

	/**
	 * Latitude and longitude strings filled by geocoding or by the loaded order. They are set to
	 * null when the address changes, and are only sent when non-empty.
	 */
	private String isFromLat;
	private String isFromLng;
	private String isToLat;
	private String isToLng;
	/**
	 * The last address string sent to geocoding for each side, used so that only the newest lookup
	 * may write coordinates.
	 */
	private String fromGeoAddr;
	private String toGeoAddr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_express_info);
		type = getIntent().getIntExtra("type", 0);
		storeId = getIntent().getStringExtra("storeId");
		title = getIntent().getStringExtra("title");
		// Create modes read this bean without a null check, so those modes need the extra.
		orderInfo = (IntentToDispatchBean) getIntent().getSerializableExtra("orderInfo");
		orderNo = getIntent().getStringExtra("orderNo");
		handler = new Handler();
		// Must happen before any payment can finish, or llPaySuccess would never be called.
		LlPayResultSubject.getInstance().attach(this);
		initView();
		initData();
	}

	/**
	 * Create modes fill the form straight from the bean, while edit mode fills it later, when the
	 * load request returns in dealWithEvent.
	 */
	private void initData() {
		if (type == 1 || type == 0) {
			etStoreAddress.setText(orderInfo.from_pca);
			etBuyerAddress.setText(orderInfo.to_pca);
			etStoreDetailAddr.setText(orderInfo.from_address);
			etBuyerDetail.setText(orderInfo.to_address);
			
			// Starts a lookup for each side at once, so coordinates can exist even if the user
			// changes no address.
			searchPosition(orderInfo.from_pca + orderInfo.from_address, true);
			searchPosition(orderInfo.to_pca + orderInfo.to_address, false);

			etUserName.setText(orderInfo.name);
			etUserPhone.setText(orderInfo.phone);

			// Copies the region ids so that the "0" checks in checkDeliveryInfo see the bean's
			// values and not the defaults.
			fromProId = orderInfo.from_province_id;
			fromCityId = orderInfo.from_city_id;
			fromAreaId = orderInfo.from_area_id;
			toProId = orderInfo.to_province_id;
			toCityId = orderInfo.to_city_id;
			toAreaId = orderInfo.to_area_id;

			// With several goods only the first name is shown plus a suffix; for example, two
			// items named A and B show "A等".
			if (orderInfo.goods != null) {
				if (orderInfo.goods.size() > 1) {
					etGoods.setText(orderInfo.goods.get(0).getGname() + "等");
				} else {
					etGoods.setText(orderInfo.goods.get(0).getGname());
				}
			}
		} else if (type == 2) {
			// Edit mode asks the server for the stored order; isInitData 0 routes the reply into
			// the form-filling branch of dealWithEvent.
			HashMap<String, String> data = new HashMap<>();
			data.put("store_id", storeId);
			data.put("order_no", orderNo);
			Util.generateKey(data);
			postAsync(data, 0);
		}
		
		// Posted to the handler so the scroll runs after the first layout pass; run earlier,
		// fullScroll would have no measured content to move to.
		if (type == 0 ) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	private void initView() {
		btnRelease = (Button) findViewById(R.id.btn_release);
		etUserName = (FilterEmojiEditText) findViewById(R.id.tv_user_name);
		etUserPhone = (EditText) findViewById(R.id.tv_user_phone);
		etBuyerDetail = (FilterEmojiEditText) findViewById(R.id.buyer_detail_address);
		storeAddress = (LinearLayout) findViewById(R.id.ll_store_address);
		etBuyerAddress = (TextView) findViewById(R.id.edit_address);
		tvFromTime = (TextView) findViewById(R.id.tv_from_time);
		tvToTime = (TextView) findViewById(R.id.tv_to_time);

		mScrollView = (ScrollView) findViewById(R.id.sv_edit_delivery);
		etStoreDetailAddr = (FilterEmojiEditText) findViewById(R.id.seller_detail_address);
		buyerAddress = (LinearLayout) findViewById(R.id.ll_buyer_address);
		etStoreAddress = (TextView) findViewById(R.id.edit_store_address);
		etRemark = (FilterEmojiEditText) findViewById(R.id.edit_remark);
		etGoodsWeight = (EditText) findViewById(R.id.edit_weight);
		etGoods = (FilterEmojiEditText) findViewById(R.id.edit_goods);
		etPayMoney = (EditText) findViewById(R.id.edit_money);
		topbar = (TopView) findViewById(R.id.topbar);
		setTitle(title);

		// The list exists only in create modes, which matches the fact that only create mode
		// serialises it.
		if (type == 1 || type == 0) {
			list = new ArrayList<>();
			btnRelease.setText(getString(R.string.conform_release));
		} else if (type == 2) {
			btnRelease.setText(getString(R.string.conform_edit));
		}

		loading = new LoadingDialog(this, "");

		// Limits the fee to between 0.0 and 999.99, and AppTools limits the weight to at most
		// 9999.99.
		etPayMoney.addTextChangedListener(new MoneyDoubleTextWatcher(etPayMoney, 999.99, 0.0, true));
		AppTools.setPricePoint(etGoodsWeight, 9999.99);
		btnRelease.setOnClickListener(this);
		buyerAddress.setOnClickListener(this);
		storeAddress.setOnClickListener(this);
		tvFromTime.setOnClickListener(this);
		tvToTime.setOnClickListener(this);
		// Typing in a detail address clears that side's coordinates and geocodes the new full
		// address.
		etStoreDetailAddr.addTextChangedListener(detailAddrWatcher(etStoreDetailAddr, true));
		etBuyerDetail.addTextChangedListener(detailAddrWatcher(etBuyerDetail, false));
	}

	/**
	 * The focus check in afterTextChanged keeps setText calls made by code, such as prefilling,
	 * from starting extra lookups.
	 */
	private TextWatcher detailAddrWatcher(final View edit, final boolean isFromAddr) {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (edit.hasFocus()) {
					refreshPosition(isFromAddr);
				}
			}
		};
	}

	/**
	 * Clears the old coordinates first, so a lookup that fails or is still running leaves them
	 * empty rather than pointing at the previous address. The query is the region text plus the
	 * trimmed detail text.
	 */
	private void refreshPosition(boolean isFromAddr) {
		if (isFromAddr) {
			isFromLat = null;
			isFromLng = null;
			searchPosition(etStoreAddress.getText().toString() + etStoreDetailAddr.getText().toString().trim(), true);
		} else {
			isToLat = null;
			isToLng = null;
			searchPosition(etBuyerAddress.getText().toString() + etBuyerDetail.getText().toString().trim(), false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_release:
			// Fields must be copied out of the views before validation, because checkDeliveryInfo
			// and the request builders read only the copied fields.
			getDeliveryInfo();
			checkDeliveryInfo();
			break;
		case R.id.ll_buyer_address:
			showAddressDialog(0);
			break;
		case R.id.ll_store_address:
			showAddressDialog(1);
			break;

		case R.id.tv_from_time:
			showSelectTimeDialog((TextView) v);
			break;
		case R.id.tv_to_time:
			showSelectTimeDialog((TextView) v);
			break;

		default:
			break;
		}

	}

	/**
	 * Records the query before starting the request; the response handler compares against this
	 * record so that an older, slower reply cannot overwrite the coordinates of a newer address.
	 */
	private void searchPosition(final String address, final boolean isFromAddr) {
		if (isFromAddr) {
			fromGeoAddr = address;
		} else {
			toGeoAddr = address;
		}
		OkHttpClientManager
				.getAsyn(
						"http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address="
								+ Uri.encode(address), new OkHttpClientManager.ResultCallback<String>() {

							@Override
							public void onResponse(String response) {
								try {
									JSONObject json = new JSONObject(response);
									// Coordinates are taken only when exactly one match is found;
									// zero or several matches leave them unset.
									if (json.optInt("count") == 1) {
										JSONArray jsonArr = json.optJSONArray("geocodes");
										if (jsonArr.length() > 0) {
											JSONObject jsonObject = jsonArr.getJSONObject(0);
											String info = jsonObject.optString("location");
											// The location has the form "x,y" with longitude
											// first, so index 0 becomes lng and index 1 becomes
											// lat. Any other count of parts is ignored.
											String[] locations = info.split(",");
											if (locations.length == 2) {
												double lng = Double.parseDouble(locations[0]);
												double lat = Double.parseDouble(locations[1]);
												if (isFromAddr) {
													// Drops the result if the user changed the address
													// after this lookup started.
													if (address.equals(fromGeoAddr)) {
														isFromLat = String.valueOf(lat);
														isFromLng = String.valueOf(lng);
													}
												} else if (address.equals(toGeoAddr)) {
													isToLat =  String.valueOf(lat);
													isToLng = String.valueOf(lng);
												}
											}
										}
									}
								} catch (JSONException e) {
								}

							}

							@Override
							public void onError(Request request, Exception e) {

							}
						});
	}

	/**
	 * @param addrType
	 *            0买家地址 1卖家地址
	 */
	private void showAddressDialog(final int addrType) {
		// Address type 0 updates the receiver side and 1 the sender side, updating both the local
		// ids and the bean when one exists.
		addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

			@Override
			public void getAddr(AddrInfo info) {
				if (info != null) {
					if (addrType == 0) {
						toProId = String.valueOf(info.getProvid());
						toCityId = String.valueOf(info.getCityid());
						toAreaId = String.valueOf(info.getAreaid());
						if (!AppTools.isEmptyString(info.addr)) {
							etBuyerAddress.setText(info.addr);
						}
						// Geocodes again with the new region and the current detail text.
						refreshPosition(false);
						// In edit mode the bean is null, so only the local ids change.
						if (orderInfo != null) {
							orderInfo.to_province_id = String.valueOf(info.getProvid());
							orderInfo.to_city_id = String.valueOf(info.getCityid());
							orderInfo.to_area_id = String.valueOf(info.getAreaid());
							orderInfo.to_pca = info.addr;
						}
					} else {
						fromProId = String.valueOf(info.getProvid());
						fromCityId = String.valueOf(info.getCityid());
						fromAreaId = String.valueOf(info.getAreaid());
						if (orderInfo != null) {
							orderInfo.from_province_id = String.valueOf(info.getProvid());
							orderInfo.from_city_id = String.valueOf(info.getCityid());
							orderInfo.from_area_id = String.valueOf(info.getAreaid());
							orderInfo.from_pca = info.addr;
						}
						if (!AppTools.isEmptyString(info.addr)) {
							etStoreAddress.setText(info.addr);
						}
						refreshPosition(true);

					}
				}

			}
		});
		addrSelDlg.show();
	}

	private void showSelectTimeDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		DialogUtil.getIntance().showDateDialog(this, year, true, new DialogUtil.IDataHourListener() {

			@Override
			public void dateConfirm(int year, int month, int day, int hour, long time) {
				// Builds "year-month-day hour:00" from the picker values without zero padding, so
				// month 3 day 7 hour 9 gives "-3-7 9:00" after the year.
				inputDate.setText(year + "-" + month + "-" + day + " " + hour + ":00");
			}
		});
	}

	/**
	 * 检查数据是否正确
	 */
	private void checkDeliveryInfo() {

		// A return of -1 means every field passed. Any other value is an error code whose message
		// is shown.
		int errorCode = CityExpressStoreApi.checkEditSingleInfo(payMoney, goods, goodsWeight, fromTime, toTime,
				buyerDetailAddress, sellerDetailAddress, userName, userPhone);

		if (errorCode != -1) {
			showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
			return;
		}

		// Codes 80000011 and 80000012 give the messages for an unset sender and an unset receiver
		// region.
		if (fromProId.equals("0") || fromCityId.equals("0") || fromAreaId.equals("0")) {
			showToast(ParamVerifyCodeContainer.getErrorMsg(80000011));
			return;
		}

		if (toProId.equals("0") || toCityId.equals("0") || toAreaId.equals("0")) {
			showToast(ParamVerifyCodeContainer.getErrorMsg(80000012));
			return;

		}

		// Disables the fee field in edit mode before the request is sent.
		if (type == 2) {
			etPayMoney.setEnabled(false);
			editDelivery();
		} else {
			// The detail addresses typed by the user are stored in the bean, because
			// getJsonOfExpressInfo reads the addresses from the bean rather than from the fields.
			orderInfo.from_address = sellerDetailAddress;
			orderInfo.to_address = buyerDetailAddress;
			// Clears the list so that a second tap sends only one order rather than adding another
			// entry to the previous one.
			if (list != null && list.size() > 0) {
				list.clear();
			}
			String requestString = getJsonOfExpressInfo();
			Logger.d(requestString);
			confirmDelivery(requestString);
		}

	}

	/**
	 * 确认创建发货单
	 */
	private void confirmDelivery(String dataJson) {
		loading.show();
		// Shows the loading dialog first and hides it again when there is no network, so no
		// request is sent offline.
		if (!AppTools.checkNetworkEnable(this)) {
			loading.dismiss();
			AppTools.showToast(this, getString(R.string.connect_to_the_network));
			return;
		}
		CityExpressStoreApi.addDeliverOrder(Home.storid, dataJson, editExpressInfoActivity, new BaseMetaCallBack<ConformExpressResponse>() {

			@Override
			public void onSuccess(ConformExpressResponse data, int taskId) {
				loading.dismiss();
				if (data.isSuccess()) {
					// An is_pay of "1" opens the checkout; completion then arrives through
					// llPaySuccess. Any other value counts as done at once.
					if (!TextUtils.isEmpty(data.body.is_pay) && "1".equals(data.body.is_pay)) {
						// 需要支付时跳转到收银台
						ToH5PayParameterBean bean = new ToH5PayParameterBean();
						bean.setTradeNo(data.body.trade_no);
						bean.setAmount(data.body.amount);
						bean.setGoodsName(data.body.subject);
						bean.setUserType(data.body.user_type);
						bean.setUserId(data.body.user_id);
						bean.setBizType(data.body.biz_type);
						bean.setNotifyUrl(data.body.notify_url);
						bean.setOrigin(data.body.origin);
						bean.setOrderTime(data.body.order_time);
						LLPayCheckstandActivity.intoIntent(EditExpressInfoActivity.this, bean, 0);
					} else {
						AppTools.showToast(EditExpressInfoActivity.this, data.meta.desc);
						// Sends the order id under this tag so listeners can react to the release;
						// llPaySuccess sends the same event after payment.
						EventBus.getDefault().post(orderInfo.orderid, "release_delivery_success_tag");
						finish();
					}
				} else {
					AppTools.showToast(EditExpressInfoActivity.this, data.meta.desc);
				}
			}

			@Override
			public void onError(int statusCode, String msg, int errorCode) {
				AppTools.showToast(EditExpressInfoActivity.this, msg);
				loading.dismiss();
			}
		});
	}

	/**
	 * Builds one request from the form fields plus the bean's ids and addresses, appends it to the
	 * list and returns the whole list as a JSON array.
	 */
	private String getJsonOfExpressInfo() {
		ConfirmDispatchInfoRequest request = new ConfirmDispatchInfoRequest();
		request.goodsName = goods;
		request.payMoney = payMoney;
		request.goodsWeight = goodsWeight;
		request.remark = remark;
		request.orderid = orderInfo.orderid;
		request.fromProvinceId = orderInfo.from_province_id;
		request.fromCityId = orderInfo.from_city_id;
		request.fromAreaId = orderInfo.from_area_id;
		request.toProvinceId = orderInfo.to_province_id;
		request.toCityId = orderInfo.to_city_id;
		request.toAreaId = orderInfo.to_area_id;
		request.fromAddress = orderInfo.from_address;
		request.toAddress = orderInfo.to_address;
		request.fromTime = fromTime;
		request.toTime = toTime;
		request.consigneeName = userName;
		request.consigneeMobile = userPhone;
		// Empty coordinates are left unset on the request rather than sent as empty strings.
		if (!TextUtils.isEmpty(isFromLat)) {
			request.fromLat = isFromLat;
		}
		
		if (!TextUtils.isEmpty(isFromLng)) {
			request.fromLng =  isFromLng;
		}
		
		if (!TextUtils.isEmpty(isToLat)) {
			request.toLat = isToLat;
		}
		
		if (!TextUtils.isEmpty(isToLng)) {
			request.toLng = isToLng;
		}
		
		

		list.add(request);
		// Gson is created for each call; the output is an array with one element, since the list
		// was cleared beforehand.
		return new Gson().toJson(list);
	}

	/**
	 * 编辑发货单
	 */
	private void editDelivery() {
		HashMap<String, String> data = new HashMap<>();
		data.put("pay_money", payMoney);
		data.put("store_id", storeId);
		data.put("goods_name", goods);
		// The unit is appended to the weight, so "2.5" is sent as "2.5KG". Remark and coordinates
		// are only added when non-empty.
		data.put("goods_weight", goodsWeight + "KG");
		data.put("from_address", sellerDetailAddress);
		data.put("to_address", buyerDetailAddress);
		if (!TextUtils.isEmpty(isFromLat)) {
			data.put("from_lat", isFromLat);
		}
		
		if (!TextUtils.isEmpty(isFromLng)) {
			data.put("from_lng", isFromLng);
		}
		
		if (!TextUtils.isEmpty(isToLat)) {
			data.put("to_lat", isToLat);
		}
		
		if (!TextUtils.isEmpty(isToLng)) {
			data.put("to_lng", isToLng);
		}
		
		if (!TextUtils.isEmpty(remark)) {
			data.put("remark", remark);
		}
		data.put("order_no", orderNo);
		data.put("from_time", fromTime);
		data.put("to_time", toTime);
		data.put("consignee_name", userName);
		data.put("consignee_mobile", userPhone);

		data.put("from_province_id", "" + fromProId);
		data.put("from_city_id", "" + fromCityId);
		data.put("from_area_id", "" + fromAreaId);

		data.put("to_province_id", "" + toProId);
		data.put("to_city_id", "" + toCityId);
		data.put("to_area_id", "" + toAreaId);
		// Called after every field has been put, so it sees the complete map before it is posted.
		Util.generateKey(data);
		postAsync(data, 1);
	}

	/**
	 * @param isInitData
	 *            是否为初始数据，0：初始，1：编辑
	 */
	private void postAsync(HashMap<String, String> data, final int isInitData) {
		loading.show();
		// isInitData chooses both the endpoint and how dealWithEvent treats the reply: 0 loads
		// order details and 1 submits the edit.
		OkHttpClientManager.postAsyn(isInitData == 0 ? Constants_Register.GET_DELIVERY_INFO : Constants_Register.EDIT_DELIVERY_ORDER,
				new OkHttpClientManager.ResultCallback<StoreCityExpressResponse>() {
					@Override
					public void onError(Request request, Exception e) {
						loading.dismiss();
						showToastTip(isInitData);
					}

					@Override
					public void onResponse(StoreCityExpressResponse response) {
						loading.dismiss();
						// A null response shows the failure toast for that request type. A
						// non-null response that is not successful is dismissed with no message.
						if (response != null) {
							if (response.isSuccess()) {
								dealWithEvent(response, isInitData);
							}
						} else {
							showToastTip(isInitData);
						}
					}
				}, data);
	}

	private void dealWithEvent(StoreCityExpressResponse response, int requestType) {
		// Type 1 is a finished edit: it toasts, tells listeners to refresh through EventBus, and
		// closes. Otherwise the loaded order fills the form, and only non-empty values replace
		// what is shown.
		if (requestType == 1) {
			// 编辑发货单
			AppTools.showToast(this, getString(R.string.edit_success));
			EventBus.getDefault().post(true, "tag_city_express_update");
			finish();
		} else {
			if (response.body != null) {
				fromProId = response.body.fromProvinceId;
				fromCityId = response.body.fromCityId;
				fromAreaId = response.body.fromAreaId;
				toProId = response.body.toProvinceId;
				toCityId = response.body.toCityId;
				toAreaId = response.body.toAreaId;
				if (!TextUtils.isEmpty(response.body.toPca)) {
					etBuyerAddress.setText(response.body.toPca);
				}

				if (!TextUtils.isEmpty(response.body.fromPca)) {
					etStoreAddress.setText(response.body.fromPca);
				}

				if (!TextUtils.isEmpty(response.body.fromAddress)) {
					etStoreDetailAddr.setText(response.body.fromAddress);
				}

				if (!TextUtils.isEmpty(response.body.toAddress)) {
					etBuyerDetail.setText(response.body.toAddress);
				}

				if (!TextUtils.isEmpty(response.body.goodsName)) {
					etGoods.setText(response.body.goodsName);
				}

				if (!TextUtils.isEmpty(response.body.goodsWeight)) {
					etGoodsWeight.setText(response.body.goodsWeight);
				}

				if (!TextUtils.isEmpty(response.body.payMoney)) {
					etPayMoney.setText(response.body.payMoney);
				}

				if (!TextUtils.isEmpty(response.body.remark)) {
					etRemark.setText(response.body.remark);
				}
				if (!TextUtils.isEmpty(response.body.consigneeName)) {
					etUserName.setText(response.body.consigneeName);
				}

				if (!TextUtils.isEmpty(response.body.consigneeMobile)) {
					etUserPhone.setText(response.body.consigneeMobile);
				}

				if (!TextUtils.isEmpty(response.body.fromTime)) {
					tvFromTime.setText(response.body.fromTime);
				}

				if (!TextUtils.isEmpty(response.body.toTime)) {
					tvToTime.setText(response.body.toTime);
				}
				// Stored coordinates are used when both are present; otherwise the address is
				// geocoded, but only if both its region and detail text exist.
				if (!TextUtils.isEmpty(response.body.fromLat) && !TextUtils.isEmpty(response.body.fromLng)) {
					isFromLat = response.body.fromLat;
					isFromLng = response.body.fromLng;
				} else {
					if (!TextUtils.isEmpty(response.body.fromPca) && !TextUtils.isEmpty(response.body.fromAddress)) {
						searchPosition(response.body.fromPca + response.body.fromAddress, true);
					}
				} 
				
				if (!TextUtils.isEmpty(response.body.toLat) && !TextUtils.isEmpty(response.body.toLng)) {
					isToLat = response.body.toLat;
					isToLng = response.body.toLng;
				} else {
					if (!TextUtils.isEmpty(response.body.toPca) && !TextUtils.isEmpty(response.body.toAddress)) {
						searchPosition(response.body.toPca + response.body.toAddress, false);
					}
				} 
				
				
				
				

				// In edit mode the fee cannot be changed.
				if (type == 2) {
					etPayMoney.setEnabled(false);
				}
			} else {
				showToastTip(requestType);
			}
		}
	}

	/**
	 * Type 0 means loading the order failed; any other value gets the network error message.
	 */
	private void showToastTip(int isInitData) {
		if (isInitData == 0) {
			AppTools.showToast(this, getString(R.string.get_edit_info_failed));
		} else {
			AppTools.showToast(this, getResources().getString(R.string.connect_to_the_network_error));
		}
	}

	/**
	 * Copies every form value into a field, trimmed; the request builders read these fields rather
	 * than the views.
	 */
	private void getDeliveryInfo() {
		userName = etUserName.getText().toString().trim();
		userPhone = etUserPhone.getText().toString().trim();
		payMoney = etPayMoney.getText().toString().trim();
		goods = etGoods.getText().toString().trim();
		goodsWeight = etGoodsWeight.getText().toString().trim();
		remark = etRemark.getText().toString().trim();
		buyerDetailAddress = etBuyerDetail.getText().toString().trim();
		sellerDetailAddress = etStoreDetailAddr.getText().toString().trim();

		fromTime = tvFromTime.getText().toString().trim();
		toTime = tvToTime.getText().toString().trim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching here keeps the singleton subject from holding on to a finished screen.
		LlPayResultSubject.getInstance().detach(this);
	}

	@Override
	public void llPaySuccess() {
		// Runs after the checkout reports success. It sends the same release event as a free order
		// and closes the screen, relying on orderInfo from create mode.
		EventBus.getDefault().post(orderInfo.orderid, "release_delivery_success_tag");
		finish();
	}
}

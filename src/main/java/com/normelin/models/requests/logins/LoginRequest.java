/*
 * Logs a user in by posting phone, password, login type, device location and a province/city/area
 * triple, then spreads the reply across shared state. The static request method fills in the area
 * ids, signs the parameters and passes an anonymous callback to OkHttpClientManager.postAsyn, so
 * it returns before any reply arrives. When the reply comes, the callback reads the meta code and
 * fills RoyalApplication and Home static fields with the user, store, enterprise and custom beans.
 * It also writes login data to the shared preferences and reports the outcome through
 * ILoginCallback.
 */
package com.normelin.models.requests.logins;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemLoginTagSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class LoginRequest {
	/**
	 * Outcome hooks: onErrorPassword answers meta code 204, onDisableAccount a custom account
	 * whose status is "2", onError a transport failure, and onOtherError a parse failure or any
	 * other code.
	 */
	public interface ILoginCallback{
		void onSuccess();
		void onErrorPassword();
		void onDisableAccount();
		void onError();
		void onOtherError();
	}
	/**
	 * A non-null cityIds is changed in place, with any null or empty entry among the first three
	 * set to "0". A null array is replaced by a new {"0","0","0"}, so provid, cityid and areaid
	 * are never null.
	 */
	public static void request(String[] cityIds,String phone,String password,String logintype,ILoginCallback callback){
		if(cityIds != null && cityIds.length == 3){
			if(AppTools.isEmptyString(cityIds[0])){
				cityIds[0] = "0";
			}

			if(AppTools.isEmptyString(cityIds[1])){
				cityIds[1] = "0";
			}

			if(AppTools.isEmptyString(cityIds[2])){
				cityIds[2] = "0";
			}

		}else if(cityIds == null){
			cityIds = new String[3];
			cityIds[0] = "0";
			cityIds[1] = "0";
			cityIds[2] = "0";
		}else{
			if(cityIds[0] == null || cityIds[0].equals("")){
				cityIds[0] = "0";
			}

			if(cityIds[1] == null || cityIds[1].equals("")){
				cityIds[1] = "0";
			}

			if(cityIds[2] == null || cityIds[2].equals("")){
				cityIds[2] = "0";
			}
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("ver", Constants_Register.VersionCode + "");
		param.put("dvt", "2");

		param.put("phone", phone);
		param.put("password", password);
		param.put("type", logintype);

		param.put("longitude", Home.longitude + "");
		param.put("latitude", Home.latitude + "");

		param.put("provid", cityIds[0]);
		param.put("cityid", cityIds[1]);
		param.put("areaid", cityIds[2]);

		// The key field is an MD5 digest of phone, password and login type joined with a fixed
		// suffix, so it changes whenever any of the three does.
		param.put("key", MD5.getInstance().getMD5String(phone+password+logintype+"YOUR_LOGIN_KEY_SALT"));

		// 2.登录
		OkHttpClientManager.ResultCallback<String> tempresultCallback = new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				callback.onError();
			}

			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();
					JSONObject jsonObject = new JSONObject(response);
					// Only the meta object goes through Gson here, and the body is read later only
					// on code 200. A missing meta yields an empty string, which Gson turns into
					// null, so it reaches the null check below.
					ResponMetaBean meBean = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
					if (null == meBean) {
						ToastUtil.show("数据解析失败！");
						callback.onOtherError();
						return;
					}
					if (null != meBean) {
						// getCode() is unboxed here, so a null code throws and lands in the catch,
						// giving onOtherError.
						if (meBean.getCode().intValue() == 200) {// 请求成功
							JSONObject jsonbodyO = new JSONObject(jsonObject.optString("body"));
							// Home.loginType comes from the body's type field, while both
							// preferences store the logintype argument, so the two can differ.
							Home.loginType = jsonbodyO.optString("type");
							LoginSharedPrefer.getInstance().setString("logintype", logintype);
							SystemLoginTagSharedPrefer.getInstance().setString("login_type_tag", logintype);
							UserInfoBean userBean = gson.fromJson(jsonbodyO.optString("user"), UserInfoBean.class);
							if (null != userBean) {
								String loginToken = userBean.getUser_token();
							}
							UserStoreBean userStoreBean = gson.fromJson(jsonbodyO.optString("person"), UserStoreBean.class);
							FactoryBean factoryBean = gson.fromJson(jsonbodyO.optString("enterprise"), FactoryBean.class);
							CustomBean custom = gson.fromJson(jsonbodyO.optString("custom"), CustomBean.class);

							// This check runs after the login type and preferences are already
							// written, so a disabled custom account still leaves them changed.
							if ("custom".equals(Home.loginType)) {
								/** 状态 2：禁用 */
								if (null != custom && "2".equals(custom.getStatus())) {
									ToastUtil.show("该账号已被禁用，登录失败！");
									callback.onDisableAccount();
									return;
								}
							}

							if (null != factoryBean) {
								RoyalApplication.getInstance().setFactoryBean(factoryBean);
								Home.factoryid = factoryBean.getFactoryid();
							}
							if (null != userStoreBean) {
								RoyalApplication.getInstance().setUserStoreBean(userStoreBean);
							}
							if (userBean != null) {

								Constants_Register.clearIndexStarDisplayType();
								if (!AppTools.isEmpty(userBean.getUserid())) {
									Constants_Register.saveIndexStarNormalUserId(userBean.getUserid());
								}

								userBean.setUserStoreBean(userStoreBean);
								if (null != userBean) {
									RoyalApplication.getInstance().setLoginToken(userBean.getUser_token());
								}
								RoyalApplication.getInstance().setUserInfoBean(userBean);
								if (null != RoyalApplication.getInstance().getUserInfoBean()) {
									String lt = RoyalApplication.getInstance().getUserInfoBean().getUser_token();
								}
								// Home.storid is set from the user's store here and may be
								// overwritten below by the custom account's store when the login
								// type is custom.
								if (userBean.getUserStoreBean() != null) {
									Home.storid = userBean.getUserStoreBean().getStoreid();
								}
							}

							if (custom != null) {
								if (Home.loginType.equals("custom")) {
									custom.setUserStoreBean(userStoreBean);

									RoyalApplication.getInstance().setCustomBean(custom);
									if (custom.getUserStoreBean() != null) {
										Home.storid = custom.getUserStoreBean().getStoreid();
									}
								}

							}

						} else { // 密码错误 停留登录界面
							if (meBean.getCode().intValue() == 204) {

								callback.onErrorPassword();
								return;
							} else {// 其余错误

								ToastUtil.show(meBean.getDesc());
								callback.onOtherError();
								return;
							}
						}
					}
					// This point is reached only after a 200 reply that passed the disabled check.
					// Phone and password are saved the same way for every login type.
					if (Home.loginType.equals("enterprise")) {
						LoginSharedPrefer.getInstance().setString("phone", phone);
						LoginSharedPrefer.getInstance().setString("password", password);
					} else {
						LoginSharedPrefer.getInstance().setString("phone", phone);
						LoginSharedPrefer.getInstance().setString("password", password);
					}
					// If neither bean carried a store, Home.storid keeps whatever value it held
					// before this login.
					LoginSharedPrefer.getInstance().setString("storeid", Home.storid);
					callback.onSuccess();
				} catch (Exception e) {
					ToastUtil.show("数据解析失败！");
					callback.onOtherError();
					e.printStackTrace();
				}
			}

		};

		// The call returns at once, and all results arrive later through tempresultCallback.
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/personCheckLogin", tempresultCallback, param);
	}
}

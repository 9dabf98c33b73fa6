/*
 * Fetches transfer information for a target: request posts the login id and token, the target type
 * and an account value, signed like the other wallet calls, and turns the reply into onSuccess or
 * onError. The TYPE_ constants are the values for target_type, and getCodeDesc maps server codes
 * to fixed messages.
 */
package com.normelin.models.requests.personals;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.normelin.models.beans.personals.UserMoneyTransferInfo;
import com.normelin.models.beans.personals.UserMoneyTransferInfoRequestResult;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 零钱转账接口实现类
 */
public class UserMoneyTransferInfoRequest {
	/** 个人 */
	public static final String TYPE_PERSONAL = "1";
	/** 店铺 */
	public static final String TYPE_STORE = "2";
	/** 企业 */
	public static final String TYPE_ENTERPRISE = "3";

	/**
	 * 网络请求接口
	 */
	public interface Callback {
		public void onSuccess(UserMoneyTransferInfo info);

		public void onError(String errorMessage);
	}

	/**
	 * 请求接口
	 */
	public static void request(String verCode, String type, final Callback callback) {
		String url = UrlContainer.getServerUrl() + "v2/index.php/Person/Account/transferV2";
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", AppTools.getLoginId());
		param.put("user_token", RoyalApplication.getInstance().getLoginToken());
		param.put("target_type", type);
		// The verCode argument is sent under the account field.
		param.put("account", verCode);

		param.put("ver", Constants_Register.VersionCode + "");
		param.put("dvt", "2");
		Util.generateOriginalKey(param);
		OkHttpClientManager.ResultCallback<String> tempresultCallback = new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				if (null != callback) {
					callback.onError("网络错误");
				}
			}

			@Override
			public void onResponse(String response) {
				if (null != callback) {
					try {
						Gson gson = new Gson();
						UserMoneyTransferInfoRequestResult result = gson.fromJson(response, UserMoneyTransferInfoRequestResult.class);
						// A null result, such as from an empty response, or a missing meta is
						// treated as a format error rather than thrown.
						if (null == result || null == result.getMeta()) {
							callback.onError("服务器数据格式错误");
						} else if (200 == result.getMeta().getCode()) {
							if (null == result.getBody()) {
								callback.onError("服务器数据格式错误");
							} else {
								callback.onSuccess(result.getBody());
							}
						} else {
							callback.onError(result.getMeta().getDesc());
						}
					} catch (JsonSyntaxException e) {
						callback.onError("服务器数据格式错误");
					}
				}
			}
		};

		OkHttpClientManager.postAsyn(url, tempresultCallback, param);
	}

	/**
	 * Returns the fixed text for a listed code and defaultDescription for any other. For example,
	 * 213 gives the password error text, while 201 returns defaultDescription unchanged.
	 */
	private static String getCodeDesc(int code, String defaultDescription) {
		switch (code) {
			case 200:
				return "请求成功";
			case 400:
				return "转账错误";
			case 205:
				return "请下一步输入验证码操作";
			case 206:
				return "手机验证码不正确";
			case 210:
				return "订单号不存在或已失效";
			case 211:
				return "登录token失效";
			case 212:
				return "余额不足";
			case 213:
				return "密码错误";
			case 214:
				return "密码锁定";
			default:
				return defaultDescription;
		}
	}
}

/*
 * Performs a wallet transfer: request builds a signed parameter map from the caller's values plus
 * the logged-in user id and token, posts it asynchronously, and maps the reply to Callback.
 * onSuccess receives the body of a 200 reply. onError receives the server's code and description,
 * or -1 for network and parse failures, or 200 with a format message when a 200 reply has no body.
 */
package com.normelin.models.requests.personals;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.models.beans.personals.UserMoneyDoTransferBody;
import com.normelin.models.beans.personals.UserMoneyDoTransferInfoRequestResult;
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
public class UserMoneyDoTransferInfoRequest {

	/**
	 * 网络请求接口
	 */
	public interface Callback {
		public void onSuccess(UserMoneyDoTransferBody body);

		public void onError(int code, String errorMessage);
	}

	/**
	 * 请求接口
	 *
	 * @param payPassForword 零钱支付密码
	 * @param verCode        验证码
	 * @param targetType     转账目标类型
	 * @param account        转账账号
	 * @param targetAccount  转账目标账号
	 * @param tradeNo        交易流水号
	 * @param money          交易金额
	 * @param randKey        随机数
	 */
	public static void request(String targetType, String account, String tradeNo, String targetAccount, String money, String payPassForword, String verCode,
							   String randKey, final Callback callback) {
		String url = UrlContainer.getServerUrl() + "v2/index.php/Person/Account/doTransferV2";
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", AppTools.getLoginId());
		param.put("user_token", RoyalApplication.getInstance().getLoginToken());
		param.put("target_type", targetType);
		param.put("account", account);
		param.put("tradeno", tradeNo);
		param.put("target_account_id", targetAccount);
		param.put("money", money);

		// The pay password and verification code are sent only when non-empty, so a call may carry
		// either, both or neither.
		if (!TextUtils.isEmpty(payPassForword)) {
			param.put("pay_password", payPassForword);
		}

		if (!TextUtils.isEmpty(verCode)) {
			param.put("code", verCode);
		}

		param.put("randkey", randKey);

		param.put("ver", Constants_Register.VersionCode + "");
		param.put("dvt", "2");
		// This runs last, after ver and dvt are added, so the signing step sees every field.
		Util.generateOriginalKey(param);
		OkHttpClientManager.ResultCallback<String> tempresultCallback = new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				if (null != callback) {
					callback.onError(-1, "网络错误");
				}
			}

			@Override
			public void onResponse(String response) {
				if (null != callback) {
					// error is cleared just before onSuccess, so an exception thrown from inside
					// the caller's onSuccess is not followed by a second, error callback.
					boolean error = true;
					try {
						Gson gson = new Gson();
						UserMoneyDoTransferInfoRequestResult result = gson.fromJson(response, UserMoneyDoTransferInfoRequestResult.class);
						// A null result, as from an empty response, throws here and is reported as
						// -1 with the format message.
						if (result.getMeta() != null) {
							int code = result.getMeta().getCode();
							if (200 == code) {
								if (result.getBody() != null) {
									error = false;
									callback.onSuccess(result.getBody());
								} else {
									callback.onError(code, "服务器数据格式错误");
								}
							} else {
								callback.onError(code, result.getMeta().getDesc());
							}
						} else {
							callback.onError(-1, "服务器数据格式错误");
						}
					} catch (Exception e) {
						if (error) {
							callback.onError(-1, "服务器数据格式错误");
						}
					}
				}
			}

		};

		OkHttpClientManager.postAsyn(url, tempresultCallback, param);
	}
}

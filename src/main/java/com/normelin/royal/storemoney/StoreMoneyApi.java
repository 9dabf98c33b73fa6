/*
 * Builds signed POST requests for the store fund account server endpoints: balance, setting,
 * checking, changing and resetting the payment password, business info and SMS code checks, trade
 * lists and details, recharge info, payment records and transfers. Each method puts userid,
 * storeid and its own fields into a new HashMap. It then calls getParam, which adds the version
 * and device type and passes the whole map to Util.generateKey. Finally it posts the map
 * asynchronously to a URL constant, and the caller's callback receives the reply as a String.
 * Because getParam comes after all the puts, the map handed to generateKey already holds every
 * field.
 */
package com.normelin.royal.storemoney;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

/**
 * 我的钱包接口
 */
public class StoreMoneyApi {

	/**
	 * 添加版本号、设备类型并生成签名
	 */
	public static void getParam(Map<String, String> params) {
		// A null map is skipped silently, so no version, device type or key is added.
		if (params != null) {
			params.put("ver", "" + Constants_Register.VersionCode);
			// The device type is fixed at 2, the same value the activity puts into its own signed
			// request.
			params.put("dvt", "" + 2);
			// Called after ver and dvt are added, so generateKey sees them along with the caller's
			// fields.
			Util.generateKey(params);
		}
	}

	/**
	 * 获取资金账号金额信息
	 *
	 * @param callback
	 * @param userid
	 * @param storeid
	 */
	public static void getStoreMoneyInfo(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid) {
		// HashMap keeps no order and accepts null values, so a null id is stored under its key
		// rather than left out.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_INDEX, callback, params);
	}

	/**
	 * 首次设置支付密码
	 *
	 * @param callback
	 * @param userid
	 * @param storeid
	 */
	public static void setPaymentPass(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pay_password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("pay_password", pay_password);
		StoreMoneyApi.getParam(params);
		// Same fields as validatePaymentPass, but sent to the endpoint for setting the password
		// the first time.
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_SETPAYMENTPASS, callback, params);
	}

	/**
	 * 验证支付密码
	 *
	 * @param callback
	 * @param userid
	 * @param storeid
	 */
	public static void validatePaymentPass(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pay_password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("pay_password", pay_password);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_VALIDATEPAYMENTPASS, callback, params);
	}

	/**
	 * 商城 验证支付密码
	 *
	 * @param callback
	 * @param userid
	 * @param storeid
	 */
	public static void validatePaymentPassForMall(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pay_password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		// The only difference from validatePaymentPass is this dsc_start flag; both post to the
		// same endpoint.
		params.put("dsc_start", "1");
		params.put("pay_password", pay_password);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_VALIDATEPAYMENTPASS, callback, params);
	}

	/**
	 * 修改支付密码
	 */
	public static void modifyPaymentPass(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pay_password,
								  String new_pay_password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("pay_password", pay_password);
		// The current password and the new one go in a single request.
		params.put("new_pay_password", new_pay_password);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_MODIFYPAYMENTPASS, callback, params);
	}

	/**
	 * 验证网络里注册的商户名和身份证号码
	 *
	 * @param businessName  在网络平台注册的商户名
	 * @param idnameTxt     在网络平台注册的身份证号码
	 */
	public static void validateBusinessInfo(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid,
			String businessName, String idnameTxt) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("business_name", businessName);
		// The business name and ID number are the values the user registered on the platform.
		params.put("idname_txt", idnameTxt);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_VALIDATEBUSINESSINFO, callback, params);
	}

	/**
	 * 验证支付手机验证码
	 */
	public static void validatePhoneCode(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("code", code);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_VALIDATECODE, callback, params);
	}

	/**
	 * 找回支付密码
	 */
	public static void resetPayPassword(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String code, String businessName,
			String idnameTxt, String new_pay_password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		// A reset sends the SMS code, business name, ID number and new password together in one
		// request.
		params.put("code", code);
		params.put("business_name", businessName);
		params.put("idname_txt", idnameTxt);
		params.put("new_pay_password", new_pay_password);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_RESETPAYPASSWORD, callback, params);
	}

	/**
	 * 获取资金账户交易列表
	 *
	 * @param page          页码
	 * @param lastConsid    上次请求最后一个流水号
	 */
	public static void getTradeList(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String page, String lastConsid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("page", page);
		// The page number is paired with the last trade id already received, so the server can
		// continue the list after it.
		params.put("last_consid", lastConsid);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_GETTRADELIST, callback, params);
	}

	/**
	 * 获取交易详情
	 */
	public static void getTradeDetail(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String consid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		// consid picks out one trade, the same kind of id used as last_consid in getTradeList.
		params.put("consid", consid);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_GETTRADEDETAIL, callback, params);
	}

	/**
	 * 获取转账和充值信息
	 */
	public static void getRechargeInfo(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_RECHARGE, callback, params);
	}

	/**
	 * 获取收款记录
	 */
	public static void getPayRecord(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pwid, String tradeno,
			String money) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("pwid", pwid);
		params.put("tradeno", tradeno);
		// The amount is sent as a caller-formatted string, with no checks made here.
		params.put("money", money);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_GETPAYRECORD, callback, params);
	}

	/**
	 * 转账
	 *
	 * @param targetType    转账方类型
	 * @param account       转入账户
	 */
	public static void transfer(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String targetType, String account) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		// Sends only the target type and account, to a different endpoint than doTransfer, which
		// performs the transfer.
		params.put("target_type", targetType);
		params.put("account", account);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_TRANSFER, callback, params);
	}

	/**
	 * 转账
	 *
	 * @param targetType            转账方类型
	 * @param account               转入账户
	 * @param tradeno               交易号
	 * @param targetAccountId       转入账户 id
	 * @param money                 金额
	 * @param payPassword			支付密码
	 * @param code					验证码 （为空时不传）
	 * @param randkey               随机数
	 */
	public static void doTransfer(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String targetType, String account,
			String tradeno, String targetAccountId, String money, String payPassword, String code, String randkey) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("target_type", targetType);
		params.put("account", account);
		params.put("tradeno", tradeno);
		params.put("target_account_id", targetAccountId);
		params.put("money", money);
		params.put("pay_password", payPassword);
		// The code is added only when AppTools.isEmptyString reports it as non-empty, so an empty
		// code leaves the key out of the map and the signature.
		if (!AppTools.isEmptyString(code)) {
			params.put("code", code);
		}
		// randkey is always sent, even when it is empty or null.
		params.put("randkey", randkey);
		StoreMoneyApi.getParam(params);
		OkHttpClientManager.postAsyn(Constants.STOREMONEY_DOTRANSFER, callback, params);
	}
}

/*
 * Holds the app-wide keys, module names, storage paths and server endpoint URLs as static fields.
 * The path and URL fields are built by concatenation when the class is first initialized and keep
 * those values afterwards. A few fields are not final and act as shared mutable state, such as the
 * screen size, HOME_POSITION, APP_ID and the navigation addresses.
 */
package com.normelin.royal.tools;

import android.os.Environment;

import com.alrevex.core.host.UrlContainer;

public class Constants {

	public static final String ACTIVE = "store_active";

	/**
	 * Read from Environment once, at class initialization. For example, BASE_IMAGE_CACHE becomes
	 * SD_PATH followed by "/alrevex/merchant/cache/images/".
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath();
	public static final String BASE_PATH = SD_PATH + "/alrevex/merchant/";

	public static final String BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";// 文件缓存地址

	/**
	 * Each subfolder path ends with a slash, so a file name can be appended directly.
	 */
	public static final String CODE_PATH = BASE_PATH + "code/";
	public static final String Photo_PATH = BASE_PATH + "photo/";
	public static final String Video_PATH = BASE_PATH + "video/";
	public static final String Log_PATH = BASE_PATH + "log/";
	public static final String TEMP_PATH = BASE_PATH + "temp/";


	public static final String RECHARGE_TYPE = "recharge_type";

	public static final String API_KEY = "YOUR_API_KEY";
	public static final String NOTICE = "notice";// 消息模块
	public static final String FINDPWD = "findpwd";// 修改密码模块
	public static final String FLOW = "flow";

	public static final String PROMOTION = "store_cxSale";// 推广模块


	public static final String Method_China = "china";// 地址模块中，中国城市api


	public static final String Home_Page_STORE = "app_open_default";// 首页数据模块


	public static final String Home_Page_Class = "storeCategory";// 首页分类图片


	public static final String StoreSale = "memberSale";


	/**
	 * Bare script names with no server prefix, unlike the URL fields further down.
	 */
	public static final String OneCity_PHP = "oneCity.php";
	public static final String CHINA_PHP = "china.php";
	public static final String Hot_Sale_Php = "hotsale.php";

	/**
	 * Holds the same value as HOME_PAGE_NEW_PHP below.
	 */
	public static final String NewHomenav_PHP = "newHomenav.php";

	public static final String Home_Page_FenLei_action = "kinds";// 首页分类商品

	
	//全局的key
	public static final String PersonParam = "personparam";

	public static final String MCH_ID = "YOUR_MCH_ID";//微信商户号
	public static final String Withdrawals_Key = "YOUR_WITHDRAWALS_KEY";
	/**
	 * Not final and so can be reassigned at runtime; both navigation addresses end in "?" so that
	 * query parameters can be appended directly.
	 */
	public static String navigationUrl  = "http://navigation.example:1029/api/getjqc?";
	public static String navigationUrlIP  = "http://203.0.113.10:1029/api/getjqc?";

	/**
	 * Mutable shared int that starts at 0.
	 */
	public static int HOME_POSITION = 0;

	public static final String serverKey = "YOUR_SERVER_KEY";
	/**
	 * Four distinct login type values: shop, enterprise, user and custom.
	 */
	public static final String loginType_Shop = "shop";
	public static final String loginType_Enterprise = "enterprise";
	public static final String loginType_User = "user";
	public static final String loginType_Custom = "custom";

	public static final String PersonCenter = "personcenter.php";
	public static final String HOME_PAGE_NEW_PHP = "newHomenav.php";
	public static final String MOBILE = "mobile";
	public static final String redPageKey = "1234567890aAbBcCdDeEfFgGhHiIjJkKmMnNoOpPqQrRsStTuUvVwWxXyYzZ";
	public static final String promotional_information = "promotional_information";

	/**
	 * Screen size in px, set from the display when RoyalApplication starts.
	 */
	public static int scrrenWidth;

	/**
	 * Like scrrenWidth, it is a plain mutable static that holds 0 until something assigns it.
	 */
	public static int scrrenHeight;

    /**自动登录的广播 */
    public static final String ACTION_AUTO_TO_LOGIN = "com.alrevex.merchant.ATUO_TO_LOGIN";

    /**自动登录成功的广播 */
    public static final String ACTION_AUTO_TO_LOGIN_SUCCESS = "com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS";
	/** 定位更新的广播 */
	public static final String ACTION_GPS_UPDATE = "com.alrevex.merchant.GPS_UPDATE";

	/**
	 * Computed once from the server URL when the class is initialized; later changes to the server
	 * URL do not update it.
	 */
	public static String PersonInfoEdit = UrlContainer
			.getServerUrl() + "v2/index.php/Person/Index/personInfoEdit";

    public static String APP_ID = "YOUR_WECHAT_APP_ID";

	/***************
	 * 商家钱包
	 ******************/
	public static String STOREMONEY = UrlContainer
			.getServerUrl() + "v2/index.php/Shop/Account/";
	/**
	 * Static fields initialize in textual order, so STOREMONEY must stay above the fields built
	 * from it. If it were moved below them, they would read null and become, for example,
	 * "nullindex".
	 */
	public static String STOREMONEY_INDEX = STOREMONEY + "index";// 商家钱包
	public static String STOREMONEY_SETPAYMENTPASS = STOREMONEY
			+ "setPayPassword";// 商家钱包设置支付密码
	public static String STOREMONEY_VALIDATEPAYMENTPASS = STOREMONEY
			+ "validatePayPassword";// 商家钱包校验支付密码
	public static String STOREMONEY_MODIFYPAYMENTPASS = STOREMONEY
			+ "modifyPayPassword";// 商家钱包修改支付密码
	public static String STOREMONEY_VALIDATEBUSINESSINFO = STOREMONEY
			+ "validateBusinessInfo";// 商家钱包提现时的商家审核资料
	public static String STOREMONEY_VALIDATECODE = STOREMONEY
			+ "validateCode";// 商家钱包重置支付密码的校验码
	public static String STOREMONEY_RESETPAYPASSWORD = STOREMONEY
			+ "resetPayPassword";// 商家钱包重置支付密码
	public static String STOREMONEY_GETTRADELIST = STOREMONEY
			+ "getTradeList";// 商家钱包交易记录
	public static String STOREMONEY_GETTRADEDETAIL = STOREMONEY
			+ "getTradeDetail";// 商家钱包交易记录详情
	public static String STOREMONEY_RECHARGE = STOREMONEY + "recharge";// 商家钱包充值
	public static String STOREMONEY_GETPAYRECORD = STOREMONEY
			+ "getPayRecord";// 商家钱包充值记录
	public static String STOREMONEY_TRANSFER = STOREMONEY
			+ "transfer";// 商家钱包转账
	public static String STOREMONEY_DOTRANSFER = STOREMONEY
			+ "doTransfer";// 商家钱包转账,验证支付密码
	
	
	
	/**
	 * Holds the same prefix string as PERSON_ACCOUNT below, so the USERMONEY fields and the
	 * PERSON_ACCOUNT fields share one endpoint base.
	 */
	public static String USERMONEY = UrlContainer
			.getServerUrl() + "v2/index.php/Person/Account/";
	public static String USERMONEY_TRANSFER = USERMONEY
			+ "transfer";// 用户钱包转账
	public static String USERMONEY_DOTRANSFER = USERMONEY
			+ "doTransfer";// 用户钱包转账,密码校验
	public static String USERMONEY_IMTRANSFER = USERMONEY
			+ "imTransfer";// 用户钱包转账,IM转账

	public static String PERSON_ACCOUNT = UrlContainer
			.getServerUrl() + "v2/index.php/Person/Account/";
	/**
	 * For example, this becomes the server URL followed by
	 * "v2/index.php/Person/Account/validatePayPassword".
	 */
	public static String VALIDATE_PAYPASSWORD = PERSON_ACCOUNT
			+ "validatePayPassword";// 用户钱包校验支付密码
	public static String SET_PAYPASSWORD = PERSON_ACCOUNT
			+ "setPayPassword";// 用户钱包设置支付密码
	public static String MODIFY_PAYPASSWORD = PERSON_ACCOUNT
			+ "modifyPayPassword";// 用户钱包修改支付密码
	public static String VALIDATE_CODE = PERSON_ACCOUNT
			+ "validateCode";// 用户钱包重置支付密码的校验码
	public static String RESET_PAYPASSWORD = PERSON_ACCOUNT
			+ "resetPayPassword";// 用户钱包重置支付密码
	public static String GET_TRADE_LIST = PERSON_ACCOUNT
			+ "getTradeList";// 用户钱包交易记录
	public static String GET_TRADE_DETAIL = PERSON_ACCOUNT
			+ "getTradeDetail";// 用户钱包交易记录详情
	public static String CHECKPAYPASSWORD = PERSON_ACCOUNT
			+ "checkPayPassword";// 用户钱包支付密码校验
}

/*
 * Holds shared constants: short code values for types and states, string keys for stored items
 * such as login, registration, store, WiFi, withdrawal and location data, share-link hosts and a
 * path, and one application-wide thread pool. Every member is static, so the values and the pool
 * are created when the class is first loaded and are reached without an instance. Most fields are
 * final, but the share-link strings and the pool are not, so any code can reassign them at run
 * time and every later reader sees the new value. The pool is a cached thread pool: it starts a
 * new thread whenever no idle one is free, so its thread count has no fixed limit, and it drops
 * threads that stay idle for sixty seconds.
 */
package com.normelin.royal.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingUtil
{
	public final static String TYPE_STRING_0 = "0";

	public final static String TYPE_STRING_1 = "1";

	/**
	 * Holds the int 3, unlike the two String constants above, so it only matches int values; the
	 * text "3" will never equal it.
	 */
	public final static int TYPE_STRING_3 = 3;

	public final static int TYPE_0 = 0;

	public final static int TYPE_1 = 1;

	/**
	 * Collection codes are strings: "1" stands for goods and "2" for stores, so comparisons must
	 * use String equality, not ints.
	 */
	public final static String CollectionGoods = "1";

	public final static String CollectionStore = "2";

	public static final int CONFORM_EXPRESS = 1;//申请中（处理中）

	public static final int EDIT_EXPRESS = 2;//重填状态

	/**
	 * 快递公司1   门店2
	 */
	public static final String ListOfExpress = "1";

	/**
	 * Uses the same texts "1" and "2" as CollectionGoods and CollectionStore, so a value on its
	 * own cannot show which of the two sets it came from.
	 */
	public static final String ListOfStore = "2";

	public static final String IS_FIRST_COMMING = "is_first_comming";

	public static final String IS_FIRST_COMMING_STORE_HOME = "is_first_comming_store_home";

	public static final String IS_FIRST_COMMING_TAKEAWAYSTORE_HOME = "is_first_comming_takeaway_store_home";

	public static final String IS_FIRST_SCAN = "is_first_scan";

	public static final String INDEX_STAR_DISPLAY_TYPE = "index_star_display_type";

	public static final String PHONE = "phone";

	public static final String PASSWORD = "password";

	public static final String PASSWORD_LENGTH = "password_length";

	/**
	 * 商城码转厂家（扫码）后：保存 厂家的uerid  + userid
	 */
	public static final String STORE_REGISTER_FACTORY_INFO_ID = "store_register_factory_info_id";

	public static final String STORE_REGISTER_FACTORY_ID = "store_register_factory_id";

	public static final String STORE_REGISTER_USERID = "store_register_userid";

	//记录注册时ID
	public static final String STORE_REGISTER_STOREID = "store_register_storeid";

	public static final String order_url = "order_url";

	//--------------------------------------------------------------

	//记录被扫设置的ID
	public static final String RefereeStorId = "refereeStorId";

	//记录默认预设的推荐店铺的ID
	public static final String DefaultRefereeStoreId = "noFindStorId";

	public static final String StoreId = "storeId";

	public static final String StoreUrl = "store_url";

	public static final String goodsdetail = "goodsdetail";

	public static final String AddFriendUrl = "addfriend_url";

	//测试	
	public static String debugGoodsShare = "http://test.example";

	//体验
	public static String uatGoodsShare = "http://test.example:3033";
	//正式
	public static String releaseGoodsShare = "https://shop.example";

	/**
	 * The path ends with the rebate_code parameter name and "=", so text appended directly after
	 * it becomes that parameter's value; it carries no host, which one of the debug, uat or
	 * release strings above must supply.
	 */
	public static String	goodsShareUrl		= "/app/goodsInfo?rebate_code=";					// 商品分享地址

	/**
	 * WIFI 的信息缓存
	 */
	public static final String WIFI_STORE_SSID = "wifi_store_ssid";
	/**
	 * The SSID, the password and the three EWM entries each have their own key, so each one is
	 * read and written separately.
	 */
	public static final String WIFI_STORE_PASSWORD = "wifi_store_password";
	public static final String WIFI_STORE_EWM = "wifi_store_ewm";
	public static final String WIFI_STORE_EWM_NAME = "wifi_store_ewm_name";
	public static final String WIFI_STORE_EWM_PWD = "wifi_store_ewm_pwd";

	public static final String READ_DB_TO_FIND_PROVICE = "read_db_to_find_provice";

	/**
	 * 提现记录，缓存提现账户（银行卡，支付宝等）的信息
	 */
	public static final String WITHDRAWAL_RECORD_CACHE_ALI = "withdrawal_record_cache_ali";
	/**
	 * The ali and bank keys come in user and store variants, four keys in all, so user accounts
	 * and store accounts are cached apart.
	 */
	public static final String WITHDRAWAL_RECORD_CACHE_BANK = "withdrawal_record_cache_bank";
	//店铺
	public static final String WITHDRAWAL_RECORD_CACHE_STORE_ALI = "withdrawal_record_cache_store_ali";
	public static final String WITHDRAWAL_RECORD_CACHE_STORE_BANK = "withdrawal_record_cache_store_bank";

	//--------------------------------------------------------------

	public static final String WITHDRAWAL_RECORD_ALIPAY = "withdrawal_record_alipay";

	public static final String WITHDRAWAL_RECORD_BANK = "withdrawal_record_bank";

	public static final String WITHDRAWAL_RECORD_ALI_TO_UPDATE = "withdrawal_record_ali_to_update";

	public static final String WITHDRAWAL_RECORD_BANK_TO_UPDATE = "withdrawal_record_bank_to_update";

	public static final String WITHDRAWAL_RECORD_ALI_STORE_TO_UPDATE = "withdrawal_record_ali_store_to_update";

	public static final String WITHDRAWAL_RECORD_BANK_STORE_TO_UPDATE = "withdrawal_record_bank_store_to_update";

	public static final String OPEN_STORE_SUCCESS = "open_store_success";

	public static final String BackgroundId = "chat_backgroundId";

	/**
	 * Has the same text "store_url" as StoreUrl, so both constants address one entry; writing
	 * through either one changes what the other reads.
	 */
	public static final String FactoryUrl = "store_url";

	//加好友使用的地址
	public static final String UatAddFriendUrl = "uat_addfriend_url";

	//加好友新接口
	public static final String AddFriendNewUrl = "add_friend_new_url";

	//店铺信息地址
	public static final String UatStoreUrl = "uat_store_url";
	//店铺信息新接口
	public static final String StoreNewUrl = "store_new_url";

	//店铺信息页两个版本UI的切换标记
	public static final String STORE_INFO_SHOW_WOLIAN = "store_info_show_wolian";

	/**
	 * The key text is "register_develiver_to_edit"; any key typed by hand must match it exactly,
	 * so use the constant.
	 */
	public static final String REGISTER_DELIVER_TO_EDIT = "register_develiver_to_edit";

	public static final String REGISTER_DELIVER_FAIL_REASON = "register_develiver_fail_reason";

	public static final String REGISTER_MOBILE = "register_mobile";

	public static final String REGISTER_PROVINCE_ID = "register_province_id";

	public static final String REGISTER_CITY_ID = "register_city_id";

	public static final String REGISTER_AREA_ID = "register_area_id";

	//缓存店铺、厂家注册页内容的key
	public static final String KEY_STORE_REGISTER_INFO_CACHE = "key_store_register_info_cache";

	public static final String KEY_FACTORY_REGISTER_INFO_CACHE = "key_factory_register_info_cache";

	//缓存省数据最后刷新时间
	public static final String KEY_PROVINCE_CITY_AREA_UPDATE_TIME = "key_province_city_area_update_time";

	//入厂消息页上次访问时间
	public static final String STORE_VISITORS_LAST_CHANGED_TIME = "store_visitors_last_changed_time";

	//缓存乡镇数据最后刷新时间
	public static final String KEY_TOWNSHIP_DATA_UPDATE_TIME = "key_township_data_update_time";

	public static final String LOGIN_NORMAL_USER_ID = "login_normal_user_id";

	//定位后修正后的经纬度
	public static final String LAST_CORRECT_LATITUDE = "last_correct_latitude";

	/**
	 * The key text keeps the spelling "longtitude", so lookups must go through this constant
	 * rather than retyped text.
	 */
	public static final String LAST_CORRECT_LONGTITUDE = "last_correct_longtitude";

	/**
	 * Kept apart from READ_DB_TO_FIND_PROVICE only by the "_ing" suffix, so the two keys hold
	 * separate values.
	 */
	public static final String READ_DB_TO_FIND_PROVICE_ING = "read_db_to_find_provice_ing";

	//登陆账号类型标识
	public static final String LOGINTYPE_TAG = "login_type_tag";

	/**
	 * 全局任务线程池 *
	 */
	public static ExecutorService FULL_TASK_EXECUTOR = Executors
			.newCachedThreadPool();
}

/*
 * Holds the URLs for registration, shop, factory, after-sale order and delivery requests, each
 * built once when the class loads by adding a path to the server URL. It also holds the IDs and
 * delivery details gathered during store registration. Each registration value pairs a static
 * field with a key in StoreRegisterIdSharedPrefer: a save method writes only the preference, and
 * the matching getter fills the field from the preference while the field is empty and then keeps
 * returning it. clearRegisterUserId wipes that preference store and resets the cached fields.
 * clearIndexStarDisplayType does the same for the home-page display fields backed by
 * SystemStarDisplaySharedPrefer.
 */
package com.normelin.royal.tools;

import android.text.TextUtils;

import com.normelin.royal.RoyalApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemStarDisplaySharedPrefer;

/**
 * Every member is static, so the cached IDs below are shared by all callers in the process.
 */
public class Constants_Register {

	public static final String ACTION_SEND_TO_RE_REQUEST_LOACTION = "com.royal.action.REQUEST_LOCATION";

	public static final String Dvt = "2";
	public static final String LOGIN_TYPE_PERSONAL = "person";
	public static final int VERSION = 2;
	public static final String appKey = "YOUR_APP_KEY";

	/**
	 * UrlContainer.getServerUrl() is read only once, while the class initialises. If the server
	 * URL changes later, this field and every URL built from it keep the value read at load time.
	 */
	public static String registerPersonal = UrlContainer.getServerUrl() + "v2/index.php/Person/Index/";
	public static String registerShop = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/";
	public static String homeProduct = UrlContainer.getServerUrl() + "v2/index.php/home/product/";
	/**
	 * 采购订单
	 */
	public static String hmeOrder = UrlContainer.getServerUrl() + "v2/index.php/Home/Order/";
	/**
	 * 数据管理
	 */
	public static String shopData = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/";

	/**
	 * 发货相关接口
	 */
	public static String releaseDevilery = UrlContainer.getServerUrl() + "v2/index.php/Shop/Citydeliver/";
	public static String personDevilery = UrlContainer.getServerUrl() + "v2/index.php/Person/Citydeliver/";

	/**
	 * Computed during class initialisation, so RoyalApplication.getInstance() must already return
	 * the running application the first time any member of this class is used. If it returns null,
	 * initialising the class throws and none of these constants can be read.
	 */
	public static final int VersionCode = AppTools.getVersionCode(RoyalApplication.getInstance().getApplicationContext());
	public static final String IMEI = AppTools.getPhoneInfo(RoyalApplication.getInstance().getApplicationContext());


	
	
	/**
	 * Static initialisers run top to bottom, so the prefix fields above must stay declared before
	 * the URLs that add to them. For example, this one becomes the server URL followed by
	 * v2/index.php/Person/Index/sendPhoneCode.
	 */
	public static String sendMessageUrl = registerPersonal+"sendPhoneCode";
	public static String registerPersonalUrl = registerPersonal+"personRegister";
	/**
	 * registerShop and shopData hold the same path, so the shop_ URLs here and the SHOP_DATA URLs
	 * below reach the same Shop/Index controller.
	 */
	public static String shop_checkCostomName = registerShop + "checkCostomName";
	public static String shop_registerCostom = registerShop + "registerCostom";
	public static String shop_updateCostomInfo = registerShop + "updateCostomInfo";
	public static String storeProgress = registerShop + "storeProgress";
	public static String shop_getCostomList = registerShop + "getCostomList";
	public static String shop_operateCostom = registerShop + "operateCostom";
	public static String shop_deleteCostomInfo = registerShop + "deleteCostomInfo";
	
	
	/***
	 * 商家相关接口
	 */
	public static String getAllShippingList = homeProduct + "getAllShippingList";
	public static String saveStoreShipping = homeProduct + "saveStoreShipping";
	public static String getStoreGoodsList = homeProduct + "getStoreGoodsList";
	/**
	 * The factory URLs are written out in full from the server URL instead of using a shared
	 * prefix like the homeProduct URLs around them.
	 */
	public static String FACTORY_GOODS_LIST = UrlContainer.getServerUrl() + "v2/index.php/Factory/Goods/goodsList";
	public static String setGoodsShowStatus = homeProduct + "setGoodsShowStatus";
	public static String setFactoryGoodsShowStatus = UrlContainer.getServerUrl() + "v2/index.php/Factory/Goods/setProperty";
	public static String getFactoryPics = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/getFactoryPics";
	public static String delFactoryPics = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/delFactoryPics";
	public static String saveFactoryPics = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/saveFactoryPics";
	public static String editFactoryBaseInfo = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/edit";
	public static String deleteGoods = homeProduct + "deleteGoods";
	public static String deleteFactoryGoods = UrlContainer.getServerUrl() + "v2/index.php/Factory/Goods/deleteGoods";
	public static String setGoodsRecommendStatus = homeProduct + "setGoodsRecommendStatus";
	public static String getStoreCommonConf = homeProduct + "getStoreCommonConf";
	public static String setStoreCommonConf = homeProduct + "setStoreCommonConf";

	// 售后列表页接口
	public static String getReasonList = hmeOrder + "getReasonList";
	public static String getApplyInfo = hmeOrder + "getApplyInfo";
	public static String applyAfterSale =hmeOrder + "applyAfterSale";
	public static String getApplyRecordList = hmeOrder + "getApplyRecordList";
	public static String cancelApply = hmeOrder + "cancelApply";
	public static String refuseApply = hmeOrder + "refuseApply";
	public static String agreeApply = hmeOrder + "agreeApply";
	public static String confirmReceiveOrder = hmeOrder + "confirmReceiveOrder";
	public static String leaveWords = hmeOrder + "leaveWords";
	public static String salesReturnShip = hmeOrder + "salesReturnShip";
	public static String salesReturnLogistic = hmeOrder + "salesReturnLogistic";
	public static String addSrAddress = hmeOrder + "addSrAddress";

	/**
	 * For example, this resolves to the server URL plus v2/index.php/Shop/Index/storeGoodsData,
	 * the same controller the shop_ registration URLs use.
	 */
	public static String SHOP_DATA = shopData + "storeGoodsData";
	public static String SHOP_DATA_DETAIL = shopData + "goodsSkimRecord";
	public static String GET_HOT_SALE_HEAD = UrlContainer.getServerUrl() + "v2/index.php/Home/Hotsale/getHeadline";

	/**
	 * 店铺发货相关
	 */
	public static String RELEASE_DEVILERY = releaseDevilery + "addDeliverOrder";
	public static String EDIT_DELIVERY_ORDER = releaseDevilery + "editDeliverOrder";
	public static String GET_ORDER_DELIVERY_INFO = releaseDevilery + "getOrderDeliverInfo";
	public static String GET_DELIVERY_INFO = releaseDevilery + "deliverOrderInfo";

	public static String DELIVERY_DETAIL = releaseDevilery +"getDeliverOrderDetail";
	/**
	 * Listing delivery orders and the detail view use the Person/Citydeliver prefix, while adding,
	 * editing and the other detail view use Shop/Citydeliver. Both prefixes end in
	 * getDeliverOrderDetail but reach different controllers.
	 */
	public static String GET_STORE_DELIVERY = personDevilery + "getDeliverOrderList";

	public static String DETAIL_TO_DELIVERY = personDevilery + "getDeliverOrderDetail";

	public static String WO_LIAN_CUSTOMER = shopData + "contactCustomer";
	/**
	 * 经销商
	 */
	public static String DISTRIBUTOR = UrlContainer.getServerUrl() + "v2/index.php/Distributor/distributor/newshowDistributor";
	public static String CHECK_DISTRIBUTOR = UrlContainer.getServerUrl() + "v2/index.php/Distributor/distributor/checkDistributor";
	/**
	 * Resolves to the same URL as WO_LIAN_CUSTOMER, but is written out in full instead of being
	 * built from shopData.
	 */
	public static String DISTRIBUTORSERVER = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/contactCustomer";
	/**
	 * 用户Id
	 */
	public static String registerUserId = "";
	/**
	 * 商家Id
	 */
	public static String registerStoreId = "";

	/**
	 * 工厂入驻接口
	 */
	public static String registerFactoryId = "";

	/**
	 * Empty until getRegisterFactoryInfoId loads it from the store_register_factory_info_id
	 * preference. Reset to empty by clearRegisterUserId.
	 */
	public static String registerFactoryInfoId = "";

	/**
	 * 当前省id
	 */
	public static String registerDeliverProId = "";
	/**
	 * 当前城市id
	 */
	public static String registerDeliverCityId = "";
	/**
	 * 当前地区id
	 */
	public static String registerDeliverAreaId = "";

	/**
	 * 发货入驻失败的信息
	 */
	public static String registerDeliverFailReason = "";
	/**
	 * 发货入驻失败，跳转到界面，true，直接请求字段数据，为空则默认需要请求；
	 */
	public static boolean registerDeliverToEdit = false;
	/**
	 * 商家手机号码
	 */
	public static String registerDeliverMobile = "";

	/**
	 * Returns the cached user ID, loading it from the store_register_userid preference only while
	 * the cache is empty. If the stored value is also empty, the cache stays empty and every call
	 * reads the preference again. saveUserId does not touch the cache, so a value saved after a
	 * non-empty one was loaded is not returned here until clearRegisterUserId empties the cache.
	 */
	public static String getRegisterUserId() {

		if (TextUtils.isEmpty(registerUserId)) {
			registerUserId = StoreRegisterIdSharedPrefer.getInstance().getString("store_register_userid", "");
		}
		return registerUserId;
	}

	/**
	 * Follows the same lazy-load pattern as getRegisterUserId, reading the store_register_storeid
	 * key.
	 */
	public static String getRegisterStoreId() {

		if (TextUtils.isEmpty(registerStoreId)) {
			registerStoreId = StoreRegisterIdSharedPrefer.getInstance().getString("store_register_storeid", "");
		}
		return registerStoreId;
	}

	/**
	 * Follows the same lazy-load pattern, reading the store_register_factory_id key that
	 * saveFactoryId writes.
	 */
	public static String getRegisterFactoryId() {

		if (TextUtils.isEmpty(registerFactoryId)) {
			registerFactoryId = StoreRegisterIdSharedPrefer.getInstance().getString("store_register_factory_id", "");
		}

		return registerFactoryId;
	}

	public static String getRegisterFactoryInfoId() {

		if (TextUtils.isEmpty(registerFactoryInfoId)) {
			registerFactoryInfoId = StoreRegisterIdSharedPrefer.getInstance().getString("store_register_factory_info_id", "");
		}

		return registerFactoryInfoId;
	}

	/**
	 * Clears the whole StoreRegisterIdSharedPrefer store, not only the user ID, and then empties
	 * every cached field so the next getter call reads the now-empty preferences. The delivery
	 * edit flag goes back to false.
	 */
	public static void clearRegisterUserId() {

		StoreRegisterIdSharedPrefer.getInstance().clear();

		registerUserId = "";
		registerStoreId = "";
		
		registerFactoryId = "";
		registerFactoryInfoId = "";
		
		registerDeliverProId = "";
		registerDeliverCityId = "";
		registerDeliverAreaId = "";
		
		registerDeliverMobile = "";
		registerDeliverFailReason = "";
		registerDeliverToEdit = false;
	}

	/**
	 * Writes only the preference and leaves registerUserId unchanged. getRegisterUserId returns
	 * the new value only if its cache is empty at that moment.
	 */
	public static void saveUserId(String userId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("store_register_userid", userId);
	}

	public static void saveStoreId(String storeId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("store_register_storeid", storeId);
	}

	public static void saveFactoryId(String factoryId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("store_register_factory_id", factoryId);
	}

	public static void saveFactoryInfoId(String factoryInfoId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("store_register_factory_info_id", factoryInfoId);
	}

	/**
	 * The key register_develiver_fail_reason must match the spelling used in
	 * getRegisterDeliverFailReason, or the saved reason is never read back.
	 */
	public static void saveRegisterDeliverFailReason(String reason) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_develiver_fail_reason", reason);
	}

	public static String getRegisterDeliverFailReason() {

		if (TextUtils.isEmpty(registerDeliverFailReason)) {
			registerDeliverFailReason = StoreRegisterIdSharedPrefer.getInstance().getString("register_develiver_fail_reason", "");
		}
		return registerDeliverFailReason;
	}

	/**
	 * The province, city and area IDs each follow the save and lazy-load pattern with their own
	 * key, so saving one leaves the other two cached values untouched.
	 */
	public static void saveRegisterDeliverProId(String proId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_province_id", proId);
	}

	public static String getRegisterDeliverProId() {

		if (TextUtils.isEmpty(registerDeliverProId)) {
			registerDeliverProId = StoreRegisterIdSharedPrefer.getInstance().getString("register_province_id", "");
		}

		return registerDeliverProId;
	}

	public static void saveRegisterDeliverCityId(String cityId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_city_id", cityId);
	}

	public static String getRegisterDeliverCityId() {

		if (TextUtils.isEmpty(registerDeliverCityId)) {
			registerDeliverCityId = StoreRegisterIdSharedPrefer.getInstance().getString("register_city_id", "");
		}
		return registerDeliverCityId;
	}

	public static void saveRegisterDeliverAreaId(String areaId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_area_id", areaId);
	}

	public static String getRegisterDeliverAreaId() {

		if (TextUtils.isEmpty(registerDeliverAreaId)) {
			registerDeliverAreaId = StoreRegisterIdSharedPrefer.getInstance().getString("register_area_id", "");
		}
		return registerDeliverAreaId;
	}

	public static void saveRegisterDeliverMobile(String mobile) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_mobile", mobile);
	}

	public static String getRegisterDeliverMobile() {
		if (TextUtils.isEmpty(registerDeliverMobile)) {
			registerDeliverMobile = StoreRegisterIdSharedPrefer.getInstance().getString("register_mobile", "");
		}
		return registerDeliverMobile;
	}

	public static void saveRegisterDeliverToEdit(boolean toEdit) {
		StoreRegisterIdSharedPrefer.getInstance().setBoolean("register_develiver_to_edit", toEdit);
	}

	/**
	 * Unlike the string getters, this reads the preference on every call and overwrites the static
	 * field, because a boolean has no empty state to mark it as not yet loaded. It returns false
	 * when nothing has been saved.
	 */
	public static boolean getRegisterDeliverToEdit() {
		registerDeliverToEdit = StoreRegisterIdSharedPrefer.getInstance().getBoolean("register_develiver_to_edit", false);
		return registerDeliverToEdit;
	}

	/*
	 * 首页判断显示类型 B家 普通用户
	 */
	public static String indexStarDisplayType = "";
	// 首页判断显示类型 地区ID
	public static String indexStarDisplayAreaId = "";

	/**
	 * Only reset in this class. saveIndexStarNormalUserId writes the preference but never sets
	 * this field.
	 */
	public static String indexStarNormalUserId = "";

	/**
	 * Writes to SystemStarDisplaySharedPrefer, a separate store from the registration IDs, so
	 * clearRegisterUserId leaves this value in place and only clearIndexStarDisplayType removes
	 * it.
	 */
	public static void saveIndexStarNormalUserId(String userId) {
		SystemStarDisplaySharedPrefer.getInstance().setString("login_normal_user_id", userId);
	}

	/**
	 * Clears the entire SystemStarDisplaySharedPrefer store, then empties the three home-page
	 * display fields held in memory.
	 */
	public static void clearIndexStarDisplayType() {
		SystemStarDisplaySharedPrefer.getInstance().clear();
		indexStarDisplayType = "";
		indexStarDisplayAreaId = "";
		indexStarNormalUserId = "";
	}

}

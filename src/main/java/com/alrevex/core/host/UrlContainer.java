/*
 * Builds full request addresses for every remote call: one host object, created once in the static
 * initializer, supplies the base addresses, and each static method joins one base with a fixed
 * path, query prefix or page fragment. Apart from getBaseHost, each method calls one getter on
 * that host and at most appends literals or its own arguments, so every address is recomputed per
 * call and follows whatever the host returns at that moment. Several bases are used: a script
 * server whose paths begin "v2/index.php" with no leading slash, a service base and a mall base
 * whose paths begin with "/", a promotion base, page bases and a payment-page base that takes "#/"
 * fragments. The separator style of each path has to match its base, since nothing here inserts or
 * strips slashes. No method sends a request or checks that the address it returns is reachable.
 */
package com.alrevex.core.host;

/**
 * Desc:Url容器类
 */

public class UrlContainer {

	/**
	 * Single shared host behind every method; its only assignment in this class is the static
	 * initializer below, and being private static it cannot be swapped from outside, so all
	 * methods read the same instance for as long as the class is loaded.
	 */
	private static IBaseHost mBaseHost;

	static  {
		// Runs once when the class is first initialized, before any static method body can
		// execute, so none of the methods below sees a null host; changing which implementation is
		// constructed here changes every address this class produces at once.
		mBaseHost = new ReleaseHostImp();
	}

	/**
	 * Hands out the shared host itself, so callers can reach base getters that have no wrapper in
	 * this class; because it is the same object the wrappers use, values read through it match the
	 * addresses built here.
	 */
	public static IBaseHost getBaseHost() {
		return mBaseHost;
	}

	public static boolean openNavigation(){
		// Passes the host's flag straight through; nothing is cached, so each call asks the host
		// again and reflects its current answer.
		return mBaseHost.openNavigation();
	}

	public static int getServerType() {
		// Returned exactly as the host reports it; this class gives the number no meaning of its
		// own and never branches on it.
		return mBaseHost.getServerType();
	}

	public static String getAppKeyUrl() {
		// Service-base paths start with "/", so the base must not already end in a separator or
		// the result gets a double slash; with base B the result is B + "/sys/getAppkey". If the
		// host getter returned null, Java string concatenation would give "null/sys/getAppkey"
		// instead of throwing, and the same holds for every method below.
		return mBaseHost.getJavaServerUrl() + "/sys/getAppkey";
	}

	public static String getServerUrl() {
		// Returns the bare script-server base with no path, for callers that build their own
		// addresses; paths joined to it in this class carry no leading slash, so the separator has
		// to come from this base.
		return mBaseHost.getServerUrl();
	}

	public static String getJavaServerUrl() {
		// Returns the bare service base; paths joined to it here all start with "/", and any
		// caller building its own path should follow that same convention to keep one separator.
		return mBaseHost.getJavaServerUrl();
	}

	public static String getCheckVersionUpdateUrl() {
		return mBaseHost.getJavaServerUrl() + "/userAppUpgrade/getUpgradeVersion";
	}

	public static String getModifyPwdUrl() {
		// Script-server paths such as this "v2/index.php/..." start without a slash, so the
		// separator must be supplied by the value getServerUrl returns; adding a leading slash
		// here would produce a double separator if that base already ends in one.
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Index/changePassword";
	}

	public static String getVerifyChangeCellphoneTokenUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Index/verifyChangeCellphoneToken";
	}


	/**
	 * Visitor data lives under "/visitor" on the service base; the shop visitor list and the
	 * new-visitor check share the "/visitor/shop" prefix, while recently viewed products sit
	 * directly under "/visitor".
	 */
	public static String getShopVisitors() {
		return mBaseHost.getJavaServerUrl() + "/visitor/shop/visitors";
	}

	public static String getRecentRecord() {
		return mBaseHost.getJavaServerUrl() + "/visitor/products";
	}

	public static String getRecentNewVisitors() {
		return mBaseHost.getJavaServerUrl() + "/visitor/shop/has_new_visitor";
	}

	public static String getMobilecharge_show() {
		// Built on the recharge base, not on the main service base, and "mobilecharge_show.do"
		// carries no leading slash, so the separator must come from getMobileRechargeUrl.
		return mBaseHost.getMobileRechargeUrl() + "mobilecharge_show.do";
	}

	public static String getSearch_redpacket() {
		// Same pattern on the red-packet base: the ".do" path has no leading slash, so this
		// address is only well formed when that base supplies the separator.
		return mBaseHost.getRedPageServerUrl() + "search_redpacket.do";
	}

	public static String getMemberList() {
		// Member-management endpoints share the "/Shop/Member" prefix on the service base; each
		// method repeats the prefix as its own literal, so moving that route means editing every
		// one of these methods rather than one constant.
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/getMemberList";
	}

	public static String getMemberDetails() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/getMemberDetails";
	}

	public static String getUserOrderInfo() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/getUserOrderInfo";
	}

	public static String getPotentialMemberList() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/getPotentialMemberList";
	}

	public static String getPotentiaMemberDetail() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/getPotentiaMemberDetail";
	}

	public static String setGiftPackage() {
		// Promotion-management endpoints here use the "/Shop/Promotion" prefix on the service
		// base, separate from the promotion base used by the activity methods further down.
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/setGiftPackage";
	}

	public static String getCouponVoucherTemplateList(int type) {
		// 0为代金券；1为优惠券
		if (type == 1) {
			return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/getDiscCouponTemplateList";
		}
		// Reached for every type other than 1, e.g. type 0 gives base +
		// "/Shop/Promotion/getCashCouponTemplateList".
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/getCashCouponTemplateList";
	}

	public static String getCouponList() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/getCouponList";
	}

	public static String delCouponVoucherTemplate() {
		// Deletion uses one "delTemplate" route for both template kinds, unlike listing and
		// creation, which have separate discount and cash routes.
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/delTemplate";
	}

	public static String createDiscouponTemplate() {
		// Discount and cash templates are created through two distinct routes; callers choose the
		// method themselves, since there is no type switch here as there is in
		// getCouponVoucherTemplateList.
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/createDiscouponTemplate";
	}

	public static String createCashcouponTemplate() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/createCashcouponTemplate";
	}

	public static String getTotalMemberNum() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/getTotalMemberNum";
	}

	public static String getOnlineCourseList() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/getOnlineCourseList";
	}

	public static String getMemberLabels() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/getMemberLabels";
	}

	public static String addLabel() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/addLabel";
	}

	public static String setMemberLabel() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/setMemberLabel";
	}

	public static String setMemberDiscount() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/setMemberDiscount";
	}

	public static String setCashcoupon() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/setCashcoupon";
	}

	public static String sendInviteNews() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/sendInviteNews";
	}

	public static String getCrowdScope() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/getCrowdScope";
	}

	/**
	 * Same selection rule as getCouponVoucherTemplateList: couponType 1 gives base +
	 * "/Shop/Promotion/sendDiscoupon", and every other value, e.g. 0 or 5, gives base +
	 * "/Shop/Promotion/sendCashcoupon"; the segment is picked by the conditional before
	 * concatenation, so exactly one suffix is appended.
	 */
	public static String sendDiscouponOrCashcoupon(int couponType) {
		// 0为代金券 1为优惠券
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/"
				+ (couponType == 1 ? "sendDiscoupon" : "sendCashcoupon");
	}

	public static String setDiscoupon() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/setDiscoupon";
	}

	public static String delCoupon() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/delCoupon";
	}

	public static String listUserCoupons() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/listUserCoupons";
	}

	public static String getGiftPackageDetail() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Promotion/getGiftPackageDetail";
	}

	public static String addMemberCollection() {
		return mBaseHost.getJavaServerUrl() + "/Shop/Member/addMemberCollection";
	}

	/**
	 * Desc:商圈首页
	 */
	public static String homeDisplayType() {
		// homedisplaytype further down builds this identical string with its own literal; Java
		// identifiers are case-sensitive, so both methods coexist, and a route change must update
		// both.
		return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homedisplaytype";
	}

	public static String homePromotionExtList() {
		// This one uses the "/homestarstore" prefix while its neighbours use "/homestarstorenew",
		// so the group cannot be moved by changing a single shared prefix.
		return mBaseHost.getJavaServerUrl() + "/homestarstore/homepromotionextlist";
	}

	public static String homeStarShop() {
		return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homestarshop";
	}

	public static String homePromotion() {
		return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homepromotion";
	}

	public static String categoryAndGoodsList() {
		return mBaseHost.getJavaServerUrl() + "/homestarstorenew/categoryandgoodslist";
	}

	public static String homeLocalWindowList() {
		return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homelocalwindowlist";
	}

	public static String getStoreClassList() {
		// Store classes and townships come from the script server, while the home-page lists above
		// come from the service base; the two families follow different separator rules.
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/getStoreClassList";
	}

	public static String getTownShipUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Home/Index/townsShip";
	}

	public static String userLogin() {
		// Login, profile and logout all sit under "/user" on the service base; other user calls
		// such as the captcha and invite methods below use the same prefix.
		return mBaseHost.getJavaServerUrl() + "/user/userLogin";
	}

	public static String getUserInfo() {
		return mBaseHost.getJavaServerUrl() + "/user/getUserInfo";
	}

	public static String getLoginOut() {
		return mBaseHost.getJavaServerUrl() + "/user/userLogout";
	}

	public static String getStoreMarketType(){
		// Store-market endpoints use getShoppingMallServerUrl rather than the service base, so
		// they follow that separate base; their paths start with "/", like service-base paths.
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreMarketType";
	}

	public static String getUpgradeToIdentify(){
		return mBaseHost.getShoppingMallServerUrl() + "/storeinfo/UpgradeToIdentify";
	}

	public static String setStoreMarketType(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/setStoreMarketType";
	}

	public static String resetStoreMarketType(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/resetStoreMarketType";
	}

	public static String sendStoreMarket(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/sendStoreMarket";
	}

	public static String respStoreMarket(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/respStoreMarket";
	}

	public static String getStoreMarkets(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreMarkets";
	}

	public static String getStoreMarketDetail(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreMarketDetail";
	}

	public static String getStoreClassSalesmarket(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreClassSales";
	}

	public static String getStoreClassSalesDetailmarket(){
		// Distinct from getStoreClassSalesDetail in the branch group further down, which targets
		// "/store/branch/getStoreClassSalesDetail"; this method targets the "/store/market" route
		// of the same action name.
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreClassSalesDetail";
	}

	public static String unbindStoreMarket(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/unbindStoreMarket";
	}

	public static String respUnbindStoreMarket(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/respUnbindStoreMarket";
	}

	public static String delStoreMarkets(){
		// Plural and singular deletes are separate routes, "delStoreMarkets" and "delStoreMarket";
		// callers must choose the right method, since nothing here checks how many items are sent.
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/delStoreMarkets";
	}

	public static String delStoreMarket(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/delStoreMarket";
	}

	public static String setStoreMarketFloor(){
		// Setting a floor stays on the "/store/market" route, while listing, adding, updating,
		// deleting and sorting floors use "/store/marketFloor".
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/setStoreMarketFloor";
	}

	public static String getStoreMarketFloors(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/getStoreMarketFloors";
	}

	public static String addStoreMarketFloor(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/addStoreMarketFloor";
	}

	public static String updateStoreMarketFloor(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/updateStoreMarketFloor";
	}

	public static String deleteStoreMarketFloor(){
		return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/deleteStoreMarketFloor";
	}

	public static String updateMarketName() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/updateMarketName";
	}

	public static String updateMarketLogo() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/updateMarketLogo";
	}
	public static String updateMarketInformation() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/updateMarketInformation";
	}

	public static String getStoreMarketIndex() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/getStoreMarketIndex";
	}

	public static String searchStoreMarket() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/searchStoreMarket";
	}

	public static String getFirstLevelStoreCats() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/getFirstLevelStoreCats";
	}

	public static String getMaketTodayInfo() {
		// The method name and the path segment differ ("todayInfo"), so search by the path
		// literal, not the method name, when tracing which server route is called.
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/todayInfo";
	}

	public static String sortStoreMarketFloor() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/marketFloor/sortStoreMarketFloor";
	}

	public static String sendUpdateSettle() {
		// sendUpdateSettle and getNextSettle use the market route, and respUpdateSettle further
		// down, although placed among the branch methods, also targets "/store/market".
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/sendUpdateSettle";
	}

	public static String getNextSettle() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/getNextSettle";
	}

	public static String getShopMallAccountingList() {
		// Mall accounting endpoints branch from "/mall/accounting": the bare route, plus "/list",
		// "/unissued", "/generation", "/settlement", "/order", "/detail" and "/unsettle" in the
		// methods around here.
		return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/list";
	}

	//订单数量搜索
	public static String searchMarketOrderList() {
		// Market order search and detail use a "/Home/MarketOrder" route on the mall base, not the
		// "/Home/Order" routes that the service base serves further down.
		return mBaseHost.getShoppingMallServerUrl() + "/Home/MarketOrder/searchMarketOrderList";
	}

	//订单详情
	public static String getMarketOrderDetail() {
		return mBaseHost.getShoppingMallServerUrl() + "/Home/MarketOrder/getMarketOrderDetail";
	}

	public static String getMallMonthAccountList() {
		return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting";
	}

	public static String getMallMonthUnissuedAccountList() {
		return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/unissued";
	}

	public static String getStoreAllAccountList() {
		// Store-level accounting uses "/mall/storeAccounting", kept apart from the mall-level
		// "/mall/accounting" route above.
		return mBaseHost.getShoppingMallServerUrl() + "/mall/storeAccounting/list";
	}

	public static String getStoreMonthAccountList() {
		return mBaseHost.getShoppingMallServerUrl() + "/mall/storeAccounting";
	}

	public static String generateAccount() {
		return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/generation";
	}

	public static String accountSettlement() {
		return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/settlement";
	}

	public static String getAccountOrderList() {
		return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/order";
	}

	public static String getMallAccountDetail() {
		return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/detail";
	}

	public static String getMallQRCodeShareUrl() {
		// Ends with "?storeid=", so the caller must append the store id itself; with id 42 the
		// result is the page base + "/bigMarket/market?storeid=42". Whatever is appended is not
		// encoded here.
		return mBaseHost.getH5ServerUrl() + "/bigMarket/market?storeid=";
	}

	public static String getTakeAwaySelfTeachUrl() {
		// Page addresses from getH5ServerUrl; these paths start with "/", so that base must not
		// end with a separator.
		return mBaseHost.getH5ServerUrl() + "/promotion/pickUpBySelfExplain";
	}

	public static String getMallCommonProblemStoreUrl() {
		return mBaseHost.getH5ServerUrl() + "/bigMarket/commonProblemStore";
	}

	public static String getCommonProblemMarketUrl() {
		return mBaseHost.getH5ServerUrl() + "/bigMarket/commonProblemMarket";
	}

	public static String getUnsableFundUrl() {
		return mBaseHost.getH5ServerUrl() + "/bigMarket/unusableFund";
	}

	public static String getAbountUsUrl() {
		// Ends with "?version=", so a version value has to be appended by the caller before the
		// page is opened; without it the parameter is present but empty.
		return mBaseHost.getH5ServerUrl() + "/specialSetting/about?version=";
	}

	public static String getMallModeQuestUrl() {
		return mBaseHost.getH5ServerUrl() + "/bigMarket/countPattern";
	}
	public static String getVerifyCodeUrl() {
		// Unlike the neighbouring "/mall/accounting" endpoints, which are built on the mall base,
		// this one is built on getJavaServerUrl, so it follows that base whenever the two bases
		// differ.
		return mBaseHost.getJavaServerUrl() + "/mall/accounting/verifyCode";
	}

	public static String unsettle() {
		return mBaseHost.getShoppingMallServerUrl() + "/mall/accounting/unsettle";
	}

	public static String mallIndex(){
		// Account index pages come from the script server under "Shop/Account", with the mall
		// index and the store money index as two actions of that controller.
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Account/mallIndex";
	}

	public static String storeMoneyIndex(){
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Account/index";
	}

	// 商圈（分店管理）
	public static String getStoreBranchType() {
		// Branch management repeats the market group's shape under "/store/branch" on the mall
		// base: get, set and reset a type, send and respond, list, detail, unbind and delete.
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreBranchType";
	}

	public static String setStoreBranchType() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/setStoreBranchType";
	}

	public static String resetStoreBranchType() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/resetStoreBranchType";
	}

	public static String getStoreInfo() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreInfo";
	}

	public static String sendStoreBranch() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/sendStoreBranch";
	}

	public static String respStoreBranch() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/respStoreBranch";
	}

	public static String respUpdateSettle() {
		// Placed among the branch methods, but the path is "/store/market/respUpdateSettle", on
		// the market route next to sendUpdateSettle.
		return mBaseHost.getShoppingMallServerUrl() + "/store/market/respUpdateSettle";
	}

	public static String getStoreBranchs() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreBranchs";
	}

	public static String getStoreBranchDetail() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreBranchDetail";
	}

	public static String getStoreClassSalesDetail() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/getStoreClassSalesDetail";
	}

	public static String unbindStoreBranch() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/unbindStoreBranch";
	}

	public static String respUnbindStoreBranch() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/respUnbindStoreBranch";
	}

	public static String delStoreBranchs() {
		return mBaseHost.getShoppingMallServerUrl() + "/store/branch/delStoreBranchs";
	}

	public static String collectStoreUrl()
	{
		// Store collecting on the script server; addCollect and getAddCollectUrl further down
		// target "/homestoreseeinfo" on the service base instead, so the two sets are separate
		// routes.
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/addCollect";
	}

	public static String cancelCollectStoreUrl()
	{
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/delCollect";
	}

	public static String getVerificationCodeUrl() {
		// Code sending, social login, goods categories and specifications all use the service
		// base; category and specification paths share the "/goods" prefix.
		return mBaseHost.getJavaServerUrl() + "/user/getVerificationCode";
	}

	public static String getWeChatUserLoginUrl() {
		return mBaseHost.getJavaServerUrl() + "/wechat/weChatUserLogin";
	}

	public static String getGoodsCategoriesUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/category/getGoodsCategories";
	}

	public static String getSearchGoodsCategoriesUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/category/searchGoodsCategories";
	}

	public static String getStoreSendWayUrl() {
		// Builds the same string as getStoreShippingList further down; each method holds its own
		// literal, so a route change must update both.
		return mBaseHost.getJavaServerUrl() + "/sendway/getStoreShipping";
	}

	public static String getStoreCategorySpeciUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/specification/getStoreCategorySpeci";
	}

	public static String getAddStoreCategorySpeciUrl() {
		// Specifications and their values are added and deleted through "/goods/specification" and
		// "/goods/specificationValue" respectively.
		return mBaseHost.getJavaServerUrl() + "/goods/specification/add";
	}

	public static String getDeleteStoreCategorySpeciUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/specification/delStoreSpeci";
	}

	public static String getAddStoreSpeciValueUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/specificationValue/add";
	}

	public static String getDeleteStoreSpeciValueUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/specificationValue/delStoreSpeciValue";
	}

	public static String getStoreCustomCategoryUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/storeClass/getStoreClass";
	}

	public static String getGoodsCategoryAttrUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/category/getGoodsCategoryAttr";
	}

	public static String getReleaseGoodsUrl() {
		// Releasing, editing and reading editable goods info use three separate "/goods" routes;
		// the edit form data comes from "getGoodsEditInfo", not from "detail".
		return mBaseHost.getJavaServerUrl() + "/goods/releaseGoods";
	}

	public static String getEditGoodsUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/editGoods";
	}

	public static String getEditGoodsInfoUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/getGoodsEditInfo";
	}

	public static String getGoodsDetail() {
		return mBaseHost.getJavaServerUrl() + "/goods/detail";
	}

	public static String getGoodsReview() {
		return mBaseHost.getJavaServerUrl() + "/goods/review";
	}

	public static String addCollect() {
		// Same string as getAddCollectUrl further down, and deleteCollect matches
		// getDelCollectUrl; both pairs hold independent literals.
		return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/addCollect";
	}

	public static String deleteCollect() {
		return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/deleteCollect";
	}

	public static String getShopCartGoodsCount() {
		// Cart operations share "/shopCart" on the service base: count, add, delete, edit and
		// list.
		return mBaseHost.getJavaServerUrl() + "/shopCart/getCartCount";
	}

	public static String addShopCart() {
		return mBaseHost.getJavaServerUrl() + "/shopCart/addCart";
	}

	public static String deleteCart() {
		return mBaseHost.getJavaServerUrl() + "/shopCart/deleteCart";
	}

	public static String editCart() {
		return mBaseHost.getJavaServerUrl() + "/shopCart/editCart";
	}

	public static String getCartList() {
		return mBaseHost.getJavaServerUrl() + "/shopCart/getCartList";
	}

	public static String getRecommenderSku() {
		return mBaseHost.getJavaServerUrl() + "/recommender/getRecommenderSkus";
	}

	public static String getCalculateCarShipping()
	{
		// Shipping calculation for cart items is served by the script server, unlike the rest of
		// the cart calls, which use the service base.
		return mBaseHost.getServerUrl() + "v2/index.php/Home/Order/calculateCarShipping";
	}

	public static String getCreateStoreReceiveCode() {
		// Payment routes under "/payment" end in ".do", while the pay-code configuration calls in
		// this group have no such suffix; the suffix is part of the literal and must be kept.
		return mBaseHost.getJavaServerUrl() + "/payment/create_paycode.do";
	}

	public static String getSweepCode() {
		return mBaseHost.getJavaServerUrl() + "/payment/sweep_code.do";
	}

	public static String getScanPayment() {
		// This scan payment route lives under "/llpayment" as "sweep_code2_1.do", while
		// getLlPaySweepCodeUrl near the end targets "/llpayment/sweep_code.do"; they are separate
		// routes.
		return mBaseHost.getJavaServerUrl() + "/llpayment/sweep_code2_1.do";
	}

	public static String getPayWayCode() {
		return mBaseHost.getJavaServerUrl() + "/payment/payway.do";
	}

	public static String getSweepStatusCode() {
		return mBaseHost.getJavaServerUrl() + "/payment/sweep_status.do";
	}

	public static String getSweepPayCode() {
		return mBaseHost.getJavaServerUrl() + "/payment/sweep_pay.do";
	}

	public static String getAlipayCode() {
		return mBaseHost.getJavaServerUrl() + "/payment/zhi_async_sweep.do";
	}

	public static String getQrcpayConfUrl() {
		return mBaseHost.getJavaServerUrl() + "/payment/getQrcpayConf";
	}

	public static String getModifyQrcpayConfUrl() {
		return mBaseHost.getJavaServerUrl() + "/payment/qrcpayconf";
	}

	public static String getDeliverStoreList() {
		// City-delivery endpoints are split between a "Person/Citydeliver" route and a
		// "Shop/Citydeliver" route; getDeliverOrderList and getPersonDeliverOrderList share the
		// action name and differ only in that segment.
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverStoreList";
	}

	public static String getDeliverOrderList() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/getDeliverOrderList";
	}

	public static String addDeliverOrder() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/addDeliverOrder";
	}

	public static String addDeliverUserApply() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/addDeliverUserApply";
	}

	public static String editDeliverUserApply() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/editDeliverUserApply";
	}

	public static String deliverUserApplyInfo() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/deliverUserApplyInfo";
	}

	public static String getPersonDeliverOrderList() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverOrderList";
	}

	public static String deliverUserIndex() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/deliverUserIndex";
	}

	public static String getStoreInfoUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/judgeStore";
	}

	public static String deliverStoreIndex() {
		// Returns the Shop-side "deliverUserIndex" action, while deliverUserIndex above returns
		// the Person-side action of the same name.
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/deliverUserIndex";
	}

	public static String grabDeliverOrder() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/grabDeliverOrder";
	}

	public static String getDeliverOrderDetail() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/getDeliverOrderDetail";
	}

	public static String getDeliverOrderInfo() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverOrderInfo";
	}

	public static String setDeliverOrderStatus() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverOrderStatus";
	}

	public static String setDeliverUserState() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserState";
	}

	public static String setDeliverOrderAddrList() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverOrderAddrList";
	}

	public static String setDeliverUserVoice() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserVoice";
	}

	public static String setDeliverUserSmsMessage() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserSms";
	}

	public static String setDeliverUserPhone() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserPhone";
	}

	public static String applyDeliverDispute() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/applyDeliverDispute";
	}

	public static String getDeliverOrderHistory() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverOrderHistory";
	}

	public static String disputePaymentUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/setOrderBalancePay";
	}

	public static String trackingLogistics() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/trackingLogistics";
	}

	public static String getTemplateList() {
		// Shipping templates and the district lookups used to fill them come from "Shop/Ship" on
		// the script server.
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/templateList";
	}

	public static String getDelTemplateUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/delTemplate";
	}

	public static String getCreateTemplateUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/createTemplate";
	}

	public static String getDistrictListUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/districtList";
	}

	public static String getProvinceByDistrictUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/getProvinceByDistrict";
	}

	public static String getTemplateDetailUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Ship/templateDetail";
	}

	public static String getDeliverUserEvalInfo() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverUserEvalInfo";
	}

	public static String setDeliverUserEval() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Citydeliver/setDeliverUserEval";
	}

	public static String orderReview() {
		return mBaseHost.getServerUrl() + "v2/index.php/Home/Review/orderReview";
	}

	public static String cancelExpress()
	{
		// Targets "Shop/Citydeliver/setDeliverOrderStatus", while setDeliverOrderStatus above
		// targets the "Person/Citydeliver" route of the same action.
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/setDeliverOrderStatus";
	}

	public static String getOrderPaySign()
	{
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/getOrderPaySign";
	}

	public static String getStoreContact()
	{
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/getStoreContact";
	}

	public static String getFirstUseDeliverUrl () {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Citydeliver/judgeFirstUseDeliver";
	}

	// 生日红包
	public static String getSendActivityRedPacketUrl() {
		// Builds the same "/redpacket/sent" address as getSendRedPacketUrl further down; each
		// holds its own literal, so both must change together.
		return mBaseHost.getJavaServerUrl() + "/redpacket/sent";
	}

	public static String getReceiveActivityRedPacketUrl() {
		return mBaseHost.getJavaServerUrl() + "/redpacket/received";
	}

	public static String getUnclaimedRedPacketUrl() {
		return mBaseHost.getJavaServerUrl() + "/activityrecord/notreceive";
	}

	public static String getSystemPosterUrl() {
		return mBaseHost.getJavaServerUrl() + "/activity/getSystemPosters";
	}

	public static String getOpenedPackets() {
		return mBaseHost.getJavaServerUrl() + "/activity/getOpenedPacketsByUserId";
	}

	public static String getAppRedPacketActivityStoreUrl() {
		return mBaseHost.getJavaServerUrl() + "/activity/isActivityStore";
	}

	public static String getRedPacketActivityStoreListUrl() {
		return mBaseHost.getJavaServerUrl() + "/activity/activitystorelistnew";
	}

	public static String getOpenRedPacketUrl() {
		// Red-packet routes are split between "/redpacket", "/activity" and "/activityrecord" on
		// the service base; the segment, not the method name, selects the server controller.
		return mBaseHost.getJavaServerUrl() + "/redpacket/open_hbredpagecket";
	}

	public static String getCheckRedPacketQualificationUrl() {
		return mBaseHost.getJavaServerUrl() + "/activityrecord/iseligibility";
	}

	public static String getGoodsRedPacketActivityInfoUrl() {
		return mBaseHost.getJavaServerUrl() + "/activity/selectActivityType";
	}

	public static String getCompleteRedPacketTaskUrl() {
		return mBaseHost.getJavaServerUrl() + "/activityrecord/completetask";
	}

	public static String getStoreRedPacketInfoUrl() {
		return mBaseHost.getJavaServerUrl() + "/activity/selectActivityByStoreId";
	}

	public static String getCreateRedPacketUrl() {
		return mBaseHost.getJavaServerUrl() + "/activity/createHb";
	}

	public static String getCreateActiveUrl() {
		return mBaseHost.getJavaServerUrl() + "/activity/createHbActivity";
	}

	public static String getSendRedPacketUrl() {
		return mBaseHost.getJavaServerUrl() + "/redpacket/sent";
	}

	public static String getActiveRedPacketDetailUrl(){
		return mBaseHost.getJavaServerUrl() + "/activity/redPacketDetail";
	}

	public static String getActiveRedPacketRecordUrl(){
		return mBaseHost.getJavaServerUrl() + "/redpacket/sent/receivedRecords";
	}

	public static String getRedPacketPaymentListUrl(){
		return mBaseHost.getJavaServerUrl() + "/redpacket/getHBPayWay";
	}

	public static String getSeekRedPacketMoneyUrl(){
		return mBaseHost.getJavaServerUrl() + "/activity/addHbAmount";
	}

	public static String getBatchCompleteOrderTaskUrl() {
		// Batch task completion is a separate route from the single "completetask" call above;
		// callers choose between them, nothing here switches on count.
		return mBaseHost.getJavaServerUrl() + "/activityrecord/completetaskbatch";
	}

	public static String getAllShippingList() {
		// Lowercase "home/product" under the script server; the letters are sent exactly as
		// written.
		return mBaseHost.getServerUrl() + "v2/index.php/home/product/getAllShippingList";
	}

	public static String getStoreShippingList() {
		return mBaseHost.getJavaServerUrl() + "/sendway/getStoreShipping";
	}

	public static String getSendWayConfigUrl() {
		return mBaseHost.getJavaServerUrl() + "/sendway/getSendwayConfig";
	}

	public static String setDefaultSend() {
		return mBaseHost.getJavaServerUrl() + "/sendway/setDefaultSend";
	}

	public static String saveShippingConfigUrl() {
		return mBaseHost.getJavaServerUrl() + "/sendway/saveShippingConfig";
	}

	public static String getShipTemplates() {
		return mBaseHost.getJavaServerUrl() + "/storeinfo/getShipTemplates";
	}

	public static String saveStoreShipping() {
		return mBaseHost.getJavaServerUrl() + "/sendway/saveStoreShipping";
	}

	public static String getSaveTakeawayStoreConfigUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstore/setTakeoutStoreConfig";
	}

	public static String getTakeawayStoreConfigUrl() {
		// Same string as getStoreDistributionConfigUrl further down; the config is read through
		// "getStoreSendConfigV21" and updated through "updateStoreSendConfigV21" under
		// "/takeoutstorev2".
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreSendConfigV21";
	}

	public static String getTakeAwayStoreSendWayUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstore/takeoutStoreSendway";
	}

	public static String getTakeAwayShipMethodsUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstore/takeoutShipMethods";
	}

	public static String getSaveTakeAwaySendwayUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstore/saveTakeoutStoreSendway";
	}

	public static String getDeleteTakeAwaySendwayUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstore/deleteTakeoutStoreSendway";
	}

	public static String getTakeawayOrderDetailsUrl() {
		// Takeaway order actions use two families on the service base: "/Home/Order/takeout/v2"
		// for detail, delivery, method changes, receipt and cancel, and "/Home/Takeout" for
		// confirming, acquiring and after-sale requests.
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getWmOrderDetail";
	}

	public static String getStoreConfirmReceiveOrderUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/sellerConfirmOrder";
	}

	public static String getStoreConfirmDeliveryUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantConfirmDeliver";
	}

	public static String getStoreConfirmAcquireUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/sellerConfirmAcquire";
	}

	public static String getStoreChangeStoreShipMethodUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantChangeMethod";
	}

	public static String getUserConfirmReceiveUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/buyerConfirmReceipt";
	}

	public static String getOrderStateInfoUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getOrderStateInfoList";
	}


	public static String getMerchantTakeOrderUrl() {
		// Same address as merchantTakeOrder further down; both literals must be kept in step if
		// the route moves.
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantTakeOrder";
	}

	public static String getCancelOrderUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/cancelOrder";
	}

	public static String getOrderRefundReasonListUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/getReasonList";
	};

	public static String getApplyOrderRefundUrl() {
		// After-sale flow routes share "/Home/Takeout": apply, submit, read the application,
		// refuse, agree, leave words, cancel and list records.
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/applyAfterSale";
	}

	public static String getAfterSaleSubmitUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/afterSaleSubmit";
	}

	public static String getOrderRefundInfoUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/getApplyInfo";
	}

	public static String getRefuseRefundApplyUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/refuseApply";
	}

	public static String getAgreeRefundApplyUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/agreeApply";
	}

	public static String getLeaveWordsUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/leaveWords";
	}

	public static String getCancelRefundApplyUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/cancelApply";
	}

	public static String getRefundApplyRecordListUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Takeout/getApplyRecordList";
	}

	// networkchat v2
	public static String getEntranceCommentsPageInfoUrl() {
		// Takeaway comment routes use "/tkotComment", while order creation and confirmation below
		// use "/tkorder".
		return mBaseHost.getJavaServerUrl() + "/tkotComment/getEntranceCommentsPageInfo";
	}

	public static String getBuyerEvaluateOrderUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/buyerEvaluateOrder";
	}

	public static String getAddTakeawayOrderUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkorder/addOrder";
	}

	public static String confirmOrderUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkorder/confirmOrder";
	}

	// takeaway
	public static String getStoreUpgradeStutusCheckUrl() {
		// Store upgrade steps go through "/takeoutstorev2" for the status check and upgrade, and
		// "/storeinfo" for the submitted data and business types.
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/storeUpgradeStutusCheck";
	}

	public static String getOpenShopSubmitDataUrl() {
		return mBaseHost.getJavaServerUrl() + "/storeinfo/openshopsubmitdata";
	}

	public static String getTakewayShopBusinessTypeUrl() {
		return mBaseHost.getJavaServerUrl() + "/storeinfo/getTakeWayShopBusinessType";
	}

	public static String getUpgradeStoreToTakeoutStoreUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/upgradeStoreToTakeoutStore";
	}

	public static String deleteStoreServiceTimeById() {
		// Store service-time CRUD lives under "/servicetime"; getStoreServiceTimes and
		// getStoreServiceTimesUrl below build identical strings from separate literals.
		return mBaseHost.getJavaServerUrl() + "/servicetime/deleteStoreServiceTimeById";
	}

	public static String saveStoreServiceTime() {
		return mBaseHost.getJavaServerUrl() + "/servicetime/saveStoreServiceTime";
	}

	public static String updateStoreServiceTime() {
		return mBaseHost.getJavaServerUrl() + "/servicetime/updateStoreServiceTime";
	}

	public static String getStoreServiceTimes() {
		return mBaseHost.getJavaServerUrl() + "/servicetime/getStoreServiceTimes";
	}

	public static String getStoreServiceTimesUrl() {
		return mBaseHost.getJavaServerUrl() + "/servicetime/getStoreServiceTimes";
	}

	public static String getStoreIndexTopInfoUrl() {
		return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/storeIndexTopInfo";
	}

	public static String getStoreHomepageTagUrl() {
		return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/storeHomepageTag";
	}

	public static String getAllClassAndGoods() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getAllClassAndGoods";
	}

	public static String searchOrderList() {
		// General order search and cancel use "/Home/Order" without the takeout "v2" segment,
		// which the takeaway-specific order calls above include.
		return mBaseHost.getJavaServerUrl() + "/Home/Order/searchOrderList";
	}

	public static String getStoreReviewUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/getStoreReview";
	}

	public static String takeAwayCancelOrder() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/cancelOrder";
	}

	public static String getPayInfo() {
		return mBaseHost.getJavaServerUrl() + "/tkorder/getPayInfo";
	}

	public static String goToPay() {
		return mBaseHost.getJavaServerUrl() + "/tkorder/goToPay";
	}

	public static String buyerReviewOrderGoods() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/buyerReviewOrderGoods";
	}

	public static String getStoreMarketByStoreIdUrl() {
		// Uses the "/store/market" route like the market group, but on the service base instead of
		// the mall base.
		return mBaseHost.getJavaServerUrl() + "/store/market/getStoreMarketByOtherStoreid";
	}

	public static String getShippingAddressList() {
		// Shipping address calls share "/shippingAddress" on the service base: list, delete, set
		// default, cities, area ids, add and update.
		return mBaseHost.getJavaServerUrl() + "/shippingAddress/getShippingAddressList";
	}

	public static String deleteShippingAddressUrl() {
		return mBaseHost.getJavaServerUrl() + "/shippingAddress/deleteShippingAddress";
	}

	public static String operateDefaultShippingAddressUrl() {
		return mBaseHost.getJavaServerUrl() + "/shippingAddress/operateDefaultShippingAddress";
	}

	public static String getShippingAllCitys() {
		return mBaseHost.getJavaServerUrl() + "/shippingAddress/getAllCitys";
	}

	public static String getPCAIdUrl() {
		return mBaseHost.getJavaServerUrl() + "/shippingAddress/getPCAId";
	}

	public static String addShippingAddress() {
		return mBaseHost.getJavaServerUrl() + "/shippingAddress/addShippingAddress";
	}

	public static String updateShippingAddressUrl() {
		return mBaseHost.getJavaServerUrl() + "/shippingAddress/updateShippingAddress";
	}

	public static String getStoreReviewCountUrl() {
		return mBaseHost.getJavaServerUrl() + "/goods/getStoreReviewCount";
	}

	public static String getClearTakeawayCacheUrl() {
		// Clears the store's class and goods cache on the server side through "/homestoreseeinfo";
		// it is just an address here, and nothing in this class evicts anything itself.
		return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/evictStoreClassGoodsCache";
	}

	public static String getStoreType() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreType";
	}

	public static String getStoreTypeByOwnerUserid() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreTypeByOwnerUserid";
	}

	public static String getOrderCount() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/getOrderCount";
	}
	
	public static String getTakeAwayGoodsManageListUrl() {
		// Takeaway goods management uses "/tkotgoods", while takeaway goods classes use
		// "/tkotGoodsClass" further down; sorting exists in both, as separate routes.
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/listToManage";
	}
	
	public static String getTakeAwayGoodsInfoUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/edit/info";
	}
	
	public static String getTakeAwayOldGoodsInfoUrl() {
		// Old-goods reading and listing sit under "/tkotgoods/oldgoods", but deletion is
		// "/tkotgoods/deleOldGoods", outside that sub-path.
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/oldgoods/info";
	}
	
	public static String getTakeAwayOldGoodsListUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/oldgoods/list";
	}
	
	public static String getDeleteTakeAwayOldGoodsUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/deleOldGoods";
	}
	
	public static String getAddTakeAwayGoodsUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/addGoods";
	}
	
	public static String getEditTakeAwayGoodsUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/editGoods";
	}

	public static String getTakeAwayGoodsTagListUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/goodstags";
	}

	public static String getDeleteTakeAwayGoodsUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/dele";
	}

	public static String getStopSaleTakeAwayGoodsUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/stopsale";
	}

	public static String getTakeAwayGoodsSortInfoUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/sort/list";
	}

	public static String getTakeAwayGoodsSortUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/sort";
	}

	public static String getTakeAwayGoodsDetail() {
		return mBaseHost.getJavaServerUrl() + "/tkotgoods/detail";
	}

	public static String getTakeAwayStoreGoodsListUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/allClass";
	}

	public static String getTakeAwayGoodsCategorySortUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/sort";
	}

	public static String getDeleteTakeAwayGoodsCategoryUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/deleteClass";
	}

	public static String getAddTakeAwayGoodsCategoryUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/addClass";
	}

	public static String getEditTakeAwayGoodsCategoryUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotGoodsClass/editCalss";
	}

	public static String getStoreDistributionConfigUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreSendConfigV21";
	}

	public static String getUpdateStoreDistributionConfigUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/updateStoreSendConfigV21";
	}

	public static String getStoreManageOrderDataUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkorder/getStoreOrderData";
	}

	public static String getStoreBusinessStatusUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreServiceStatus";
	}

	public static String updateStoreBusinessStatusUrl() {
		// The update route carries a trailing "/v2" segment, while the matching read,
		// getStoreBusinessStatusUrl, has none; the two are not a simple get/set pair of the same
		// path.
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/updateStoreServiceStatus/v2";
	}

	public static String getTakeAwayStoreDataUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreInfoDataV3";
	}

	public static String getStoreAvailableSendTypeUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getAvailableSendTypes";
	}
	
	public static String searchWmOrderList() {
		// Takeaway order search, reminders, notice counts and ticket writing share the
		// "/Home/Order/takeout/v2" prefix.
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/searchWmOrderList";
	}

	public static String searchWmOrderDetailList() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/searchWmOrderDetailList";
	}

	public static String buyerReminder() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/buyerReminder";
	}

	public static String getWmNoticeCount() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getWmNoticeCount";
	}

	public static String merchantTakeOrder() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantTakeOrder";
	}

	public static String sellerWriteTicket() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/sellerWriteTicket";
	}

	public static String getStorePrinterAdd() {
		// Printer binding, listing, printing and unbinding use "/storePrinter"; print settings for
		// a store are separate and sit under "/storeinfo".
		return mBaseHost.getJavaServerUrl() + "/storePrinter/add";
	}

	public static String getStorePrinterList() {
		return mBaseHost.getJavaServerUrl() + "/storePrinter/getPrinter";
	}

	public static String getStorePrinterPrint() {
		return mBaseHost.getJavaServerUrl() + "/storePrinter/printer";
	}

	public static String getStorePrinterUnbind() {
		return mBaseHost.getJavaServerUrl() + "/storePrinter/unbind";
	}

	public static String getIsPrintAndPrintAmount() {
		return mBaseHost.getJavaServerUrl() + "/storeinfo/getIsPrintAndPrintAmount";
	}

	public static String setIsPrintAndPrintAmount() {
		return mBaseHost.getJavaServerUrl() + "/storeinfo/setIsPrintAndPrintAmount";
	}

	public static String getStoregoodsClass() {
		// Same address as getTakeawayStoreGoodsClassUrl, and getStoreDetailInfo matches
		// getTakeawayStoreDetailInfo; getShopCategoryUrl further down adds a "/v2" segment to this
		// same route.
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoregoodsClass";
	}

	public static String getStoreDetailInfo() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreDetailInfoV21";
	}


	public static String editStoreinfoPhp() {
		// The only store-info edit in this group that goes through the script server; the
		// surrounding takeaway store calls use the service base.
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/Index/editStoreinfo";
	}

	public static String getCertTypes() {
		// Same address as getTakeawayStoreCertTypeUrl further down; both literals must change
		// together.
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getCertTypes";
	}

	public static String updateCertData() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/updateCertData";
	}

	public static String improvestoreinfodisplay() {
		return mBaseHost.getJavaServerUrl() + "/storeinfo/improvestoreinfodisplay";
	}

	public static String updateOrderConfirmWay() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/updateOrderConfirmWay";
	}

	public static String getOrderConfirmWay() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getOrderConfirmWay";
	}

	/**
	 * 网络聊天
	 */
	//获取所有
	public static String getAllTkotClassUrl(){
		// Takeaway class and per-class goods listings come from "/takeoutstorev2".
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getAllTkotClass";
	}
	//获取具体
	public static String getTkotGoodsByClassUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getTkotGoodsByClass";
	}

	public static String getOrderPaySuccess() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getOrderPaySuccess";
	}

	// 同城红包
	public static String getRedPacketSpecialAreaUrl() {
		// City-wide red-packet and promotion sections mix "/citywide", "/promotion" and "/store"
		// routes on the service base.
		return mBaseHost.getJavaServerUrl() + "/citywide/nearredpacket";
	}

	public static String getRedPacketSpecialHotAreaUrl() {
		return mBaseHost.getJavaServerUrl() + "/promotion/hotwelfare";
	}

	public static String getCityWideAreaUrl() {
		return mBaseHost.getJavaServerUrl() + "/store/cityboutique";
	}

	public static String getCityWideAdvertiseUrl() {
		return mBaseHost.getJavaServerUrl() + "/store/citypromotion";
	}

	public static String getCityWideNearActiveUrl() {
		return mBaseHost.getJavaServerUrl() + "/citywide/nearactivity";
	}

	public static String getCityWideNearPreferUrl() {
		return mBaseHost.getJavaServerUrl() + "/citywide/citygoods";
	}

	public static String getCityWideNearStoreUrl() {
		return mBaseHost.getJavaServerUrl() + "/store/nearstore";
	}

	public static String hotstore() {
		return mBaseHost.getJavaServerUrl() + "/store/hotstore";
	}

	public static String getHeadline() {
		// Headline and hot categories come from the script server's "Home/Hotsale" controller.
		return mBaseHost.getServerUrl() + "v2/index.php/Home/Hotsale/getHeadline";
	}

	public static String hotCategory() {
		return mBaseHost.getServerUrl() + "v2/index.php/Home/Hotsale/hotCategory";
	}

	public static String hotsale() {
		// A top-level script path outside "v2/index.php"; like the other script-server paths it
		// has no leading slash.
		return mBaseHost.getServerUrl() + "hotsale.php";
	}

	// 图形验证码
	public static String getImageCodeUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/home/Sendimagescode/getimagecode";
	}

	// 短信验证码
	public static String getSendPhoneCodeNewUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Person/Index/sendPhoneCodeNew";
	}

	public static String getSmsCaptcha (){
		// SMS and image captchas are fetched from "/member", but SMS checking uses
		// "/user/checkSmsCaptcha"; the two routes are not interchangeable.
		return mBaseHost.getJavaServerUrl() + "/member/getSmsCaptcha";
	}

	public static String getImgCaptcha (){
		return mBaseHost.getJavaServerUrl() + "/member/getImgCaptcha";
	}

	public static String checkSmsCaptcha(){
		return mBaseHost.getJavaServerUrl() + "/user/checkSmsCaptcha";
	}

	// 云邀请码
	public static String getInviteCodeInfoUrl() {
		// Invite-code registration and its image captcha come in two variants, under "/user" and
		// "/factory", so callers pick the variant by choosing the method.
		return mBaseHost.getJavaServerUrl() + "/user/getInviteCodeInfo";
	}

	public static String getCheckInviteCodeUrl() {
		return mBaseHost.getJavaServerUrl() + "/user/checkInviteCode";
	}

	public static String getInviteRegisterPersonalUrl() {
		return mBaseHost.getJavaServerUrl() + "/user/registerForInviteCode";
	}

	public static String getInviteRegisterFactoryUrl(){
		return mBaseHost.getJavaServerUrl() + "/factory/registerForInviteCode";
	}

	public static String getInvitePersonalImgCaptchaUrl() {
		return mBaseHost.getJavaServerUrl() + "/user/getImgCaptcha";
	}

	public static String getInviteFactoryImgCaptchaUrl() {
		return mBaseHost.getJavaServerUrl() + "/factory/getImgCaptcha";
	}

	/**
	 * 自定义分类
	 */
	public static String saveCustomCategoryGoods() {
		// Custom categories live under "/goods/storeClass": "relevance/save" and
		// "relevance/goodsList" link goods to a class, while "add", "dele", "save" and "sort"
		// manage the classes themselves.
		return mBaseHost.getJavaServerUrl() + "/goods/storeClass/relevance/save";
	}
	public static String getStoreGoodsList() {
		return mBaseHost.getJavaServerUrl() + "/goods/storeClass/relevance/goodsList";
	}
	public static String getAllStoreClass() {
		return mBaseHost.getJavaServerUrl() + "/goods/storeClass/getAllStoreClass";
	}
	public static String addCustomCategory() {
		return mBaseHost.getJavaServerUrl() + "/goods/storeClass/add";
	}
	public static String deleteCustomCategory() {
		return mBaseHost.getJavaServerUrl() + "/goods/storeClass/dele";
	}
	public static String editCustomCategory() {
		return mBaseHost.getJavaServerUrl() + "/goods/storeClass/save";
	}
	public static String sortCustomCategory() {
		return mBaseHost.getJavaServerUrl() + "/goods/storeClass/sort";
	}
	public static String getManagerStoreGoodsList() {
		// Store goods list for managers is at "/goods/storeGoodsList", outside the
		// "/goods/storeClass" prefix used by the custom-category calls above.
		return mBaseHost.getJavaServerUrl() + "/goods/storeGoodsList";
	}

    /**
     *  商品活动
     */
    public static String selectActivityByStoreIdUrl() {
        // Same address as getStoreRedPacketInfoUrl above; both literals must change together.
        return mBaseHost.getJavaServerUrl() + "/activity/selectActivityByStoreId";
    }

	public static String getPromotionInfoByReducedTosendUrl() {
		// Promotion endpoints from here on are built on getPromotionServerUrl, whose paths start
		// with "/", so a separate base from the service base drives them.
		return mBaseHost.getPromotionServerUrl() + "/promotionInfo/promotionInfoByReducedTosend";
	}

	public static String getPromotionInfoByFlashToSaleUrl() {
		return mBaseHost.getPromotionServerUrl() + "/promotionInfo/promotionInfoByFlashToSale";
	}

	public static String getSingleUsrDefUrl() {
		return mBaseHost.getPromotionServerUrl() + "/comm/getSingleUsrDef";
	}

	public static String getUsrTagsUrl() {
		return mBaseHost.getPromotionServerUrl() + "/comm/getUsrTags";
	}

	public static String createFullInFullPromotionUrl() {
		return mBaseHost.getPromotionServerUrl() + "/promotion/create";
	}

	public static String createTimeLimitSaleUrl() {
		// Two distinct creation routes: "/promotion_web/timelimitsale/create" here and
		// "/timelimitsale/create" in createSalePromotionUrl; they differ only by the leading
		// segment.
		return mBaseHost.getPromotionServerUrl() + "/promotion_web/timelimitsale/create";
	}

	public static String createSalePromotionUrl() {
		return mBaseHost.getPromotionServerUrl() + "/timelimitsale/create";
	}

	public static String getFullInFullToSendDataListUrl() {
		return mBaseHost.getPromotionServerUrl() +"/promotionInfo/queryPByReducedTosend";
	}

	public static String queryPByFlashToSaleUrl() {
		return mBaseHost.getPromotionServerUrl() + "/promotionInfo/queryPByFlashToSale";
	}

	public static String getPromotionGoodsListUrl() {
		return mBaseHost.getPromotionServerUrl() + "/sku/querySkus";
	}

	public static String deletePromotionInfoUrl() {
		return mBaseHost.getPromotionServerUrl() + "/promotionInfo/deletePromotionInfo";
	}

	public static String finishPromotionInfoUrl() {
		return mBaseHost.getPromotionServerUrl() + "/promotionInfo/finishPromotionInfo";
	}

	public static String getPromotionInfoCountUrl() {
		return mBaseHost.getPromotionServerUrl() + "/promotionInfo/queryPromotionInfoCount";
	}

	public static String getStoreActivityCountUrl() {
		// Activity counts come from the service base, while promotion info counts above come from
		// the promotion base, so the two counts follow different bases.
		return mBaseHost.getJavaServerUrl() + "/activity/queryStoreActivityCount";
	}

	public static String getGoodsPromotionInfoUrl() {
		return mBaseHost.getPromotionServerUrl() + "/promotionInfo/queryskuidPromotionInfo";
	}

	public static String getTakeawayStoreCertTypeUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getCertTypes";
	}

	public static String getTakeawayStoreGoodsClassUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoregoodsClass";
	}

	public static String getTakeawayStoreDetailInfo() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoreDetailInfoV21";
	}

	// 外卖评论
	public static String getScoreAndPopularTagsUrl() {
		// Takeaway comment scores, lists and single comments come from "/tkotComment", but the
		// merchant reply is posted to "/Home/Order/takeout/v2/merchantReply".
		return mBaseHost.getJavaServerUrl() + "/tkotComment/getScoreAndPopularTags";
	}

	public static String getListCommentsOnTKOrdersUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotComment/listCommentsOnTKOrders";
	}

	public static String getCommentOnTKOrdersUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotComment/getCommentOnTKOrders";
	}

	public static String getMerchantReplyUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/merchantReply";
	}
	

	public static String getNeedMoreDataForTakeoutv2Url() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/needMoreDataForTakeoutv2";
	}

	public static String getNewTakeawaySupplyStoreInfoDataUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/supplyStoreInfoDataV3";
	}

	public static String getTkotChannelHomeClass() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getTkotChannelHomeClass";
	}

	// 商家服务
	public static String qualityeslist(){
		// Store-list sections under "/storees" on the service base; the "more" variants near the
		// end of the class share this prefix.
		return mBaseHost.getJavaServerUrl() + "/storees/qualityeslist";
	}

	public static String carousellist(){
		return mBaseHost.getJavaServerUrl() + "/storees/carousellist";
	}

	public static String recommendlist(){
		return mBaseHost.getJavaServerUrl() + "/storees/recommendlist";
	}

	public static String nearbylist(){
		return mBaseHost.getJavaServerUrl() + "/storees/nearbylist";
	}

	public static String tkoutoverview(){
		// Placed with the store-list calls, but this and promotionFys are built on the promotion
		// base.
		return mBaseHost.getPromotionServerUrl() + "/timelimitsale/tkoutoverview";
	}

	public static String promotionFys(){
		return mBaseHost.getPromotionServerUrl() + "/promotion/fys";
	}

	public static String searchstorelist(){
		return mBaseHost.getJavaServerUrl() + "/storees/searchstorelist";
	}

	public static String classstorecount(){
		return mBaseHost.getJavaServerUrl() + "/storees/classstorecount";
	}

	public static String sortlist(){
		return mBaseHost.getJavaServerUrl() + "/storees/sortlist";
	}

	public static String screenname(){
		return mBaseHost.getJavaServerUrl() + "/storees/screenname";
	}

	public static String homedisplaytype(){
		// Identical to homeDisplayType above; the two methods differ only in letter case, which
		// Java treats as distinct identifiers.
		return mBaseHost.getJavaServerUrl() + "/homestarstorenew/homedisplaytype";
	}

	public static String getOpenTakeoutStoreUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/openTakeoutStore";
	}
	public static String getPayPatternUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getPayPattern";
	}
	public static String searchGoodsInStoreUrl() {
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/searchGoodsInStore";
	}

	public static String getAddCollectUrl() {
		// Same address as addCollect above, and getDelCollectUrl matches deleteCollect; each holds
		// its own literal.
		return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/addCollect";
	}

	public static String getDelCollectUrl() {
		return mBaseHost.getJavaServerUrl() + "/homestoreseeinfo/deleteCollect";
	}

	public static String getLocationUrl() {
		return mBaseHost.getJavaServerUrl() + "/applocation/location";
	}

	public static String getListCommentsOnTKOrdersByTagIdUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotComment/listCommentsOnTKOrdersByTagId";
	}
	
	public static String getDeliveryBillUrl() {
		// Delivery bill and fare payment calls share "/Home/Order/takeout/v2"; the day bill and
		// the pay-info calls are distinct routes of that prefix.
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getDeliveryBill";
	}
	public static String getSellerNotYetPayFareOrderListUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getSellerNotYetPayFareOrderList";
	}
	public static String getSendFareAdvanceBillUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getSellerNotYetPayFareOrderList";
	}
	public static String getOneDayBillUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getOneDayBill";
	}
	public static String getDispatchingBillPayInfoUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/getOrderPayInfo";
	}
	public static String getDispatchingBillGotoPayFareUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/takeout/v2/sellerGotoPayFare";
	}

	// deliver code
	public static String getDeliverCodeListUrl() {
		// Deliver-code listing, validation, order lookup and info sit under "/Home/Order".
		return mBaseHost.getJavaServerUrl() + "/Home/Order/getDeliverCodeList";
	}

	public static String getVaildateDeliverCodeUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/validateDeliverCode";
	}

	public static String getOrderDetailByDeliverCode() {
		return mBaseHost.getJavaServerUrl() + "/Home/Order/getOrderDetailByDeliverCode";
	}

	public static String getDeliverCodeInfo() {
		return mBaseHost.getJavaServerUrl()+"/Home/Order/getDeliverCodeInfo";
	}

	public static String syncOrderPayState() {
		// Pay-state sync for an order lives under "/payment/order", a deeper path than the ".do"
		// payment routes above.
		return mBaseHost.getJavaServerUrl() + "/payment/order/sync_order_pay_state";
	}

	public static String getSetTelephonyUrl() {
		// Prompt-voice telephony is read and set through "/tkotPromptVoice".
		return mBaseHost.getJavaServerUrl() + "/tkotPromptVoice/setTelephony";
	}
	public static String getTelephonyUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkotPromptVoice/getTelephony";
	}

	public static String getQRCodeUrl(){
		// QR code from the script server; the extra space before the base call has no effect on
		// the returned string.
		return  mBaseHost.getServerUrl() + "v2/index.php/home/index/getTwoDimensionCode";
	}
	
	public static String getStoreCityWideAdvanceUrl() {
		return mBaseHost.getJavaServerUrl() + "/Home/Citywide/getAdvanceOfStore";
	}

	public static String getAllCityCategoryUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/Shop/City/getAllCityCategory";
	}

	public static String copyGoods() {
		// Branch goods copying and moving use "/store/branch" on the service base, while the
		// branch management calls above use the same prefix on the mall base.
		return mBaseHost.getJavaServerUrl() + "/store/branch/copyGoods";
	}

	public static String goodsList() {
		return mBaseHost.getJavaServerUrl() + "/store/branch/goodsList";
	}

	public static String getMyGoodsList() {
		return mBaseHost.getJavaServerUrl() + "/store/branch/getMyGoodsList";
	}

	public static String getBranchStoreList() {
		return mBaseHost.getJavaServerUrl() + "/store/branch/getBranchStoreList";
	}

	public static String mainToBranchCopy() {
		return mBaseHost.getJavaServerUrl() + "/store/branch/mainToBranchCopy";
	}

	public static String mainToBranchMoveGoods() {
		return mBaseHost.getJavaServerUrl() +"/store/branch/mainToBranchMoveGoods";
	}

	public static String searchGoodsList() {
		return mBaseHost.getJavaServerUrl() + "/store/branch/searchGoodsList";
	}

	public static String moveGoods() {
		return mBaseHost.getJavaServerUrl() + "/store/branch/moveGoods";
	}

	public static String getFileUploadGroupPhotoUrl() {
		// Built on the chat message base and "file/upload.do" carries no leading slash, so the
		// separator must come from getChatMsgWebServer.
		return mBaseHost.getChatMsgWebServer() + "file/upload.do";
	}

	//摇一摇
	public static String getActivityUrl(){
		return mBaseHost.getPromotionServerUrl() + "/shake/activity/getActivity";
	}

	public static String getShakeH5Url() {
		// The shake page is chosen by the "direct" query value: these four methods give 1, 2, 3
		// and 4. Only direct=3 ends with "&activityId=" for the caller to append an id, e.g. id 7
		// gives the page base + "/active?direct=3&activityId=7".
		return mBaseHost.getH5ServerUrl() + "/active?direct=1";
	}

	public static String getShakeH5UrlStore() {
		return mBaseHost.getH5ServerUrl() + "/active?direct=2";
	}

	public static String getShakeH5ActivtyUrl() {
		return mBaseHost.getH5ServerUrl() + "/active?direct=3&activityId=";
	}

	public static String getShakeH5WinningUrl() {
		return mBaseHost.getH5ServerUrl() + "/active?direct=4";
	}

	//获取阿里云服务器域名
	public static String getAliYunGoodsBucketName(){
		// Returns a bucket name from the host as is, not a request address; no path is appended.
		return mBaseHost.getGoodsBucketName();
	}

	//获取IM阿里云的域名
	public static String getAliYunIMBucketname(){
		return  mBaseHost.getImBucketName();
	}

	//首页搜索的历史记录
	public static String getHotSearchRecordUrl(){
		return mBaseHost.getJavaServerUrl() + "/store/hotSearchRecord";
	}

	//客户帮助
	public static String getCustomerHelpUrl(){
		// Built on getCustomerHelpUrl, a base separate from the page base used for the other
		// pages.
		return mBaseHost.getCustomerHelpUrl() + "/customerService/faqPage";
	}

	//爆款推荐更多
	public static String getRecommendlistmoreUrl(){
		return mBaseHost.getJavaServerUrl() + "/storees/recommendlistmore";
	}

	//质优推荐更多
	public static String getQualityeslistmoreUrl(){
		return mBaseHost.getJavaServerUrl() + "/storees/qualityeslistmore";
	}

	//提交物流信息无法显示
	public static String getPostLogisticsUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/home/Order/lacklogistics";
	}

	//获取物流列表
	public static String getLogisticsListUrl(){
		return mBaseHost.getServerUrl() + "v2/index.php/Home/Order/logisticsList";
	}

	//再来一单
	public static String getPlaceOrderAgain() {
		return mBaseHost.getJavaServerUrl() + "/tkorder/placeOrderAgain";
	}

	//客户帮助详情页面
	public static String getFeedBackDetail(String userId , String quesId , final int type){
		// Arguments are joined as raw text with no encoding, and the order is quesid, userid,
		// type, not the parameter order; with userId "u1", quesId "q9" and type 2 the tail is
		// "/customerService/feedbackDetail?quesid=q9&userid=u1&type=2". A null userId or quesId
		// becomes the text "null".
		return  mBaseHost.getCustomerHelpUrl() + "/customerService/feedbackDetail?quesid=" + quesId + "&userid=" + userId + "&type=" + type;
	}

	//蓝牙设备设置帮助
	public static String getBluetoothHelperUrl(){
		return mBaseHost.getH5ServerUrl() + "/promotion/PrinterManuals";
	}

	public static String getShopCategoryUrl(){
		// Same route as getStoregoodsClass above with an extra "/v2" segment appended.
		return mBaseHost.getJavaServerUrl() + "/takeoutstorev2/getStoregoodsClass/v2";
	}

	//判断店铺是否可以消息推送
	public static String getCanPushPromotionImUrl() {
		return mBaseHost.getJavaServerUrl() + "/storeinfo/canPushPromotionIm";
	}


		//促销活动使用说明
	public static String getPromotionUseExplainH5Url() {
		// Full addresses supplied by the host itself; these three return whatever the host holds,
		// with nothing appended here.
		return mBaseHost.getPromotionUseExplainH5Url();
	}

	//联连支付开户失败h5电子合同
	public static String getMoveHouseH5Url() {
		return mBaseHost.getMoveHouseH5Url();
	}

	public static String getPromotionDiscountUseExplainH5Url() {
		return mBaseHost.getPromotionDiscountUseExplainH5Url();
	}

	/**  联连支付 **/
	//发送短信验证码
	public static String getLianLianPaySmsCodeUrl() {
		// Wallet endpoints on the pay base use dot-separated action names after "/", e.g.
		// "/wallet.smssend" and "/account.user.query"; the dots are part of the route.
		return mBaseHost.getLianLianPayUrl() + "/wallet.smssend";
	}
	//校验短信验证码
	public static String checkLianLianPaySmsCodeUrl() {
		return mBaseHost.getLianLianPayUrl() + "/wallet.smscheck";
	}
	//判断是否绑定联联支付
	public static String openUnituser() {
		return mBaseHost.getLianLianPayUrl() + "/wallet.openunituser";
	}
	//联联支付开户
	public static String openLianLianPayAccountUrl(){
		return mBaseHost.getLianLianPayUrl() + "/wallet.openuser";
	}
	//查询联联支付信息
	public static String queryLianLianPayAccountUrl(){
		return mBaseHost.getLianLianPayUrl() + "/account.user.query";
	}
	//完善联联支付资料（身份证信息）
	public static String editLianLianPayIdCardInfoUrl(){
		return mBaseHost.getLianLianPayUrl() + "/account.user.setinfo";
	}
	//查询联联支付绑定的银行卡
	public static String banklistsUrl() {
		return mBaseHost.getLianLianPayUrl() + "/pay.banklists";
	}
	//开通联联支付钱包
	public static String openLianLianWalletUrl(){
		return mBaseHost.getLianLianPayUrl() + "/wallet.open";
	}
	//联联支付协议
	public static String getLianLianAgreementUrl(){
		// Built on getWebPayServerUrl with a "#/" fragment; under the URL standard the part after
		// "#" is not sent to the server, so the page itself reads the route from the fragment.
		return mBaseHost.getWebPayServerUrl() + "#/walletProtocol";
	}
	// 老用户提现协议
	public static String getOldCashOutH5Url() {
		return mBaseHost.getWebPayServerUrl() + "#/oldFeeExplain";
	}
	//绑定银行卡  借用开通工商卡接口
	public static String payOpenLianLianUrl(){
		return mBaseHost.getLianLianPayUrl() + "/pay.open";
	}
	//联连支付钱包账户余额
	public static String accountBalanceQueryUrl(){
		return mBaseHost.getLianLianPayUrl() + "/account.balance.query";
	}
	//联连支付钱包余额
	public static String appgetBalanceUrl(){
		return mBaseHost.getLianLianPayUrl() + "/appgetbalance";
	}

	//代金券充值
	public static String getVouchersRechargeUrl(){
		// Recharge goes through a top-level script "payonline.php" on the script server, outside
		// "v2/index.php".
		return mBaseHost.getServerUrl() + "payonline.php";
	}

	// 普通订单合并支付
	public static String getNormalMergePayUrl() {
		// Merge payment is split by order kind: ordinary and wholesale orders use the script
		// server, takeaway orders use "/tkorder" on the service base.
		return mBaseHost.getServerUrl() + "v2/index.php/home/Order/normalMergePay";
	}

	// 外卖订单合并支付
	public static String getTakeAwayMergePayUrl() {
		return mBaseHost.getJavaServerUrl() + "/tkorder/tkorderMergePay";
	}

	// 批发订单合并支付
	public static String getMultiOrderPayUrl() {
		return mBaseHost.getServerUrl() + "v2/index.php/home/Pay/multiOrderPay";
	}

	//小程序支付
	public static String getPayInfoForFactoryUrl(){
		// Built on getFactoryUrl with no leading slash, so the separator must come from that base.
		return mBaseHost.getFactoryUrl() + "factoryshop/getPayInfoForFactory.do";
	}

	//获取联联支付正式环境还是测试环境的标志
	public static int getLianLianPayUrlType() {
		// Passes the host's integer flag through unchanged; this class does not branch on it.
		return mBaseHost.getLianLianPayUrlType();
	}

	//扫一扫
	public static String getLlPaySweepCodeUrl() {
		return mBaseHost.getJavaServerUrl() + "/llpayment/sweep_code.do";
	}

	// 意见反馈
	public static String getFeedbackUrl() {
		// Ends with "?userid=", so the caller appends the user id; getFeedbackUrl2 below follows
		// the same pattern with a different action.
		return mBaseHost.getServerUrl()+"v2/index.php/Setting/Question/questionIndex?userid=";
	}

    public static String getFeedbackUrl2() {
	  return mBaseHost.getServerUrl()+"v2/index.php/Setting/Question/showqueback?userid=";
   }
	// 服务协议
	public static String getServiceAgreement() {
		return mBaseHost.getWebPayServerUrl() + "#/serviceAgreement";
	}

	// 商家协议
	public static String getMerchantAgreement() {
		return mBaseHost.getWebPayServerUrl() + "#/merchantAgreement";
	}

	//审核商品列表
	public static String getDetailsListUrl(){
		// Uses the host's getJavaServer getter, a different getter from getJavaServerUrl, so these
		// two audit addresses follow that base.
		return  mBaseHost.getJavaServer() + "/goodsAudit/getGoods";
	}
	//提交审核
	public static String getGoodsAuditUrl(){
		return  mBaseHost.getJavaServer() + "/goodsAudit/getTkotGoods";
	}
	//角色注册
	public static String getselectRegisterType(){
		return  mBaseHost.getWebPayServerUrl() + "#/selectRegisterType";
	}
	//关闭联联支付账户
	public static String userCloseUser(){
		// Closing the account uses "/user/closeUser" on the service base, not the pay base used by
		// the wallet calls above.
		return  mBaseHost.getJavaServerUrl() + "/user/closeUser";
	}
	/** 添加店铺股东  **/
	public static String insertStoreShareholder(){
		// Shareholder add, list and cancel share "/Home/Order" on the service base; the list
		// action is "queryAllPage".
		return  mBaseHost.getJavaServerUrl() + "/Home/Order/insertStoreShareholder";
	}
	//店铺股东列表
	public static String getStoreShareholderList(){
		return  mBaseHost.getJavaServerUrl() + "/Home/Order/queryAllPage";
	}
	//获取所有余额会员列表
	public static String getBalanceMember(){
		// Balance members and points use the hyphenated "/store-balance-member" prefix; adding and
		// subtracting points are separate routes, not one route with a signed amount.
		return  mBaseHost.getJavaServerUrl() + "/store-balance-member/all";
	}
	//设置积分方法
	public static String getSetPoints(){
		return  mBaseHost.getJavaServerUrl() + "/store-balance-member/add";
	}
	//删除余额会员方法
	public static String getDelete(){
		return  mBaseHost.getJavaServerUrl() + "/store-balance-member/update";
	}
	//取消股东方法
	public static String delStoreShareholder(){
		return  mBaseHost.getJavaServerUrl() + "/Home/Order/delStoreShareholder";
	}

	//增加会员积分
	public  static  String getAddResidualPoints(){
		return  mBaseHost.getJavaServerUrl() + "/store-balance-member/addResidualPoints";
	}
	//减少会员积分
	public  static  String getSubResidualPoints(){
		return  mBaseHost.getJavaServerUrl() + "/store-balance-member/subResidualPoints";
	}

	public static String getRouteInfo(){
		// Ends with "?billCode=", so the caller appends the bill code; the route below takes its
		// data some other way, as it has no query prefix.
		return mBaseHost.getJavaServerUrl() + "/zto/getRouteInfo?billCode=";
	}
	//获得物流相关信息   中通/快递鸟
	public static String getRouteInfoZtoOrKuaiDiNiao(){
		return mBaseHost.getJavaServerUrl() + "/zto/getRouteInfoZtoOrKuaiDiNiao";
	}

	//外卖   创建店铺二维码
	public static String getAddQrCode(){
		// Store QR codes for takeaway are added, paged and edited through "/takeoutstore".
		return mBaseHost.getJavaServerUrl() + "/takeoutstore/addQrCode";
	}
	//获取店铺二维码列表
	public static String getQueryQrCodeByPage(){
		return mBaseHost.getJavaServerUrl() + "/takeoutstore/queryQrCodeByPage";
	}

	//编辑店铺二维码
	public static String getEditQrCode(){
		return mBaseHost.getJavaServerUrl() + "/takeoutstore/editQrCode";
	}

	//数字资产  资产列表
	public static String getUserProperty(){
		// Digital asset calls share "/digitalAsset", except the order transaction detail, which
		// uses "/CRM/queryTransactionDetailByOrderNo".
		return mBaseHost.getJavaServerUrl() + "/digitalAsset/userProperty";
	}
	//交易记录
	public static String getTransactionRecords(){
		return mBaseHost.getJavaServerUrl() + "/digitalAsset/getTransactionRecords";
	}
	//获取订单交易详情
	public static String getOrderNoDetail(){
		return mBaseHost.getJavaServerUrl() + "/CRM/queryTransactionDetailByOrderNo";
	}
//	数字资产  发起转账 跳转
	public static String getDigitalAssetYieldConcession(){
		return mBaseHost.getJavaServerUrl() + "/digitalAsset/getDigitalAssetYieldConcession";
	}
	//编辑  获取的可提供进口数
	public static String  getEditDigitalAssetYieldConcession(){
		return mBaseHost.getJavaServerUrl() + "/digitalAsset/editDigitalAssetYieldConcession";
	}
	//获取单位数量价格
	public static String getUnitPrice(){
		return mBaseHost.getJavaServerUrl() + "/digitalAsset/getUnitPrice";
	}
	//提现数字资产
	public static String getDigitalAssetWithdraw(){
		return mBaseHost.getJavaServerUrl() + "/digitalAsset/withdraw";
	}
	//转账接口
	public static String getTransferAccounts(){
		return mBaseHost.getJavaServerUrl() + "/digitalAsset/transferAccounts";
	}
	//提货
	public static String getConfirmReceiveOrder(){
		// Pickup confirmation validates a deliver code and confirms receipt through one
		// "/Home/Order" route.
		return mBaseHost.getJavaServerUrl() + "/Home/Order/validateDeliverCodeConfirmReceiveOrder";
	}
	//购买方编辑订货量
	public  static  String  getGoodsYieldConcession(){
		return mBaseHost.getJavaServerUrl() + "/storeinfo/editGoodsYieldConcession";
	}

	//判断外卖  //支持数字资产
	public  static  String getRolesByUserId(){
		return mBaseHost.getJavaServerUrl() + "/user/getRolesByUserId";
	}
	//判断手机号是否是推广员
	public  static  String getPromoter(){
		// Ends with "/" so the caller appends the next path segment; appending "123" gives base +
		// "/CRM/promoter/phone/123", with no encoding applied here.
		return mBaseHost.getJavaServerUrl() + "/CRM/promoter/phone/";
	}
	/** 跳转系统扫码页  **/
	public static String getReverseScanUrl(){
		// Built on the pay base, so this address follows that base rather than the service base.
		return mBaseHost.getLianLianPayUrl() + "/reverseScan";
	}
}

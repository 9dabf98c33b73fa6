/*
 * Gives the app one static entry point for its HTTP calls: accounts, favorites and carts, takeaway
 * browsing, goods publishing, takeaway orders and after-sale, scan-to-pay and mall replies. Some
 * methods forward to another Api class and return that class's result. The rest check one or two
 * required arguments, fill a HashMapNotNull with the server's parameter names, and hand it with a
 * UrlContainer address to the inherited getResquest or postResquest. A failed check returns its
 * code before any map is built. The class keeps no state of its own, so calls may come in any
 * order, and the optional tag is only passed along.
 */
package com.alrevex.api;

import com.google.gson.Gson;
import com.alrevex.api.goods.CollectApi;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.api.order.ShopCartApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.api.takeaway.TakeawayHomeApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.api.verificationcode.VerificationCodeApi;
import com.alrevex.bean.AssetYieldConcessionBean;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.cityexpress.SaveTakeoutStoreSendwayResponse;
import com.alrevex.bean.cityexpress.ShareholderListBean;
import com.alrevex.bean.goods.AddCollectResponse;
import com.alrevex.bean.goods.AddStoreCategorySpeciResponse;
import com.alrevex.bean.goods.AddStoreSpeciValueResponse;
import com.alrevex.bean.goods.DeleteCollectResponse;
import com.alrevex.bean.goods.GetCustomCategoryResponse;
import com.alrevex.bean.goods.GetEditGoodsInfoResponse;
import com.alrevex.bean.goods.GetGoodsCategoriesResponse;
import com.alrevex.bean.goods.GetGoodsCategoryAttrResponse;
import com.alrevex.bean.goods.GetStoreCategorySpeciResponse;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;
import com.alrevex.bean.goods.GetStoreSendWayResponse;
import com.alrevex.bean.goods.GoodsDetailResponse;
import com.alrevex.bean.goods.GoodsPromotionInfoResponse;
import com.alrevex.bean.goods.GoodsReviewResponse;
import com.alrevex.bean.goods.PropertyBean;
import com.alrevex.bean.goods.ReleaseGoodsResponse;
import com.alrevex.bean.goods.SearchCategoryResponse;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.TakeAwayGoodsDetailResponse;
import com.alrevex.bean.login.AppUpgradeResponse;
import com.alrevex.bean.login.AuthLoginResponse;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.scancodepay.GetQrcPayConfResponse;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.bean.scancodepay.ScanPayWayResponse;
import com.alrevex.bean.scancodepay.ScanStoreInfoBean;
import com.alrevex.bean.scancodepay.StoreCreatePayCodeResponse;
import com.alrevex.bean.shopcart.AddShopCartResponse;
import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.bean.shopcart.GetShopCartCountResponse;
import com.alrevex.bean.takeaway.AllShipListResponse;
import com.alrevex.bean.takeaway.GetAfterSaleSubmitResponse;
import com.alrevex.bean.takeaway.GetAllTkotClassResponse;
import com.alrevex.bean.takeaway.GetEntranceCommentsPageInfoResponse;
import com.alrevex.bean.takeaway.GetRefundApplyRecordListResponse;
import com.alrevex.bean.takeaway.GetRefundReasonListResponse;
import com.alrevex.bean.takeaway.GetStoreTypeResponse;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.GetTakeawayOrderStateInfoResponse;
import com.alrevex.bean.takeaway.GetTakeawayStoreConfigResponse;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse;
import com.alrevex.bean.takeaway.ShopCategoryResponse;
import com.alrevex.bean.takeaway.TAOrderConfirmResponse;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse;
import com.alrevex.bean.takeaway.home.HotSaleRecommendResponse;
import com.alrevex.bean.takeaway.home.HotSearchRecordResponse;
import com.alrevex.bean.takeaway.home.QualityRecommendResponse;
import com.alrevex.bean.takeaway.home.ScreennameResponse;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.bean.takeaway.home.SortlistResponse;
import com.alrevex.bean.verifiactioncode.ImageCodeResponse;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.response.GetAppKeyResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 接口统一入口。已有实现的接口直接转交给对应的 *Api 类，其余接口在此按同样方式组装参数并发送。
 * 返回 int 的方法：-1 表示请求已发出，其它值为本地参数校验码（见 ParamVerifyCodeContainer），此时不发请求、不回调。
 */
public class ApiManager extends BaseApiImp {

    /**
     * 按 tag 取消请求
     */
    public static void cancel(Object tag) {
        // Cancellation is handed entirely to TakeAwayGoodsManageApi. This method does nothing else
        // with the tag.
        TakeAwayGoodsManageApi.cancel(tag);
    }

    //======================================== 账号 ========================================

    public static int getAppKey(String imei, BaseMetaCallBack<GetAppKeyResponse> callBack, Object tag) {
        // Returns whatever AccountApiImp.getAppKey returns, so its local check codes reach the
        // caller unchanged.
        return AccountApiImp.getAppKey(imei, callBack, tag);
    }

    /**
     * The only method here that hands back the raw OkHttp Response instead of reporting through a
     * callback; failures surface as the declared IOException. As with any OkHttp Response, the
     * caller must close it after reading the body.
     */
    public static Response syncGetAppKey() throws IOException {
        return AccountApiImp.syncGetAppKey();
    }

    public static int userLogin(String loginName, String loginPwd, String loginType, String longitude, String latitude, String[] location, BaseMetaCallBack<UserLoginResponse> callBack) {
        // Login takes no tag, so the request goes to AccountApiImp without one. The location array
        // travels alongside the separate longitude and latitude strings exactly as received.
        return AccountApiImp.userLogin(loginName, loginPwd, loginType, longitude, latitude, location, callBack);
    }

    public static int loginOut(BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // The delegate's return value is passed back, unlike offAccount just below.
        return AccountApiImp.loginOut(callBack, tag);
    }

    public static int offAccount(String userId, String phone, String pwd, String close_reason, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // The delegate is called as a plain statement and this wrapper then reports -1, so no
        // local check code from AccountApiImp can reach the caller through this method.
        AccountApiImp.offAccount(userId, phone, pwd, close_reason, callBack, tag);
        // A fixed -1 tells callers the request was issued, whatever happened inside the delegate.
        return -1;
    }

    public static int modifyPwd(String userId, String old_password, String new_password, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Both passwords go to AccountApiImp exactly as received, and its result is returned.
        return AccountApiImp.modifyPwd(userId, old_password, new_password, callBack, tag);
    }

    public static int authLoginByWeChat(boolean requireVerify, String thirdPartyId, String openid, String verifyCode, String phone, String pwdMd5, String photo, String sex, String nickname, BaseMetaCallBack<AuthLoginResponse> callBack, Object tag) {
        // requireVerify is forwarded with the third-party fields. Any choice between flows happens
        // inside AccountApiImp, and its result is returned.
        return AccountApiImp.authLoginByWeChat(requireVerify, thirdPartyId, openid, verifyCode, phone, pwdMd5, photo, sex, nickname, callBack, tag);
    }

    public static int insertStoreShareholder(String storeId, String maximumVoucherExpend, String phone, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Same pattern as offAccount: the shareholder call is made and the delegate's outcome is
        // not inspected.
        AccountApiImp.insertStoreShareholder(storeId, maximumVoucherExpend, phone, callBack, tag);
        // Reported as sent no matter what the delegate did.
        return -1;
    }

    public static int getStoreShareholderList(String storeId, int pageNo, int pageSize, BaseMetaCallBack<ShareholderListBean> callBack, Object tag) {
        // pageNo and pageSize are forwarded as received, with no local range check.
        AccountApiImp.getStoreShareholderList(storeId, pageNo, pageSize, callBack, tag);
        // Always -1, so a caller cannot tell from this value whether the delegate rejected its
        // arguments.
        return -1;
    }

    public static int getSetPoints(String storeId, String phone, String topPoints, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // topPoints stays a string and goes to AccountApiImp untouched.
        AccountApiImp.getSetPoints(storeId, phone, topPoints, callBack, tag);
        // Fixed -1, as in the other shareholder wrappers.
        return -1;
    }

    public static int delStoreShareholder(String storeId, String phone, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Removal is keyed by storeId and phone together, both forwarded as given.
        AccountApiImp.delStoreShareholder(storeId, phone, callBack, tag);
        // Fixed -1 regardless of the delegate.
        return -1;
    }

    public static int checkVersionUpdate(BaseMetaCallBack<AppUpgradeResponse> callBack, Object tag) {
        // The version check is handled by CommonApiImpl, and its return value is passed back.
        return CommonApiImpl.checkVersionUpdate(callBack, tag);
    }

    public static int getImageCode(String phone, int type, BaseMetaCallBack<ImageCodeResponse> callback) {
        // type is forwarded untouched to VerificationCodeApi, which decides what it means. This
        // call takes no tag.
        return VerificationCodeApi.getImageCode(phone, type, callback);
    }

    //======================================== 收藏 / 购物车 ========================================

    public static int addCollect(String userid, String ccid, String someid, BaseMetaCallBack<AddCollectResponse> callback, Object tag) {
        // Favorites go through CollectApi, and its result code is returned unchanged.
        return CollectApi.addCollect(userid, ccid, someid, callback, tag);
    }

    public static int deleteCollect(String userid, String collectids, BaseMetaCallBack<DeleteCollectResponse> callback, Object tag) {
        // collectids is a single string and is forwarded as received.
        return CollectApi.deleteCollect(userid, collectids, callback, tag);
    }

    public static int getShopCartGoodsCount(String userId, BaseMetaCallBack<GetShopCartCountResponse> callback, Object tag) {
        // Cart calls go through ShopCartApi, and each returns that class's code.
        return ShopCartApi.getShopCartGoodsCount(userId, callback, tag);
    }

    public static int addShopCart(String storeId, String userId, String specId, String goodsId, String number, String rebateCode, BaseMetaCallBack<AddShopCartResponse> callback, Object tag) {
        // number and rebateCode stay strings here; any checks on them happen in ShopCartApi.
        return ShopCartApi.addShopCart(storeId, userId, specId, goodsId, number, rebateCode, callback, tag);
    }

    public static int deleteCart(String carId, String userId, BaseMetaCallBack<BaseMetaResponse> callback) {
        // deleteCart, editCart and getCartList take no tag argument.
        return ShopCartApi.deleteCart(carId, userId, callback);
    }

    public static int editCart(String carId, int num, String userId, BaseMetaCallBack<BaseMetaResponse> callback) {
        // num is an int here and is forwarded without a range check.
        return ShopCartApi.editCart(carId, num, userId, callback);
    }

    public static int getCartList(String userId, BaseMetaCallBack<GetCartListResponse> callback) {
        // The cart list needs only the user id.
        return ShopCartApi.getCartList(userId, callback);
    }

    //======================================== 外卖频道首页 ========================================

    public static int searchstorelist(String areaid, String channelhomeclassid, String cityid, String classid, String keyword, String latitude,
                                      String longitude, String provid, String screen, String sort, String page, BaseMetaCallBack<SearchstorelistResponse> callBack) {
        // All eleven string arguments, page included, are forwarded in their declared order to
        // TakeawayHomeApi, which owns any checks.
        return TakeawayHomeApi.searchstorelist(areaid, channelhomeclassid, cityid, classid, keyword, latitude, longitude, provid, screen, sort, page, callBack);
    }

    public static int classstorecount(String areaid, String cityid, String latitude, String longitude, String provid, BaseMetaCallBack<ClassstorecountResponse> callBack) {
        // Category store counts take the same region and coordinate fields as the search, without
        // paging.
        return TakeawayHomeApi.classstorecount(areaid, cityid, latitude, longitude, provid, callBack);
    }

    public static int sortlist(BaseMetaCallBack<SortlistResponse> callBack) {
        // Takes only a callback, so there is nothing to check here.
        return TakeawayHomeApi.sortlist(callBack);
    }

    public static int screenname(BaseMetaCallBack<ScreennameResponse> callBack) {
        // Same shape as sortlist: callback only.
        return TakeawayHomeApi.screenname(callBack);
    }

    public static int hotSearchRecord(String provid, String cityid, String areaid, String log, String lat, int pageSize, BaseMetaCallBack<HotSearchRecordResponse> callBack) {
        // log and lat are forwarded in that order after the three region ids, and pageSize stays
        // an int.
        return TakeawayHomeApi.hotSearchRecord(provid, cityid, areaid, log, lat, pageSize, callBack);
    }

    public static int recommendlistmore(String provid, String cityid, String areaid, String latitude, String longitude, int page, int pageSize, BaseMetaCallBack<HotSaleRecommendResponse> callBack) {
        // page and pageSize are passed as ints; conversion, if any, happens in TakeawayHomeApi.
        return TakeawayHomeApi.recommendlistmore(provid, cityid, areaid, latitude, longitude, page, pageSize, callBack);
    }

    public static int qualityeslistmore(String provid, String cityid, String areaid, String latitude, String longitude, int page, int pageSize, BaseMetaCallBack<QualityRecommendResponse> callBack) {
        // Same argument layout as recommendlistmore, aimed at the quality list.
        return TakeawayHomeApi.qualityeslistmore(provid, cityid, areaid, latitude, longitude, page, pageSize, callBack);
    }

    //======================================== 店铺信息 / 数字资产 ========================================

    public static int getShopCategory(String classId, String level, int storeType, BaseMetaCallBack<ShopCategoryResponse> callBack) {
        // storeType is an int here and is forwarded with the class id and level.
        return TakeawayShopInfoApi.getShopCategory(classId, level, storeType, callBack);
    }

    public static int getDigitalAssetYieldConcession(String userId, BaseMetaCallBack<AssetYieldConcessionBean> callBack) {
        // Reads the user's yield concession setting through TakeawayShopInfoApi.
        return TakeawayShopInfoApi.getDigitalAssetYieldConcession(userId, callBack);
    }

    public static int getEditDigitalAssetYieldConcession(String userId, String isWithdraw, Double property, BaseMetaCallBack<AssetYieldConcessionBean> callBack) {
        // property is a boxed Double and is forwarded as is, so a null reaches TakeawayShopInfoApi
        // unchanged.
        return TakeawayShopInfoApi.getEditDigitalAssetYieldConcession(userId, isWithdraw, property, callBack);
    }

    /**
     * 根据店铺id获取店铺类型
     */
    public static int getStoreType(String storeid, BaseMetaCallBack<GetStoreTypeResponse> callBack) {
        // An empty storeid returns 102 before any map is built, so no GET is issued.
        if (StringUtil.isEmpty(storeid)) {
            // The same code 102 is used for an empty storeid throughout this class.
            return 102;
        }
        // storeid is the only parameter of this lookup.
        HashMap<String, String> params = new HashMapNotNull<>();
        // The key is lower-case storeid, as the server expects here.
        params.put("storeid", storeid);
        // Sent as GET without a tag.
        getResquest(UrlContainer.getStoreType(), params, callBack);
        // Reached only after the storeid check passes.
        return -1;
    }

    /**
     * 根据店主用户id获取店铺类型
     */
    public static int getStoreTypeByOwnerUserid(String userid, BaseMetaCallBack<GetStoreTypeResponse> callBack) {
        // An empty userid returns 100, a different code from the storeid check in getStoreType.
        if (StringUtil.isEmpty(userid)) {
            // 100 is also the code used for an empty userid in confirmOrderApi.
            return 100;
        }
        // The owner lookup carries only userid.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        // GET without a tag, like getStoreType.
        getResquest(UrlContainer.getStoreTypeByOwnerUserid(), params, callBack);
        return -1;
    }

    /**
     * 添加会员 / 查询会员状态
     *
     * @param type 1 查询是否已是会员，2 添加会员
     */
    public static int addMemberCollection(String storeId, String storeUserId, String userId, int type, BaseMetaCallBack<AddMemberCollection> callBack) {
        // Only userId is checked. storeId and storeUserId are put even when empty.
        if (StringUtil.isEmpty(userId)) {
            return 100;
        }
        // Fresh map per call; nothing is shared between requests.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        params.put("storeUserid", storeUserId);
        params.put("userid", userId);
        // type becomes decimal text, e.g. 1 gives "1" and 2 gives "2".
        params.put("type", String.valueOf(type));
        // Sent as POST, unlike the two store type lookups above.
        postResquest(UrlContainer.addMemberCollection(), params, callBack);
        return -1;
    }

    //======================================== 商品分类 / 规格 / 发布 ========================================

    /**
     * 获取商品类目
     *
     * @param parentId   父类目id，根为 "0"
     * @param isTakeaway "1" 外卖，"0" 零售
     */
    public static int getGoodsCategories(String parentId, String isTakeaway, BaseMetaCallBack<GetGoodsCategoriesResponse> callBack) {
        // No argument is checked, so this method returns -1 in every case.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("parentid", parentId);
        params.put("isTakeaway", isTakeaway);
        // GET without a tag, the only category call in this section that passes none.
        getResquest(UrlContainer.getGoodsCategoriesUrl(), params, callBack);
        return -1;
    }

    /**
     * 按关键字搜索商品类目
     */
    public static int searchGoodsCategories(String keyword, int pageNum, int pageSize, String isTakeaway, BaseMetaCallBack<SearchCategoryResponse> callBack, Object tag) {
        // keyword is not checked, so an empty keyword is still sent.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("keyword", keyword);
        // Page values become decimal text, e.g. pageNum 3 and pageSize 20 give "3" and "20".
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("isTakeaway", isTakeaway);
        // This GET passes the tag along.
        getResquest(UrlContainer.getSearchGoodsCategoriesUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 获取类目属性，编辑时带上商品id
     */
    public static int getGoodsCategoryAttr(String cate_id, String goodsId, BaseMetaCallBack<GetGoodsCategoryAttrResponse> callBack, Object tag) {
        // cate_id is put without a check.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("cate_id", cate_id);
        // goodsid is added only when present, so a request for new goods carries just cate_id.
        if (!StringUtil.isEmpty(goodsId)) {
            params.put("goodsid", goodsId);
        }
        // GET with tag.
        getResquest(UrlContainer.getGoodsCategoryAttrUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 获取类目下的规格列表，编辑时带上商品id
     */
    public static int getStoreCategorySpeci(String cate_id, String goodsId, BaseMetaCallBack<GetStoreCategorySpeciResponse> callBack, Object tag) {
        // Same layout as getGoodsCategoryAttr, pointed at the specification list.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("cate_id", cate_id);
        // Same optional goodsid rule as getGoodsCategoryAttr.
        if (!StringUtil.isEmpty(goodsId)) {
            params.put("goodsid", goodsId);
        }
        getResquest(UrlContainer.getStoreCategorySpeciUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 添加规格
     */
    public static int addStoreCategorySpecification(String cate_id, String speci_name, BaseMetaCallBack<AddStoreCategorySpeciResponse> callBack, Object tag) {
        // Neither field is checked, so an empty cate_id or speci_name is still posted.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("cate_id", cate_id);
        params.put("speci_name", speci_name);
        // Posted with tag, and the response bean carries what the server returns for the new
        // specification.
        postResquest(UrlContainer.getAddStoreCategorySpeciUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 删除规格
     */
    public static int deleteStoreCategorySpecification(String speci_id, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // speci_id is the only field and is not checked.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("speci_id", speci_id);
        // Posted with tag; the result is a plain BaseMetaResponse.
        postResquest(UrlContainer.getDeleteStoreCategorySpeciUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 添加规格值
     */
    public static int addStoreSpecificationValue(String speci_id, String specivalue_name, BaseMetaCallBack<AddStoreSpeciValueResponse> callBack, Object tag) {
        // Both the parent speci_id and the new value name are posted as given.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("speci_id", speci_id);
        params.put("specivalue_name", specivalue_name);
        // Posted with tag.
        postResquest(UrlContainer.getAddStoreSpeciValueUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 删除规格值
     */
    public static int deleteStoreSpecificationValue(String speci_value_id, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // A single id selects the value to delete.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("speci_value_id", speci_value_id);
        // Posted with tag; there is no local check.
        postResquest(UrlContainer.getDeleteStoreSpeciValueUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 店铺自定义分类（带商品数），编辑时带上商品id
     */
    public static int getStoreCustomCategory(String storeid, String goodsId, BaseMetaCallBack<GetStoreCustomCategoryResponse> callBack, Object tag) {
        // storeid is put without a check here, unlike the takeaway store calls further down.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // goodsid is optional and added only when non-empty, as in the category calls above.
        if (!StringUtil.isEmpty(goodsId)) {
            params.put("goodsid", goodsId);
        }
        getResquest(UrlContainer.getStoreCustomCategoryUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 当前登录店铺的全部自定义分类
     */
    public static int getCustomCategory(BaseMetaCallBack<GetCustomCategoryResponse> callBack, Object tag) {
        // Passing null for both filters makes the overload below skip storeid and parentid, so the
        // request goes out with an empty parameter map.
        return getCustomCategory(null, null, callBack, tag);
    }

    /**
     * Both filters are optional, and an empty map is a valid request.
     */
    public static int getCustomCategory(String storeid, String parentId, BaseMetaCallBack<GetCustomCategoryResponse> callBack, Object tag) {
        // Fresh map per call.
        HashMap<String, String> params = new HashMapNotNull<>();
        // Each filter is added only when non-empty; e.g. storeid "8" with parentId null sends just
        // storeid.
        if (!StringUtil.isEmpty(storeid)) {
            params.put("storeid", storeid);
        }
        // parentid follows the same rule as storeid.
        if (!StringUtil.isEmpty(parentId)) {
            params.put("parentid", parentId);
        }
        // Uses the getAllStoreClass address for both the filtered and unfiltered forms.
        getResquest(UrlContainer.getAllStoreClass(), params, callBack, tag);
        return -1;
    }

    /**
     * 新增分类；classId 不为空时为编辑该分类
     *
     * @param parentId 0:新增一级分类，其他表示新增二级分类
     */
    public static int addCustomCategory(String classId, String className, String parentId, BaseMetaCallBack<EmptyBodyResponse> callBack, Object tag) {
        // An empty className returns 6000022 first, even when classId is set for an edit.
        if (StringUtil.isEmpty(className)) {
            return 6000022;
        }
        // Built only after the name check passes.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("className", className);
        // A missing parentId falls back to "0"; e.g. parentId "" gives parentid "0", while "15" is
        // kept.
        params.put("parentid", StringUtil.isEmpty(parentId) ? "0" : parentId);
        // classId alone picks the endpoint: empty posts to addCustomCategory, otherwise classid is
        // added and the same map goes to editCustomCategory.
        if (StringUtil.isEmpty(classId)) {
            postResquest(UrlContainer.addCustomCategory(), params, callBack, tag);
        } else {
            // classid is put only in the edit branch, so an add request never carries it.
            params.put("classid", classId);
            postResquest(UrlContainer.editCustomCategory(), params, callBack, tag);
        }
        // Either branch has posted by now.
        return -1;
    }

    /**
     * 删除分类
     */
    public static int deleteCustomCategory(String classId, BaseMetaCallBack<EmptyBodyResponse> callBack, Object tag) {
        // An empty classId returns 6000021 and nothing is posted.
        if (StringUtil.isEmpty(classId)) {
            return 6000021;
        }
        // classid is the only field.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("classid", classId);
        postResquest(UrlContainer.deleteCustomCategory(), params, callBack, tag);
        return -1;
    }

    /**
     * 分类排序
     *
     * @param ids 按新顺序排列、逗号分隔的分类id
     */
    public static int sortCustomCategory(String ids, BaseMetaCallBack<EmptyBodyResponse> callBack, Object tag) {
        // ids is not checked, so an empty string is still posted.
        HashMap<String, String> params = new HashMapNotNull<>();
        // The string goes out unchanged under classids, so the server receives the ids in the
        // order the caller wrote them.
        params.put("classids", ids);
        postResquest(UrlContainer.sortCustomCategory(), params, callBack, tag);
        return -1;
    }

    /**
     * 获取零售商家配送方式列表
     */
    public static int getStoreSendWay(BaseMetaCallBack<GetStoreSendWayResponse> callBack, Object tag) {
        // A fresh empty map is passed because the list takes no arguments.
        getResquest(UrlContainer.getStoreSendWayUrl(), new HashMapNotNull<String, String>(), callBack, tag);
        return -1;
    }

    /**
     * 商品详情
     */
    public static int getGoodsDetail(String userid, String goodsid, BaseMetaCallBack<GoodsDetailResponse> callBack, Object tag) {
        // Only goodsid is required. userid may be empty and is still put.
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        // Built after the goodsid check.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("goodsid", goodsid);
        // GET with tag.
        getResquest(UrlContainer.getGoodsDetail(), params, callBack, tag);
        return -1;
    }

    /**
     * 商品评价列表
     */
    public static int getGoodsReview(String goodsid, int page, int pageSize, int review_type, BaseMetaCallBack<GoodsReviewResponse> callBack, Object tag) {
        // The same code 6000014 is used for an empty goods id in the detail, review, edit-info and
        // edit calls.
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        // Fresh map per call.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("goodsid", goodsid);
        // The page argument is sent under the key pageNum.
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // review_type becomes decimal text, e.g. 0 gives "0".
        params.put("review_type", String.valueOf(review_type));
        getResquest(UrlContainer.getGoodsReview(), params, callBack, tag);
        return -1;
    }

    /**
     * 编辑商品时获取商品信息
     */
    public static int getGoodsEditDetails(String goodsid, BaseMetaCallBack<GetEditGoodsInfoResponse> callBack, Object tag) {
        // An empty goodsid returns 6000014 before the edit form data is fetched.
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // goodsid is the only field.
        params.put("goodsid", goodsid);
        getResquest(UrlContainer.getEditGoodsInfoUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 发布商品
     */
    public static int releaseGoods(String isCopy, String goodsName, String inventoryNumber, String nowPrice, String exchangedCredit,
                                   String charityFund, String povertyAlleviation, String orginalPrice, String voucherMoney, String unit,
                                   String sharePercent, String shopProportion, double minPrice, double maxPrice, String goodsIntroduction,
                                   String swayids, String categoryID, String parentID, String returnPromise, String isShow, int isBook,
                                   String goodsVideoUrl, String goodsVideoUrlImg, String goodsImagePaths, String goodsClassificationId,
                                   int releaseType, ArrayList<SpecificationCombinationBean> selectSpec, ArrayList<PropertyBean> attributeList,
                                   ArrayList<PropertyBean> goodsTbAttribute, String goodsClassIdsJson, String mealFee,
                                   BaseMetaCallBack<ReleaseGoodsResponse> callBack, Object tag) {
        // getGoodsParams returns null only when goodsName is empty; that case maps here to
        // 6000018.
        HashMap<String, String> params = getGoodsParams(isCopy, goodsName, inventoryNumber, nowPrice, exchangedCredit, charityFund,
                povertyAlleviation, orginalPrice, voucherMoney, unit, sharePercent, shopProportion, minPrice, maxPrice, goodsIntroduction,
                swayids, categoryID, parentID, returnPromise, isShow, isBook, goodsVideoUrl, goodsVideoUrlImg, goodsImagePaths,
                goodsClassificationId, releaseType, selectSpec, attributeList, goodsTbAttribute, goodsClassIdsJson, mealFee);
        // No request is sent when the shared map could not be built.
        if (params == null) {
            return 6000018;
        }
        // Posted to the release address; the body matches editGoods except for goodsid.
        postResquest(UrlContainer.getReleaseGoodsUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 编辑商品
     */
    public static int editGoods(String isCopy, String goodsName, String inventoryNumber, String nowPrice, String exchangedCredit,
                                String charityFund, String povertyAlleviation, String orginalPrice, String voucherMoney, String unit,
                                String sharePercent, String shopProportion, double minPrice, double maxPrice, String goodsIntroduction,
                                String swayids, String categoryID, String parentID, String returnPromise, String isShow, int isBook,
                                String goodsVideoUrl, String goodsVideoUrlImg, String goodsImagePaths, String goodsClassificationId,
                                int releaseType, ArrayList<SpecificationCombinationBean> selectSpec, ArrayList<PropertyBean> attributeList,
                                ArrayList<PropertyBean> goodsTbAttribute, String goodsId, String goodsClassIdsJson, String mealFee,
                                BaseMetaCallBack<ReleaseGoodsResponse> callBack, Object tag) {
        // goodsId is checked first, so a call with both goodsId and goodsName empty returns
        // 6000014, not 6000018.
        if (StringUtil.isEmpty(goodsId)) {
            return 6000014;
        }
        // Reuses the same builder as releaseGoods so both bodies stay in step.
        HashMap<String, String> params = getGoodsParams(isCopy, goodsName, inventoryNumber, nowPrice, exchangedCredit, charityFund,
                povertyAlleviation, orginalPrice, voucherMoney, unit, sharePercent, shopProportion, minPrice, maxPrice, goodsIntroduction,
                swayids, categoryID, parentID, returnPromise, isShow, isBook, goodsVideoUrl, goodsVideoUrlImg, goodsImagePaths,
                goodsClassificationId, releaseType, selectSpec, attributeList, goodsTbAttribute, goodsClassIdsJson, mealFee);
        // Same null rule as in releaseGoods.
        if (params == null) {
            return 6000018;
        }
        // goodsid is added after the shared map is built, because getGoodsParams does not receive
        // it. Apart from the address, it is the only key that sets the edit body apart from the
        // release body.
        params.put("goodsid", goodsId);
        postResquest(UrlContainer.getEditGoodsUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 发布与编辑商品共用的参数；商品名称为空时返回 null。规格与属性列表以 JSON 发送。
     */
    private static HashMap<String, String> getGoodsParams(String isCopy, String goodsName, String inventoryNumber, String nowPrice,
                                                          String exchangedCredit, String charityFund, String povertyAlleviation,
                                                          String orginalPrice, String voucherMoney, String unit, String sharePercent,
                                                          String shopProportion, double minPrice, double maxPrice, String goodsIntroduction,
                                                          String swayids, String categoryID, String parentID, String returnPromise,
                                                          String isShow, int isBook, String goodsVideoUrl, String goodsVideoUrlImg,
                                                          String goodsImagePaths, String goodsClassificationId, int releaseType,
                                                          ArrayList<SpecificationCombinationBean> selectSpec, ArrayList<PropertyBean> attributeList,
                                                          ArrayList<PropertyBean> goodsTbAttribute, String goodsClassIdsJson, String mealFee) {
        // goodsName is the only argument checked. All others, prices included, go out as given.
        if (StringUtil.isEmpty(goodsName)) {
            return null;
        }
        // One Gson instance serializes the spec and attribute lists below.
        Gson gson = new Gson();
        // Fresh map per call, so the map returned to releaseGoods or editGoods is theirs to
        // extend.
        HashMap<String, String> params = new HashMapNotNull<>();
        // isCopy is passed through as text under is_copy.
        params.put("is_copy", isCopy);
        params.put("goods_name", goodsName);
        // Several keys differ from the argument names: inventoryNumber is sent as stock, nowPrice
        // as price, and orginalPrice below as original_price.
        params.put("stock", inventoryNumber);
        params.put("price", nowPrice);
        params.put("exchanged_credit", exchangedCredit);
        params.put("charity_fund", charityFund);
        params.put("poverty_alleviation", povertyAlleviation);
        params.put("original_price", orginalPrice);
        params.put("voucher_money", voucherMoney);
        params.put("unit", unit);
        params.put("share_percent", sharePercent);
        params.put("shop_proportion", shopProportion);
        // Doubles become Java decimal text, e.g. minPrice 12.5 gives "12.5" and maxPrice 10 gives
        // "10.0".
        params.put("min_price", String.valueOf(minPrice));
        params.put("max_price", String.valueOf(maxPrice));
        // goodsIntroduction is sent as goods_desc.
        params.put("goods_desc", goodsIntroduction);
        params.put("swayids", swayids);
        // categoryID goes out as cate_id and parentID as parent_cate_id.
        params.put("cate_id", categoryID);
        params.put("parent_cate_id", parentID);
        params.put("return_promise", returnPromise);
        params.put("is_show", isShow);
        // isBook is an int and becomes decimal text, e.g. 1 gives "1".
        params.put("is_book", String.valueOf(isBook));
        params.put("video_url", goodsVideoUrl);
        params.put("video_img", goodsVideoUrlImg);
        params.put("goods_images", goodsImagePaths);
        // goodsClassificationId is sent as store_class_id, while goodsClassIdsJson is sent
        // separately below.
        params.put("store_class_id", goodsClassificationId);
        params.put("release_type", String.valueOf(releaseType));
        // Each list is added only when non-null and non-empty, so an empty spec list sends no
        // speci_json key rather than "[]".
        if (selectSpec != null && selectSpec.size() > 0) {
            params.put("speci_json", gson.toJson(selectSpec));
        }
        // Same rule for attributes under attr_json.
        if (attributeList != null && attributeList.size() > 0) {
            params.put("attr_json", gson.toJson(attributeList));
        }
        // Same rule for goodsTbAttribute under tb_attr_json.
        if (goodsTbAttribute != null && goodsTbAttribute.size() > 0) {
            params.put("tb_attr_json", gson.toJson(goodsTbAttribute));
        }
        // goodsClassIdsJson is already text and is put as is, not passed through Gson like the
        // lists.
        params.put("store_class_json", goodsClassIdsJson);
        params.put("meal_fee", mealFee);
        // Never null once goodsName has passed the check.
        return params;
    }

    //======================================== 外卖配送方式 / 店铺配置 ========================================

    /**
     * 获取外卖全部配送方式
     */
    public static int getTakeawaySendway(BaseMetaCallBack<AllShipListResponse> callBack, Object tag) {
        // A fresh empty map is passed because the full list of shipping methods takes no
        // arguments.
        getResquest(UrlContainer.getTakeAwayShipMethodsUrl(), new HashMapNotNull<String, String>(), callBack, tag);
        return -1;
    }

    /**
     * 获取外卖商家已设置的配送方式
     */
    public static int getTakeawayStoreSendway(String storeid, BaseMetaCallBack<AllShipListResponse> callBack, Object tag) {
        // An empty storeid returns 102 before any request.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        // storeid is the only field.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        getResquest(UrlContainer.getTakeAwayStoreSendWayUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 保存外卖商家配送方式
     *
     * @param def_smid 默认配送方式id
     * @param fares    逗号分隔的配送费
     * @param names    逗号分隔的配送方式名称
     * @param smids    逗号分隔的配送方式id
     */
    public static int saveTakeAwaySendway(String def_smid, String fares, String names, String smids, String storeid,
                                          BaseMetaCallBack<SaveTakeoutStoreSendwayResponse> callBack, Object tag) {
        // storeid is the only field checked. def_smid and the three comma lists are posted as
        // given.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        // Built after the storeid check.
        HashMap<String, String> params = new HashMapNotNull<>();
        // def_smid names the default among the ids sent in smids.
        params.put("def_smid", def_smid);
        params.put("fares", fares);
        // names is sent under the key shippings; the other lists keep their own names.
        params.put("shippings", names);
        params.put("smids", smids);
        params.put("storeid", storeid);
        // Posted with tag.
        postResquest(UrlContainer.getSaveTakeAwaySendwayUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 获取外卖店铺配置
     */
    public static int getTakeawayStoreConfig(String storeid, BaseMetaCallBack<GetTakeawayStoreConfigResponse> callBack, Object tag) {
        // An empty storeid returns 102.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        // storeid is the only field.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        getResquest(UrlContainer.getTakeawayStoreConfigUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 保存外卖店铺配置
     *
     * @param sendRange     配送范围（米）
     * @param businessState 1 营业，2 休息
     */
    public static int saveTakeawayStoreConfig(int orderConfirmWay, String sendTimeStart, String sendTimeEnd, int sendRange, double minPrice,
                                              int businessState, String storeid, String invoiceRate, String member, String commission,
                                              BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Only storeid is checked. Times, range and price are not validated locally.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        // Fresh map per call.
        HashMap<String, String> params = new HashMapNotNull<>();
        // The ints orderConfirmWay, sendRange and businessState become decimal text.
        params.put("orderConfirmWay", String.valueOf(orderConfirmWay));
        params.put("sendTimeStart", sendTimeStart);
        params.put("sendTimeEnd", sendTimeEnd);
        // e.g. sendRange 3000 gives "3000".
        params.put("sendRange", String.valueOf(sendRange));
        // minPrice is a double, so 20 gives "20.0".
        params.put("minPrice", String.valueOf(minPrice));
        params.put("businessState", String.valueOf(businessState));
        // invoiceRate, member and commission are strings and are put unchanged.
        params.put("storeid", storeid);
        params.put("invoiceRate", invoiceRate);
        params.put("member", member);
        params.put("commission", commission);
        postResquest(UrlContainer.getSaveTakeawayStoreConfigUrl(), params, callBack, tag);
        return -1;
    }

    //======================================== 外卖店铺 / 商品（买家） ========================================

    /**
     * 外卖商品详情，游客的 userid 为空
     */
    public static int getTakeAwayGoodsDetail(String userid, String goodsid, String a_android_id, String a_device_id, String a_serial_number,
                                             String imei, String mac, String type, String wlwid,
                                             BaseMetaCallBack<TakeAwayGoodsDetailResponse> callBack, Object tag) {
        // Only goodsid is required. userid goes out even when empty.
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        // Fresh map per call.
        HashMap<String, String> params = new HashMapNotNull<>();
        // userid is put before the device fields are added.
        params.put("userid", userid);
        params.put("goodsid", goodsid);
        // The device identifiers and the map are handed to TakeawayApi.putDeviceJson before
        // sending, so whatever it adds is in params when getResquest runs.
        TakeawayApi.putDeviceJson(params, a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid);
        getResquest(UrlContainer.getTakeAwayGoodsDetail(), params, callBack, tag);
        return -1;
    }

    /**
     * 商品参与的促销信息
     *
     * @param storeType 1 外卖
     */
    public static int getGoodsPromotionInfo(String goodsid, String storeid, String storeType, String a_android_id, String a_device_id,
                                            String a_serial_number, String imei, String mac, String type, String wlwid,
                                            BaseMetaCallBack<GoodsPromotionInfoResponse> callBack, Object tag) {
        // An empty goodsid returns 6000014.
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // goodsid is sent under the key skuid.
        params.put("skuid", goodsid);
        params.put("storeid", storeid);
        params.put("storeType", storeType);
        // Same device step as the goods detail call, done before the GET.
        TakeawayApi.putDeviceJson(params, a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid);
        getResquest(UrlContainer.getGoodsPromotionInfoUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 外卖店铺的全部商品分类
     */
    public static int getAllTkotClass(String storeid, String userid, String a_android_id, String a_device_id, String a_serial_number,
                                      String imei, String mac, String type, String wlwid,
                                      BaseMetaCallBack<GetAllTkotClassResponse> callBack, Object tag) {
        // An empty storeid returns 102.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        // storeid and userid are put, userid without a check.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        // Device fields go in before the GET, as in the other buyer-side calls.
        TakeawayApi.putDeviceJson(params, a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid);
        getResquest(UrlContainer.getAllTkotClassUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 外卖店铺某分类下的商品
     *
     * @param goodsid 需要置顶显示的商品，可为空
     */
    public static int getTkotGoodsByClass(String classid, String goodsid, String storeid, String userid, String a_android_id,
                                          String a_device_id, String a_serial_number, String imei, String mac, String type, String wlwid,
                                          BaseMetaCallBack<GetTkotGoodsByClassResponse> callBack, Object tag) {
        // Only storeid is checked.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // classid is put even when empty.
        params.put("classid", classid);
        // goodsid is added only when non-empty.
        if (!StringUtil.isEmpty(goodsid)) {
            params.put("goodsid", goodsid);
        }
        params.put("storeid", storeid);
        params.put("userid", userid);
        // Device fields go in before the GET.
        TakeawayApi.putDeviceJson(params, a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid);
        getResquest(UrlContainer.getTkotGoodsByClassUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 外卖确认订单
     *
     * @param receiveAddrId 收货地址id，未选择时为空
     * @param goodsJson     下单商品
     * @param sid           配送方式
     */
    public static int confirmOrderApi(String receiveAddrId, String goodsJson, String sid, String storeid, String userid, String a_android_id,
                                      String a_device_id, String a_serial_number, String imei, String mac, String type, String wlwid,
                                      BaseMetaCallBack<TAOrderConfirmResponse> callBack, Object tag) {
        // userid is checked before storeid, so when both are empty the result is 100.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        // A present userid with an empty storeid gives 102.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // receiveAddrId is added only when non-empty, so an order confirmed without an address
        // omits the key entirely.
        if (!StringUtil.isEmpty(receiveAddrId)) {
            params.put("receiveAddrId", receiveAddrId);
        }
        // goodsJson is already text and is sent under goods_json without parsing.
        params.put("goods_json", goodsJson);
        params.put("sid", sid);
        params.put("storeid", storeid);
        params.put("userid", userid);
        TakeawayApi.putDeviceJson(params, a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid);
        // Confirmation is posted, not fetched, after the device fields are added.
        postResquest(UrlContainer.confirmOrderUrl(), params, callBack, tag);
        return -1;
    }

    //======================================== 外卖订单 ========================================

    /**
     * 外卖订单详情
     */
    public static int getTakeawayOrderDetails(String orderid, int detailType, String storeid, BaseMetaCallBack<GetTakeawayOrderDetailsResponse> callBack, Object tag) {
        // An empty orderid returns 2000041, the code used by every order call in this and the next
        // section that checks orderid.
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        // Fresh map per call.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        // Each takeaway order call here marks itself with f set to "app".
        params.put("f", "app");
        // detailType is sent as requestRoleType.
        params.put("requestRoleType", String.valueOf(detailType));
        params.put("storeid", storeid);
        // storeid is put without a check before posting.
        postResquest(UrlContainer.getTakeawayOrderDetailsUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 外卖订单状态流程
     */
    public static int getOrderStateInfo(String orderid, int requestRoleType, BaseMetaCallBack<GetTakeawayOrderStateInfoResponse> callBack, Object tag) {
        // An empty orderid returns 2000041.
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        params.put("f", "app");
        // requestRoleType is the int as decimal text, e.g. 2 gives "2".
        params.put("requestRoleType", String.valueOf(requestRoleType));
        postResquest(UrlContainer.getOrderStateInfoUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 外卖订单操作：只带订单号
     */
    private static int postTakeawayOrderAction(String url, String orderid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Shared by the five single-order actions below. They differ only in the address, so the
        // empty-orderid result 2000041 comes from here for all of them.
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        // orderid and f are the only fields.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        params.put("f", "app");
        // Posted to whichever address the caller supplied.
        postResquest(url, params, callBack, tag);
        return -1;
    }

    /**
     * 商家接单
     */
    public static int merchantTakeOrder(String orderid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Returns the helper's code unchanged.
        return postTakeawayOrderAction(UrlContainer.getMerchantTakeOrderUrl(), orderid, callBack, tag);
    }

    /**
     * 商家确认送达
     */
    public static int storeConfirmDelivery(String orderid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Same helper, delivery confirmation address.
        return postTakeawayOrderAction(UrlContainer.getStoreConfirmDeliveryUrl(), orderid, callBack, tag);
    }

    /**
     * 改为商家配送
     */
    public static int storeChangeStoreShipMethod(String orderid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Same helper, ship-method change address.
        return postTakeawayOrderAction(UrlContainer.getStoreChangeStoreShipMethodUrl(), orderid, callBack, tag);
    }

    /**
     * 买家确认收货
     */
    public static int userConfirmReceive(String orderid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Same helper, buyer receipt address.
        return postTakeawayOrderAction(UrlContainer.getUserConfirmReceiveUrl(), orderid, callBack, tag);
    }

    /**
     * 催单
     */
    public static int buyerReminder(String orderid, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Its arguments put tag before callBack; they are swapped back into the helper's order
        // here.
        return postTakeawayOrderAction(UrlContainer.buyerReminder(), orderid, callBack, tag);
    }

    /**
     * 取消订单
     *
     * @param orderType 1 买家，2 商家
     */
    public static int cancelOrder(String orderid, int orderType, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // An empty orderid returns 2000041.
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        params.put("f", "app");
        // orderType reuses the requestRoleType key, as in the detail and state calls.
        params.put("requestRoleType", String.valueOf(orderType));
        postResquest(UrlContainer.getCancelOrderUrl(), params, callBack, tag);
        return -1;
    }

    //======================================== 外卖售后 / 评价 ========================================

    /**
     * 退款、拒绝、取消等原因列表
     */
    public static int getRefundReasonList(String orderid, int type, BaseMetaCallBack<GetRefundReasonListResponse> callBack, Object tag) {
        // orderid is not checked here, so an empty one is still posted and -1 returned.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        // type becomes decimal text.
        params.put("type", String.valueOf(type));
        postResquest(UrlContainer.getOrderRefundReasonListUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 提交售后申请
     *
     * @param images 多张图片以 "|-|" 隔开
     */
    public static int afterSaleSubmit(String type, String amount, String desc, String images, String orderid, String reasonId,
                                      BaseMetaCallBack<GetAfterSaleSubmitResponse> callBack, Object tag) {
        // Only orderid is checked. type and amount are strings and are not validated.
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        // Fresh map per call.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("type", type);
        params.put("amount", amount);
        params.put("desc", desc);
        // images is one string and is put unchanged.
        params.put("images", images);
        params.put("orderid", orderid);
        // reasonId is sent under the lower-case key reasonid.
        params.put("reasonid", reasonId);
        postResquest(UrlContainer.getAfterSaleSubmitUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 同意退款
     */
    public static int agreeRefundApply(String saleOrderNo, BaseMetaCallBack<GetAfterSaleSubmitResponse> callBack, Object tag) {
        // saleOrderNo is not checked in any of the after-sale actions that follow; each posts it
        // and returns -1.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("saleOrderNo", saleOrderNo);
        // Posted with tag.
        postResquest(UrlContainer.getAgreeRefundApplyUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 拒绝退款
     */
    public static int refuseRefundApply(String saleOrderNo, String reasonId, String desc, String images, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Same fields as the after-sale request, keyed by saleOrderNo instead of orderid.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("saleOrderNo", saleOrderNo);
        // reasonId again goes under reasonid.
        params.put("reasonid", reasonId);
        params.put("desc", desc);
        params.put("images", images);
        postResquest(UrlContainer.getRefuseRefundApplyUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 取消售后申请
     */
    public static int cancelRefundApply(String saleOrderNo, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // saleOrderNo is the only field.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("saleOrderNo", saleOrderNo);
        postResquest(UrlContainer.getCancelRefundApplyUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 售后留言
     */
    public static int leaveWords(String saleOrderNo, String images, String content, int requestRoleType, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // images and content are put as given, even when empty.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("saleOrderNo", saleOrderNo);
        params.put("images", images);
        params.put("content", content);
        // requestRoleType is the int as decimal text.
        params.put("requestRoleType", String.valueOf(requestRoleType));
        postResquest(UrlContainer.getLeaveWordsUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 售后协商记录
     */
    public static int getRefundApplyRecordList(String saleOrderNo, BaseMetaCallBack<GetRefundApplyRecordListResponse> callBack, Object tag) {
        // saleOrderNo is the only field.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("saleOrderNo", saleOrderNo);
        // Fetched by POST, even though it only reads records.
        postResquest(UrlContainer.getRefundApplyRecordListUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 外卖订单评价页面信息
     */
    public static int getEntranceCommentsPageInfo(String orderid, BaseMetaCallBack<GetEntranceCommentsPageInfoResponse> callBack, Object tag) {
        // An empty orderid returns 2000041.
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        // Uses GET, unlike the other order and after-sale calls above, which all post.
        getResquest(UrlContainer.getEntranceCommentsPageInfoUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 买家评价外卖订单
     *
     * @param goodsJson 商品评价
     * @param images    图片以 "," 隔开
     * @param senderTagIds 骑手标签，未选时为空字符串
     * @param storeTagIds  店铺标签，未选时为空字符串
     */
    public static int buyerEvaluateOrder(int sendwayType, long arrivedTime, String goodsJson, String orderid, String images,
                                         String senderGeneralEvaluate, int senderScore, String senderTagIds,
                                         String storeGeneralEvaluate, int storeScore, String storeTagIds,
                                         BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Only orderid is checked. Scores and tag ids are not validated locally.
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        // Fresh map per call.
        HashMap<String, String> params = new HashMapNotNull<>();
        // sendwayType and the two scores become decimal text.
        params.put("sendwayType", String.valueOf(sendwayType));
        // arrivedTime is a long, so 1800 becomes "1800".
        params.put("arrivedTime", String.valueOf(arrivedTime));
        params.put("goods_json", goodsJson);
        params.put("orderid", orderid);
        params.put("images", images);
        params.put("senderGeneralEvaluate", senderGeneralEvaluate);
        params.put("senderScore", String.valueOf(senderScore));
        params.put("senderTagIds", senderTagIds);
        params.put("storeGeneralEvaluate", storeGeneralEvaluate);
        params.put("storeScore", String.valueOf(storeScore));
        params.put("storeTagIds", storeTagIds);
        // Marked with f set to "app", as in the order calls.
        params.put("f", "app");
        postResquest(UrlContainer.getBuyerEvaluateOrderUrl(), params, callBack, tag);
        return -1;
    }

    //======================================== 扫码付 ========================================

    /**
     * 扫码后获取店铺收款信息
     */
    public static int checkStorePayInfo(String storeid, String userid, BaseMetaCallBack<ScanStoreInfoBean> callBack) {
        // An empty storeid returns 102.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        // Posted without a tag, like getPayStatus.
        postResquest(UrlContainer.getSweepCode(), params, callBack);
        return -1;
    }

    /**
     * 获取店铺支持的支付方式
     */
    public static int getPayStatus(String userid, String storeid, String payType, BaseMetaCallBack<ScanPayWayResponse> callBack) {
        // No argument is checked.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("storeid", storeid);
        // payType goes out under the lower-case key paytype.
        params.put("paytype", payType);
        postResquest(UrlContainer.getPayWayCode(), params, callBack);
        return -1;
    }

    /**
     * 商家生成收款码
     */
    public static int createStoreReceivePayCode(String storeid, String money, String description, BaseMetaCallBack<StoreCreatePayCodeResponse> callBack, Object tag) {
        // An empty storeid returns 102.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // money is the caller's string, with no local format check.
        params.put("money", money);
        params.put("description", description);
        postResquest(UrlContainer.getCreateStoreReceiveCode(), params, callBack, tag);
        return -1;
    }

    /**
     * 获取扫码支付代金券抵扣规则
     */
    public static int getQrcpayConf(String storeid, BaseMetaCallBack<GetQrcPayConfResponse> callBack, Object tag) {
        // An empty storeid returns 102.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // Reading the rules is done by POST with tag.
        postResquest(UrlContainer.getQrcpayConfUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 修改扫码支付代金券抵扣规则，规则列表按传入顺序以 JSON 发送
     */
    public static int modifyQrcpayConf(String storeid, int pointsAvailable, int showPointsDiscount, List<PointsRuleBean> pointsRuleList,
                                       BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // An empty storeid returns 102.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // Both flags become decimal text, e.g. 0 gives "0".
        params.put("pointsAvailable", String.valueOf(pointsAvailable));
        params.put("showPointsDiscount", String.valueOf(showPointsDiscount));
        // A null rule list is replaced by an empty ArrayList, so Gson writes "[]" instead of
        // "null"; otherwise the list is serialized in its own order.
        params.put("pointsRule", new Gson().toJson(pointsRuleList == null ? new ArrayList<PointsRuleBean>() : pointsRuleList));
        // Posted with tag.
        postResquest(UrlContainer.getModifyQrcpayConfUrl(), params, callBack, tag);
        return -1;
    }

    //======================================== 商圈（系统消息中的应答） ========================================

    /**
     * 响应入驻商场的请求
     *
     * @param requestStatus 1 同意，2 拒绝
     */
    public static int respStoreMarket(String storeid, String applyStoreid, int requestStatus, String requestNum, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // No field is checked.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("applyStoreid", applyStoreid);
        // requestStatus becomes text, e.g. 2 gives "2".
        params.put("requestStatus", String.valueOf(requestStatus));
        params.put("requestNum", requestNum);
        // Posted without a tag.
        postResquest(UrlContainer.respStoreMarket(), params, callBack);
        return -1;
    }

    /**
     * 同意或者拒绝变更结算信息
     *
     * @param checkType 1 同意，2 拒绝
     */
    public static int respUpdateSettle(String destStoreid, String settleId, String postStoreid, String checkType, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // No field is checked.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("destStoreid", destStoreid);
        params.put("settleId", settleId);
        params.put("postStoreid", postStoreid);
        // checkType arrives as a string and is put unchanged, unlike requestStatus in
        // respStoreMarket.
        params.put("checkType", checkType);
        // Posted without a tag, like respStoreMarket.
        postResquest(UrlContainer.respUpdateSettle(), params, callBack);
        return -1;
    }
}

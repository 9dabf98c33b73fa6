/*
 * Collects the shopping-mall calls (mall identity and profile, resident stores, floors,
 * joint-operation settlement, statements and mall orders) as static methods without shared state.
 * Each method copies its arguments into a HashMapNotNull, turning int arguments into decimal
 * strings with String.valueOf, then posts the map and callback to a UrlContainer address and
 * returns -1. mallIndex alone goes through phpPostResquest instead of postResquest. Some methods
 * first test a single argument and return a numeric code when it is empty, so nothing is posted
 * and the callback is not handed on. Methods that accept an Object tag pass it as the fourth
 * postResquest argument, but the tag's place in the signatures varies.
 */
package com.alrevex.api.shoppingmall;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.AccountOrderListResponse;
import com.alrevex.bean.shoppingmall.AddStoreInfoBean;
import com.alrevex.bean.shoppingmall.FirstLevelStoreCatsBean;
import com.alrevex.bean.shoppingmall.FloorListBean;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.bean.shoppingmall.MallAndStoreMonthAccountResponse;
import com.alrevex.bean.shoppingmall.MallIndexResponse;
import com.alrevex.bean.shoppingmall.MallMonthUnissuedAccountResponse;
import com.alrevex.bean.shoppingmall.MarketOrderDetailResponse;
import com.alrevex.bean.shoppingmall.MarketTodayInfoResponse;
import com.alrevex.bean.shoppingmall.NextSettleResponse;
import com.alrevex.bean.shoppingmall.ShopMallAccounResponse;
import com.alrevex.bean.shoppingmall.StoreClassSalesDetailmaketBean;
import com.alrevex.bean.shoppingmall.StoreMarketDetailBean;
import com.alrevex.bean.shoppingmall.StoreMarketIndexBean;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.bean.shoppingmall.UnbindStoreMarketBean;
import com.alrevex.bean.shoppingmall.UnsettleResponse;
import com.alrevex.bean.takeaway.OrdersBeanJavaResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

/**
 * 智能商圈（商场与入驻店铺、楼层、联营结算、对账单）相关接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class StoreMarketApi extends BaseApiImp {

    //======================================== 商场身份 / 信息 ========================================

    /**
     * 店铺的商场身份（商场或入驻店铺）
     */
    public static int getStoreMarketType(String storeid, BaseMetaCallBack<StoreMarketTypeBean> callBack) {
        // A blank storeid returns 102 with no request sent. Any return other than -1 means the
        // callback will not run, so callers must handle that result themselves. The other checks
        // in this class likewise return before the map is built.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(UrlContainer.getStoreMarketType(), params, callBack);
        return -1;
    }

    /**
     * 升级为商场
     */
    public static int getUpgradeToIdentify(String marketName, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Only the new name is sent; unlike updateMarketName, this request carries no storeid.
        if (StringUtil.isEmpty(marketName)) {
            return 6000024;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("marketName", marketName);
        postResquest(UrlContainer.getUpgradeToIdentify(), params, callBack);
        return -1;
    }

    /**
     * Shares the empty-name code 6000024 with getUpgradeToIdentify; storeid itself is not checked.
     */
    public static int updateMarketName(String storeid, String marketName, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(marketName)) {
            return 6000024;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("marketName", marketName);
        postResquest(UrlContainer.updateMarketName(), params, callBack);
        return -1;
    }

    /**
     * Nothing is validated: marketLogo is posted as whatever string the caller passes.
     */
    public static int updateMarketLogo(String storeid, String marketLogo, BaseMetaCallBack<BaseMetaResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("marketLogo", marketLogo);
        postResquest(UrlContainer.updateMarketLogo(), params, callBack);
        return -1;
    }

    /**
     * Also unvalidated, so an empty marketInformation reaches the server rather than being
     * rejected here.
     */
    public static int updateMarketInformation(String storeid, String marketInformation, BaseMetaCallBack<BaseMetaResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("marketInformation", marketInformation);
        postResquest(UrlContainer.updateMarketInformation(), params, callBack);
        return -1;
    }

    /**
     * 商场首页
     */
    public static int getStoreMarketIndex(String storeid, BaseMetaCallBack<StoreMarketIndexBean> callBack, Object tag) {
        // Here the tag comes after the callback, but in todayInfo it comes before it, so check the
        // signature when adding call sites.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(UrlContainer.getStoreMarketIndex(), params, callBack, tag);
        return -1;
    }

    /**
     * 商场今日数据
     */
    public static int todayInfo(String storeid, Object tag, BaseMetaCallBack<MarketTodayInfoResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // Posts to UrlContainer.getMaketTodayInfo(). storeid is not checked, so an empty id is
        // still sent.
        postResquest(UrlContainer.getMaketTodayInfo(), params, callBack, tag);
        return -1;
    }

    /**
     * 商场内店铺的一级分类
     */
    public static int getFirstLevelStoreCats(String storeid, BaseMetaCallBack<FirstLevelStoreCatsBean> callBack) {
        // No validation; the category list is requested for whatever storeid is given.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(UrlContainer.getFirstLevelStoreCats(), params, callBack);
        return -1;
    }

    //======================================== 入驻店铺 ========================================

    /**
     * 按手机号或用户名查找要入驻的店铺
     *
     * @param type 店铺关系类型
     */
    public static int getStoreInfo(String storeid, String phoneOrUsername, int type, BaseMetaCallBack<AddStoreInfoBean> callBack) {
        // An empty phone or username returns 6000001. The value goes out under the key "name", and
        // type is sent as its decimal string, so 2 becomes "2".
        if (StringUtil.isEmpty(phoneOrUsername)) {
            return 6000001;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("name", phoneOrUsername);
        params.put("type", String.valueOf(type));
        postResquest(UrlContainer.getStoreInfo(), params, callBack);
        return -1;
    }

    /**
     * 邀请店铺入驻
     *
     * @param isLianying 1 联营，0 租赁
     */
    public static int sendStoreMarket(String storeid, String otherStoreid, int isLianying, String settleDay, String settlePoints,
                                      BaseMetaCallBack<BaseMetaResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("otherStoreid", otherStoreid);
        // isLianying travels under the key "marketType", so 1 or 0 from the caller arrives as "1"
        // or "0". settleDay and settlePoints are strings and are neither checked nor formatted
        // here.
        params.put("marketType", String.valueOf(isLianying));
        params.put("settleDay", settleDay);
        params.put("settlePoints", settlePoints);
        postResquest(UrlContainer.sendStoreMarket(), params, callBack);
        return -1;
    }

    /**
     * 入驻店铺列表
     *
     * @param filterType null 全部，"1" 联营，"0" 租赁
     */
    public static int getStoreMarkets(String storeid, String marketType, int page, int pageSize, String filterType, String name, Object tag,
                                      BaseMetaCallBack<StoreMarketsBean> callBack) {
        // marketType and filterType are separate keys. filterType is put into the map as given,
        // including null, and whether a null entry is kept depends on HashMapNotNull.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("marketType", marketType);
        // page and pageSize are not range-checked; page 0 is sent as "0".
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("filterType", filterType);
        params.put("name", name);
        postResquest(UrlContainer.getStoreMarkets(), params, callBack, tag);
        return -1;
    }

    /**
     * 按楼层、分类或名称搜索商场内店铺
     */
    public static int searchStoreMarket(String storeid, String floorid, String catid, String name, int page, int pageSize, Object tag,
                                        BaseMetaCallBack<StoreMarketsBean> callBack) {
        // floorid, catid and name are put without checks, and this method requires none of them.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("floorid", floorid);
        params.put("catid", catid);
        params.put("name", name);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postResquest(UrlContainer.searchStoreMarket(), params, callBack, tag);
        return -1;
    }

    /**
     * 入驻店铺详情（店铺分类销售）
     */
    public static int getStoreMarketDetail(String otherStoreid, String marketType, int page, int pageSize, int type,
                                           BaseMetaCallBack<StoreMarketDetailBean> callBack) {
        // Unlike getStoreClassSalesDetail, this detail call carries no tag. type is sent as a
        // decimal string under "type".
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("otherStoreid", otherStoreid);
        params.put("marketType", marketType);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
        postResquest(UrlContainer.getStoreMarketDetail(), params, callBack);
        return -1;
    }

    /**
     * 某分类下的商品销售明细
     *
     * @param isMarket true 商场入驻店铺，false 分店
     */
    public static int getStoreClassSalesDetail(String storeid, String classid, int page, int pageSize, int type, Object tag, boolean isMarket,
                                               BaseMetaCallBack<StoreClassSalesDetailmaketBean> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("classid", classid);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
        // isMarket picks the address: true posts to getStoreClassSalesDetailmarket() and false to
        // getStoreClassSalesDetail(). Both get the same five keys, so a key change here reaches
        // both endpoints. For example, isMarket false with classid "7" sends classid "7" to the
        // branch address.
        String url = isMarket ? UrlContainer.getStoreClassSalesDetailmarket() : UrlContainer.getStoreClassSalesDetail();
        postResquest(url, params, callBack, tag);
        return -1;
    }

    /**
     * 商场解除与入驻店铺的关系
     */
    public static int unbindStoreMarket(String storeid, String otherStoreid, BaseMetaCallBack<UnbindStoreMarketBean> callBack, Object tag) {
        // The callback is typed UnbindStoreMarketBean rather than BaseMetaResponse. Neither id is
        // checked before posting.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("otherStoreid", otherStoreid);
        postResquest(UrlContainer.unbindStoreMarket(), params, callBack, tag);
        return -1;
    }

    /**
     * 删除一家入驻店铺
     */
    public static int delStoreMarket(String storeid, String otherStoreid, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Single removal takes the one otherStoreid without a check, whereas delStoreMarkets
        // rejects an empty id list with 102.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("otherStoreid", otherStoreid);
        postResquest(UrlContainer.delStoreMarket(), params, callBack, tag);
        return -1;
    }

    /**
     * 批量删除入驻店铺
     *
     * @param storeids 逗号分隔的店铺id
     */
    public static int delStoreMarkets(String storeid, String storeids, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Only storeids is tested. A list such as "8,9" is posted unchanged, with no splitting
        // here.
        if (StringUtil.isEmpty(storeids)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("storeids", storeids);
        postResquest(UrlContainer.delStoreMarkets(), params, callBack);
        return -1;
    }

    //======================================== 楼层 ========================================

    public static int getStoreMarketFloors(String storeid, BaseMetaCallBack<FloorListBean> callBack) {
        // No check on storeid; the floor list is requested for whatever id is passed.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(UrlContainer.getStoreMarketFloors(), params, callBack);
        return -1;
    }

    public static int addStoreMarketFloor(String storeid, String floorName, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // An empty floorName returns 6000025, the same code updateStoreMarketFloor uses.
        if (StringUtil.isEmpty(floorName)) {
            return 6000025;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("floorName", floorName);
        postResquest(UrlContainer.addStoreMarketFloor(), params, callBack);
        return -1;
    }

    public static int updateStoreMarketFloor(String storeid, String floorid, String floorName, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // floorid is not checked, only the new name, so an empty floorid still goes out.
        if (StringUtil.isEmpty(floorName)) {
            return 6000025;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("floorid", floorid);
        params.put("floorName", floorName);
        postResquest(UrlContainer.updateStoreMarketFloor(), params, callBack);
        return -1;
    }

    public static int deleteStoreMarketFloor(String storeid, String floorid, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Neither storeid nor floorid is validated before the delete is posted.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("floorid", floorid);
        postResquest(UrlContainer.deleteStoreMarketFloor(), params, callBack);
        return -1;
    }

    /**
     * 楼层排序：把 floorid 移到 beforeFloorid 的位置
     */
    public static int sortStoreMarketFloor(String floorid, String beforeFloorid, String storeid, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // The order of the two ids matters: swapping floorid and beforeFloorid asks for the
        // opposite move. Neither id is checked, and nothing tests that they differ.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("floorid", floorid);
        params.put("beforeFloorid", beforeFloorid);
        params.put("storeid", storeid);
        postResquest(UrlContainer.sortStoreMarketFloor(), params, callBack, tag);
        return -1;
    }

    /**
     * 设置入驻店铺所在楼层
     */
    public static int setStoreMarketFloor(String storeid, String otherStoreid, int floorid, BaseMetaCallBack<BaseMetaResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("otherStoreid", otherStoreid);
        // floorid is an int here, unlike the String floorid of the other floor calls, and is sent
        // as its decimal string, so 3 becomes "3".
        params.put("floorid", String.valueOf(floorid));
        postResquest(UrlContainer.setStoreMarketFloor(), params, callBack);
        return -1;
    }

    //======================================== 联营结算 ========================================

    /**
     * 申请变更结算信息
     *
     * @param type         1 变更结算日，2 变更联营扣点
     * @param settleDay    下月结算日
     * @param settlePoints 下月联营扣点
     */
    public static int sendUpdateSettle(int type, String storeid, String otherStoreid, String settleDay, String settlePoints, Object tag,
                                       BaseMetaCallBack<BaseMetaResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // type is sent together with both settleDay and settlePoints, whichever change it names.
        // For example, type 1 with settleDay "15" still sends settlePoints exactly as given, since
        // nothing here clears the unused one.
        params.put("type", String.valueOf(type));
        params.put("storeid", storeid);
        params.put("otherStoreid", otherStoreid);
        params.put("settleDay", settleDay);
        params.put("settlePoints", settlePoints);
        postResquest(UrlContainer.sendUpdateSettle(), params, callBack, tag);
        return -1;
    }

    /**
     * 下期结算信息
     */
    public static int getNextSettle(String mallStoreid, String storeid, BaseMetaCallBack<NextSettleResponse> callBack, Object tag) {
        // Only mallStoreid is required; storeid may be empty and is still sent.
        if (StringUtil.isEmpty(mallStoreid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("mallStoreid", mallStoreid);
        params.put("storeid", storeid);
        postResquest(UrlContainer.getNextSettle(), params, callBack, tag);
        return -1;
    }

    /**
     * 未结算金额统计
     */
    public static int unsettle(String storeid, String otherStoreid, Object tag, BaseMetaCallBack<UnsettleResponse> callBack) {
        // No validation before posting; both ids go out as given.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("otherStoreid", otherStoreid);
        postResquest(UrlContainer.unsettle(), params, callBack, tag);
        return -1;
    }

    /**
     * 商场账户信息（支付密码设置情况等）
     */
    public static int mallIndex(String userid, String storeid, Object tag, BaseMetaCallBack<MallIndexResponse> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("storeid", storeid);
        // The only call in this class sent through phpPostResquest rather than postResquest, with
        // the same map and tag arguments.
        phpPostResquest(UrlContainer.mallIndex(), params, callBack, tag);
        return -1;
    }

    /**
     * 对账单结算短信验证码
     */
    public static int getVerifyCode(String phone, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Beyond emptiness no format check is made here, so any non-empty phone is posted.
        if (StringUtil.isEmpty(phone)) {
            return 6000001;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("phone", phone);
        postResquest(UrlContainer.getVerifyCodeUrl(), params, callBack, tag);
        return -1;
    }

    //======================================== 对账单 ========================================

    /**
     * 商场全部对账单
     */
    public static int getShopMallAccountingList(String mallStoreid, String year, String month, BaseMetaCallBack<ShopMallAccounResponse> callBack) {
        // year and month are strings passed unchanged, so their formatting is left to the caller,
        // unlike getMallMonthAccounting, which takes ints.
        if (StringUtil.isEmpty(mallStoreid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("mallStoreid", mallStoreid);
        params.put("year", year);
        params.put("month", month);
        postResquest(UrlContainer.getShopMallAccountingList(), params, callBack);
        return -1;
    }

    /**
     * 某入驻店铺的全部对账单
     */
    public static int getStoreAllAccountList(String mallStoreid, String storeid, String year, BaseMetaCallBack<ShopMallAccounResponse> callBack, Object tag) {
        // This check is on storeid, not mallStoreid; an empty mallStoreid is still posted.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("mallStoreid", mallStoreid);
        params.put("storeid", storeid);
        params.put("year", year);
        postResquest(UrlContainer.getStoreAllAccountList(), params, callBack, tag);
        return -1;
    }

    /**
     * 商场某月对账单
     */
    public static int getMallMonthAccounting(String mallStoreid, int year, int month, int pageSize, int page,
                                             BaseMetaCallBack<MallAndStoreMonthAccountResponse> callBack, Object tag) {
        // The signature takes pageSize before page, the reverse of getAccountOrderList, so the
        // arguments 20 then 1 send pageSize "20" and page "1".
        if (StringUtil.isEmpty(mallStoreid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("mallStoreid", mallStoreid);
        // year and month become decimal strings, so month 5 is sent as "5", not "05".
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        postResquest(UrlContainer.getMallMonthAccountList(), params, callBack, tag);
        return -1;
    }

    /**
     * 入驻店铺某月对账单
     *
     * @param type 1 商场查看，2 店铺查看
     */
    public static int getStoreMonthAccountList(int type, String mallStoreid, String storeid, int year, int month,
                                               BaseMetaCallBack<MallAndStoreMonthAccountResponse> callBack, Object tag) {
        // Only storeid is required. type, year and month are converted with String.valueOf without
        // range checks, so month 13 would be posted as "13".
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("type", String.valueOf(type));
        params.put("mallStoreid", mallStoreid);
        params.put("storeid", storeid);
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        postResquest(UrlContainer.getStoreMonthAccountList(), params, callBack, tag);
        return -1;
    }

    /**
     * 商场某月未出账的店铺
     */
    public static int getMallMonthUnissuedAccounting(String mallStoreid, int year, int month, BaseMetaCallBack<MallMonthUnissuedAccountResponse> callBack, Object tag) {
        // mallStoreid is the one required field; the year and month ints go out as decimal
        // strings.
        if (StringUtil.isEmpty(mallStoreid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("mallStoreid", mallStoreid);
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        postResquest(UrlContainer.getMallMonthUnissuedAccountList(), params, callBack, tag);
        return -1;
    }

    /**
     * 生成对账单
     */
    public static int generateAccount(String storeid, BaseMetaCallBack<GenerateAccountResponse> callBack, Object tag) {
        // There is no period argument; the request carries storeid alone.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(UrlContainer.generateAccount(), params, callBack, tag);
        return -1;
    }

    /**
     * 对账单详情
     *
     * @param type 1 商场查看，2 店铺查看
     */
    public static int getMallAccountDetail(String storeid, String accountId, int type, BaseMetaCallBack<MallAccountDetailResponse> callBack, Object tag) {
        // accountId is not checked here, unlike settlementAccount, which returns 6000026 when it
        // is empty.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("accountId", accountId);
        params.put("type", String.valueOf(type));
        postResquest(UrlContainer.getMallAccountDetail(), params, callBack, tag);
        return -1;
    }

    /**
     * 对账单中的订单
     */
    public static int getAccountOrderList(String storeid, String accountId, int page, int pageSize, BaseMetaCallBack<AccountOrderListResponse> callBack, Object tag) {
        // Paging uses the keys page and pageSize; no check is made on accountId or on the page
        // values.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("accountId", accountId);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postResquest(UrlContainer.getAccountOrderList(), params, callBack, tag);
        return -1;
    }

    /**
     * 对账单结算
     */
    public static int settlementAccount(String storeid, String accountId, String payPassword, String verifyCode,
                                        BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Only accountId is checked. payPassword and verifyCode are put as given, so empty ones
        // still reach postResquest.
        if (StringUtil.isEmpty(accountId)) {
            return 6000026;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("accountId", accountId);
        params.put("payPassword", payPassword);
        params.put("verifyCode", verifyCode);
        postResquest(UrlContainer.accountSettlement(), params, callBack, tag);
        return -1;
    }

    //======================================== 商场订单 ========================================

    /**
     * 商场订单列表，keyword 为空时不按关键字搜索
     */
    public static int searchMarketOrderList(String storeid, String userid, String keyword, int pageNum, int pageSize, Object tag,
                                            BaseMetaCallBack<OrdersBeanJavaResponse> callBack) {
        // This list uses "pageNum" rather than "page" and "keyWord" with a capital W; keep those
        // keys when changing the call.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        // keyword is put without any emptiness test here, so any skipping of an empty keyword
        // happens outside this method.
        params.put("keyWord", keyword);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postResquest(UrlContainer.searchMarketOrderList(), params, callBack, tag);
        return -1;
    }

    /**
     * 商场订单详情
     */
    public static int getMarketOrderDetail(String orderid, String userid, Object tag, BaseMetaCallBack<MarketOrderDetailResponse> callBack) {
        // An empty orderid returns 2000041, a code no other method in this class uses; userid is
        // not checked.
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        params.put("userid", userid);
        postResquest(UrlContainer.getMarketOrderDetail(), params, callBack, tag);
        return -1;
    }
}

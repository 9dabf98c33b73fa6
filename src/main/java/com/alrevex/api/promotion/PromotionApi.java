/*
 * Builds request parameter maps for marketing-center calls and hands each one, with a URL taken
 * from UrlContainer, to the inherited getResquest or postResquest. Most methods first check one
 * required id with StringUtil.isEmpty and return a validation code before any request is made.
 * Otherwise they fill a HashMapNotNull with string values and return -1. Counts, lists, details
 * and tags go through getResquest, while ending, deleting and creating a promotion go through
 * postResquest. The methods share no state, so they can be called in any order, and results come
 * back only through the supplied callback with the caller's tag passed along.
 */
package com.alrevex.api.promotion;

import com.google.gson.Gson;
import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.promotion.BasePromotionResponse;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.bean.promotion.CreatePromotionParams;
import com.alrevex.bean.promotion.CrowdsSetResponse;
import com.alrevex.bean.promotion.MarketingPromotionCount;
import com.alrevex.bean.promotion.MarketingStoreActivityCount;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.bean.promotion.PromotionFullResponse;
import com.alrevex.bean.promotion.PromotionSaleResponse;
import com.alrevex.bean.promotion.RedPromotionList;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 营销中心（满减满送、限时抢购、红包活动）相关接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class PromotionApi extends BaseApiImp {

    /**
     * 营销中心：促销活动数量
     */
    public static int getPromotionInfoCount(String storeid, BaseMetaCallBack<MarketingPromotionCount> callBack, Object tag) {
        // storeid is the only required field; an empty value returns 102 at once, so no request is
        // made and the callback is never invoked.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // This and the next three storeid-only queries differ only in their UrlContainer endpoint
        // and in the response type bound to the callback.
        getResquest(UrlContainer.getPromotionInfoCountUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 营销中心：红包活动数量
     */
    public static int getStoreActivityCount(String storeid, BaseMetaCallBack<MarketingStoreActivityCount> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        // Same shape as getPromotionInfoCount; only the endpoint and the
        // MarketingStoreActivityCount response type change.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        getResquest(UrlContainer.getStoreActivityCountUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 是否还能推送促销消息
     */
    public static int getCanPushPromotionIm(String storeid, BaseMetaCallBack<CanPushPromotionImResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        // Same storeid-only query; whether another push is allowed comes back in a
        // CanPushPromotionImResponse.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        getResquest(UrlContainer.getCanPushPromotionImUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 店铺红包活动列表
     */
    public static int getRedPromotionList(String storeid, BaseMetaCallBack<RedPromotionList> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // The endpoint used here is selectActivityByStoreIdUrl, and the result is delivered as a
        // RedPromotionList.
        getResquest(UrlContainer.selectActivityByStoreIdUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 用户标签（人群设置）
     */
    public static int getUsrTags(BaseMetaCallBack<CrowdsSetResponse> callBack, Object tag) {
        // There is no validation and no parameter to add, so an empty map is sent and this method
        // always returns -1.
        getResquest(UrlContainer.getUsrTagsUrl(), new HashMapNotNull<String, String>(), callBack, tag);
        return -1;
    }

    /**
     * 可参与活动的商品
     *
     * @param isTakeaway   "1" 外卖，"0" 零售
     * @param promotionType 活动类型
     */
    public static int getPromotionGoodsList(String storeid, String isTakeaway, String promotionType, String skuQueryKey, int pageNo,
                                            String pageSize, BaseMetaCallBack<PromotionActiveGoodResponse> callBack, Object tag) {
        // Only storeid is checked; isTakeaway, promotionType, skuQueryKey and pageSize go through
        // as given, even when empty.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("isTakeaway", isTakeaway);
        params.put("promotionType", promotionType);
        params.put("skuQueryKey", skuQueryKey);
        // pageNo is the only int in this map and is turned into text, so page 3 becomes "3";
        // pageSize already arrives as a string.
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", pageSize);
        getResquest(UrlContainer.getPromotionGoodsListUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 满减满送列表
     */
    public static int getFullInFullToSendDataList(String storeid, int pageNo, String pageSize, String status,
                                                  BaseMetaCallBack<PromotionFullResponse> callBack, Object tag) {
        // Takes the same parameters as getqueryPByFlashToSale; the two differ only in endpoint,
        // and both deliver a PromotionFullResponse.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", pageSize);
        // status is forwarded without any check of its value.
        params.put("status", status);
        getResquest(UrlContainer.getFullInFullToSendDataListUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 限量抢购列表
     */
    public static int getqueryPByFlashToSale(String storeid, int pageNo, String pageSize, String status,
                                             BaseMetaCallBack<PromotionFullResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", pageSize);
        params.put("status", status);
        getResquest(UrlContainer.queryPByFlashToSaleUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 限时抢购详情
     */
    public static int getPromotionSaleInfoFromId(String promotionId, BaseMetaCallBack<PromotionSaleResponse> callBack, Object tag) {
        // Promotion-level calls validate promotionId instead of storeid and return 6000023 when it
        // is empty.
        if (StringUtil.isEmpty(promotionId)) {
            return 6000023;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("promotionId", promotionId);
        getResquest(UrlContainer.getPromotionInfoByFlashToSaleUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 提前结束活动
     */
    public static int finishPromotionInfo(String promotionId, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(promotionId)) {
            return 6000023;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("promotionId", promotionId);
        // Unlike the lookups above, this call and deleteActive use postResquest, and the callback
        // receives only a BaseMetaResponse.
        postResquest(UrlContainer.finishPromotionInfoUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 删除活动
     */
    public static int deleteActive(String promotionId, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Same check and code as finishPromotionInfo; both send promotionId as their only
        // parameter.
        if (StringUtil.isEmpty(promotionId)) {
            return 6000023;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("promotionId", promotionId);
        postResquest(UrlContainer.deletePromotionInfoUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 创建限时抢购活动，各商品的活动价与库存以 JSON 发送
     *
     * @param isTakeaway     "1" 外卖，"0" 零售
     * @param goodsids       逗号分隔的商品id
     * @param pushMessageObj "1" 推送会员，"2" 推送同城，"" 不推送
     */
    public static int createFlashSaleActivity(String isTakeaway, String storeid, String goodsids, String userTag, String discountMode,
                                              String discountValue, String singleUserDef, ArrayList<CreatePromotionParams.SkusAdvn> skusAdvnList,
                                              String title, String startTime, String endTime, String voucherDiscount, String voucherMaxPrice,
                                              String promotionTag, String wholeStock, String pushMessageObj, String limitnum,
                                              String timelimitExclude, BaseMetaCallBack<BasePromotionResponse> callBack, Object tag) {
        // The two checks run in order, storeid first (102) and then goodsids (6000014), so a call
        // missing both reports 102.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        if (StringUtil.isEmpty(goodsids)) {
            return 6000014;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("isTakeaway", isTakeaway);
        params.put("storeid", storeid);
        params.put("goodsids", goodsids);
        params.put("userTag", userTag);
        params.put("discountMode", discountMode);
        params.put("discountValue", discountValue);
        params.put("singleUserDef", singleUserDef);
        // skusAdvn is left out of the map when the list is null; a non-null list is serialized by
        // Gson into a JSON array string, and an empty list becomes "[]".
        if (skusAdvnList != null) {
            params.put("skusAdvn", new Gson().toJson(skusAdvnList));
        }
        params.put("title", title);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("voucherDiscount", voucherDiscount);
        params.put("voucherMaxPrice", voucherMaxPrice);
        params.put("promotionTag", promotionTag);
        params.put("wholeStock", wholeStock);
        params.put("pushMessageObj", pushMessageObj);
        params.put("limitnum", limitnum);
        params.put("timelimitExclude", timelimitExclude);
        // The remaining fields, including times, stock and limits, are sent exactly as the caller
        // formatted them; nothing is parsed or range-checked here.
        postResquest(UrlContainer.createSalePromotionUrl(), params, callBack, tag);
        return -1;
    }
}

/*
 * Wraps the takeaway-opening endpoints. Each static method builds a string parameter map, takes
 * its URL from UrlContainer and hands both, with the typed callback and a tag, to the inherited
 * getResquest helper. No state is kept between calls, and results come back only through the
 * callback, typed to each endpoint's response bean.
 */
package com.alrevex.api.takeaway;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.reponses.BooleanMetaResponse;
import com.alrevex.bean.takeaway.GetTakeawayCertTypeResponse;
import com.alrevex.bean.takeaway.GetTakeawayStoreGoodsClassResponse;
import com.alrevex.bean.takeaway.StorePayPatternResponse;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeawayNeedMoreDataResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;
import java.util.Map;

public class OpenTakeawayApi extends BaseApiImp {
    /**
     * The map stays empty, so the request carries no fields from the caller.
     */
    public static void getTakeawayCertType(BaseMetaCallBack<GetTakeawayCertTypeResponse> mCallBack, String tag) {
        Map<String, String> param = new HashMap<>();
        getResquest(UrlContainer.getTakeawayStoreCertTypeUrl(), param, mCallBack, tag);
    }

    public static void getTakeawayStoreGoodsClass(BaseMetaCallBack<GetTakeawayStoreGoodsClassResponse> mCallBack, String tag) {
        Map<String, String> param = new HashMap<>();
        getResquest(UrlContainer.getTakeawayStoreGoodsClassUrl(), param, mCallBack, tag);
    }

    public static void getNeedMoreDataForTakeoutv2(String storeid, BaseMetaCallBack<TakeawayNeedMoreDataResponse> mCallBack, String tag) {
        Map<String, String> param = new HashMap<>();
        param.put("storeid", storeid);
        getResquest(UrlContainer.getNeedMoreDataForTakeoutv2Url(), param, mCallBack, tag);
    }

    /**
     * The caller builds the whole parameter map; nothing is added or checked here.
     */
    public static void supplyStoreInfoData(Map<String, String> param, BaseMetaCallBack<SupplyStoreInfoDataResponse> mCallBack, String tag) {
        getResquest(UrlContainer.getNewTakeawaySupplyStoreInfoDataUrl(), param, mCallBack, tag);
    }

    /**
     * Neither id is checked for emptiness before the call, unlike the goods-management methods.
     */
    public static void openTakeoutStore(String storeid, String userid, BaseMetaCallBack<BaseMetaResponse> mCallBack, String tag) {
        Map<String, String> param = new HashMap<>();
        param.put("storeid", storeid);
        param.put("userid", userid);
        getResquest(UrlContainer.getOpenTakeoutStoreUrl(), param, mCallBack, tag);
    }

    /**
     * storeid is sent as given, without an empty check.
     */
    public static void getPayPattern(String storeid, BaseMetaCallBack<StorePayPatternResponse> mCallBack, String tag) {
        Map<String, String> param = new HashMap<>();
        param.put("storeid", storeid);
        getResquest(UrlContainer.getPayPatternUrl(), param, mCallBack, tag);
    }

    /**
     * Same URL and storeid field as getNeedMoreDataForTakeoutv2, but the reply is parsed as
     * BooleanMetaResponse and any Object can serve as tag.
     */
    public static void getNeedMoreDataForTakeaway(String storeid, BaseMetaCallBack<BooleanMetaResponse> mCallBack, Object tag) {
        Map<String, String> param = new HashMap<>();
        param.put("storeid", storeid);
        getResquest(UrlContainer.getNeedMoreDataForTakeoutv2Url(), param, mCallBack, tag);
    }
}

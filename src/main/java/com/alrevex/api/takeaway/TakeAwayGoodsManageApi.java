/*
 * Client calls for takeaway goods, goods categories and store delivery and business settings. Most
 * methods first check their required arguments and, when one is empty, return a fixed positive
 * code without sending anything. Otherwise they fill a string parameter map and dispatch it
 * through the inherited getResquest or postResquest helper with the typed callback and tag, then
 * return -1. Responses arrive asynchronously through the callback, and the tag groups requests so
 * that cancel can drop them together through OkHttpUtils. No state is held between calls.
 */
package com.alrevex.api.takeaway;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.takeaway.StoreAvailableSendTypeResponse;
import com.alrevex.bean.takeaway.StoreCityWideAdvanceResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsManageResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsSortResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsTagListResponse;
import com.alrevex.bean.takeaway.TakeAwayOldGoodsListResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreBusinessStatusResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreManageOrderDataResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class TakeAwayGoodsManageApi extends BaseApiImp {
    /**
     * Cancels every pending request started with this tag, whichever method created it, so pass
     * the same tag object that was used when calling.
     */
    public static void cancel(final Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Sends an empty map and always returns -1, since there is nothing to validate.
     */
    public static int getTakeAwayGoodsManageList(BaseMetaCallBack<TakeAwayGoodsManageResponse> callBack, Object tag) {
        getResquest(UrlContainer.getTakeAwayGoodsManageListUrl(), new HashMapNotNull(), callBack, tag);
        return -1;
    }

    /**
     * Returns 6000014 and sends nothing when StringUtil.isEmpty reports goodsid empty; -1 only
     * means the request was handed to getResquest, not that it succeeded.
     */
    public static int getTakeAwayGoodsInfo(String goodsid, BaseMetaCallBack<TakeAwayGoodsInfoResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        String url = UrlContainer.getTakeAwayGoodsInfoUrl();
        Map<String, String> param = new HashMapNotNull();
        param.put("goodsid", goodsid);
        getResquest(url, param, callBack, tag);
        return -1;
    }

    /**
     * The old-goods id is sent under the same goodsid key as in getTakeAwayGoodsInfo, and only the
     * URL differs; an empty id gives the same 6000014.
     */
    public static int getTakeAwayOldGoodsInfo(String oldgoodsid, BaseMetaCallBack<TakeAwayGoodsInfoResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(oldgoodsid)) {
            return 6000014;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("goodsid", oldgoodsid);
        getResquest(UrlContainer.getTakeAwayOldGoodsInfoUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * Page number and size are sent as decimal strings without range checks, so zero or negative
     * values reach the server as given.
     */
    public static int getTakeAwayOldGoodsList(int pageNum, int pageSize, BaseMetaCallBack<TakeAwayOldGoodsListResponse> callBack, Object tag) {
        Map<String, String> param = new HashMapNotNull();
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(pageSize));
        getResquest(UrlContainer.getTakeAwayOldGoodsListUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * The empty check has already passed, so String.valueOf returns the same text; the deletion is
     * posted rather than fetched.
     */
    public static int deleteTakeAwayOldGoods(String goodsid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("goodsid", String.valueOf(goodsid));
        postResquest(UrlContainer.getDeleteTakeAwayOldGoodsUrl(), param, callBack, tag);
        return -1;
    }

    public static int getTakeAwayGoodsTagList(BaseMetaCallBack<TakeAwayGoodsTagListResponse> callBack, Object tag) {
        getResquest(UrlContainer.getTakeAwayGoodsTagListUrl(), new HashMapNotNull(), callBack, tag);
        return -1;
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: mainPic 6000017,
     * goodsName 6000018, speciJson 6000020, then classid equal to 0 gives 6000021. For example, an
     * empty mainPic together with classid 0 returns 6000017.
     */
    public static int addTakeAwayGoods(String canexchanged, long classid, String mainPic, String yieldConcession, String charityFund, String povertyAlleviation, String exchangedCredit, String goodsName, String goodsDesc, long goodstagid, String speciJson, String oldGoodsid, String goodsDetail, String videoUrl, String videoImg, String moreImg, String newCateFatherid, String newCateid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(mainPic)) {
            return 6000017;
        }
        if (StringUtil.isEmpty(goodsName)) {
            return 6000018;
        }
        if (StringUtil.isEmpty(speciJson)) {
            return 6000020;
        }
        if (classid == 0) {
            return 6000021;
        }
        String url = UrlContainer.getAddTakeAwayGoodsUrl();
        // A plain HashMap accepts null values, so canexchanged and the fund and credit strings are
        // put even when they are null.
        Map<String, String> param = new HashMap<>();
        param.put("classid", String.valueOf(classid));
        // The canexchanged argument goes out under the key canCopy.
        param.put("canCopy", canexchanged);
        param.put("mainPic", mainPic);
        param.put("yield_concession", yieldConcession);
        param.put("charityFund", charityFund);
        param.put("povertyAlleviation", povertyAlleviation);
        param.put("exchanged_credit", exchangedCredit);
        param.put("goodsName", goodsName);
        // A description that StringUtil treats as empty is sent as an empty string, so the
        // goodsDesc key is always present.
        param.put("goodsDesc", StringUtil.isEmpty(goodsDesc) ? "" : goodsDesc);
        param.put("goodstagid", String.valueOf(goodstagid));
        param.put("speciJson", String.valueOf(speciJson));
        // Each optional field below is added only when non-empty, so the server sees it missing
        // rather than blank.
        if (!StringUtil.isEmpty(oldGoodsid)) {
            param.put("oldGoodsid", oldGoodsid);
        }
        if (!StringUtil.isEmpty(videoUrl)) {
            param.put("videoUrl", videoUrl);
        }
        if (!StringUtil.isEmpty(goodsDetail)) {
            param.put("goodsDetail", goodsDetail);
        }
        if (!StringUtil.isEmpty(videoImg)) {
            param.put("videoImg", videoImg);
        }
        if (!StringUtil.isEmpty(moreImg)) {
            param.put("moreImg", moreImg);
        }
        if (!StringUtil.isEmpty(newCateFatherid)) {
            param.put("newCateFatherid", newCateFatherid);
        }
        if (!StringUtil.isEmpty(newCateid)) {
            param.put("newCateid", newCateid);
        }
        postResquest(url, param, callBack, tag);
        return -1;
    }

    /**
     * Same checks as addTakeAwayGoods except that goodsid is tested first and classid 0 is not
     * rejected, so an edit can send classid "0"; there is no oldGoodsid argument.
     */
    public static int editTakeAwayGoods(String canexchanged, long classid, String mainPic, String yieldConcession, String charityFund, String povertyAlleviation, String exchangedCredit, String goodsName, String goodsDesc, String goodsid, long goodstagid, String speciJson, String goodsDetail, String videoUrl, String videoImg, String moreImg, String newCateFatherid, String newCateid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        if (StringUtil.isEmpty(mainPic)) {
            return 6000017;
        }
        if (StringUtil.isEmpty(goodsName)) {
            return 6000018;
        }
        if (StringUtil.isEmpty(speciJson)) {
            return 6000020;
        }
        String url = UrlContainer.getEditTakeAwayGoodsUrl();
        // Again a plain HashMap, so the required keys are put even when their values are null, and
        // the optional fields below follow the same add-only-if-non-empty rule.
        Map<String, String> param = new HashMap<>();
        param.put("classid", String.valueOf(classid));
        param.put("goodsid", goodsid);
        param.put("canCopy", canexchanged);
        param.put("mainPic", mainPic);
        param.put("goodsName", goodsName);
        param.put("yield_concession", yieldConcession);
        param.put("charityFund", charityFund);
        param.put("povertyAlleviation", povertyAlleviation);
        param.put("exchanged_credit", exchangedCredit);
        param.put("goodsDesc", StringUtil.isEmpty(goodsDesc) ? "" : goodsDesc);
        param.put("goodstagid", String.valueOf(goodstagid));
        param.put("speciJson", String.valueOf(speciJson));
        if (!StringUtil.isEmpty(videoUrl)) {
            param.put("videoUrl", videoUrl);
        }
        if (!StringUtil.isEmpty(goodsDetail)) {
            param.put("goodsDetail", goodsDetail);
        }
        if (!StringUtil.isEmpty(videoImg)) {
            param.put("videoImg", videoImg);
        }
        if (!StringUtil.isEmpty(moreImg)) {
            param.put("moreImg", moreImg);
        }
        if (!StringUtil.isEmpty(newCateFatherid)) {
            param.put("newCateFatherid", newCateFatherid);
        }
        if (!StringUtil.isEmpty(newCateid)) {
            param.put("newCateid", newCateid);
        }
        postResquest(url, param, callBack, tag);
        return -1;
    }

    /**
     * An empty goodsid returns 6000014, as in the other goods-id calls; otherwise only the id is
     * posted.
     */
    public static int deleteTakeAwayGoods(String goodsid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        String url = UrlContainer.getDeleteTakeAwayGoodsUrl();
        Map<String, String> param = new HashMapNotNull();
        param.put("goodsid", goodsid);
        postResquest(url, param, callBack, tag);
        return -1;
    }

    /**
     * goodsspeciid is not checked and may be empty; isStopSale is sent as its decimal value, so 1
     * becomes "1".
     */
    public static int stopSaleTakeAwayGoods(String goodsid, String goodsspeciid, int isStopSale, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        String url = UrlContainer.getStopSaleTakeAwayGoodsUrl();
        Map<String, String> param = new HashMapNotNull();
        param.put("goodsid", goodsid);
        param.put("goodsspeciid", goodsspeciid);
        param.put("isStopSale", String.valueOf(isStopSale));
        postResquest(url, param, callBack, tag);
        return -1;
    }

    /**
     * Fetches with an empty map; a changed order is sent back through sortTakeAwayGoods.
     */
    public static int getTakeAwayGoodsSortInfo(BaseMetaCallBack<TakeAwayGoodsSortResponse> callBack, Object tag) {
        getResquest(UrlContainer.getTakeAwayGoodsSortInfoUrl(), new HashMapNotNull(), callBack, tag);
        return -1;
    }

    /**
     * sortJson is sent without an empty check, so a null or empty ordering still reaches
     * postResquest.
     */
    public static int sortTakeAwayGoods(String sortJson, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        String url = UrlContainer.getTakeAwayGoodsSortUrl();
        Map<String, String> param = new HashMapNotNull();
        param.put("sortJson", sortJson);
        postResquest(url, param, callBack, tag);
        return -1;
    }

    /**
     * An empty store id returns 102 rather than one of the 600xxxx codes; needDefaultClass is
     * passed as its decimal string.
     */
    public static int getTakeAwayStoreGoodsClassList(String mStoreID, int needDefaultClass, BaseMetaCallBack<TakeAwayGoodsCategoryResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(mStoreID)) {
            return 102;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("storeid", mStoreID);
        param.put("needDefaultClass", String.valueOf(needDefaultClass));
        getResquest(UrlContainer.getTakeAwayStoreGoodsListUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * Here classid is a String checked for emptiness and reported as 6000021, the same code
     * addTakeAwayGoods uses for a numeric classid of 0.
     */
    public static int deleteTakeAwayGoodsCategory(String classid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(classid)) {
            return 6000021;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("classid", classid);
        postResquest(UrlContainer.getDeleteTakeAwayGoodsCategoryUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * An empty category name returns 6000022 before anything is sent.
     */
    public static int addTakeAwayGoodsCategory(String className, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(className)) {
            return 6000022;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("className", className);
        postResquest(UrlContainer.getAddTakeAwayGoodsCategoryUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * classid is checked before className, so with both empty the result is 6000021, not 6000022.
     */
    public static int editTakeAwayGoodsCategory(String className, String classid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(classid)) {
            return 6000021;
        }
        if (StringUtil.isEmpty(className)) {
            return 6000022;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("className", className);
        param.put("classid", classid);
        postResquest(UrlContainer.getEditTakeAwayGoodsCategoryUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * Like sortTakeAwayGoods, the JSON is posted without any check, so this method always returns
     * -1.
     */
    public static int sortTakeAwayGoodsCategory(String sortJson, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        Map<String, String> param = new HashMapNotNull();
        param.put("sortJson", sortJson);
        postResquest(UrlContainer.getTakeAwayGoodsCategorySortUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * Fetched with getResquest, while updateStoreDistributionConfig posts; both return 102 for an
     * empty storeid.
     */
    public static int getStoreDistributionConfig(String mStoreID, BaseMetaCallBack<TakeAwayStoreDistributionConfigResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(mStoreID)) {
            return 102;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("storeid", mStoreID);
        getResquest(UrlContainer.getStoreDistributionConfigUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * Only storeid is checked; the config JSON goes out under the key sendConfig_json whatever its
     * content.
     */
    public static int updateStoreDistributionConfig(String mStoreID, String consendconfigjson, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(mStoreID)) {
            return 102;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("storeid", mStoreID);
        param.put("sendConfig_json", consendconfigjson);
        postResquest(UrlContainer.getUpdateStoreDistributionConfigUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * userid is optional: it is added only when Android's TextUtils reports it non-empty, so both
     * null and "" leave it out.
     */
    public static int getStoreManageOrderData(String storeid, String userid, BaseMetaCallBack<TakeAwayStoreManageOrderDataResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("storeid", storeid);
        if (!TextUtils.isEmpty(userid)) {
            param.put("userid", userid);
        }
        postResquest(UrlContainer.getStoreManageOrderDataUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * Returns 102 for an empty storeid; otherwise storeid is the only field fetched.
     */
    public static int getStoreBusinessStatus(String storeid, BaseMetaCallBack<TakeAwayStoreBusinessStatusResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("storeid", storeid);
        getResquest(UrlContainer.getStoreBusinessStatusUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * An empty userid returns 100; getTakeAwayStoreDataStore calls the same URL keyed by storeid
     * instead and reports 102.
     */
    public static int getTakeAwayStoreData(String userid, BaseMetaCallBack<TakeAwayStoreDataResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("userid", userid);
        getResquest(UrlContainer.getTakeAwayStoreDataUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * Shares the URL and response type of getTakeAwayStoreData, so the server has to tell the two
     * apart by which key, storeid or userid, is present.
     */
    public static int getTakeAwayStoreDataStore(String storeid, BaseMetaCallBack<TakeAwayStoreDataResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("storeid", storeid);
        getResquest(UrlContainer.getTakeAwayStoreDataUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * isDelay5Min is sent as "true" or "false" only when serviceStatus is 2 and is dropped
     * otherwise; userid is not checked. For example, serviceStatus 1 sends storeid, userid,
     * serviceStatus "1" and confirmOperate only.
     */
    public static int updateStoreServiceStatus(String storeid, String userid, int serviceStatus, boolean isDelay5Min, int confirmOperate, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("storeid", storeid);
        param.put("userid", userid);
        param.put("serviceStatus", String.valueOf(serviceStatus));
        param.put("confirmOperate", String.valueOf(confirmOperate));
        if (serviceStatus == 2) {
            param.put("isDelay5Min", String.valueOf(isDelay5Min));
        }
        postResquest(UrlContainer.updateStoreBusinessStatusUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * Returns 102 without making a request when storeid is empty, like the other store-scoped
     * calls.
     */
    public static int getStoreAvailableSendType(String storeid, BaseMetaCallBack<StoreAvailableSendTypeResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("storeid", storeid);
        getResquest(UrlContainer.getStoreAvailableSendTypeUrl(), param, callBack, tag);
        return -1;
    }

    /**
     * Same pattern as getStoreAvailableSendType, differing only in URL and response type.
     */
    public static int getStoreCityWideAdvance(String storeid, BaseMetaCallBack<StoreCityWideAdvanceResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        Map<String, String> param = new HashMapNotNull();
        param.put("storeid", storeid);
        getResquest(UrlContainer.getStoreCityWideAdvanceUrl(), param, callBack, tag);
        return -1;
    }
}

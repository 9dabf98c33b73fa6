/*
 * Static request builders for the takeaway store, ordering, review, pickup verification and
 * billing features. Each public method first checks the one id it needs and returns a check code
 * without sending anything if that id is empty. Otherwise it fills a fresh parameter map and, for
 * the store detail, class-and-goods and order calls, adds the device JSON through putDeviceJson.
 * It then hands the map, a URL from UrlContainer, the callback and an optional tag to the
 * inherited getResquest or postResquest, and returns -1. The class has no fields, so calls do not
 * depend on each other or on call order.
 */
package com.alrevex.api.takeaway;

import com.google.gson.Gson;
import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.promotion.DeviceParam;
import com.alrevex.bean.takeaway.AddTakeawayOderResponse;
import com.alrevex.bean.takeaway.GetStoreClassGoodsResponse;
import com.alrevex.bean.takeaway.GetStoreReviewResponse;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.SearchGoodsInStoreResponse;
import com.alrevex.bean.takeaway.SetTelePhonyResponse;
import com.alrevex.bean.takeaway.StoreDetailInfoResponse;
import com.alrevex.bean.takeaway.StoreMarketInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateReplyResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateResponse;
import com.alrevex.bean.takeaway.beans.CodeListBean;
import com.alrevex.bean.takeaway.home.DispatchingBillResponse;
import com.alrevex.bean.takeaway.verification.GetDeliverCodeListResponse;
import com.alrevex.bean.takeaway.verification.GetTakeawayActivityResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

/**
 * 外卖店铺详情、下单、评价、核销、配送账单等接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class TakeawayApi extends BaseApiImp {

    /**
     * 设备信息以一个 JSON 字符串放在 device_json 中发送
     */
    public static void putDeviceJson(HashMap<String, String> params, String a_android_id, String a_device_id, String a_serial_number,
                                      String imei, String mac, String type, String wlwid) {
        // Packs the seven device strings into one DeviceParam, serializes it with Gson and stores
        // the result as a single entry. The server therefore receives one device_json field
        // instead of seven separate parameters, and every caller that sends device data uses the
        // same format.
        DeviceParam deviceParam = new DeviceParam();
        deviceParam.setA_android_id(a_android_id);
        deviceParam.setA_device_id(a_device_id);
        deviceParam.setA_serial_number(a_serial_number);
        deviceParam.setImei(imei);
        deviceParam.setMac(mac);
        deviceParam.setType(type);
        deviceParam.setWlwid(wlwid);
        // A new Gson instance is created on each call; the JSON text is the only value written to
        // params by this method.
        params.put("device_json", new Gson().toJson(deviceParam));
    }

    //======================================== 店铺详情（买家） ========================================

    /**
     * 外卖店铺详情
     */
    public static int getStoreDetailInfo(String storeid, String userid, String a_android_id, String a_device_id, String a_serial_number,
                                         String imei, String mac, String type, String wlwid,
                                         BaseMetaCallBack<StoreDetailInfoResponse> callBack, Object tag) {
        // The store id is checked before the map is built, so an empty storeid returns 102 and
        // sends nothing. userid is not checked and is sent exactly as given.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        // Device data is added after the plain fields, which puts device_json in the same map that
        // goes out with the GET request.
        putDeviceJson(params, a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid);
        getResquest(UrlContainer.getTakeawayStoreDetailInfo(), params, callBack, tag);
        return -1;
    }

    /**
     * 外卖店铺全部分类及商品
     */
    public static int getAllClassAndGoods(String storeid, String userid, String a_android_id, String a_device_id, String a_serial_number,
                                          String imei, String mac, String type, String wlwid,
                                          BaseMetaCallBack<GetStoreClassGoodsResponse> callBack, Object tag) {
        // Same checks and parameters as getStoreDetailInfo, sent to the class-and-goods URL.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        putDeviceJson(params, a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid);
        getResquest(UrlContainer.getAllClassAndGoods(), params, callBack, tag);
        return -1;
    }

    /**
     * 店内搜索商品
     */
    public static int searchGoodsInStore(String storeid, String keyword, BaseMetaCallBack<SearchGoodsInStoreResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // keyword is not checked, so an empty search text is still sent. Only an empty storeid
        // stops the request.
        params.put("keyword", keyword);
        getResquest(UrlContainer.searchGoodsInStoreUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 店铺的摇一摇活动
     */
    public static int getTakwawayStoreActivity(String storeid, String userid, BaseMetaCallBack<GetTakeawayActivityResponse> callBack, Object tag) {
        // Only storeid is checked; userid may be empty and is still sent.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        getResquest(UrlContainer.getActivityUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 店铺所属商场
     */
    public static int getStoreMarketByOtherStoreid(String storeid, BaseMetaCallBack<StoreMarketInfoResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // The store id goes out under the key otherStoreid rather than storeid, and this call uses
        // POST.
        params.put("otherStoreid", storeid);
        postResquest(UrlContainer.getStoreMarketByStoreIdUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 外卖下单
     *
     * @param deductCash    抵扣金额
     * @param goodsJson     下单商品
     * @param sid           收货地址
     * @param smid          配送方式
     * @param refundExplain 订单备注
     */
    public static int addOrderApi(String deductCash, String goodsJson, String sid, String smid, String storeid, String userid,
                                  String refundExplain, String a_android_id, String a_device_id, String a_serial_number, String imei,
                                  String mac, String type, String wlwid, BaseMetaCallBack<AddTakeawayOderResponse> callBack, Object tag) {
        // userid is checked before storeid, so if both are empty the result is 100, not 102.
        // deductCash, goodsJson, sid and smid are not checked at all.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("deductCash", deductCash);
        // goodsJson is passed through unchanged, so it must already be the JSON text the server
        // expects.
        params.put("goods_json", goodsJson);
        params.put("sid", sid);
        params.put("smid", smid);
        params.put("storeid", storeid);
        params.put("userid", userid);
        // The order note passed as refundExplain is sent under the key remark.
        params.put("remark", refundExplain);
        putDeviceJson(params, a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid);
        postResquest(UrlContainer.getAddTakeawayOrderUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 清除外卖店铺商品缓存，不关心结果
     */
    public static int clearShopGoodsCache(String storeid) {
        // This call takes no callback from the caller, so the return value is the only result the
        // caller sees: 102 for an empty storeid, otherwise -1.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // The anonymous callback has empty bodies, so both success and error are discarded. No tag
        // is passed, so the three-argument postResquest is used. -1 here only means the request
        // was handed off.
        postResquest(UrlContainer.getClearTakeawayCacheUrl(), params, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
            }

            @Override
            public void onError(int code, String errorMsg, int id) {
            }
        });
        return -1;
    }

    /**
     * 上报定位
     */
    public static int getLocation(String ip, String key, double latitude, double longitude, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Nothing is validated, so this method always returns -1.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("ip", ip);
        params.put("key", key);
        // The doubles become decimal strings through String.valueOf. For example, latitude 31.5
        // gives "31.5" and longitude 120.0 gives "120.0", keeping the trailing ".0".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        // No tag is passed here, unlike most calls in this class.
        postResquest(UrlContainer.getLocationUrl(), params, callBack);
        return -1;
    }

    //======================================== 评价 ========================================

    /**
     * 店铺评分与热门标签
     */
    public static int getScoreAndPopularTags(String storeid, BaseMetaCallBack<TakeAwayEvaluateHeadResponse> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // Sent by GET with no tag.
        getResquest(UrlContainer.getScoreAndPopularTagsUrl(), params, callBack);
        return -1;
    }

    /**
     * 店铺评价列表
     *
     * @param type 评价筛选类型
     */
    public static int getListCommentsOnTKOrders(String storeid, int pageSize, int pageNum, int type,
                                                BaseMetaCallBack<TakeAwayEvaluateResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // Paging and filter ints are sent as decimal strings with no range check. For example,
        // pageSize 20, pageNum 1 and type 0 become "20", "1" and "0"; zero or negative values are
        // sent unchanged.
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("type", String.valueOf(type));
        getResquest(UrlContainer.getListCommentsOnTKOrdersUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 按标签筛选的店铺评价列表
     */
    public static int getListCommentsOnTKOrdersByTagId(String tagId, String storeid, int pageSize, int pageNum,
                                                       BaseMetaCallBack<TakeAwayEvaluateResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // tagId is not checked, so an empty tag id still produces a request. Only storeid is
        // validated.
        params.put("tagId", tagId);
        params.put("storeid", storeid);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        getResquest(UrlContainer.getListCommentsOnTKOrdersByTagIdUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 某订单的评价详情
     */
    public static int getCommentOnTKOrders(String storeid, String orderid, BaseMetaCallBack<TakeAwayEvaluateReplyResponse> callBack) {
        // This method checks orderid, not storeid. An empty orderid returns 2000041, while an
        // empty storeid is still sent.
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("orderid", orderid);
        getResquest(UrlContainer.getCommentOnTKOrdersUrl(), params, callBack);
        return -1;
    }

    /**
     * 商家回复评价
     */
    public static int getMerchantReply(String storeid, String commentId, String message, String orderid, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // No field is validated, so this reply call always returns -1.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("commentId", commentId);
        params.put("message", message);
        params.put("orderid", orderid);
        // A fixed f value of "app" is added; getDeliveryBill sends the same pair.
        params.put("f", "app");
        postResquest(UrlContainer.getMerchantReplyUrl(), params, callBack);
        return -1;
    }

    /**
     * 零售店铺评价管理列表
     *
     * @param type 为空时不筛选
     */
    public static int getStoreReview(String storeid, String pageNum, String pageSize, String type, BaseMetaCallBack<GetStoreReviewResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // Unlike the int-based list calls, pageNum and pageSize arrive as strings and are passed
        // through unchanged.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // The type key is left out entirely when type is empty. For example, type "" sends only
        // storeid, pageNum and pageSize.
        if (!StringUtil.isEmpty(type)) {
            params.put("type", type);
        }
        getResquest(UrlContainer.getStoreReviewUrl(), params, callBack, tag);
        return -1;
    }

    //======================================== 自提核销 ========================================

    /**
     * 核销记录
     */
    public static int getDeliverCodeList(String code, String storeid, int pageSize, int page, BaseMetaCallBack<GetDeliverCodeListResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // code is not checked and may be empty here, unlike the other two code-based calls below.
        params.put("code", code);
        params.put("storeid", storeid);
        params.put("pageSize", String.valueOf(pageSize));
        // The page argument is sent under the key pageNum.
        params.put("pageNum", String.valueOf(page));
        postResquest(UrlContainer.getDeliverCodeListUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 核销码验证
     */
    public static int validateDeliverCode(String code, String storeid, String userid, BaseMetaCallBack<BaseMetaResponse> callBack, Object tag) {
        // Only code is checked, and an empty code returns 2000030; storeid and userid are sent as
        // given.
        if (StringUtil.isEmpty(code)) {
            return 2000030;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("code", code);
        params.put("storeid", storeid);
        params.put("userid", userid);
        postResquest(UrlContainer.getVaildateDeliverCodeUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 按核销码查询订单
     */
    public static int getOrderDetailByDeliverCode(String code, String storeid, BaseMetaCallBack<GetTakeawayOrderDetailsResponse> callBack, Object tag) {
        // Uses the same code check and return value as validateDeliverCode, but reads order
        // details instead.
        if (StringUtil.isEmpty(code)) {
            return 2000030;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("code", code);
        params.put("storeid", storeid);
        postResquest(UrlContainer.getOrderDetailByDeliverCode(), params, callBack, tag);
        return -1;
    }

    /**
     * 店铺二维码列表
     */
    public static int getCodeList(String storeid, BaseMetaCallBack<CodeListBean> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(UrlContainer.getQueryQrCodeByPage(), params, callBack, tag);
        return -1;
    }

    //======================================== 设置 / 账单 ========================================

    /**
     * 电话播报提示状态
     */
    public static int getTelephony(String storeid, BaseMetaCallBack<SetTelePhonyResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // The current setting is read by GET, while setTelephony writes it by POST.
        getResquest(UrlContainer.getTelephonyUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 设置电话播报提示
     *
     * @param open 1 开启，0 关闭
     */
    public static int setTelephony(String storeid, int open, BaseMetaCallBack<SetTelePhonyResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // open is sent as a decimal string without a range check, so 1 becomes "1" and any other
        // int is sent as is.
        params.put("open", String.valueOf(open));
        postResquest(UrlContainer.getSetTelephonyUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 配送账单
     */
    public static int getDeliveryBill(String storeid, int requestType, int requestRoleType, int pageSize, int pageNum,
                                      BaseMetaCallBack<DispatchingBillResponse> callBack, Object tag) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("f", "app");
        // requestType and requestRoleType are sent as decimal strings without any check.
        params.put("requestType", String.valueOf(requestType));
        params.put("requestRoleType", String.valueOf(requestRoleType));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        postResquest(UrlContainer.getDeliveryBillUrl(), params, callBack, tag);
        return -1;
    }
}

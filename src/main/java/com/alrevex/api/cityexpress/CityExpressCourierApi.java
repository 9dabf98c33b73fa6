/*
 * Wraps the courier-side same-city express endpoints as static calls. Each call checks at most one
 * required argument, puts its arguments into a string map under the field names the endpoint
 * reads, and posts the map with phpPostResquest to an address taken from UrlContainer. Every
 * public method returns -1 once the request is posted. When its check fails, it returns a code
 * that ParamVerifyCodeContainer can turn into a prompt, and then nothing is sent and the callback
 * is not called. The apply and re-apply calls share one private builder, so both post the same
 * fields.
 */
package com.alrevex.api.cityexpress;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.AddDeliverUserApplyResponse;
import com.alrevex.bean.cityexpress.CityExpressResponse;
import com.alrevex.bean.cityexpress.DeliverDistributionInfoResponse;
import com.alrevex.bean.cityexpress.DeliverOrderAddrResponse;
import com.alrevex.bean.cityexpress.DeliverUserApplyInfoResponse;
import com.alrevex.bean.cityexpress.DeliverUserIndexResponse;
import com.alrevex.bean.cityexpress.RequestStoreInfoResponse;
import com.alrevex.bean.cityexpress.TrackingLogisticsResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

/**
 * 同城快递：快递员端接口（PHP）。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class CityExpressCourierApi extends BaseApiImp {

    /**
     * 查询店铺状态（is_look 为 "2" 表示冻结）
     */
    public static int requestStoreInfo(String storeid, Object tag, BaseMetaCallBack<RequestStoreInfoResponse> callBack) {
        // StringUtil.isEmpty guards the only required field. 102 is the store-ID code, so
        // getErrorMsg(102) gives the matching prompt. Because the method returns early, callBack
        // is not invoked, and the caller has to act on the returned code itself.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        // Keys are the names the endpoint receives, so renaming one changes the request, not just
        // local code.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        phpPostResquest(UrlContainer.getStoreInfoUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 附近发布了同城快递的店铺
     */
    public static int getDeliverStoreList(String userid, String longitude, String latitude, String provid, String cityid, String areaid,
                                          int page, int pageSize, Object tag, BaseMetaCallBack<CityExpressResponse> callBack) {
        // No argument is checked here, so this call returns -1 in every case and all eight values
        // are put into the map as given.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        // page and pageSize are sent as decimal strings, for example page 2 becomes "2". The key
        // is the lower-case pagesize.
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        phpPostResquest(UrlContainer.getDeliverStoreList(), params, callBack, tag);
        return -1;
    }

    /**
     * 快递员首页：待抢与进行中的订单
     */
    public static int deliverUserIndex(String userid, double latitude, double longitude, int page, int pageSize, Object tag,
                                       BaseMetaCallBack<DeliverUserIndexResponse> callBack) {
        // Only userid is checked, and 100 maps to the user-ID prompt.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        // String.valueOf on a double uses Java's double formatting, so 31.2 becomes "31.2" and 0
        // becomes "0.0". The coordinates are posted in that form.
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        phpPostResquest(UrlContainer.deliverUserIndex(), params, callBack, tag);
        return -1;
    }

    /**
     * 快递员进行中订单的取送货地址
     */
    public static int getDeliverOrderAddrList(String userid, Object tag, BaseMetaCallBack<DeliverOrderAddrResponse> callBack) {
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        phpPostResquest(UrlContainer.setDeliverOrderAddrList(), params, callBack, tag);
        return -1;
    }

    /**
     * 设置接单状态
     *
     * @param stateId 0:无状态;1:想要多接单;2:想要少接单;3:想要收工
     */
    public static int setDeliverUserState(String userid, String stateId, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        // stateId is posted under the key state exactly as passed. No check compares it against
        // the values listed above, so any string reaches the server unchanged.
        params.put("state", stateId);
        phpPostResquest(UrlContainer.setDeliverUserState(), params, callBack, tag);
        return -1;
    }

    /**
     * 快递员更新订单状态（抢单、取货、送达等）
     */
    public static int setDeliverOrderStatus(String userid, String orderNo, String status, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Only orderNo is checked, using 2000041, the order-number code. userid and status are put
        // into the map without a check.
        if (StringUtil.isEmpty(orderNo)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("order_no", orderNo);
        params.put("status", status);
        phpPostResquest(UrlContainer.setDeliverOrderStatus(), params, callBack, tag);
        return -1;
    }

    /**
     * 快递员申请信息
     */
    public static int deliverUserApplyInfo(String userid, Object tag, BaseMetaCallBack<DeliverUserApplyInfoResponse> callBack) {
        // The same userid guard as the other courier calls, returning 100 when it is empty.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        phpPostResquest(UrlContainer.deliverUserApplyInfo(), params, callBack, tag);
        return -1;
    }

    /**
     * Builds the twelve-field form shared by addDeliverUserApply and editDeliverUserApply, so both
     * endpoints receive identical keys. A new application field added here reaches both calls. The
     * five image values go under img1 to img5 in the order given.
     */
    private static HashMap<String, String> getApplyParams(String userid, String realName, String idCard, String mobile, String provid,
                                                          String cityid, String areaid, String img1, String img2, String img3,
                                                          String img4, String img5) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("real_name", realName);
        params.put("id_card", idCard);
        params.put("mobile", mobile);
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        params.put("img1", img1);
        params.put("img2", img2);
        params.put("img3", img3);
        params.put("img4", img4);
        params.put("img5", img5);
        return params;
    }

    /**
     * 申请成为快递员
     */
    public static int addDeliverUserApply(String userid, String realName, String idCard, String mobile, String provid, String cityid,
                                          String areaid, String img1, String img2, String img3, String img4, String img5, Object tag,
                                          BaseMetaCallBack<AddDeliverUserApplyResponse> callBack) {
        // Only userid is checked. Name, ID number, phone, region and images are passed to the
        // builder without any check here.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        phpPostResquest(UrlContainer.addDeliverUserApply(),
                getApplyParams(userid, realName, idCard, mobile, provid, cityid, areaid, img1, img2, img3, img4, img5), callBack, tag);
        return -1;
    }

    /**
     * 申请未通过后重新提交
     */
    public static int editDeliverUserApply(String userid, String realName, String idCard, String mobile, String provid, String cityid,
                                           String areaid, String img1, String img2, String img3, String img4, String img5, Object tag,
                                           BaseMetaCallBack<AddDeliverUserApplyResponse> callBack) {
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        // Posts the same field set as addDeliverUserApply. The two calls differ only in the
        // UrlContainer address.
        phpPostResquest(UrlContainer.editDeliverUserApply(),
                getApplyParams(userid, realName, idCard, mobile, provid, cityid, areaid, img1, img2, img3, img4, img5), callBack, tag);
        return -1;
    }

    /**
     * 物流跟踪
     */
    public static int trackingLogistics(String storeid, String orderNo, Object tag, BaseMetaCallBack<TrackingLogisticsResponse> callBack) {
        // orderNo is the only required value. An empty storeid does not stop the request; it is
        // put into the map like any other value.
        if (StringUtil.isEmpty(orderNo)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("order_no", orderNo);
        phpPostResquest(UrlContainer.trackingLogistics(), params, callBack, tag);
        return -1;
    }

    /**
     * 配送单信息
     */
    public static int getDeliverOrderInfo(String tradeNo, Object tag, BaseMetaCallBack<DeliverDistributionInfoResponse> callBack) {
        // tradeNo is checked and reported with the order-number code 2000041, so an empty trade
        // number shows the order-number prompt.
        if (StringUtil.isEmpty(tradeNo)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("trade_no", tradeNo);
        phpPostResquest(UrlContainer.getDeliverOrderInfo(), params, callBack, tag);
        return -1;
    }

    /**
     * 申请纠纷处理
     *
     * @param imgs 图片
     */
    public static int applyDeliverDispute(String userid, String applyType, String orderId, String typeId, String reason, String imgs,
                                          Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // orderId is the checked field and is reported with 2000041. reason is posted under
        // dispute_reason, and imgs is sent as one string under imgs.
        if (StringUtil.isEmpty(orderId)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("apply_type", applyType);
        params.put("order_id", orderId);
        params.put("type_id", typeId);
        params.put("dispute_reason", reason);
        params.put("imgs", imgs);
        phpPostResquest(UrlContainer.applyDeliverDispute(), params, callBack, tag);
        return -1;
    }

    /**
     * 新订单短信提醒设置
     */
    public static int setDeliverUserSmsMessage(String userid, String value, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        // value is posted under is_sms as given. The phone and voice switches below follow the
        // same pattern but use separate addresses, so each setting needs its own call.
        params.put("is_sms", value);
        phpPostResquest(UrlContainer.setDeliverUserSmsMessage(), params, callBack, tag);
        return -1;
    }

    /**
     * 新订单电话提醒设置
     */
    public static int setDeliverUserPhone(String userid, String value, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        // The same guard and shape as the SMS setting, with value posted under is_phone.
        params.put("is_phone", value);
        phpPostResquest(UrlContainer.setDeliverUserPhone(), params, callBack, tag);
        return -1;
    }

    /**
     * 新订单语音提醒设置
     */
    public static int setDeliverUserVoice(String userid, String value, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        // The same guard and shape again, with value posted under is_voice to the voice-reminder
        // address.
        params.put("is_voice", value);
        phpPostResquest(UrlContainer.setDeliverUserVoice(), params, callBack, tag);
        return -1;
    }
}

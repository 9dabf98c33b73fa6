/*
 * Wraps red-packet endpoints for task completion, opening packets, activity lookups, activity
 * creation, and per-user and per-activity records. Many methods check one key argument and return
 * a fixed code when it is empty. They then fill a HashMapNotNull, convert numeric arguments with
 * String.valueOf, and pass the map and a UrlContainer URL to getResquest or postResquest.
 * Completing tasks, checking qualification, opening packets and creating activities use
 * postResquest, while lookups and records use getResquest. No state is shared between methods;
 * some accept a tag that is passed along with the callback and some do not.
 */
package com.alrevex.api.shareredpacket;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shareredpacket.ActiveRedPacketDetailResponse;
import com.alrevex.bean.shareredpacket.ActiveRedPacketRecordResponse;
import com.alrevex.bean.shareredpacket.GoodsRedPacketInfoResponse;
import com.alrevex.bean.shareredpacket.MyActivityRedPacketResponse;
import com.alrevex.bean.shareredpacket.OpenRedPacketResponse;
import com.alrevex.bean.shareredpacket.PersonRedPacketRecordResponse;
import com.alrevex.bean.shareredpacket.RedActiveResponse;
import com.alrevex.bean.shareredpacket.RedPacketActivityStoreListResponse;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.bean.shareredpacket.SystemPosterResponse;
import com.alrevex.bean.shareredpacket.UnclaimedStoreRedPacketResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

/**
 * 红包活动（创建、参与、领取、记录）相关接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class ConsumerRedPacketApi extends BaseApiImp {

    //======================================== 完成任务 / 领取 ========================================

    /**
     * 完成红包任务（分享、成为会员等）
     *
     * @param targetId 任务对象id：活动、店铺或商品
     * @param type     任务类型，见 RedPacketType
     */
    public static int completeRedPacketTask(String provid, String cityid, String targetId, int type,
                                            BaseMetaCallBack<RedPacketTaskComplateResponse> callBack, Object tag) {
        // targetId is required (6000027); provid and cityid may be empty and are still sent.
        if (StringUtil.isEmpty(targetId)) {
            return 6000027;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("targetId", targetId);
        // type is sent as its decimal text, so 3 becomes "3".
        params.put("type", String.valueOf(type));
        postResquest(UrlContainer.getCompleteRedPacketTaskUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 订单支付成功后批量完成订单红包任务
     */
    public static int completeBatchOrderTask(String provid, String cityid, String orderno, BaseMetaCallBack<RedPacketTaskComplateResponse> callBack) {
        // orderno is the key here; an empty value returns 2000041, the same code
        // checkRedPacketQualification returns for an empty orderid.
        if (StringUtil.isEmpty(orderno)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("orderno", orderno);
        postResquest(UrlContainer.getBatchCompleteOrderTaskUrl(), params, callBack);
        return -1;
    }

    /**
     * 订单是否有领取红包的资格
     */
    public static int checkRedPacketQualification(String orderid, int type, BaseMetaCallBack<RedPacketTaskComplateResponse> callBack) {
        if (StringUtil.isEmpty(orderid)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        params.put("type", String.valueOf(type));
        postResquest(UrlContainer.getCheckRedPacketQualificationUrl(), params, callBack);
        return -1;
    }

    /**
     * 拆红包
     */
    public static int openRedPacket(String hbReceiveInfoId, String trdneo, String userid, BaseMetaCallBack<OpenRedPacketResponse> callBack) {
        // Only hbReceiveInfoId is checked (6000027); trdneo and userid are forwarded unchecked.
        if (StringUtil.isEmpty(hbReceiveInfoId)) {
            return 6000027;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("hbReceiveInfoId", hbReceiveInfoId);
        params.put("trdneo", trdneo);
        params.put("userid", userid);
        postResquest(UrlContainer.getOpenRedPacketUrl(), params, callBack);
        return -1;
    }

    /**
     * 未领取的红包
     */
    public static int getUnclaimedRedPacketList(String userid, BaseMetaCallBack<UnclaimedStoreRedPacketResponse> callBack, Object tag) {
        // An empty userid returns 100 and no request is made.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        getResquest(UrlContainer.getUnclaimedRedPacketUrl(), params, callBack, tag);
        return -1;
    }

    //======================================== 活动信息 ========================================

    /**
     * 店铺的红包活动
     *
     * @param storeids 一个或多个店铺id，逗号分隔
     */
    public static int getStoreRedPacketActivityInfo(String cityid, String storeids, BaseMetaCallBack<StoreRedPacketInfoResponse> callBack) {
        // storeids is checked as one string, so a value like "12,," passes; the individual ids are
        // not split or verified.
        if (StringUtil.isEmpty(storeids)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("cityid", cityid);
        params.put("storeids", storeids);
        getResquest(UrlContainer.getStoreRedPacketInfoUrl(), params, callBack);
        return -1;
    }

    /**
     * 商品的红包活动
     */
    public static int getGoodsRedPacketActivityInfo(String cityid, String goodsid, String storeid, BaseMetaCallBack<GoodsRedPacketInfoResponse> callBack) {
        // goodsid is required (6000014); cityid and storeid are sent but not validated.
        if (StringUtil.isEmpty(goodsid)) {
            return 6000014;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("cityid", cityid);
        params.put("goodsid", goodsid);
        params.put("storeid", storeid);
        getResquest(UrlContainer.getGoodsRedPacketActivityInfoUrl(), params, callBack);
        return -1;
    }

    /**
     * 附近有红包活动的店铺
     *
     * @param storeName 按店铺名称搜索，空为不搜索
     */
    public static int getRedPacketActivityStoreList(double latitude, double longitude, String provid, String cityid, String areaid,
                                                    String storeName, int page, int pageSize,
                                                    BaseMetaCallBack<RedPacketActivityStoreListResponse> callBack, Object tag) {
        // There is no validation at all, so this method always returns -1.
        HashMap<String, String> params = new HashMapNotNull<>();
        // Coordinates become Java's double text, so 31.2 becomes "31.2" and 121 becomes "121.0".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        // storeName is left out of the map when empty, so the server sees no key at all rather
        // than a blank search term.
        if (!StringUtil.isEmpty(storeName)) {
            params.put("storeName", storeName);
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        getResquest(UrlContainer.getRedPacketActivityStoreListUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 活动海报
     */
    public static int getSystemPoster(String storeid, int type, int page, int pageSize, BaseMetaCallBack<SystemPosterResponse> callBack, Object tag) {
        // No check here either; storeid may be empty and the call still returns -1.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        getResquest(UrlContainer.getSystemPosterUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 创建红包活动
     *
     * @param activityWay 活动方式（红包任务类型）
     * @param limit       每人领取上限
     * @param sendIm      是否推送消息
     * @param areaType    活动范围
     */
    public static int createAddActiveCode(String storeid, String userid, String storeName, long endTime, String activityWay, String activeImg,
                                          int limit, String activeVideo, String cityid, String activeDesc, String activeSelectedImg,
                                          String goodsid, String fullMoney, int sendIm, String coverUrl, int areaType,
                                          BaseMetaCallBack<RedActiveResponse> callBack) {
        // Only storeid is required; userid, the image and video fields, goodsid and fullMoney may
        // all be empty.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        params.put("storeName", storeName);
        // endTime is a long sent as plain digits, and limit, sendIm and areaType are ints
        // converted the same way further down.
        params.put("endTime", String.valueOf(endTime));
        params.put("activityWay", activityWay);
        params.put("activeImg", activeImg);
        params.put("limit", String.valueOf(limit));
        params.put("activeVideo", activeVideo);
        params.put("cityid", cityid);
        params.put("activeDesc", activeDesc);
        params.put("activeSelectedImg", activeSelectedImg);
        params.put("goodsid", goodsid);
        params.put("fullMoney", fullMoney);
        params.put("sendIm", String.valueOf(sendIm));
        params.put("coverUrl", coverUrl);
        params.put("areaType", String.valueOf(areaType));
        postResquest(UrlContainer.getCreateActiveUrl(), params, callBack);
        return -1;
    }

    //======================================== 记录 ========================================

    /**
     * 活动红包详情
     */
    public static int activeRedPacketDetailCode(String hbid, String storeid, String userid, BaseMetaCallBack<ActiveRedPacketDetailResponse> callBack) {
        // hbid is required (6000027); storeid and userid are optional and sent as given.
        if (StringUtil.isEmpty(hbid)) {
            return 6000027;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("hbid", hbid);
        params.put("storeid", storeid);
        params.put("userid", userid);
        getResquest(UrlContainer.getActiveRedPacketDetailUrl(), params, callBack);
        return -1;
    }

    /**
     * 活动红包领取记录
     */
    public static int activeRedPacketRecordCode(String hbid, int page, int pageSize, BaseMetaCallBack<ActiveRedPacketRecordResponse> callBack) {
        if (StringUtil.isEmpty(hbid)) {
            return 6000027;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("hbid", hbid);
        // Paging values are converted and sent unchecked, so a page of 0 or a negative pageSize is
        // not rejected here.
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        getResquest(UrlContainer.getActiveRedPacketRecordUrl(), params, callBack);
        return -1;
    }

    /**
     * 我的活动红包
     *
     * @param sendOrReceiveType 1 收到的，2 发出的
     */
    public static int getActivityRedPacketList(int sendOrReceiveType, String userid, String year, int page, int pageSize,
                                               BaseMetaCallBack<MyActivityRedPacketResponse> callBack, Object tag) {
        // userid is required (100); year is passed as a string and not checked.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("year", year);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // Only the value 2 selects the sent-packets endpoint; 1 and any other value, such as 0 or
        // 3, use the received-packets endpoint.
        String url = sendOrReceiveType == 2 ? UrlContainer.getSendActivityRedPacketUrl() : UrlContainer.getReceiveActivityRedPacketUrl();
        getResquest(url, params, callBack, tag);
        return -1;
    }

    /**
     * 某活动中已拆开的红包
     */
    public static int getOpenedPackets(String activityId, String userid, BaseMetaCallBack<PersonRedPacketRecordResponse> callBack) {
        // Neither activityId nor userid is checked, so this method always returns -1.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("activityId", activityId);
        params.put("userid", userid);
        getResquest(UrlContainer.getOpenedPackets(), params, callBack);
        return -1;
    }
}

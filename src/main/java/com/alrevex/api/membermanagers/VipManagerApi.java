/*
 * Sends the store-side requests for member management, coupons and vouchers, and visitor records.
 * Member and coupon calls post through postResquest and visitor calls read through getResquest,
 * all without a tag. Most methods require storeid and return 102 when it is empty.
 * getPotentiaMemberDetail and listUserCoupons require userid instead and return 100, while
 * getOnlineCourseList and the two int-id visitor lists validate nothing. Coupon and voucher calls
 * are told apart either by a type field in the form or by an int passed to the UrlContainer method
 * that builds the URL.
 */
package com.alrevex.api.membermanagers;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.shops.OrderUserCouponListBean;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.bean.vipmanager.CouponsListBean;
import com.alrevex.bean.vipmanager.DelCoupon;
import com.alrevex.bean.vipmanager.DelCouponTemplateBean;
import com.alrevex.bean.vipmanager.GiftPackageDetailBean;
import com.alrevex.bean.vipmanager.LableBean;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.bean.vipmanager.MemberListBean;
import com.alrevex.bean.vipmanager.OnlineCourseListBean;
import com.alrevex.bean.vipmanager.PotentialUserDetailBean;
import com.alrevex.bean.vipmanager.RecentNewVisitorsBean;
import com.alrevex.bean.vipmanager.RecentRecordBean;
import com.alrevex.bean.vipmanager.RecentStoreRecordBean;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.bean.vipmanager.TransTotalPotentialMemberNumBean;
import com.alrevex.bean.vipmanager.VipDiscountCouponInviteNewsBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

/**
 * 会员管理、优惠券/代金券、访客记录相关接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class VipManagerApi extends BaseApiImp {

    /**
     * 会员列表（按条件筛选）
     */
    public static int getMemberList(String storeid, String startTime, String endTime, String minPrice, String maxPrice,
                                    String minDealTimes, String maxDealTimes, String memberRankId, String label, String sex,
                                    String cityId, int pageNum, int pageSize, BaseMetaCallBack<MemberListBean> callBack) {
        // Only storeid is required; every filter below is left out of the form when it is null, so
        // the server receives only the filters that were set.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        params.put("minDealTimes", minDealTimes);
        params.put("maxDealTimes", maxDealTimes);
        params.put("memberRankId", memberRankId);
        // The label argument goes out under the key labelid, not label.
        params.put("labelid", label);
        params.put("sex", sex);
        // cityId goes out under the lower-case key cityid.
        params.put("cityid", cityId);
        // pageNum and pageSize are sent as decimal text, so page 2 of 20 gives pageNum "2" and
        // pageSize "20"; no range check is made.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postResquest(UrlContainer.getMemberList(), params, callBack);
        return -1;
    }

    /**
     * 潜在会员详情
     */
    public static int getPotentiaMemberDetail(String storeid, String userid, BaseMetaCallBack<PotentialUserDetailBean> callBack) {
        // Here userid, not storeid, is required, and storeid is sent only when it is not null.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        postResquest(UrlContainer.getPotentiaMemberDetail(), params, callBack);
        return -1;
    }

    /**
     * 成交会员数与潜在会员数
     */
    public static int getTransactionTotalPotentialMember(String storeid, BaseMetaCallBack<TransTotalPotentialMemberNumBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(UrlContainer.getTotalMemberNum(), params, callBack);
        return -1;
    }

    /**
     * 会员标签列表
     */
    public static int getMemberLabels(String storeid, int pageNum, int pageSize, BaseMetaCallBack<MemberLabelsBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // Paging works as in getMemberList: both ints are sent as text without checks.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postResquest(UrlContainer.getMemberLabels(), params, callBack);
        return -1;
    }

    /**
     * 新增标签
     */
    public static int addLabel(String storeid, String labelName, BaseMetaCallBack<LableBean> callBack) {
        // Only storeid is checked; an empty labelName is still sent, and a null one is left out.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("labelName", labelName);
        postResquest(UrlContainer.addLabel(), params, callBack);
        return -1;
    }

    /**
     * 给会员设置标签
     *
     * @param memberids 逗号分隔的会员id
     * @param labelids  逗号分隔的标签id
     */
    public static int setMemberLabel(String storeid, String memberids, String labelids, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // memberids and labelids are sent as comma-separated text, such as "7,9" and "2", without
        // checking that either one is non-empty.
        params.put("memberids", memberids);
        params.put("labelids", labelids);
        postResquest(UrlContainer.setMemberLabel(), params, callBack);
        return -1;
    }

    /**
     * 设置会员折扣
     */
    public static int setMemberDiscount(String storeid, String storeUserid, String type, String userids, String smemberids,
                                        String starttime, String endtime, int discount, BaseMetaCallBack<VipDiscountCouponInviteNewsBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("storeUserid", storeUserid);
        // type, userids and smemberids are passed through untouched; this code does not decide
        // which of them the server reads.
        params.put("type", type);
        params.put("userids", userids);
        params.put("smemberids", smemberids);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        // discount is an int sent as text, so 8 becomes "8"; no range is enforced here.
        params.put("discount", String.valueOf(discount));
        postResquest(UrlContainer.setMemberDiscount(), params, callBack);
        return -1;
    }

    /**
     * 邀请会员消息
     */
    public static int sendInviteNews(String storeid, String storeUserid, String userids, String templateName,
                                     BaseMetaCallBack<VipDiscountCouponInviteNewsBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("storeUserid", storeUserid);
        params.put("userids", userids);
        // templateName is sent as given, and a null one is left out of the form.
        params.put("templateName", templateName);
        postResquest(UrlContainer.sendInviteNews(), params, callBack);
        return -1;
    }

    /**
     * 线上课程列表
     */
    public static int getOnlineCourseList(String storeid, BaseMetaCallBack<OnlineCourseListBean> callBack) {
        // No check is made here; a null storeid is left out, and the request still posts.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(UrlContainer.getOnlineCourseList(), params, callBack);
        return -1;
    }

    //======================================== 优惠券 / 代金券 ========================================

    /**
     * 模板列表
     *
     * @param type 1 优惠券模板，其它为代金券模板
     */
    public static int getCouponVoucherTemplateList(String storeid, int type, BaseMetaCallBack<TemplateListBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // No type field is sent; type only chooses the URL through
        // UrlContainer.getCouponVoucherTemplateList(type).
        postResquest(UrlContainer.getCouponVoucherTemplateList(type), params, callBack);
        return -1;
    }

    /**
     * 删除模板
     *
     * @param type 1 优惠券模板，2 代金券模板
     */
    public static int delCouponVoucherTemplate(String storeid, long templateid, int type, BaseMetaCallBack<DelCouponTemplateBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // templateid is a long sent as decimal text, so 1024 becomes "1024".
        params.put("templateid", String.valueOf(templateid));
        // Here type is a form field, the opposite of getCouponVoucherTemplateList, which puts it
        // into the URL.
        params.put("type", String.valueOf(type));
        postResquest(UrlContainer.delCouponVoucherTemplate(), params, callBack);
        return -1;
    }

    /**
     * 创建优惠券模板
     *
     * @param isJoinPromotion 是否可与促销同享
     * @param amount          发放数量
     */
    public static int createDiscouponTemplate(String storeid, String templateName, double value, double limitValue, String isJoinPromotion,
                                              String amount, BaseMetaCallBack<CommonVipManagerBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("templateName", templateName);
        // value and limitValue are doubles turned into text by String.valueOf: 5 becomes "5.0",
        // 0.1 becomes "0.1", and 10000000 becomes "1.0E7".
        params.put("value", String.valueOf(value));
        params.put("limitValue", String.valueOf(limitValue));
        // isJoinPromotion and amount are strings passed as given, and null ones are left out.
        params.put("isJoinPromotion", isJoinPromotion);
        params.put("amount", amount);
        postResquest(UrlContainer.createDiscouponTemplate(), params, callBack);
        return -1;
    }

    /**
     * 创建代金券模板
     */
    public static int createCashcouponTemplate(String storeid, String templateName, double value, double limitValue,
                                               BaseMetaCallBack<CommonVipManagerBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("templateName", templateName);
        params.put("value", String.valueOf(value));
        params.put("limitValue", String.valueOf(limitValue));
        // Sends the same form as createDiscouponTemplate minus isJoinPromotion and amount, posted
        // to its own URL.
        postResquest(UrlContainer.createCashcouponTemplate(), params, callBack);
        return -1;
    }

    /**
     * 已发放的优惠券与代金券
     */
    public static int getCouponVoucherList(String storeid, BaseMetaCallBack<CouponsListBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // Only storeid is sent; coupons and vouchers come back from the one URL.
        postResquest(UrlContainer.getCouponList(), params, callBack);
        return -1;
    }

    /**
     * 删除已发放的券
     *
     * @param type 1 优惠券，2 代金券
     */
    public static int delCoupon(String storeid, long couponid, int type, BaseMetaCallBack<DelCoupon> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // couponid is a long sent as decimal text.
        params.put("couponid", String.valueOf(couponid));
        // type is sent in the form to name the coupon kind, as in delCouponVoucherTemplate.
        params.put("type", String.valueOf(type));
        postResquest(UrlContainer.delCoupon(), params, callBack);
        return -1;
    }

    /**
     * 按人群发放优惠券或代金券
     *
     * @param sendType 1 优惠券，其它为代金券
     */
    public static int sendDiscouponOrCashcoupon(String storeid, String storeUserid, int sendType, String scopeOfCrowd, String crowdName,
                                                String couponSubject, String templateid, String userids, String smemberids,
                                                long starttime, long endtime, String couponType, String goodsids,
                                                BaseMetaCallBack<CommonVipManagerBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("storeUserid", storeUserid);
        params.put("scopeOfCrowd", scopeOfCrowd);
        params.put("crowdName", crowdName);
        params.put("couponSubject", couponSubject);
        params.put("templateid", templateid);
        // userids, smemberids, templateid, couponType and goodsids are each dropped when null.
        params.put("userids", userids);
        params.put("smemberids", smemberids);
        // starttime and endtime are longs sent as decimal text, unlike setDiscoupon and
        // setCashcoupon, which take them as strings.
        params.put("starttime", String.valueOf(starttime));
        params.put("endtime", String.valueOf(endtime));
        params.put("couponType", couponType);
        params.put("goodsids", goodsids);
        // sendType is not in the form; it picks the URL through
        // UrlContainer.sendDiscouponOrCashcoupon(sendType).
        postResquest(UrlContainer.sendDiscouponOrCashcoupon(sendType), params, callBack);
        return -1;
    }

    /**
     * 给选中的会员发优惠券
     */
    public static int setDiscoupon(String storeid, String storeUserid, String type, String couponType, String userids, String smemberids,
                                   String templateid, String goodsids, String starttime, String endtime,
                                   BaseMetaCallBack<CommonVipManagerBean> callBack) {
        // Posts to a fixed URL, unlike sendDiscouponOrCashcoupon, and takes its times as strings
        // formatted by the caller.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("storeUserid", storeUserid);
        params.put("type", type);
        params.put("couponType", couponType);
        params.put("userids", userids);
        params.put("smemberids", smemberids);
        params.put("templateid", templateid);
        // goodsids is sent only when it is not null; setCashcoupon has no goods field at all.
        params.put("goodsids", goodsids);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        postResquest(UrlContainer.setDiscoupon(), params, callBack);
        return -1;
    }

    /**
     * 给选中的会员发代金券
     */
    public static int setCashcoupon(String storeid, String storeUserid, String type, String userids, String smemberids, String templateid,
                                    String starttime, String endtime, BaseMetaCallBack<VipDiscountCouponInviteNewsBean> callBack) {
        // Sends the same form as setDiscoupon without couponType and goodsids, posted to the
        // setCashcoupon URL.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("storeUserid", storeUserid);
        params.put("type", type);
        params.put("userids", userids);
        params.put("smemberids", smemberids);
        params.put("templateid", templateid);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        postResquest(UrlContainer.setCashcoupon(), params, callBack);
        return -1;
    }

    /**
     * 设置新会员礼包
     */
    public static int setGiftPackage(String storeid, String storeUserid, String giftType, String discount, String couponTemplateid,
                                     String voucherTemplateid, String integral, String isDouble, BaseMetaCallBack<CommonVipManagerBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("storeUserid", storeUserid);
        params.put("giftType", giftType);
        // All gift fields are strings put as given; passing null for the parts not in use leaves
        // them out of the form.
        params.put("discount", discount);
        params.put("couponTemplateid", couponTemplateid);
        params.put("voucherTemplateid", voucherTemplateid);
        params.put("integral", integral);
        params.put("isDouble", isDouble);
        postResquest(UrlContainer.setGiftPackage(), params, callBack);
        return -1;
    }

    /**
     * 新会员礼包详情
     */
    public static int getGiftPackageDetail(String storeid, BaseMetaCallBack<GiftPackageDetailBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // Only storeid is sent for the detail read.
        params.put("storeid", storeid);
        postResquest(UrlContainer.getGiftPackageDetail(), params, callBack);
        return -1;
    }

    /**
     * 下单时用户在该店可用的券
     *
     * @param goodsids 逗号分隔的商品id
     * @param price    订单金额
     */
    public static int listUserCoupons(String storeid, String userid, String goodsids, String price, BaseMetaCallBack<OrderUserCouponListBean> callBack) {
        // userid is required and storeid is not checked, the reverse of most methods here.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        // goodsids and price are sent as caller text, such as "5,6" and "39.90", without parsing.
        params.put("goodsids", goodsids);
        params.put("price", price);
        postResquest(UrlContainer.listUserCoupons(), params, callBack);
        return -1;
    }

    //======================================== 访客记录 ========================================

    /**
     * 店铺访客列表
     */
    public static int getRecentRecordList(int storeid, long startTime, long endTime, int pageNum, int pageSize, BaseMetaCallBack<RecentRecordBean> callBack) {
        // storeid is an int here, so there is no empty check, and 0 or negative ids are sent as
        // text.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", String.valueOf(storeid));
        // startTime and endTime are longs sent as decimal text; neither their unit nor their order
        // is checked.
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // Visitor lists are read with getResquest, while the member and coupon calls above post.
        getResquest(UrlContainer.getShopVisitors(), params, callBack);
        return -1;
    }

    /**
     * 某访客在本店浏览过的商品
     */
    public static int getStoreRecentRecordList(int userid, int storeid, long startTime, long endTime, int pageNum, int pageSize,
                                               BaseMetaCallBack<RecentStoreRecordBean> callBack) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // Both ids are unchecked ints; userid selects the visitor and storeid the store.
        params.put("userid", String.valueOf(userid));
        params.put("storeid", String.valueOf(storeid));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        getResquest(UrlContainer.getRecentRecord(), params, callBack);
        return -1;
    }

    /**
     * 自某时间以来是否有新访客
     */
    public static int getNewStoreRecentList(String storeid, long changedTime, BaseMetaCallBack<RecentNewVisitorsBean> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // changedTime goes out under the key time, as decimal text.
        params.put("time", String.valueOf(changedTime));
        getResquest(UrlContainer.getRecentNewVisitors(), params, callBack);
        return -1;
    }
}

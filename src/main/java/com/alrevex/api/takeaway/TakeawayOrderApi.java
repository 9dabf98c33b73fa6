/*
 * Wraps the takeaway calls for orders, store opening hours, printers, delivery-fee bills and
 * reorders as static methods that each fill a parameter map and post it through BaseApiImp. The
 * response arrives only through the BaseMetaCallBack, and every method except the reorder call
 * also forwards a tag. The two public order-list methods pass through the private searchOrderList,
 * while the merchant-side methods build their own keys, usually with f set to "app". Five methods
 * check an id first and return a positive code (102, or 2000041 for the reorder) without sending
 * anything; otherwise each returns -1 after dispatch, and no state is kept between calls.
 */
package com.alrevex.api.takeaway;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.takeaway.GetSendFareAdvanceBillResponse;
import com.alrevex.bean.takeaway.OrdersBeanJavaResponse;
import com.alrevex.bean.takeaway.StoreServiceTimesResponse;
import com.alrevex.bean.takeaway.beans.GetPayInfoBean;
import com.alrevex.bean.takeaway.neworder.PrinterListBean;
import com.alrevex.bean.takeaway.neworder.TakeAwayPlaceOrderAgainBean;
import com.alrevex.bean.takeaway.neworder.TakeawayNewOrderDetailResponse;
import com.alrevex.bean.takeaway.neworder.TakeawayNoticeCountResponse;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.bean.takeaway.neworder.merchantTakeOrderResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

/**
 * Has no fields; every member is static and independent of the others.
 */
public class TakeawayOrderApi extends BaseApiImp {
    /**
     * 删除单个营业开店设置
     *
     * @param sstid
     * @param tag
     * @param callBack
     * @return
     */
    public static int deleteStoreServiceTimeById(String sstid, String tag, BaseMetaCallBack<BaseMetaResponse>
            callBack) {
        String url = UrlContainer.deleteStoreServiceTimeById();
        // Posts only sstid, the id of a single opening-hours entry, and passes tag to the
        // four-argument postResquest.
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("sstid", sstid);
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;

    }

    /**
     * 添加营业载入开店设置
     *
     * @param isAutoOpenStore
     * @param remark
     * @param serviceTimeEnd
     * @param serviceTimeStart
     * @param storeid
     * @param tag
     * @param callBack
     * @return
     */
    public static int saveStoreServiceTime(int isAutoOpenStore, String remark, String serviceTimeEnd,
                                           String serviceTimeStart, String storeid, String tag,
                                           BaseMetaCallBack<BaseMetaResponse> callBack) {
        // The time keys here are snake_case. isAutoOpenStore is an int turned into text by
        // String.valueOf, so 1 goes out as auto_open_close="1". No sstid is sent, which is what
        // separates this from updateStoreServiceTime.
        String url = UrlContainer.saveStoreServiceTime();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("remark", remark);
        hashMap.put("service_time_end", serviceTimeEnd);
        hashMap.put("service_time_start", serviceTimeStart);
        hashMap.put("auto_open_close", String.valueOf(isAutoOpenStore));
        hashMap.put("storeid", storeid);

        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    /**
     * 更新单个营业开店设置
     *
     * @param bean
     * @param tag
     * @param callBack
     * @return
     */
    public static int updateStoreServiceTime(StoreServiceTimesResponse.BodyBean bean, String tag,
                                             BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.updateStoreServiceTime();
        // This is the only method in the class that uses a plain HashMap, so it checks remark for
        // null itself and leaves that key out when it is absent. bean must not be null, because
        // its fields are read directly.
        HashMap<String, String> hashMap = new HashMap<>();
        if (bean.remark != null) {
            hashMap.put("remark", bean.remark);

        }
        // Apart from remark, every field is put unconditionally; the numeric fields are converted
        // with String.valueOf before they go in.
        hashMap.put("auto_open_close", String.valueOf(bean.isAutoOpenStore));
        hashMap.put("service_time_end", bean.serviceTimeEnd);
        hashMap.put("service_time_start", bean.serviceTimeStart);
        hashMap.put("sstid", String.valueOf(bean.sstid));
        hashMap.put("storeid", String.valueOf(bean.storeid));

        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }


    /**
     * 查询-营业时间设置
     *
     * @param store_id
     * @param tag
     * @param callBack
     */
    public static int getStoreServiceTimes(String store_id, String tag, BaseMetaCallBack<StoreServiceTimesResponse>
            callBack) {
        String url = UrlContainer.getStoreServiceTimes();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        // The store_id argument goes out under the key storeid.
        hashMap.put("storeid", store_id);
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }


    /**
     * 搜索订单查询订单列表
     *
     * @USER_ID 用户ID
     * @keyword 搜索关键词
     * @status 订单状态
     * @page_no 当前页
     * @page_size 当前页订单条数
     */
    private static int searchOrderList(String keyword, String status, int page_no, int page_size, String store_id,
                                       String user_id, String f, int requestRoleType, String
                                               tag, BaseMetaCallBack<OrdersBeanJavaResponse> callBack) {
        // Shared by searOrderList and getOrderList, and its parameter names do not match the keys
        // they fill. The String f is sent as requestRoleType and the int requestRoleType as
        // sendwayType. Traced from getOrderList("0", 1, 20, "2", 1, tag, cb): osid=0, pageNum=1,
        // pageSize=20, requestRoleType=2 and sendwayType=1, with null passed for keyword, storeid
        // and userid.
        String url = UrlContainer.searchOrderList();

        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("keyWord", keyword);                                //关键字
        hashMap.put("osid", status);                                    //状态码
        hashMap.put("pageNum", page_no + "");                           //当前页码
        hashMap.put("pageSize", page_size + "");                        //每页显示条数
        hashMap.put("requestRoleType", f);
        hashMap.put("storeid", store_id);                               //门店ID
        hashMap.put("userid", user_id);                                 //用户userid
        // Every search through this helper is fixed to order_type 0; no parameter can change it.
        hashMap.put("order_type", 0 + "");                              //订单类型 0：外卖单 1：堂食单
        hashMap.put("sendwayType", requestRoleType + "");
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    //搜索订列表
    public static int searOrderList(String keyword, int page_no, int page_size, String requestRoleType, int
            sendwayType, String tag, BaseMetaCallBack<OrdersBeanJavaResponse> callBack) {
        // Passes null for status, store and user, so only the keyword, paging and the two role
        // values vary. The caller's requestRoleType string fills the helper's f slot, and
        // sendwayType fills its requestRoleType slot.
        return searchOrderList(keyword, null, page_no, page_size, null, null, requestRoleType, sendwayType,
                tag, callBack);
    }

    // 根据状态获取订单列表 全部:osid=0
    public static int getOrderList(String status, int page_no, int page_size, String requestRoleType, int sendwayType,
                                   String tag, BaseMetaCallBack<OrdersBeanJavaResponse> callBack) {
        // Same path as searOrderList, but with status set and keyword null.
        return searchOrderList(null, status, page_no, page_size, null, null, requestRoleType, sendwayType, tag, callBack);
    }

    /**
     * 订单评论
     */
    public static int buyerReviewOrderGoods(String userid, String storeid, String orderid, String scorereason,
                                            String starlevel, String vo_json, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
//        orderid   订单id
//        reviewState   评论状况	0不接受评论，1接受评论
//        starlevel     配送评分 从1-5  5分最高， 小数代表半星
//        storeid       店铺id
//        userid        用户id
//        vo_json       订单的每一项的评分	{"orderDetailID": 2, "score": 5},
        String url = UrlContainer.buyerReviewOrderGoods();
        // The scorereason argument is what goes out under reviewState. vo_json is forwarded as an
        // already-serialized string; nothing here builds or checks the JSON.
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("orderid", orderid);
        hashMap.put("reviewState", scorereason);
        hashMap.put("starlevel", starlevel);
        hashMap.put("storeid", storeid);
        hashMap.put("userid", userid);
        hashMap.put("vo_json", vo_json);
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    /**
     * 商家搜索订单列表
     *
     * @param keyword           搜索关键词  （例如：外卖订单号，用户手机号，取餐码，订单货品名称）
     * @param status            订单状态(请看状态表）
     * @param page_no           当前页
     * @param page_size         每页显示条数
     * @param requestRoleType   （ 0：用户端, 1.骑手端，2.商家端）
     * @param requestRoleid     请求人id （商家userid,骑手DriverId,用户userId）
     * @param flag              请求参数
     * @param tag               取消网络请求使用的标记
     * @param callBack          网络请求结果回调
     * @return 返回-1
     */
    public static int searchWmOrderList(String keyword, int status, int page_no, int page_size, int requestRoleType,
                                        String requestRoleid, int flag, String tag, BaseMetaCallBack<TakeawayOrderResponse> callBack) {

        // status, paging, role type and flag are ints turned into text, so status 3 and flag 1 go
        // out as osid="3" and sendwayType="1"; f is always "app".
        String url = UrlContainer.searchWmOrderList();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("keyWord", keyword);
        hashMap.put("osid", status + "");
        hashMap.put("pageNum", page_no + "");
        hashMap.put("pageSize", page_size + "");
        hashMap.put("f", "app");
        hashMap.put("requestRoleType", requestRoleType + "");
        hashMap.put("requestRoleid", requestRoleid);
        hashMap.put("sendwayType", flag + "");

        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    /**
     * Overload without status and flag: osid and sendwayType are not put at all, rather than sent
     * with a default value, while every other key matches the full version.
     */
    public static int searchWmOrderList(String keyword, int page_no, int page_size,
                                        int requestRoleType, String requestRoleid, String tag, BaseMetaCallBack<TakeawayOrderResponse> callBack) {

        String url = UrlContainer.searchWmOrderList();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("keyWord", keyword);
        hashMap.put("pageNum", page_no + "");
        hashMap.put("pageSize", page_size + "");
        hashMap.put("f", "app");
        hashMap.put("requestRoleType", requestRoleType + "");
        hashMap.put("requestRoleid", requestRoleid);
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    public static int searchWmOrderDetailList(int pageNum, int pageSize, int requestOrderDetailType,
                                              int requestRoleType, String requestRoleid, String tag, BaseMetaCallBack<TakeawayNewOrderDetailResponse> callBack) {
        // Uses its own detail-list endpoint. requestOrderDetailType is sent as number text,
        // alongside the same f, paging and role keys as the shorter searchWmOrderList overload.
        String url = UrlContainer.searchWmOrderDetailList();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("f", "app");
        hashMap.put("pageNum", pageNum + "");
        hashMap.put("pageSize", pageSize + "");
        hashMap.put("requestOrderDetailType", requestOrderDetailType + "");
        hashMap.put("requestRoleType", requestRoleType + "");
        hashMap.put("requestRoleid", requestRoleid);
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    public static int getWmNoticeCount(String storeId, int requestRoleType, String tag, BaseMetaCallBack<TakeawayNoticeCountResponse> callBack) {
        // Keyed by storeid rather than requestRoleid, and no paging is sent; only the role type
        // varies between calls.
        String url = UrlContainer.getWmNoticeCount();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("storeid", storeId);
        hashMap.put("f", "app");
        hashMap.put("requestRoleType", requestRoleType + "");
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;

    }

    public static int merchantTakeOrder(String id, String tag, BaseMetaCallBack<merchantTakeOrderResponse> callBack) {
        // Sends only orderid and f; unlike sellerWriteTicket, it does not set requestRoleType.
        String url = UrlContainer.merchantTakeOrder();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("orderid", id);
        hashMap.put("f", "app");
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }


    public static int sellerWriteTicket(String id, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.sellerWriteTicket();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("orderid", id);
        hashMap.put("f", "app");
        // requestRoleType is fixed at "2" here, which the role table in searchWmOrderList's doc
        // lists as the merchant side.
        hashMap.put("requestRoleType", "2");
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    /**
     * 新增设备
     */
    public static int getStorePrinterAdd(String sn, String name, String userId, String aKey, String
            tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // aKey goes out under the lower-case key akey; sn, name and userId are forwarded
        // unchanged.
        String url = UrlContainer.getStorePrinterAdd();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("sn", sn);
        hashMap.put("name", name);
        hashMap.put("userId", userId);
        hashMap.put("akey", aKey);
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    public static int getStorePrinterList(String userId, String tag, BaseMetaCallBack<PrinterListBean> callBack) {
        String url = UrlContainer.getStorePrinterList();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        // Only the owner's userId is sent; no paging or filter keys.
        hashMap.put("userId", userId);
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    /**
     * 删除设备
     */
    public static int getStorePrinterUnbind(String sn, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.getStorePrinterUnbind();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        // The argument named sn is sent under the key id, not under sn as in getStorePrinterAdd.
        hashMap.put("id", sn);
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    /**
     * 打印
     */
    public static int getStorePrinterPrint(String userId, String content, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.getStorePrinterPrint();
        HashMap<String, String> hashMap = new HashMapNotNull<>();
        // content is posted as given; nothing here formats or limits the text before it goes to
        // the print endpoint.
        hashMap.put("userId", userId);
        hashMap.put("content", content);
        BaseApiImp.postResquest(url, hashMap, callBack, tag);
        return -1;
    }

    //未支付配送费订单列表
    public static int getSellerNotYetPayFareOrderList(String userId, int requestRoleType, int pageNum, int pageSize,
                                                      BaseMetaCallBack<TakeawayOrderResponse> callBack, String tag) {
        // When StringUtil.isEmpty reports userId empty, this returns 102 and sends nothing, so the
        // callback never fires; callers must check the return value to notice.
        if (StringUtil.isEmpty(userId)) {
            return 102;
        } else {
            String url = UrlContainer.getSellerNotYetPayFareOrderListUrl();
            HashMap<String, String> hashMap = new HashMapNotNull<>();
            // The userId argument is sent under the storeid key, not under userid or
            // requestRoleid.
            hashMap.put("storeid", userId);
            hashMap.put("f", "app");
            hashMap.put("requestRoleType", requestRoleType + "");
            hashMap.put("pageNum", pageNum + "");
            hashMap.put("pageSize", pageSize + "");
            BaseApiImp.postResquest(url, hashMap, callBack, tag);
            return -1;
        }
    }

    public static int getSendFareAdvanceBill(String storeid, int pageNum, int pageSize,
                                             BaseMetaCallBack<GetSendFareAdvanceBillResponse> callBack, String tag) {
        // Same early return of 102 with no request when storeid is empty.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        } else {

            String url = UrlContainer.getSendFareAdvanceBillUrl();
            HashMap<String, String> hashMap = new HashMapNotNull<>();
            hashMap.put("storeid", storeid);
            hashMap.put("f", "app");
            // requestRoleType is fixed at "2" here instead of being taken as a parameter.
            hashMap.put("requestRoleType", "2");
            hashMap.put("pageNum", pageNum + "");
            hashMap.put("pageSize", pageSize + "");
            BaseApiImp.postResquest(url, hashMap, callBack, tag);
            return -1;
        }
    }

    //单日对账单数据请求
    public static int getOneDayBill(String userId, String dateStr, int requestRoleType, int pageNum, int pageSize,
                                    BaseMetaCallBack<TakeawayOrderResponse> callBack, String tag) {
        // Only userId is checked; dateStr is forwarded as given, with no format or null check.
        if (StringUtil.isEmpty(userId)) {
            return 102;
        } else {
            String url = UrlContainer.getOneDayBillUrl();
            HashMap<String, String> hashMap = new HashMapNotNull<>();
            // userId goes out under requestRoleid, together with paging and the caller's role
            // type.
            hashMap.put("requestRoleid", userId);
            hashMap.put("f", "app");
            hashMap.put("requestRoleType", requestRoleType + "");
            hashMap.put("pageNum", pageNum + "");
            hashMap.put("pageSize", pageSize + "");
            hashMap.put("dateStr", dateStr);
            BaseApiImp.postResquest(url, hashMap, callBack, tag);
            return -1;
        }
    }

    //配送单据支付所需数据

    /**
     * @param orderIds        "20180122928080,20180122928090"
     * @param userId
     * @param requestRoleType 1.骑手端，2.商家商户端
     * @param callBack
     * @param tag
     * @return
     */
    public static int getDispatchingBillPayInfo(String orderIds, String userId, int requestRoleType,
                                                BaseMetaCallBack<GetPayInfoBean> callBack, String tag) {
        // Only userId is checked, so an empty orderIds string is still posted.
        if (StringUtil.isEmpty(userId)) {
            return 102;
        } else {
            String url = UrlContainer.getDispatchingBillPayInfoUrl();
            HashMap<String, String> hashMap = new HashMapNotNull<>();
            hashMap.put("requestRoleid", userId);
            hashMap.put("f", "app");
            hashMap.put("requestRoleType", requestRoleType + "");
            // orderIds goes out as one comma-joined string under the singular key orderid, as in
            // the doc example.
            hashMap.put("orderid", orderIds);
            BaseApiImp.postResquest(url, hashMap, callBack, tag);
            return -1;
        }
    }

    /**
     * 功能
     * ------------　　我的外卖　----------------
     * <p>
     * 订单详情再来一单，再次下单
     *
     * @param orderId  订单号
     * @param callBack
     * @return
     */
    public static int getPlaceOrderAgain(String orderId, BaseMetaCallBack<TakeAwayPlaceOrderAgainBean> callBack) {
        // An empty orderId returns 2000041, a different code from the 102 used by the billing
        // methods, and no request is made.
        if (StringUtil.isEmpty(orderId)) {
            return 2000041;
        }
        String url = UrlContainer.getPlaceOrderAgain();

        HashMap<String, String> hashMap = new HashMapNotNull<>();
        hashMap.put("orderid", orderId);
        // This is the only method in the class that calls the three-argument postResquest without
        // a tag.
        BaseApiImp.postResquest(url, hashMap, callBack);
        return -1;
    }
}

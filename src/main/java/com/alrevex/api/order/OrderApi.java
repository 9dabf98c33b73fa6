/*
 * Builds parameter maps for order requests and hands each one to the request helpers inherited
 * from BaseApiImp, together with a typed BaseMetaCallBack for the reply. Every method is static
 * and keeps no state: it creates a map per call, fills it, and sends it to a URL that comes either
 * from the caller or from UrlContainer. Methods that return int always return -1 after the request
 * is handed off, so the return value says nothing about the outcome.
 */
package com.alrevex.api.order;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.order.DeliverCodeDetailResponse;
import com.alrevex.bean.order.OrderDetailResponse;
import com.alrevex.bean.order.OrderNumResponse;
import com.alrevex.bean.order.ResponMetaBean;
import com.alrevex.bean.order.TakeAwayOrderMergePayResponse;
import com.alrevex.bean.order.php.NormalMergePayResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

public class OrderApi extends BaseApiImp {
/**
 *
 * @param idValueForRoleOne 角色1的idvalue, 这里不保证传进来的正确性
 * @param idValueOther  其他角色的id,不保证传进来的正确性
 */
    public static int getOrderDetailInfo(String url,String orderId,String roleId,String idValueForRoleOne,String idValueOther,String tag, BaseMetaCallBack<OrderDetailResponse> callback){
        // Only the exact string "1" picks idValueForRoleOne. Any other roleId, null included,
        // picks idValueOther, so roleId "2" sends idValueOther as id_val.
        String id_val = "1".equals(roleId)? idValueForRoleOne:idValueOther;
        HashMap<String, String> hashMapNotNull = new HashMapNotNull<>();
        hashMapNotNull.put("orderid",orderId);
        hashMapNotNull.put("roleid",roleId);
        hashMapNotNull.put("id_val",id_val);
        phpPostResquest(url, hashMapNotNull, callback, tag);
        return -1;
    }

    public static int getOrderCount(int requestRoleType, BaseMetaCallBack<OrderNumResponse> callback) {
        HashMap<String,String> hashMapNotNull = new HashMapNotNull<>();
        hashMapNotNull.put("requestRoleType",requestRoleType+"");
        postResquest(UrlContainer.getOrderCount(), hashMapNotNull, callback);
        return -1;
    }

    public static void viewDeliverCodeDetail(String orderId, BaseMetaCallBack<DeliverCodeDetailResponse> callback) {
        HashMap<String,String> hashMapNotNull = new HashMapNotNull<>();
        hashMapNotNull.put("orderid",orderId);
        postResquest(UrlContainer.getDeliverCodeInfo(), hashMapNotNull, callback);
    }

    /**
     * 发货接口（只有卖家有权限发货）
     * @param courierNumber 快递单号
     * @param courierCompany 快递公司名字
     */
    public static void gotoPostLogistics(String url,String courierNumber,String courierCompany, BaseMetaCallBack<ResponMetaBean> callback) {
        // Only the two courier fields go into the body, and they are posted to whatever url the
        // caller passes.
        HashMap<String,String> params = new HashMap<>();

        /**
         * 快递单号
         */
        params.put("courier_number",courierNumber);

        /**
         * 快递公司名字
         */
        params.put("courier_company",courierCompany);

        phpPostResquest(url, params, callback);
    }

    /**
     * 同步订单支付状态
     */
    public static void syncOrderPayState(String orderId, String paymentId, String type, BaseMetaCallBack<EmptyBodyResponse> callback) {
        HashMap<String,String> params = new HashMap<>();

        // orderId and paymentId are each optional and are left out when StringUtil.isEmpty holds.
        // state is always put, even when type is null.
        if (! StringUtil.isEmpty(orderId)) {
            params.put("orderid",orderId);
        }
        if (! StringUtil.isEmpty(paymentId)) {
            params.put("paymentid",paymentId);
        }
        params.put("state",type);

        phpPostResquest(UrlContainer.syncOrderPayState(), params, callback);
    }

    /**
     * 普通订单合并提交
     * @param orderIds eg: 1,2,4
     */
    public static void normalMergePay(String orderIds, BaseMetaCallBack<NormalMergePayResponse> callback) {
        HashMap<String,String> params = new HashMap<>();

        // orderIds is one comma-separated string such as "1,2,4". It is sent unsplit under the
        // plural key orderids.
        params.put("orderids",orderIds);

        phpPostResquest(UrlContainer.getNormalMergePayUrl(), params, callback);
    }

    /**
     * 外卖合单或者跳转支付
     * @param orderIds eg: 1,2,4
     */
    public static void takeAwayOrderMergePay(String orderIds, String userId, BaseMetaCallBack<TakeAwayOrderMergePayResponse> callback) {
        HashMap<String,String> params = new HashMap<>();

        // The same kind of comma-separated list goes under the singular key orderid here. userid
        // is added only when StringUtil.isStrictEmpty does not report it as empty.
        params.put("orderid",orderIds);

        if (! StringUtil.isStrictEmpty(userId)) {
            params.put("userid",userId);
        }

        phpPostResquest(UrlContainer.getTakeAwayMergePayUrl(), params, callback);
    }
}

/*
 * Starts payments on the shared multi-order pay endpoint, for buying a voucher, paying the
 * store-opening fee or paying several orders at once, and fetches a factory's voucher payment
 * info. The public entry points fix the biz_type and delegate to one of two private builders that
 * produce identical requests: user_id and biz_type every time, plus money only for the voucher
 * type. Every request goes out through phpPostResquest and reports back only through the callback.
 */
package com.alrevex.api.voucher;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.voucher.GetPayInfoForFactoryResponse;
import com.alrevex.bean.voucher.MultiOrderPayResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

public class VoucherApi extends BaseApiImp {
    /**
     * These values are sent verbatim as biz_type; only BIZ_TYPE_VOUCHER makes the builders add a
     * money field.
     */
    public static final int BIZ_TYPE_VOUCHER = 2;
    public static final int BIZ_TYPE_OPEN_STORE = 4;
    public static final int BIZ_TYPE_OPEN_STORES = 29; // 支持多订单支付

    /**
     * 工业品城开店费用支付接口
     * @param userId
     * @param bizType {@link #BIZ_TYPE_VOUCHER 购买凭证}
     *                {@link #BIZ_TYPE_OPEN_STORE 开店}
     * @param memberMoney
     * @param callBack
     */
    private static void multiOrderPay(String userId, double memberMoney, int bizType,BaseMetaCallBack<MultiOrderPayResponse> callBack){
        String url = UrlContainer.getMultiOrderPayUrl();

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("biz_type", bizType+"");
        // For any other type memberMoney is ignored, which is why the open-store overload passes
        // 0. A voucher amount of 100.0 is sent as "100.0", because concatenating a double keeps
        // the decimal part.
        if (bizType == BIZ_TYPE_VOUCHER){
            params.put("money", memberMoney+"");
        }
        phpPostResquest(url, params, callBack);
    }

    /**
     * 工业品城开店费用支付接口
     * @param userId
     * @param callBack
     */
    public static void multiOrderPay(String userId, BaseMetaCallBack<MultiOrderPayResponse> callBack){
        multiOrderPay(userId, 0, BIZ_TYPE_OPEN_STORE, callBack);
    }



    /**
     * 工业品城支持多订单支付接口
     * @param userId
     * @param callBack
     */
    public static void orderNumberPay(String userId, BaseMetaCallBack<MultiOrderPayResponse> callBack){
        // Delegates with BIZ_TYPE_OPEN_STORES, so no money field is sent.
        orderNumberPay(userId, 0, BIZ_TYPE_OPEN_STORES, callBack);
    }

    /**
     *  工业品城支持多订单支付
     * @param userId
     * @param memberMoney
     * @param bizType BIZ_TYPE_OPEN_STORES
     * @param callBack
     */
    private static void orderNumberPay(String userId, double memberMoney, int bizType,BaseMetaCallBack<MultiOrderPayResponse> callBack){
        String url = UrlContainer.getMultiOrderPayUrl();

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("biz_type", bizType+"");
        if (bizType == BIZ_TYPE_VOUCHER){
            params.put("money", memberMoney+"");
        }
        phpPostResquest(url, params, callBack);
    }


    /**
     * 工业品城购买凭证支付接口
     * @param userId
     * @param memberMoney
     * @param callBack
     */
    public static void multiOrderPay(String userId,double memberMoney,BaseMetaCallBack<MultiOrderPayResponse> callBack){
        // This is the only path that reaches the builder with BIZ_TYPE_VOUCHER, so it is the only
        // call that sends money.
        multiOrderPay(userId, memberMoney, BIZ_TYPE_VOUCHER, callBack);
    }

    /**
     * 获取凭证信息
     * @param factoryId
     * @param callBack
     */
    public static void getPayInfoForFactory(String factoryId, BaseMetaCallBack<GetPayInfoForFactoryResponse> callBack){
        String url = UrlContainer.getPayInfoForFactoryUrl();
        HashMap<String, String> params = new HashMap<>();
        params.put("factory_id", factoryId);
        phpPostResquest(url, params, callBack);
    }

}

/*
 * Validates city-express order forms on the device and posts the store-side city-express requests
 * to the PHP backend through phpPostResquest from BaseApiImp. The two check methods stop at the
 * first field that fails. checkEditSingleInfo runs checkEditInfo first and then adds its own
 * address, name and phone checks. Each request method checks one required id, builds a
 * HashMapNotNull form, posts it with the caller's tag and callback, and returns -1. When that
 * check fails, the method returns the code and posts nothing.
 */
package com.alrevex.api.cityexpress;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.CityExpressListResponse;
import com.alrevex.bean.cityexpress.ConformExpressResponse;
import com.alrevex.bean.cityexpress.DeliverOrderDetailBean;
import com.alrevex.bean.cityexpress.DeliveryUserIndexStoreResponse;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.cityexpress.ExpressPayAgentFirstUseResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.StringRules;

import java.util.HashMap;

/**
 * 同城快递：商家端接口（PHP）及发单信息的本地校验。返回 -1 表示请求已发出（或校验通过），其它值为参数校验码。
 */
public class CityExpressStoreApi extends BaseApiImp {

    /**
     * 金额：整数或最多两位小数
     */
    private static final String MONEY_REGEX = "^\\d+(\\.\\d{1,2})?$";

    /**
     * 校验批量发单的公共信息，全部通过时返回 -1
     */
    public static int checkEditInfo(String payMoney, String goodsName, String goodsWeight, String fromTime, String toTime) {
        // Fields are checked in argument order and the first failure wins, so the codes run from
        // 80000001 to 80000006 in the same order as the parameters.
        if (StringUtil.isEmpty(payMoney)) {
            return 80000001;
        }
        // Only digits with an optional dot followed by one or two decimals pass: "12", "12.5" and
        // "12.50" pass, while "12.345", ".5", "-3" and "1,000" fail. An empty amount is caught
        // just above with 80000001 before this pattern runs.
        if (!payMoney.matches(MONEY_REGEX)) {
            return 80000002;
        }
        if (StringUtil.isEmpty(goodsName)) {
            return 80000003;
        }
        if (StringUtil.isEmpty(goodsWeight)) {
            return 80000004;
        }
        // Only the presence of the two times is checked here; their format and their order are
        // never compared.
        if (StringUtil.isEmpty(fromTime)) {
            return 80000005;
        }
        if (StringUtil.isEmpty(toTime)) {
            return 80000006;
        }
        return -1;
    }

    /**
     * 校验单个发单的信息，全部通过时返回 -1
     */
    public static int checkEditSingleInfo(String payMoney, String goodsName, String goodsWeight, String fromTime, String toTime,
                                          String buyerDetailAddress, String sellerDetailAddress, String userName, String userPhone) {
        // Batch fields are checked first, so a form with a bad amount and a missing address
        // returns 80000002, not 80000007.
        int code = checkEditInfo(payMoney, goodsName, goodsWeight, fromTime, toTime);
        if (code != -1) {
            return code;
        }
        // Single-order codes continue the batch sequence: 80000007 to 80000010 cover the two
        // addresses, the name and the phone.
        if (StringUtil.isEmpty(buyerDetailAddress)) {
            return 80000007;
        }
        if (StringUtil.isEmpty(sellerDetailAddress)) {
            return 80000008;
        }
        if (StringUtil.isEmpty(userName)) {
            return 80000009;
        }
        // An empty phone and one rejected by StringRules.checkMobile return the same code, so the
        // caller cannot tell the two cases apart.
        if (StringUtil.isEmpty(userPhone) || !StringRules.checkMobile(userPhone)) {
            return 80000010;
        }
        return -1;
    }

    /**
     * 是否首次使用同城快递代付
     */
    public static int requestFirstUseJudgeInfo(String storeid, BaseMetaCallBack<ExpressPayAgentFirstUseResponse> callBack, Object tag) {
        // Only storeid is checked here; across this class each request method checks either
        // storeid or orderNo, never both.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        // HashMapNotNull drops null values, so a null field is left out of the request rather than
        // being sent.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        phpPostResquest(UrlContainer.getFirstUseDeliverUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 商家发布同城快递单
     *
     * @param dataJson 发单信息
     */
    public static int addDeliverOrder(String storeid, String dataJson, Object tag, BaseMetaCallBack<ConformExpressResponse> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // dataJson is not checked; if it is null it is dropped, and the post goes out with storeid
        // alone.
        params.put("data_json", dataJson);
        phpPostResquest(UrlContainer.addDeliverOrder(), params, callBack, tag);
        return -1;
    }

    /**
     * 商家的同城快递单列表，keyword 为空时不搜索
     */
    public static int getStoreExpressList(String storeid, String keyword, int page, int pageSize, Object tag,
                                          BaseMetaCallBack<CityExpressListResponse> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        // A null keyword is left out of the form, but an empty string is still sent as an empty
        // keyword field.
        params.put("keyword", keyword);
        // page and pageSize are sent as decimal text with no range check, so 0 or negative values
        // reach the server unchanged.
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        phpPostResquest(UrlContainer.getDeliverOrderList(), params, callBack, tag);
        return -1;
    }

    /**
     * 快递单详情
     */
    public static int getDeliverOrderDetail(String storeid, String orderNo, Object tag, BaseMetaCallBack<DeliverOrderDetailBean> callBack) {
        // Only orderNo is required here; storeid is not checked and is left out of the form when
        // it is null.
        if (StringUtil.isEmpty(orderNo)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("order_no", orderNo);
        phpPostResquest(UrlContainer.getDeliverOrderDetail(), params, callBack, tag);
        return -1;
    }

    /**
     * 商家取消快递单
     */
    public static int setDeliverOrderStatus(String storeid, String orderNo, Object tag, BaseMetaCallBack<EmptyBodyResponse> callBack) {
        // Uses the same orderNo-only check and the same form as getDeliverOrderDetail.
        if (StringUtil.isEmpty(orderNo)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("order_no", orderNo);
        // No status value is sent; the only URL posted to is UrlContainer.cancelExpress().
        phpPostResquest(UrlContainer.cancelExpress(), params, callBack, tag);
        return -1;
    }

    /**
     * 查看接单快递员信息
     */
    public static int lookDeliverierInfo(String storeid, String orderNo, Object tag, BaseMetaCallBack<DeliveryUserIndexStoreResponse> callBack) {
        // Uses the same orderNo-only check and the same form as getDeliverOrderDetail, posted to
        // the courier-info URL.
        if (StringUtil.isEmpty(orderNo)) {
            return 2000041;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("order_no", orderNo);
        phpPostResquest(UrlContainer.deliverStoreIndex(), params, callBack, tag);
        return -1;
    }
}

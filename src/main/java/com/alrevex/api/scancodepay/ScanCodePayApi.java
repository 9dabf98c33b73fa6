/*
 * Builds the parameter maps for two scan-to-pay orders and posts each through the inherited
 * postResquest with a URL from UrlContainer. Both methods require only storeid and pass money and
 * noDiscount along as unparsed strings.
 */
package com.alrevex.api.scancodepay;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.scancodepay.LlPaySweepCodeResponse;
import com.alrevex.bean.scancodepay.ScanStoreInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

/**
 * 扫码付（连连支付）下单接口。返回 -1 表示请求已发出，其它值为参数校验码，此时不发请求、不回调。
 */
public class ScanCodePayApi extends BaseApiImp {

    /**
     * 商家收款：生成扫码支付订单
     *
     * @param noDiscount 不参与优惠的金额
     */
    public static int getScanPayment(String storeid, String money, String noDiscount, BaseMetaCallBack<ScanStoreInfoBean> callBack) {
        // Only storeid is validated; an empty money or noDiscount still produces a request, so
        // amounts must be checked before calling.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("money", money);
        params.put("noDiscount", noDiscount);
        postResquest(UrlContainer.getScanPayment(), params, callBack);
        return -1;
    }

    /**
     * 买家扫码付款：连连支付下单
     */
    public static int llPaySweepCode(String storeid, String userid, String money, String noDiscount, BaseMetaCallBack<LlPaySweepCodeResponse> callBack) {
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        // Differs from getScanPayment by adding userid and using the sweep-code endpoint; userid
        // itself is not checked.
        params.put("storeid", storeid);
        params.put("userid", userid);
        params.put("money", money);
        params.put("noDiscount", noDiscount);
        postResquest(UrlContainer.getLlPaySweepCodeUrl(), params, callBack);
        return -1;
    }
}

/*
 * Builds the scan-to-pay QR code URL by appending amount, description, a fixed identity,
 * noDiscount and storeId as query parameters to the base URL.
 */
package com.elsabex.scancodepay;

import com.alrevex.core.utils.StringUtil;

import java.net.URLEncoder;

public class CreateQrCodeUtils {

    /**
     * Only the remark and noDiscount are URL-encoded. For example, ("u", "12", null, "1", "s")
     * gives "u?amount=12&description=&identity=scanCodePay&noDiscount=1&storeId=s".
     */
    public static String obtainQRCodeUrl(String mUrl, String mMoney, String mRemark, String noDiscount, String mStoreId) {
        if (StringUtil.isEmpty(mRemark)) {
            mRemark = "";
        }
        if (StringUtil.isEmpty(noDiscount)) {
            noDiscount = "";
        }
        return String.format("%s?amount=%s&description=%s&identity=scanCodePay&noDiscount=%s&storeId=%s", mUrl, StringUtil.isEmpty(mMoney) ? "" : mMoney
                , URLEncoder.encode(mRemark), URLEncoder.encode(noDiscount), mStoreId);
    }
}

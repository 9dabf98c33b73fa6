/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), written for this project: the
 * SDK is not served by any registry, and its payment service can't be had here. Every payment
 * answers unpaid: resultStatus 6001 (the payer left the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The SDK's answer map: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment not made: no payment service here");
        return result;
    }
}

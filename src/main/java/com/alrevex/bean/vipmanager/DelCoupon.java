/*
 * Response to a coupon delete; its int body carries the result code.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

public class DelCoupon extends BaseMetaResponse {

    private int body; // 1 删除成功

    public int getBody() {
        return body;
    }
}

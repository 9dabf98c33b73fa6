/*
 * Carries a count directly as an int body, which stays 0 unless filled.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

public class MarketingStoreActivityCount extends BaseMetaResponse {

    private int body; // 红包活动个数

    public int getBody() {
        return body;
    }
}

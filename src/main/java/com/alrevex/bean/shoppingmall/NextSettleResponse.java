/*
 * Response with next month's settlement terms, the point rate and the settle day, both as strings.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 下月结算设置
 */
public class NextSettleResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String nextSettlePoints;//下月扣点
        public String nextSettleDay;//下月结算日
    }
}

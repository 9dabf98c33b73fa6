/*
 * Tells whether same-city delivery is being used for the first time and carries a tip title and
 * text. isFirstUseDeliver reads 0 when absent.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 是否首次使用同城配送
 */
public class ExpressPayAgentFirstUseResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public int isFirstUseDeliver;//1 首次使用
        public String tipTitle;
        public String tipContent;
    }
}

/*
 * Standalone response that holds its own meta field instead of extending BaseMetaResponse, plus a
 * string body.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.bean.MetaBean;

/**
 * 收藏/取消收藏店铺返回，body为收藏id
 */
public class CollectResultResponse {

    public MetaBean meta;

    private String body;

    public String getBody() {
        return body;
    }
}

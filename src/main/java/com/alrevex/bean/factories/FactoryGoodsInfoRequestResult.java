/*
 * Goods-info response that declares its own Meta and body fields instead of extending
 * BaseMetaResponse like the other responses here.
 */
package com.alrevex.bean.factories;

import com.alrevex.bean.Meta;

import java.io.Serializable;

public class FactoryGoodsInfoRequestResult implements Serializable {

    private Meta meta;
    private FactoryGoodsInfoRequestResultBody body;

    public Meta getMeta() {
        return meta;
    }

    public FactoryGoodsInfoRequestResultBody getBody() {
        return body;
    }
}

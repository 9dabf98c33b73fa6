/*
 * Adds a goods list to BaseMetaResponse. The list has only a getter and is null unless a
 * deserializer fills it.
 */
package com.normelin.royal.bean;

import com.alrevex.response.BaseMetaResponse;
import java.util.List;

public class KindsFindGoodsResponse extends BaseMetaResponse {
    private List<KindsFindGoodsBean> goodsList;

    public List<KindsFindGoodsBean> getGoodsList() {
        return goodsList;
    }
}

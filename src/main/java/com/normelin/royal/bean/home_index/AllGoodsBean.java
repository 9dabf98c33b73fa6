/*
 * Pairs meta with a flat list of home_index Goods as its body, and has no paging fields of its
 * own.
 */
package com.normelin.royal.bean.home_index;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class AllGoodsBean implements Serializable {
    private Meta meta;
    private List<Goods> body;

    public Meta getMeta() {
        return meta;
    }

    public List<Goods> getBody() {
        return body;
    }
}

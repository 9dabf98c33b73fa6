package com.normelin.royal.bean;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class KindsFindGoodsResponse extends BaseMetaResponse implements Serializable {
    private List<KindsFindGoodsBean> goodsList;

    public List<KindsFindGoodsBean> getGoodsList() {
        return goodsList;
    }
}

package com.normelin.royal.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * Sent as one JSON body: the category ids and the goods ids to put in them.
 */
public class GoodsClassIdsGoodsIdsBean implements Serializable {
    private List<String> class_ids;
    private List<String> goods_ids;

    public void setClass_ids(List<String> class_ids) {
        this.class_ids = class_ids;
    }

    public void setGoods_ids(List<String> goods_ids) {
        this.goods_ids = goods_ids;
    }
}

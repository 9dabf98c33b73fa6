/*
 * Only a carrier: the constructor stores the given goods bean and list type unchanged, without
 * checks.
 */
package com.normelin.royal.goods;

import com.alrevex.bean.goods.GoodsListBean;

/**
 * 商品上下架：bean 为移动的商品，type 为发出事件的列表（0 销售中，1 仓库中）。
 */
public class GoodShelvesEvent {
    public GoodsListBean bean;
    public int type;

    public GoodShelvesEvent(GoodsListBean bean, int type) {
        this.bean = bean;
        this.type = type;
    }
}

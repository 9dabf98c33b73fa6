/*
 * On success the implementer receives the response's BodyBean; on failure it receives only a
 * message string.
 */
package com.normelin.royal.goods;

import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;

/**
 * CustomCategoryGoodsHelper 的结果回调。
 */
public interface CustomCategoryGoodsInterface {
    void loadDataSuccess(CustomCategoryGoodsBean.BodyBean data);

    void loadDataFailure(String msg);
}

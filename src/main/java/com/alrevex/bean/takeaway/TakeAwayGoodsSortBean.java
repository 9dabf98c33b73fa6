/*
 * Public fields set directly before submitting; the order of goodsSort is the order sent.
 */
package com.alrevex.bean.takeaway;

import java.util.List;

/**
 * 提交的商品排序：分类id及按顺序的商品id
 */
public class TakeAwayGoodsSortBean {
    public int classid;
    public List<Integer> goodsSort;
}

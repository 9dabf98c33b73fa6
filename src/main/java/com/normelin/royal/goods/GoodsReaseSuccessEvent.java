package com.normelin.royal.goods;

/**
 * 商品发布或编辑成功：商品管理据此刷新列表。
 */
public class GoodsReaseSuccessEvent {
}

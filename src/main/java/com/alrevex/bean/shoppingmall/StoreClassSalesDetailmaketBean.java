/*
 * Response with one page of goods sales for one store category: a total count, a last-page flag,
 * and the stock and sales of each item.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 店铺某分类下商品销量
 */
public class StoreClassSalesDetailmaketBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public int total_num;
        public boolean isLastPage;
        public List<ListBean> list;

        public static class ListBean {
            public String gid;
            public String goodsname;
            public String goods_thumb;
            public String gdiscount;
            /**
             * Stock and sales are strings here.
             */
            public String inventory;//库存
            public String sales;//销量
        }
    }
}
